package cn.seldenor.ezcx.client.apublic.faceUtils;

/**
 * 人脸核身服务的密钥（ApiModel.initAccessTokenWithAkSk 用）。这里是占位值，发布时换成申请到的 API Key / Secret Key。
 */
public class Config {
    public static String apiKey = "YOUR_FACE_API_KEY";
    public static String secretKey = "YOUR_FACE_SECRET_KEY";
}
