/*
 * Holds a list of coverage coordinates under data. Each point is a read-only lat/lng pair, and the
 * longitude key is spelled lng, not the lon used in other beans.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class HeatmapBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CoverageBean> coverage;

        public List<CoverageBean> getCoverage() {
            return coverage;
        }

        public static class CoverageBean {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
