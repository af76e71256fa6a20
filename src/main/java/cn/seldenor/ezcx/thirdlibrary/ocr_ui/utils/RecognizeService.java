/*
 * Thin wrapper over the OCR SDK's two licence recognisers. Each rec method builds the same request
 * from an image path and adapts the SDK callback to the one-method ServiceListener. Success passes
 * the raw JSON string through unchanged. Errors are logged with their code before the listener is
 * called.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.utils;

import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * 百度 OCR 的驾驶证、行驶证识别：把识别返回的 JSON 原样交给 ServiceListener（在主线程）。
 * 识别失败时交出空字符串，由调用方手填。
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recDrivingLicense(String filePath, final ServiceListener listener) {
        OCR.getInstance().recognizeDrivingLicense(params(filePath), new Listener(listener));
    }

    public static void recVehicleLicense(String filePath, final ServiceListener listener) {
        OCR.getInstance().recognizeVehicleLicense(params(filePath), new Listener(listener));
    }

    private static OcrRequestParams params(String filePath) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        // Asks the service to detect image rotation, so a photo taken sideways can still be
        // recognised.
        param.putParam("detect_direction", true);
        return param;
    }

    /**
     * One instance is created per request. It holds the caller's listener and forwards either SDK
     * outcome to that same listener.
     */
    private static class Listener implements OnResultListener<OcrResponseResult> {
        private final ServiceListener listener;

        Listener(ServiceListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(OcrResponseResult result) {
            listener.onResult(result.getJsonRes());
        }

        @Override
        public void onError(OCRError error) {
            Log.e("RecognizeService", "OCR error " + error.getErrorCode() + ": " + error.getMessage());
            listener.onResult("");
        }
    }
}
