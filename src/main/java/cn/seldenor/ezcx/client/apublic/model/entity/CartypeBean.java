/*
 * Shared reply for car/brands and car/models; both list their entries under data.vehicles. Each
 * VehiclesBean mixes server fields with a local select flag that is changed through setSelect.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

/**
 * 车辆品牌、车型列表。
 */
public class CartypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {
            return vehicles;
        }

        public static class VehiclesBean {
            private int id;
            private String initial;
            private String img;
            private String name;
            private List<String> color; //车型的颜色
            private boolean select; //界面选中状态

            /**
             * The empty constructor leaves every field at its default: id 0, select false, and the
             * strings and color null.
             */
            public VehiclesBean() {
            }

            /**
             * Builds an entry in code. color is not a parameter and stays null, so callers of
             * getColor() must handle null for entries built this way.
             */
            public VehiclesBean(String initial, String img, String name, int id, boolean select) {
                this.initial = initial;
                this.img = img;
                this.name = name;
                this.id = id;
                this.select = select;
            }

            public int getId() {
                return id;
            }

            public String getInitial() {
                return initial;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public List<String> getColor() {
                return color;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
