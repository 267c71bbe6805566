package pelvania.Controller;

/** Stand-in for the EnableX SDK's EnxFacialExpressionObserver: the callbacks the room code invokes on it. */
public interface EnxFacialExpressionObserver {
    void onFaceAgeData(String key, String value);
    void onFaceArousalValenceData(String key, String value);
    void onFaceAttentionData(String key, String value);
    void onFaceDetectorData(String key, String value);
    void onFaceEmotionData(String key, String value);
    void onFaceFeatureData(String key, String value);
    void onFaceGenderData(String key, String value);
    void onFacePoseData(String key, String value);
    void onFaceWishData(String key, String value);
}
