/*
 * Reply to tailoredTaxi/certifyStatus, split under data into certify_one (driving licence and ID
 * card) and certify_two (vehicle permit and papers). Their field names match the text and file
 * parts of licenceCertify and vehicleCertify in ApiService, so a returned record maps field by
 * field onto an upload form. Each part carries its own state, so one part can be approved while
 * the other is still under review or rejected.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * 认证状态。state：0 审核中，1 已通过，2 未通过。
 */
public class CertificationstatusBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A part stays null when the reply has no such key, so null-check it before reading state
         * or any other field.
         */
        private CertifyOneBean certify_one;
        private CertifyTwoBean certify_two;

        public CertifyOneBean getCertify_one() {
            return certify_one;
        }

        public CertifyTwoBean getCertify_two() {
            return certify_two;
        }

        /**
         * 驾驶证、身份证
         */
        public static class CertifyOneBean implements Serializable {
            /**
             * The same name, certify_id, is a text part of licenceCertify alongside is_modify;
             * this value identifies the stored licence record.
             */
            private int certify_id;
            private int state;
            private String real_name;
            private String driving_license_number;
            private long receive_date; //初次领证日期（秒）
            private String city_name;
            /**
             * age is kept as text while gender is an int; no gender codes are defined in this
             * class.
             */
            private String age;
            private int gender;
            /**
             * The four photo fields have getters only, while the text fields above also have
             * setters. A local edit can therefore change the text but keeps the server's photo
             * values.
             */
            private String driving_license_photo;
            private String driving_license_deputy;
            private String identity_card_front;
            private String identity_card_back;

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getDriving_license_number() {
                return driving_license_number;
            }

            public void setDriving_license_number(String driving_license_number) {
                this.driving_license_number = driving_license_number;
            }

            /**
             * The value is in seconds. Multiplying by 1000 gives Java milliseconds: 1500000000
             * becomes 1500000000000, which is why the field is a long.
             */
            public long getReceive_date() {
                return receive_date;
            }

            public void setReceive_date(long receive_date) {
                this.receive_date = receive_date;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public String getDriving_license_deputy() {
                return driving_license_deputy;
            }

            public String getIdentity_card_front() {
                return identity_card_front;
            }

            public String getIdentity_card_back() {
                return identity_card_back;
            }
        }

        /**
         * 行驶证、车辆
         */
        public static class CertifyTwoBean implements Serializable {
            /**
             * This part has no certify_id; of the two parts, only certify_one carries one.
             */
            private int state;
            private String licence_plate;
            private String owner_name;
            private String vehicle_brand;
            private long vehicle_registration_date; //注册日期（秒）
            private String engine_number;
            private String emissions;
            private String vehicle_identification_number;
            /**
             * Five photo fields follow, read-only as in certify_one and named like the file parts
             * of vehicleCertify.
             */
            private String driving_permit_photo;
            private String driving_permit_deputy_page;
            private String commercial_policy_photo;
            private String driver_qualification_certificate;
            private String vehicle_operating_license;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            /**
             * The value is in seconds, like receive_date; multiply it by 1000 to get milliseconds.
             */
            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public void setEngine_number(String engine_number) {
                this.engine_number = engine_number;
            }

            public String getEmissions() {
                return emissions;
            }

            public void setEmissions(String emissions) {
                this.emissions = emissions;
            }

            public String getVehicle_identification_number() {
                return vehicle_identification_number;
            }

            public void setVehicle_identification_number(String vehicle_identification_number) {
                this.vehicle_identification_number = vehicle_identification_number;
            }

            public String getDriving_permit_photo() {
                return driving_permit_photo;
            }

            public String getDriving_permit_deputy_page() {
                return driving_permit_deputy_page;
            }

            public String getCommercial_policy_photo() {
                return commercial_policy_photo;
            }

            public String getDriver_qualification_certificate() {
                return driver_qualification_certificate;
            }

            public String getVehicle_operating_license() {
                return vehicle_operating_license;
            }
        }
    }
}
