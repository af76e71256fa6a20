// Stand-in for the Baidu OCR SDK: a general recognition request (image and options).
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OcrRequestParams {
    private final Map<String, Object> params = new HashMap<>();
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }
}
