/*
 * Lets a signed-in user send a help message, with one optional photo, to the web service, and
 * turns the shown phone numbers, web link and email address into dial, browse and compose actions.
 * The photo path moves through shared state. A camera or gallery result becomes a file path, which
 * is handed to CropActivity through GlobalAccess. The cropped path comes back in the crop result
 * and lands in mCurrentPhotoPath, which SaveDocument's multipart body later reads and
 * JPEG-encodes. The user id, type and auth key are sent with both requests, and a 440 result on
 * submit starts Logout, which clears the preferences and returns to SignInActivity.
 */
package in.bribevex.spiralsdoctor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.camera.CropActivity;
import in.bribevex.spiralsdoctor.camera.GlobalAccess;
import in.bribevex.spiralsdoctor.volleynetwork.VolleyMultipartRequest;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends AppCompatActivity {

    Context context;
    TextView mTitle;
    Button submit_Button;
    ImageButton img_btn_camera;
    EditText message_editText;
    SharedPreferences sharedpreferences;
    /**
     * Read in onCreate and sent as form fields by both SaveDocument and Logout; accesstoken is
     * also forwarded to MainActivity after a successful submit.
     */
    String userid, usertypeid, accesstoken;
    private RequestQueue queue;
    ProgressDialog progressDialog;

    /**
     * Request codes for startActivityForResult: REQUEST_CAMERA and REQUEST_GALLERY tag the picker
     * results and CROP_REQUEST_CODE the crop result, and onActivityResult matches all three.
     */
    private final int REQUEST_CAMERA = 111;
    private final int CROP_REQUEST_CODE = 4;
    private final int REQUEST_GALLERY = 222;
    /**
     * Passed to ActivityCompat.requestPermissions when camera or gallery permissions are still
     * missing.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    private final int GALLERY_REQUEST_CODE = 2;
    /**
     * Holds the camera's target file path between launch and result, and later the cropped image
     * path; SaveDocument attaches this file only when the string is non-empty.
     */
    private String mCurrentPhotoPath = "";
    TextView bt_phone1, bt_phone2, bt_weblinks, bt_emails;
    /**
     * Gains one entry for each crop result that carries a path.
     */
    private ArrayList<String> imagelist = new ArrayList<>();
    TextView tv_file_name;
    String clinic_id, clininame;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Cancelled or failed results fall through untouched, so mCurrentPhotoPath keeps its
        // previous value, including a temp file path set before a camera launch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    galleryOperation(resultData);
                    break;
                case REQUEST_CAMERA:
                    // The camera writes into the file named by EXTRA_OUTPUT and returns no image
                    // data, so the path saved by createImageFile is what identifies the photo.
                    cameraOperation(mCurrentPhotoPath);
                    break;
                case CROP_REQUEST_CODE:
                    // CropActivity reports its output under the "path" extra; without it the path
                    // is cleared, so no image is uploaded.
                    if (resultData != null && resultData.getExtras() != null && resultData.getExtras().containsKey("path")) {
                        mCurrentPhotoPath = resultData.getExtras().getString("path");
                        imagelist.add(mCurrentPhotoPath);
                        // Shows the full cropped file path as the attachment label.
                        tv_file_name.setText(String.valueOf(mCurrentPhotoPath));
                        Log.e("mCurrentPhotoPath", mCurrentPhotoPath);
                        Picasso.with(context).load("file://" + mCurrentPhotoPath).placeholder(R.drawable.user).error(R.drawable.user);
                    } else {
                        mCurrentPhotoPath = "";
                    }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = (TextView) (toolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Help));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = HelpActivity.this;
        // Installs a VM policy with no detections enabled, replacing any VM policy already active
        // in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        queue = Volley.newRequestQueue(context);
        progressDialog = new ProgressDialog(context);
        // Same preferences file that Logout clears; missing keys read as empty strings.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");

        Intent i = getIntent();
        // Replaces the stored auth_key with the intent's KEY extra; if that extra is absent,
        // accesstoken becomes null.
        accesstoken = i.getStringExtra("KEY");
        clinic_id = i.getStringExtra("CID");
        clininame = i.getStringExtra("CLINICNAME");

        message_editText = findViewById(R.id.message_editText);
        submit_Button = findViewById(R.id.submit_Button);
        img_btn_camera = findViewById(R.id.img_btn_camera);
        tv_file_name = findViewById(R.id.tv_file_name);
        bt_phone1 = (TextView) findViewById(R.id.bt_phone1);
        bt_phone2 = (TextView) findViewById(R.id.bt_phone2);
        bt_weblinks = (TextView) findViewById(R.id.bt_weblinks);
        bt_emails = (TextView) findViewById(R.id.bt_emails);

        img_btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraGalleryDialog();
            }
        });

        submit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input_msz = message_editText.getText().toString();
                String file_name = tv_file_name.getText().toString();
                // Only an empty message is rejected, and the text is not trimmed here, so a
                // message of only spaces passes and SaveDocument sends it trimmed to an empty
                // string.
                if (input_msz.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(context, getString(R.string.Please_enter_your_message), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    SaveDocument();
                }
            }
        });

        bt_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String phoneNo = bt_phone1.getText().toString();
                    Intent intphone = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only fills the dialer with the number and the user still places
                    // the call, so no call permission is needed.
                    intphone.setData(Uri.parse("tel:" + phoneNo));
                    startActivity(intphone);
                } catch (NullPointerException | ActivityNotFoundException e) {
                    e.fillInStackTrace();

                }
            }
        });


        bt_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String phoneNo = bt_phone2.getText().toString();
                    Intent intphone = new Intent(Intent.ACTION_DIAL);
                    intphone.setData(Uri.parse("tel:" + phoneNo));
                    startActivity(intphone);
                } catch (NullPointerException | ActivityNotFoundException e) {
                    e.fillInStackTrace();

                }
            }
        });

        bt_weblinks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The label text is used exactly as shown as the URI; if no app can open it,
                    // the catch shows the install-browser toast.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bt_weblinks.getText().toString()));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HelpActivity.this, getString(R.string.Please_install_webbrowser), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        bt_emails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    String emailId = bt_emails.getText().toString();
                    // ACTION_SENDTO with a mailto: URI limits the choice to email apps and
                    // prefills the recipient.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + emailId));
                    startActivity(intent);

                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.fillInStackTrace();
                }

            }
        });
    }

    /**
     * Offers camera, gallery or cancel; the first two pass a permission check before any picker
     * opens.
     */
    public void openCameraGalleryDialog() {
        final CharSequence[] items = {getString(R.string.Open_Camera), getString(R.string.Open_Gallery), getString(R.string.Cancel)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Select));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their localized text, so the three labels must stay
                // distinct strings.
                if (items[item].equals(getString(R.string.Open_Camera))) {
                    cameraPermissionMethod();
                } else if (items[item].equals(getString(R.string.Open_Gallery))) {
                    gallleryPermissionMethod();
                } else if (items[item].equals(getString(R.string.Cancel))) {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    private void cameraPermissionMethod() {
        // Needs both camera and storage write access; if either is missing, this call only shows
        // the permission prompt and opens nothing.
        boolean isCameraAllow = requestPermission(CAMERA_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isCameraAllow) {
            activityForCamera();
        }
    }

    private void gallleryPermissionMethod() {
        // The gallery needs only read access to external storage.
        boolean isGalleryAllow = requestPermission(GALLERY_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (isGalleryAllow) {
            activityForGallery();
        }
    }

    /**
     * Returns whether every permission is already granted. When one is not, it requests all of
     * them under the given code and returns false, so callers start their picker only on a tap
     * made after the grant.
     */
    public boolean requestPermission(int request, String... permissions) {
        boolean granted = checkPermission(permissions);
        if (!granted) {
            ActivityCompat.requestPermissions((Activity) context, permissions, request);
        }
        return granted;
    }

    protected boolean checkPermission(String[] permissions) {
        boolean isAllGranted = true;
        for (String per : permissions) {
            // ANDs the checks across the array: one denial makes the result false, and an empty
            // array yields true. For CAMERA granted and WRITE_EXTERNAL_STORAGE denied, the loop
            // gives true and then false, and once false, the && skips the remaining checks.
            isAllGranted = isAllGranted && ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_GRANTED;
        }
        return isAllGranted;
    }

    private void activityForCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Goes on only when some app can handle image capture; otherwise the tap does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(context, getString(R.string.Sorry_problem), Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null) {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for this app, or getUriForFile throws.
                Uri photoUri = FileProvider.getUriForFile(HelpActivity.this, this.getApplicationContext().getPackageName() + ".provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // From Lollipop on, the grant flags set on the intent carry to the camera app. On
                // older versions, each activity that can handle the intent is granted read and
                // write access to the URI explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }

    }

    private void activityForGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        // Wrapped in a chooser so the user picks the gallery app; the result returns under
        // REQUEST_GALLERY.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.Select)), REQUEST_GALLERY);

    }

    public File createImageFile() throws IOException {
        // Cleared first so that if createTempFile throws, the path stays empty rather than
        // pointing at an earlier photo.
        mCurrentPhotoPath = "";
        File mediaStorageDir;
        // Uses the external storage root when it is mounted and the app cache directory otherwise,
        // with a subfolder named after the app name string in either case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mediaStorageDir = Environment.getExternalStorageDirectory();
        } else {
            mediaStorageDir = context.getCacheDir();
        }
        mediaStorageDir.mkdirs();
        File appDir = new File(mediaStorageDir, getString(R.string.app_name));
        appDir.mkdir();
        String timeStamp = "JPEG_temp_";

        // createTempFile puts a unique number between the prefix and the suffix, so each capture
        // gets a new file such as JPEG_temp_123456.jpg.
        File image = File.createTempFile(timeStamp, ".jpg", appDir);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void cameraOperation(String path) {
        // An empty path means createImageFile failed or never ran, so no crop is started.
        if (path == null || path.isEmpty()) {
            return;
        }
        // CropActivity takes its input from GlobalAccess, not from intent extras, so the path must
        // be set before the activity starts.
        GlobalAccess.setImagePath(path);
        Intent intent = new Intent(context, CropActivity.class);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Turns a gallery result into a file path and sends it through the same crop step as the
     * camera flow.
     */
    private void galleryOperation(Intent data) {
        Uri imageUri = data.getData();
        String path = null;
        if (imageUri == null) {
            Toast.makeText(context, getString(R.string.Image_selection_Failed), Toast.LENGTH_SHORT).show();
            path = null;

        } else {
            // Looks up the file path in the MediaStore DATA column. If the cursor is null or
            // empty, or the column holds null, the URI's own path is used instead.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    path = cursor.getString(columnIndex);
                    if (path == null) {
                        path = imageUri.getPath();
                    }
                } else {
                    path = imageUri.getPath();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // A null path means no URI came back and the failure toast has already shown; nothing else
        // happens.
        if (path != null) {
            GlobalAccess.setImagePath(path);
            Intent intent = new Intent(context, CropActivity.class);
            startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }


    /**
     * Posts the message and the optional photo as one multipart POST on this activity's own queue.
     * A non-cancelable spinner blocks the screen until a response or error arrives.
     */
    public void SaveDocument() {
        // A new dialog replaces the one made in onCreate; the listeners below dismiss this new
        // one.
        progressDialog = new ProgressDialog(HelpActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Taken once, trimmed, when the request is built; getParams sends this value even if the
        // field changes afterwards.
        String input_msz = message_editText.getText().toString().trim();
        String url = "https://api.example/webservice-live/";

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The response bytes are decoded with the platform default charset.
                String resultResponse = new String(response.data);
                Log.i("add_document", " " + resultResponse);

                // The spinner is dismissed twice, once posted to the UI thread and once directly;
                // both calls sit in catch blocks, so a failed dismiss cannot stop the JSON
                // handling below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            progressDialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // A parse error or a missing "message" or "resultCode" key lands in the catch
                    // below, which only hides the spinner.
                    final JSONObject res = new JSONObject(resultResponse);

                    final String message = res.getString("message");
                    String resultCode = res.getString("resultCode");

                    // resultCode is compared as a string. For "200", the server message shows, and
                    // OK returns to MainActivity with the KEY, CID and CLINICNAME values this
                    // screen received, then finishes this one. For "440", Logout starts, and any
                    // other code only hides the spinner.
                    if (resultCode.equalsIgnoreCase("200")) {
                        new androidx.appcompat.app.AlertDialog.Builder(HelpActivity.this)
                                .setCancelable(false)
                                .setMessage(message)
                                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Intent i = new Intent(context, MainActivity.class);
                                        i.putExtra("KEY", accesstoken);
                                        i.putExtra("CID", clinic_id);
                                        i.putExtra("CLINICNAME", clininame);
                                        startActivity(i);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                    }
                                })
                                .show();

                    } else if (resultCode.equalsIgnoreCase("440")) {
                        progressDialog.cancel();
                        // Logout uses the shared VolleySingleton queue, so stopping this
                        // activity's queue in onDestroy does not cancel it.
                        Logout();
                    } else {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts log the trace and hide the spinner; the typed
                // message stays in the field.
                error.printStackTrace();
                try {

                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the multipart body, with module fixed to "contact".
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", userid);
                map.put("user_type_id", usertypeid);
                map.put("auth_key", accesstoken);
                map.put("module", "contact");
                map.put("message", input_msz);

                return map;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // Reads the photo from disk only when a path is set. The file is decoded,
                // recompressed as JPEG at quality 80 and sent as part "image" with the file name
                // image.jpg.
                if (!mCurrentPhotoPath.equalsIgnoreCase("")) {
                    try {
                        File file = new File(mCurrentPhotoPath);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // decodeFile returns null for a missing or undecodable file, so compress
                        // then throws. The catch leaves out the image part and shows a toast on
                        // the UI thread, and the message is still sent.
                        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(file));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] byte_arr = baos.toByteArray();
                        params.put("image", new VolleyMultipartRequest.DataPart("image.jpg", byte_arr));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, getString(R.string.Sorry_problem), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                return params;
            }
        };
        // 50 s initial timeout and one retry; Volley adds timeout × 1.0 on retry, so the second
        // attempt waits up to 100 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(multipartRequest);
    }


    /**
     * Ends the session on the server and locally. Codes 200, 440 and 400 all clear the whole
     * preferences file and open SignInActivity, and 400 first shows a custom session-expired
     * toast. Other codes and unparsable replies leave the user on this screen.
     */
    public void Logout() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("getdoctorlist_APi;", "=" + response);
                try {
                    JSONObject res = new JSONObject(response);
                    String message = res.getString("message");
                    String resultCode = res.getString("resultCode");

                    if (resultCode.equalsIgnoreCase("200")) {

                        SharedPreferences share = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        // clear() removes every key in the file, not just the session values, and
                        // commit() writes synchronously before SignInActivity starts.
                        editor.clear();
                        editor.commit();

                        Intent i = new Intent(context, SignInActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    } else if (resultCode.equalsIgnoreCase("440")) {

                        SharedPreferences share = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        editor.clear();
                        editor.commit();

                        Intent i = new Intent(context, SignInActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    } else if (resultCode.equalsIgnoreCase("400")) {

                        LayoutInflater inflater1 = getLayoutInflater();
                        // Inflates the custom toast view, whose text is set to the session-expired
                        // string before it is shown.
                        View layout = inflater1.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView text = (TextView) layout.findViewById(R.id.text_text);
                        text.setText(getString(R.string.Your_seesion_has_expired));

                        Toast toast1 = new Toast(getApplicationContext());
                        toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast1.setDuration(Toast.LENGTH_LONG);
                        toast1.setView(layout);
                        toast1.show();

                        SharedPreferences share = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        editor.clear();
                        editor.commit();

                        Intent i = new Intent(context, SignInActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed logout request leaves the preferences untouched and the user on this
                // screen.
                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Response", "==" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For a StringRequest, this map becomes form-encoded POST body fields; module is
                // fixed to "logout".
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("userid", userid);
                headers.put("user_type_id", usertypeid);
                headers.put("auth_key", accesstoken);
                headers.put("module", "logout");
                return headers;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(strReq);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like back: this activity finishes with the
                // slide-left transition.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without starting another screen, so the user returns to whatever launched this
        // one.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops only the queue created in onCreate; the VolleySingleton queue used by Logout keeps
        // running.
        if (queue != null) {
            queue.stop();
        }
    }
}
