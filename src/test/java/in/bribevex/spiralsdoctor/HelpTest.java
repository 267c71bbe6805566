/*
 * Robolectric tests of the help screen that the drawer opens. In the first test a picture is
 * chosen from the gallery, passed through CropActivity and handed back as an activity result, then
 * sent with a message. The test asserts that the stub server stored both the text and a non-empty
 * image file. The second test shows that an empty message is refused with a toast and nothing is
 * stored. picture() writes the small PNG used as the gallery result.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import in.bribevex.spiralsdoctor.activity.HelpActivity;
import in.bribevex.spiralsdoctor.camera.CropActivity;
import stubserver.StubServer;

public class HelpTest extends TestSupport {

    @Test
    public void aMessageWithAPictureReachesTheServer() throws Exception {
        signedIn();
        Intent opened = fromDrawer("Help");
        // The drawer's Help entry must resolve to HelpActivity before that intent is used to build
        // it.
        assertEquals(HelpActivity.class.getName(), opened.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened).setup().get();

        // the picture: chosen from the gallery, then cropped
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        help.findViewById(R.id.img_btn_camera).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog is the gallery choice.
        shadowOf(choose.getListView()).performItemClick(1);
        Intent gallery = shadowOf(help).getNextStartedActivityForResult().intent;
        // The gallery request is answered with a file URI to the generated PNG, after which
        // HelpActivity asks for a crop.
        shadowOf(help).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(help).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // CropActivity is built from the crop request, and its own result code and data are fed
        // back to HelpActivity as the answer to that request.
        shadowOf(help).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) help.findViewById(R.id.message_editText)).setText("The invoice screen is slow");
        help.findViewById(R.id.submit_Button).performClick();

        // The message is sent asynchronously, so the test waits until the messages table has a
        // row.
        waitFor("the message to be stored", () -> !StubServer.store().table("messages").isEmpty());
        List<JSONObject> messages = StubServer.store().table("messages");
        assertEquals("The invoice screen is slow", messages.get(0).getString("message"));
        // The stored image field names a file in the stub store, and a non-zero byte count shows
        // that the picture reached the server.
        assertTrue(StubServer.store().file(messages.get(0).getString("image")).bytes.length > 0);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        signedIn();
        // The drawer's Feedback entry opens the same HelpActivity.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, fromDrawer("Feedback")).setup().get();
        help.findViewById(R.id.submit_Button).performClick();

        assertEquals("Please enter your message", toastText());
        // The refused submit must not create a message row.
        assertTrue(StubServer.store().table("messages").isEmpty());
    }

    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40 by 30 ARGB bitmap is enough to give the gallery result a real PNG file, and PNG is
        // lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
