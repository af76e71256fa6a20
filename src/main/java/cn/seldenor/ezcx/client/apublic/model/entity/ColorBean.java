/*
 * Colour entries for a picker. The outer class has no fields and only scopes DataBean.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ColorBean {

    public static class DataBean {
        private String name;
        /**
         * value has no setter, so it keeps whatever filled the object, while name can be changed
         * afterwards.
         */
        private String value;
        /**
         * Selection flag for the picker, false until setColorClick is called.
         */
        private boolean colorClick;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public boolean isColorClick() {
            return colorClick;
        }

        public void setColorClick(boolean colorClick) {
            this.colorClick = colorClick;
        }
    }
}
