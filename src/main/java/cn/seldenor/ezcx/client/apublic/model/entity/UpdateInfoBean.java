/*
 * Carries a version code plus two strings under data. Comparing the code with anything happens
 * outside this class, and the strings may be null.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class UpdateInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String url; //安装包下载地址
        private String content; //更新说明

        public int getVersion_code() {
            return version_code;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
