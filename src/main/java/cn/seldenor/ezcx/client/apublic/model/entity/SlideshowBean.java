/*
 * Exposes a single image string under data; it is read-only and null when unset.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class SlideshowBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img; //引导页图片地址

        public String getImg() {
            return img;
        }
    }
}
