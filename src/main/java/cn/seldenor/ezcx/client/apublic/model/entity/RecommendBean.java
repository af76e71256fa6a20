/*
 * Read-only wrapper around three strings in data (title, body text and link), each of them null
 * when unset.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 推荐有奖：分享的标题、说明和链接。
 */
public class RecommendBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
