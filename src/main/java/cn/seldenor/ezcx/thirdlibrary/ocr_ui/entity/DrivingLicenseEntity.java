/*
 * Gson target for a driving-licence OCR reply. words_result holds two entries keyed by Chinese
 * field names, and each wraps its recognised text in words. A getter returns null when its key is
 * missing from the reply.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 百度 OCR 驾驶证识别结果中用到的字段：证号、初次领证日期（yyyyMMdd）。
 */
public class DrivingLicenseEntity {
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        /**
         * The annotation maps the JSON key onto this Java field. Other keys in the reply are
         * ignored.
         */
        @SerializedName("证号")
        private WordsBean licenseBean;
        @SerializedName("初次领证日期")
        private WordsBean firstGetLicenseBean;

        public WordsBean getLicenseBean() {
            return licenseBean;
        }

        public WordsBean getFirstGetLicenseBean() {
            return firstGetLicenseBean;
        }
    }

    public static class WordsBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
