/*
 * Entry point for the pick-and-crop flow: activity() returns a builder whose intent opens
 * CropImageActivity, and getActivityResult unpacks the reply that the activity sets under
 * EXTRA_URI or EXTRA_ERROR.
 */
package in.bribevex.spiralsdoctor.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks a picture and crops it (CropImageActivity). Callers start the intent with request code
 * 203 and read the result with getActivityResult; result code 204 means the crop failed.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /**
     * CropImageActivity uses these keys to write the cropped Uri and the failure exception.
     */
    static final String EXTRA_URI = "crop_uri";
    static final String EXTRA_ERROR = "crop_error";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null intent, as after a cancelled pick, gives a result whose uri and error are both
        // null instead of throwing.
        if (data == null) {
            return new ActivityResult(null, null);
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public Intent getIntent(Context context) {
            // The guidelines travel as the enum's name string under "guidelines"; the default is
            // ON_TOUCH.
            return new Intent(context, CropImageActivity.class).putExtra("guidelines", guidelines.name());
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
