/*
 * Stand-in for the camera's recorder, a device that can't run here: Robolectric's own
 * MediaRecorder writes nothing, so stopping a recording leaves a short clip in the output file
 * instead. Registered for every Robolectric run of the app in robolectric.properties.
 */
package stubmedia;

import android.media.MediaRecorder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(MediaRecorder.class)
public class RecordingCamera extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("intro clip".getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
