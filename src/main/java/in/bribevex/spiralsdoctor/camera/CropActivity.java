package in.bribevex.spiralsdoctor.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import in.bribevex.spiralsdoctor.custom.CropImageActivity;

/**
 * Crops the picture at GlobalAccess's path to its centre square and returns RESULT_OK with the
 * cropped file's path in the "path" extra; a picture that can't be read cancels.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = new FileInputStream(GlobalAccess.getImagePath())) {
            String path = CropImageActivity.cropToSquare(this, in).getAbsolutePath();
            setResult(RESULT_OK, new Intent().putExtra("path", path));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
