/*
 * Bridges a WebView page and the app. The page can pull the latest camera frame from the shared
 * EnxConstant.g_data as a JPEG data URL. It can also push face-analysis results as key/value
 * pairs, which reach the observer only when the matching flag in the room's facialExpressionMap is
 * true. convertYuvToJpeg turns one NV21 camera preview frame into a scaled, rotated, base64 JPEG
 * without a data-URL prefix.
 */
package pelvania.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class EnxWebAppInterface {

    private Context mContext;
    private EnxFacialExpressionObserver mEnxFacialExpressionObserver;
    /**
     * Holds the same map object the room held at construction, so later puts into that map change
     * which results get forwarded.
     */
    HashMap<String, Boolean> facialExpressionMap;

    /**
     * room must be non-null, and its map must be set before any recognised key arrives, because
     * every branch of onDataFromMphSdk calls get on it.
     */
    public EnxWebAppInterface(Context context, EnxFacialExpressionObserver mEnxFacialExpressionObserver, EnxRoom room) {
        mContext = context;
        this.mEnxFacialExpressionObserver = mEnxFacialExpressionObserver;
        facialExpressionMap = room.facialExpressionMap;

    }

    @JavascriptInterface
    public String getFrameFromApp(int width) {
        if (EnxConstant.g_data != null) {
            String str = EnxBase64.encode(EnxConstant.g_data);
            // Set to true on each successful read, never on the empty path.
            EnxConstant.g_flag = true;
            return "data:image/jpeg;base64," + str;
        } else {
            return "";
        }
    }

    /**
     * Keys are matched case-sensitively in upper case and looked up under a mixed-case map name,
     * for example "AROUSAL_VALENCE" is checked against "ArousalValence". A null value, an unknown
     * key, a missing or false map entry, or a null observer all drop the call silently. Example:
     * for key "POSE" with the map holding Pose=true, onFacePoseData("POSE", value) is called; with
     * Pose=false or no Pose entry, nothing happens. key itself must not be null, since equals is
     * called on it.
     */
    @JavascriptInterface
    public void onDataFromMphSdk(String key, String value) {
        if (key.equals("AGE") && value != null) {
            // The null check comes before the boolean assignment, because unboxing a missing entry
            // would throw a NullPointerException. Each branch below repeats this guard.
            if (facialExpressionMap.get("Age") != null) {
                boolean isAgeRequired = facialExpressionMap.get("Age");
                if (isAgeRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceAgeData(key, value);
                    }

                }

            }
        } else if (key.equals("GENDER") && value != null) {
            if (facialExpressionMap.get("Gender") != null) {
                boolean isGenderRequired = facialExpressionMap.get("Gender");
                if (isGenderRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceGenderData(key, value);
                    }

                }

            }
        } else if (key.equals("ATTENTION") && value != null) {
            if (facialExpressionMap.get("Attention") != null) {
                boolean isAttentionRequired = facialExpressionMap.get("Attention");
                if (isAttentionRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceAttentionData(key, value);
                    }

                }

            }
        } else if (key.equals("POSE") && value != null) {
            if (facialExpressionMap.get("Pose") != null) {
                boolean isPoseRequired = facialExpressionMap.get("Pose");
                if (isPoseRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFacePoseData(key, value);
                    }

                }

            }
        } else if (key.equals("AROUSAL_VALENCE") && value != null) {
            if (facialExpressionMap.get("ArousalValence") != null) {
                boolean isArousalValenceRequired = facialExpressionMap.get("ArousalValence");
                if (isArousalValenceRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceArousalValenceData(key, value);
                    }

                }

            }
        } else if (key.equals("FEATURES") && value != null) {
            if (facialExpressionMap.get("Features") != null) {
                boolean isFeaturesRequired = facialExpressionMap.get("Features");
                if (isFeaturesRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceFeatureData(key, value);
                    }

                }

            }
        } else if (key.equals("EMOTION") && value != null) {
            if (facialExpressionMap.get("Emotion") != null) {
                boolean isEmotionRequired = facialExpressionMap.get("Emotion");
                if (isEmotionRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceEmotionData(key, value);
                    }

                }

            }
        }  else if (key.equals("DETECTOR") && value != null) {
            if (facialExpressionMap.get("Detector") != null) {
                boolean isDetectorRequired = facialExpressionMap.get("Detector");
                if (isDetectorRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceDetectorData(key, value);
                    }

                }

            }
        }else if (key.equals("WISH") && value != null) {
            if (facialExpressionMap.get("Wish") != null) {
                boolean isWishRequired = facialExpressionMap.get("Wish");
                if (isWishRequired) {
                    if (mEnxFacialExpressionObserver != null) {
                        mEnxFacialExpressionObserver.onFaceWishData(key, value);
                    }

                }

            }
        }
    }

    /**
     * data must be an NV21 frame of the camera's current preview size. The frame is compressed to
     * JPEG at quality 50, decoded back to a Bitmap, scaled to width_f wide and rotated by
     * EnxConstant.g_rotation. It is then compressed again at quality 100 and base64-encoded.
     * Example: a 640x480 preview with width_f 320 gives a ratio of 1.333 and a 320x240 bitmap, and
     * a rotation of 90 turns that into 240x320.
     */
    public String convertYuvToJpeg(byte[] data, Camera camera, int width_f) {

        YuvImage image = new YuvImage(data, ImageFormat.NV21,
                camera.getParameters().getPreviewSize().width,
                camera.getParameters().getPreviewSize().height, null);

        int width = camera.getParameters().getPreviewSize().width;
        int height = camera.getParameters().getPreviewSize().height;

        float aspectRatio = (float) 1.0;
        if (width > 0 && height > 0) {
            // The ratio is always the longer side over the shorter, so it is at least 1. A
            // portrait 480x640 preview therefore also scales to 320x240 before rotation.
            if (width > height) {
                aspectRatio = (float) width / (float) height;
            } else {
                aspectRatio = (float) height / (float) width;
            }
        }
        int width_10 = width_f;
        int height_10 = (int) (width_f / aspectRatio);

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        // The whole preview is cropped in, and quality 50 applies only to this intermediate JPEG,
        // which exists just to be decoded into a Bitmap.
        image.compressToJpeg(new Rect(0, 0, width, height), 50, baos1);
        byte[] rawImage = baos1.toByteArray();
        Bitmap createbitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        Matrix matrix = new Matrix();
        // Rotation is applied after scaling, so by 90 or 270 degrees it swaps the final width and
        // height.
        matrix.postRotate(EnxConstant.g_rotation);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(createbitmap, width_10, height_10, true);
        Bitmap roatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        roatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byte_10 = baos.toByteArray();
        String encoded = EnxBase64.encode(byte_10);
        return encoded;
    }

}
