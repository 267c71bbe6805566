/*
 * On first creation, opens the system picker. In onActivityResult, it writes the chosen picture's
 * centre square to a JPEG in the cache folder and returns that file's Uri. A cancelled pick
 * returns RESULT_CANCELED; a read failure returns 204 with the exception. cropToSquare is static
 * and can also crop any input stream on its own.
 */
package in.bribevex.spiralsdoctor.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a picture, crops it to its centre square and returns the cropped file's Uri
 * (CropImage.getActivityResult); a picture that can't be read returns result code 204.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping this step after a restore keeps a recreated activity from opening a second
        // picker while the first result is pending.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply without a Uri, ends with RESULT_CANCELED and no data.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Uri cropped = crop(data.getData());
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, cropped));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return Uri.fromFile(cropToSquare(this, in));
        }
    }

    /** Writes the centre square of the picture to a new file in the cache folder. */
    public static File cropToSquare(Context context, InputStream in) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        // Takes the shorter side and centres the square on it: a 400×300 picture gives a side of
        // 300 and an offset of (50, 0).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Names the file by the current time in milliseconds, so crops made in different
        // milliseconds don't overwrite each other.
        File file = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
