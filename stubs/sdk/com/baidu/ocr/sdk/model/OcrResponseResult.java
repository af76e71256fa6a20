// Stand-in for the Baidu OCR SDK: a raw JSON recognition answer (the stand-in never makes one).
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }
}
