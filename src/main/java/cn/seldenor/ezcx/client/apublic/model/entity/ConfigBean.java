/*
 * Holds a configuration response: the inherited BaseBean part plus one nested DataBean of six
 * String settings, reached only through getData and setData. Nothing here validates or converts
 * values, so every setting is returned exactly as the String that was set.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ConfigBean extends BaseBean {

    /**
     * Stays null until setData is called, so callers must check it before reading any setting.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every setting is typed String, including those named like states or switches. Test them with
     * equals rather than ==, and expect null for any setting that was never set.
     */
    public static class DataBean {

        private String encrypt_state;
        private String automatic_account;
        private String phone;
        private String dialing_hidden;
        private String customer_service_site;
        private String face_recognition;

        public String getFace_recognition() {
            return face_recognition;
        }

        public void setFace_recognition(String face_recognition) {
            this.face_recognition = face_recognition;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEncrypt_state() {
            return encrypt_state;
        }

        public void setEncrypt_state(String encrypt_state) {
            this.encrypt_state = encrypt_state;
        }

        public String getAutomatic_account() {
            return automatic_account;
        }

        public void setAutomatic_account(String automatic_account) {
            this.automatic_account = automatic_account;
        }

        public String getCustomer_service_site() {
            return customer_service_site;
        }

        public void setCustomer_service_site(String customer_service_site) {
            this.customer_service_site = customer_service_site;
        }

        public String getDialing_hidden() {
            return dialing_hidden;
        }

        public void setDialing_hidden(String dialing_hidden) {
            this.dialing_hidden = dialing_hidden;
        }
    }
}
