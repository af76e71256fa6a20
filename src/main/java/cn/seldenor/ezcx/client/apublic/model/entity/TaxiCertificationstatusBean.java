/*
 * Carries a certification status response as three nested stages, certify_one, certify_two and
 * certify_three, held by a DataBean under the inherited BaseBean part. Stage one groups fields
 * named for identity cards and a driving licence, stage two enterprise and work-licence fields,
 * and stage three vehicle and permit fields. Each stage has its own int state field. The classes
 * only store and return values; no method reads one stage to decide anything about another, and
 * this class and each nested class implement Serializable so the status object can be serialized
 * whole.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime computes one from
 * each class's structure. Changing any field breaks reading instances serialized before the
 * change.
 */
public class TaxiCertificationstatusBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, and each of the three stages inside can also be null on its
     * own, so readers need a check at both levels. For example, getData().getCertify_two() throws
     * NullPointerException when data was never set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable because the outer bean holds it in a non-transient field; the same
     * applies to the three stage classes it references.
     */
    public static class DataBean implements Serializable {

        private CertifyOneBean certify_one;
        private CertifyTwoBean certify_two;
        private CertifyThreeBean certify_three;

        public CertifyOneBean getCertify_one() {
            return certify_one;
        }

        public void setCertify_one(CertifyOneBean certify_one) {
            this.certify_one = certify_one;
        }

        public CertifyTwoBean getCertify_two() {
            return certify_two;
        }

        public void setCertify_two(CertifyTwoBean certify_two) {
            this.certify_two = certify_two;
        }

        public CertifyThreeBean getCertify_three() {
            return certify_three;
        }

        public void setCertify_three(CertifyThreeBean certify_three) {
            this.certify_three = certify_three;
        }

        public static class CertifyOneBean implements Serializable {

            /**
             * age is a String, unlike gender and the state fields, so numeric use needs parsing.
             * Integer.parseInt("35") gives 35, while null or non-digit text throws
             * NumberFormatException.
             */
            private String age;
            /**
             * Defaults to 0 when never set.
             */
            private int certify_id;
            private String city_name;
            /**
             * The photo, page and number fields are plain Strings whose format this class never
             * checks, so whatever text is set is returned unchanged.
             */
            private String driving_license_deputy_page;
            private String driving_license_number;
            private String identity_card_back;
            private int gender;
            /**
             * driving_state is this stage's own state flag, alongside travel_state in stage two
             * and practitioners_state in stage three. No code here combines the three into an
             * overall result.
             */
            private int driving_state;
            /**
             * receive_date is a long whose unit this class does not fix. It stays 0 when never
             * set, which cannot be told apart from a real 0.
             */
            private long receive_date;
            private String driving_license_photo;
            private String real_name;
            private String identity_card_front;

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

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

            public String getDriving_license_number() {
                return driving_license_number;
            }

            public void setDriving_license_number(String driving_license_number) {
                this.driving_license_number = driving_license_number;
            }

            public String getIdentity_card_back() {
                return identity_card_back;
            }

            public void setIdentity_card_back(String identity_card_back) {
                this.identity_card_back = identity_card_back;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getDriving_state() {
                return driving_state;
            }

            public void setDriving_state(int driving_state) {
                this.driving_state = driving_state;
            }

            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public void setDriving_license_photo(String driving_license_photo) {
                this.driving_license_photo = driving_license_photo;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card_front() {
                return identity_card_front;
            }

            public void setIdentity_card_front(String identity_card_front) {
                this.identity_card_front = identity_card_front;
            }

            public String getDriving_license_deputy_page() {
                return driving_license_deputy_page;
            }

            public void setDriving_license_deputy_page(String driving_license_deputy_page) {
                this.driving_license_deputy_page = driving_license_deputy_page;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }

        public static class CertifyTwoBean implements Serializable {

            /**
             * Holds four String fields and one int state; as in the other stages, nothing
             * validates the String values.
             */
            private String service_supervision_card;
            private String taxi_enterprise;
            private String licence_plate_city;
            private String work_license_number;
            /**
             * Defaults to 0 when never set, so a stage that was never filled and one explicitly
             * set to 0 look the same.
             */
            private int travel_state;

            public String getTaxi_enterprise() {
                return taxi_enterprise;
            }

            public void setTaxi_enterprise(String taxi_enterprise) {
                this.taxi_enterprise = taxi_enterprise;
            }

            public String getWork_license_number() {
                return work_license_number;
            }

            public void setWork_license_number(String work_license_number) {
                this.work_license_number = work_license_number;
            }

            public String getService_supervision_card() {
                return service_supervision_card;
            }

            public void setService_supervision_card(String service_supervision_card) {
                this.service_supervision_card = service_supervision_card;
            }


            public String getLicence_plate_city() {
                return licence_plate_city;
            }

            public void setLicence_plate_city(String licence_plate_city) {
                this.licence_plate_city = licence_plate_city;
            }

            public int getTravel_state() {
                return travel_state;
            }

            public void setTravel_state(int travel_state) {
                this.travel_state = travel_state;
            }
        }

        public static class CertifyThreeBean implements Serializable {

            private String vehicle_identification_number;
            private String vehicle_brand;
            private String mancar_group_photo;
            private String owner_name;
            private String driving_permit_deputy_page;
            private String driving_permit_photo;
            private String engine_number;
            private String licence_plate;
            /**
             * vehicle_registration_date is a long like receive_date in stage one. Nothing here
             * converts it to a date or checks it against other fields.
             */
            private long vehicle_registration_date;
            /**
             * Kept as a String, so any numeric handling needs parsing first, with a null check.
             */
            private String emissions;
            /**
             * practitioners_state sits in the vehicle stage rather than beside the licence fields
             * of stage two, so code that needs it must read certify_three.
             */
            private int practitioners_state;

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            public String getMancar_group_photo() {
                return mancar_group_photo;
            }

            public void setMancar_group_photo(String mancar_group_photo) {
                this.mancar_group_photo = mancar_group_photo;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public int getPractitioners_state() {
                return practitioners_state;
            }

            public void setPractitioners_state(int practitioners_state) {
                this.practitioners_state = practitioners_state;
            }

            public String getDriving_permit_deputy_page() {
                return driving_permit_deputy_page;
            }

            public void setDriving_permit_deputy_page(String driving_permit_deputy_page) {
                this.driving_permit_deputy_page = driving_permit_deputy_page;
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

            public void setDriving_permit_photo(String driving_permit_photo) {
                this.driving_permit_photo = driving_permit_photo;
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
        }
    }
}
