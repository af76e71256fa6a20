// Stand-in for the Baidu OCR SDK: why a request failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The recognition service is not available to this build. */
    public static final int SERVICE_NOT_AVAILABLE = 283505;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
