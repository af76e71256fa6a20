/*
 * Gson target for a vehicle-licence OCR reply. Each field is public and named exactly like its
 * JSON key, so renaming a field stops it from being filled.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity;

/**
 * 百度 OCR 行驶证识别结果中用到的字段（字段名即返回 JSON 的键）。
 */
public class VehicleLicenseEntity {
    public WordsResult words_result;

    public static class WordsResult {
        public Words 注册日期;
        public Words 所有人;
        public Words 号牌号码;
        public Words 发动机号码;
        public Words 车辆识别代号;
    }

    public static class Words {
        public String words;
    }
}
