/*
 * Plays back a recorded video whose file path arrives in the launching Intent, then lets the user
 * either record again or upload the file. The Intent also carries user_id, auth_key, temp_user and
 * a JSON string, which are passed on unchanged: to the recording screen on a retake, or into
 * shared preferences after an upload succeeds. Save_Video relies on the queue, preferences and
 * path set up in onCreate, so it can only run after onCreate. The server's resultCode decides what
 * happens next: 200 opens the main screen, 440 calls Logout and 400 shows the server's message.
 */
package in.bribevex.spiralsdoctor.activity.video_record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.volleynetwork.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DisplayActivity extends BaseActivity {
    VideoView videoPlay;
    /**
     * These are filled from the Intent extras in onCreate and reused by onRecodingagain, the
     * upload parameters and the success handler.
     */
    String path, auth_key, user_id, temp_user, usertypeid, json_value;
    SharedPreferences sharedpreferences;
    /**
     * A new dialog is created on each Save_Video call, and whichever listener answers dismisses
     * it.
     */
    ProgressDialog pDialog;
    /**
     * The Volley queue is created in onCreate and stopped in onDestroy, so its dispatcher threads
     * end with the activity.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        path = getIntent().getStringExtra("mOutputFilePath");
        auth_key = getIntent().getStringExtra("auth_key");
        user_id = getIntent().getStringExtra("user_id");
        temp_user = getIntent().getStringExtra("temp_user");
        json_value = getIntent().getStringExtra("json_value");

        queue = Volley.newRequestQueue(this);
        // After a successful upload, the session values are saved to this preferences file.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE);

        videoPlay = (VideoView) findViewById(R.id.videoPlay);
        String path_video = path;
        videoPlay.setVideoPath(path_video);

        videoPlay.setMediaController(new MediaController(this));
        videoPlay.requestFocus();

        // seekTo takes milliseconds, so playback begins 100 ms into the clip.
        videoPlay.seekTo(100);
        videoPlay.start();
        // The size label is computed only for the log line below. For a plain file, it is just
        // that file's length.
        File size = new File(path_video);
        String file_size = getFolderSizeLabel(size);

        Log.e("TAG", "file_size" + file_size + "json_value" + json_value);


    }

    /**
     * The byte count is divided by 1000 to give KB, and from 1024 KB upward it is divided again by
     * 1024. Example: 2,048,000 bytes gives 2048.0 KB, which becomes "2.0 MB"; 500,000 bytes gives
     * "500.0 KB".
     */
    public static String getFolderSizeLabel(File file) {
        double size = getFolderSize(file) / 1000.0;
        if (size >= 1024.0) {
            return size / 1024.0 + " MB";
        }
        return size + " KB";
    }

    /**
     * Adds up the lengths of all files below a directory, recursing into subdirectories; for a
     * plain file, it returns that file's length.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            for (File sub : dir.listFiles()) {
                result += getFolderSize(sub);
            }
            return result;
        } else {
            return dir.length();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super so that no further network callbacks are dispatched
        // for this activity.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Takes a View so that it can serve as a click handler, and starts the upload.
     */
    public void onSubmitd(View view) {
        Save_Video();
    }

    /**
     * Opens the recorder again with the same credentials and JSON value. This activity is not
     * finished, so it stays on the back stack.
     */
    public void onRecodingagain(View view) {
        Intent intent = new Intent(DisplayActivity.this, VideoRecoding.class);
        intent.putExtra("auth_key", auth_key);
        intent.putExtra("user_id", user_id);
        intent.putExtra("temp_user", temp_user);
        intent.putExtra("json_value", json_value);
        startActivity(intent);
    }


    /**
     * Builds a multipart POST with user_id, user_type_id fixed at "1" and auth_key as text fields,
     * plus the video bytes as a file part, then queues it. The non-cancelable dialog stays up
     * until one of the listeners dismisses it.
     */
    public void Save_Video() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        pDialog.setCancelable(false);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST,
                "https://www.clinicportal.example/upload/savevideoapi",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The body is decoded with the platform default charset.
                        String resultResponse = new String(response.data);
                        pDialog.dismiss();
                        Log.e("Save_Video_responce", "=" + resultResponse);
                        try {
                            JSONObject jsonObject = new JSONObject(resultResponse);
                            // getString throws if resultCode is absent; the catch below only
                            // prints the trace, and the dialog has already been dismissed.
                            String result_code = jsonObject.getString("resultCode");

                            if (result_code.equalsIgnoreCase("200")) {
                                ToastMessage(jsonObject.getString("message"));
                                // Saves the Intent's session values, with the user type fixed at
                                // "1". commit writes synchronously, so they are stored before the
                                // next screen starts.
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("user_type_id", "1");
                                editor.putString("user_id", user_id);
                                editor.putString("auth_key", auth_key);
                                editor.putString("temp_user", temp_user);
                                editor.putString("Json_value", json_value);
                                editor.commit();
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finishActivity();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            } else if (result_code.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (result_code.equalsIgnoreCase("400")) {
                                ToastMessage(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    System.out.println("Save_Video_path" + error.toString());
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", "1");
                params.put("auth_key", auth_key);
                // the auth key is left out of the log
                System.out.println("Save_Video_send" + "{user_id=" + user_id + ", user_type_id=1}");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                InputStream iStream = null;
                try {
                    // The plain file path is wrapped in a file Uri so that the content resolver
                    // can open it.
                    iStream = getContentResolver().openInputStream(Uri.fromFile(new File(path)));
                    byte[] inputData = getBytes(iStream);
                    params.put("video_name", new DataPart("clinicportal_video.mp4", inputData, "mp4"));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether the read succeeded or threw.
                    if (iStream != null) {
                        try {
                            iStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                System.out.println("Save_Video_path" + params);
                return params;
            }
        };
        // Sets a 50 s first timeout with one retry. Volley adds timeout times multiplier before
        // retrying, so the retry waits up to 100 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        queue.add(multipartRequest);
    }


    /**
     * Copies the stream 1024 bytes at a time into a growing in-memory buffer until read returns
     * -1. The caller owns the stream and closes it.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
