/*
 * Describes a list of cars plus a more value. Each car keeps its review state, class, description,
 * plate and a selection mark used only by the UI.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class ExpressMycarBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when nothing filled it; check it before iterating.
         */
        private List<CarsBean> cars;
        private int more;

        public List<CarsBean> getCars() {
            return cars;
        }

        public int getMore() {
            return more;
        }

        public static class CarsBean {
            private int car_id;
            private int state; //0 审核中 1 已通过 2 未通过
            /**
             * This and check are the only fields with setters, so the current-car mark can be
             * moved in memory, for example set to 0 on the old car and non-zero on the newly
             * chosen one.
             */
            private int driver; //非 0 = 当前车辆
            private int type; //0 经济型 1 舒适型 2 商务型 3 豪华型
            private String car_version;
            private String car_color;
            private String license_plate;
            /**
             * Not part of the car's own data: its state lives only in this object and is false on
             * every freshly built instance.
             */
            private boolean check; //界面选中状态

            public int getCar_id() {
                return car_id;
            }

            public int getState() {
                return state;
            }

            public int getDriver() {
                return driver;
            }

            public void setDriver(int driver) {
                this.driver = driver;
            }

            public int getType() {
                return type;
            }

            public String getCar_version() {
                return car_version;
            }

            public String getCar_color() {
                return car_color;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
