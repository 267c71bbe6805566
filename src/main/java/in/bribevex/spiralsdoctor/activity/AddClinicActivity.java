/*
 * Collects a new clinic's details on one form, checks them in a fixed order, and posts them as a
 * multipart request through a Volley queue, with an optional cropped picture. onCreate reads the
 * user id, type and token, builds the day names and then calls init, which attaches every
 * listener. Those listeners fill shared fields that the Add button's checks and addClinic read
 * later: the chosen day indices, the open and close hour and minute, and the cropped image URI.
 * Typing in the locality field fetches Places autocomplete predictions into a list that the inner
 * adapter shows. A 200 reply stores the returned ids and opens the verification screen, while a
 * 440 reply runs the logout request.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.custom.CropImage;
import in.bribevex.spiralsdoctor.custom.CropImageView;
import in.bribevex.spiralsdoctor.model.Department;
import in.bribevex.spiralsdoctor.volleynetwork.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in instance fields, so the listeners created in init and the request
 * callbacks built in addClinic and readPostLogout all read and write the same values.
 */
public class AddClinicActivity extends AppCompatActivity {
    private static final int TAKE_PIC_REQUEST = 100;
    private static final int PICK_IMAGE_REQUEST = 100;
    private static final int REQUEST_CODE = 99;
    private static final String LOG_TAG = "AddClinicActivity";
    EditText input_emg_fee;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    EditText input_clinic_name, input_contact_person, input_mobile, input_services, input_consult_fee,
            input_emg_contact, input_open_time, input_close_time;
    /**
     * Day names in index order, from 0 for Sunday to 6 for Saturday; itemsSelected and week_off
     * carry these indices, not the names.
     */
    String[] items;
    RadioGroup input_availability;
    RadioButton yes, no;
    public static final int RequestPermissionCode = 1;
    Button btn_add_clinic;
    /**
     * Sent as latitude and longitude with the clinic; both start as the text "0".
     */
    String Lat = "0";
    String Long = "0";
    TextView mTitle;
    String userid, usertypeid;
    /**
     * Hour and minute chosen in the open and close pickers, kept as numbers so the Add button can
     * compare times as seconds since midnight; that handler declares locals with the same names as
     * the two seconds fields.
     */
    int close_hourOfDay, close_minute, open_hourOfDay, open_minute, open_seconds, close_seconds;
    private ProgressDialog progressDialog;
    Context context;
    /**
     * Parameter map for the logout request; it lives as long as the activity, and each Logout call
     * overwrites its four keys.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Availability flag sent as avalibility: "1" when the yes button is checked at the moment of
     * submitting, otherwise "0".
     */
    String value;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Day indices, boxed as Integer and from 0 to 6, in the order they were checked; a day can
     * appear only once because the dialog adds on check and removes on uncheck.
     */
    final ArrayList itemsSelected = new ArrayList();
    /**
     * Comma-joined copy of itemsSelected, rebuilt on every toggle, e.g. "1,3" after checking
     * Monday and then Wednesday; it is null until a day is first checked.
     */
    StringBuilder dayslId;
    private boolean isFileImg;
    private ArrayList<String> mSelectPath;
    Dialog dialog;
    RadioGroup mShowCamera;
    EditText mRequestNum;
    ImageView Image_clinicView;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    protected static final int REQUEST_CAMERA_ACCESS_PERMISSION = 103;
    TextView add, tv_Clinic_Image, input_weekly_change_time;
    TextView input_week;
    ImageButton btn_clinicImage;
    ImageView clinic_img;
    /**
     * Ends up holding the intent's KEY extra, which onCreate assigns after the stored auth_key; it
     * is sent as auth_key and also passed on to the verification screen.
     */
    String accesstoken;
    /**
     * Rows for the emergency number and fee, shown only while availability is set to yes.
     */
    LinearLayout layout_emergencyNo, layout_ematgencyFee;
    private final int REQUEST_CAMERA = 111; //Define a request code
    private final int CROP_REQUEST_CODE = 4;
    private final int REQUEST_GALLERY = 222;
    private final int CAMERA_REQUEST_CODE = 1;
    private final int GALLERY_REQUEST_CODE = 2;
    ImageButton img_logo;
    Button img_clinic;
    private ArrayList<String> imagelist = new ArrayList<>();
    String imgnullValues = "null";
    TextView mResultText;
    /**
     * BACKSTATUS extra; onBackPressed opens the main screen for "0" and sign-in for "1", and for
     * null or any other value it only closes this screen.
     */
    String precall;
    private RequestQueue queue;
    private SharedPreferences sharedpreferences;
    ImageView trackerImg;
    /**
     * Prediction list that the adapter wraps directly, so clearing or refilling it changes what
     * the dropdown shows.
     */
    ArrayList<Department> arrayArrayList = new ArrayList<Department>();
    DepartmentArrayAdapter departmentArrayAdapte;
    AutoCompleteTextView input_locality;
    Department addresArray;
    EditText input_phone;
    EditText input_clinic_email;
    EditText input_city;
    EditText input_address;
    EditText input_zip;
    /**
     * Set only by a successful crop result; while it is null, addClinic sends no image part.
     */
    Uri uri_image = null;

    public AddClinicActivity() {
    }

    /**
     * Acts only on request code 203, the code the image button uses to start the crop screen;
     * other codes reach the superclass call alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // crop activity result
            case 203:
                // The crop result is read before resultCode is checked, so the error branch can
                // take its error text from the same object.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // The label holds the cropped image's URI as text. The image preview shows the
                    // same URI, and addClinic uploads it.
                    tv_Clinic_Image.setText(String.valueOf(resultUri));
                    Image_clinicView.setImageURI(resultUri);
                    uri_image = resultUri;

                } else if (resultCode == 204) {
                    // Result code 204 is the only branch that reports a failed crop; a cancelled
                    // crop matches neither branch and leaves the earlier image and URI in place.
                    System.out.println("Image_URL_error"+result.getError());
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clinic);
        // Created before anything else runs, because addClinic, readPostLogout and onDestroy all
        // use this one queue.
        queue = Volley.newRequestQueue(this); // creating the request object
        // Installs a VM policy built from an empty builder, which enables no VM checks and no
        // penalties; VM policy applies to the whole process, not just this screen.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Add_Clinics));
        context = AddClinicActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);
        // The user id and type saved at login go with every request from this screen; a missing
        // key gives an empty string.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        Intent intent = getIntent();
        // The KEY extra replaces the auth_key value read just above; when the extra is absent the
        // token becomes null.
        accesstoken = intent.getStringExtra("KEY");
        precall = intent.getStringExtra("BACKSTATUS");
        // Built before init because the days dialog and checkedDays size their arrays from this
        // array.
        items = new String[]{getString(R.string.Sunday), getString(R.string.Monday), getString(R.string.Tuesday), getString(R.string.Wednesday),
                getString(R.string.Thursday), getString(R.string.Friday), getString(R.string.Saturday)};
        init();

    }

    /**
     * Looks up every view and attaches all listeners; it needs setContentView and the items array
     * to be done first, which onCreate ensures.
     */
    public void init() {
        input_availability = (RadioGroup) findViewById(R.id.input_availability);
        yes = (RadioButton) findViewById(R.id.radio_yes);
        no = (RadioButton) findViewById(R.id.radio_no);
        input_clinic_name = (EditText) findViewById(R.id.input_clinic_name);
        input_contact_person = (EditText) findViewById(R.id.input_contact_person);
        input_clinic_email = (EditText) findViewById(R.id.input_clinic_email);
        input_address = (EditText) findViewById(R.id.input_address);
        input_zip = (EditText) findViewById(R.id.input_zip);
        input_mobile = (EditText) findViewById(R.id.input_mobile);
        input_phone = (EditText) findViewById(R.id.input_phone);
        input_city = (EditText) findViewById(R.id.input_city);
        input_services = (EditText) findViewById(R.id.input_services);
        input_consult_fee = (EditText) findViewById(R.id.input_consult_fee);
        input_emg_contact = (EditText) findViewById(R.id.input_emg_contact);
        input_emg_fee = (EditText) findViewById(R.id.input_emg_fee);
        input_open_time = (EditText) findViewById(R.id.input_open_time);
        input_close_time = (EditText) findViewById(R.id.input_close_time);
        input_week = (TextView) findViewById(R.id.input_weekly_time);
        btn_add_clinic = (Button) findViewById(R.id.btn_add_clinic);
        tv_Clinic_Image = (TextView) findViewById(R.id.tv_Clinic_Image);
        Image_clinicView = (ImageView) findViewById(R.id.Image_clinicView);
        input_weekly_change_time = (TextView) findViewById(R.id.input_weekly_change_time);
        btn_clinicImage = (ImageButton) findViewById(R.id.btn_clinicImage);
        layout_emergencyNo = (LinearLayout) findViewById(R.id.layout_emergencyNo);
        layout_ematgencyFee = (LinearLayout) findViewById(R.id.layout_ematgencyFee);
        // The days dialog is built again on each tap, and checkedDays seeds its boxes from
        // itemsSelected so earlier choices show as checked.
        input_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddClinicActivity.this);
                alertDialog.setTitle(getString(R.string.Please_select_your_days));
                alertDialog.setMultiChoiceItems(items, checkedDays(),
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int item, boolean isSelected) {

                                // itemsSelected changes as each box toggles; neither Save nor
                                // Cancel touches it, so a toggle stays in effect even if the
                                // dialog is then cancelled.
                                if (isSelected) {
                                    itemsSelected.add(item);
                                    dayslId = new StringBuilder();
                                    // Rebuilds the joined text from scratch each time, in the
                                    // order the days were checked: checking Saturday (6) and then
                                    // Monday (1) gives "6,1".
                                    for (int i = 0; i < itemsSelected.size(); i++) {
                                        dayslId.append(itemsSelected.get(i));
                                        if (i != itemsSelected.size() - 1) {
                                            dayslId.append(",");
                                        }

                                    }
                                    dayslId.toString();
                                     Log.e("travelId", "" + dayslId);
                                } else if (itemsSelected.contains(item)) {
                                    // Boxing to Integer makes ArrayList remove the matching value;
                                    // a plain int would remove by position. With [1, 6],
                                    // unchecking Saturday removes the value 6 and leaves [1] and
                                    // "1", where remove(6) by position would throw.
                                    itemsSelected.remove(Integer.valueOf(item));
                                    dayslId = new StringBuilder(TextUtils.join(",", itemsSelected));
                                }
                            }
                        })
                        // Set the action buttons
                        .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the label changes here; the Add button treats days as
                                // chosen once this label no longer equals the Select_days text.
                                input_week.setText(getString(R.string.Your_selected));
                            }
                        })
                        .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                // The dialog field always points to the most recently opened days dialog.
                dialog = alertDialog.create();
                dialog.show();
            }
        });
        btn_clinicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the crop screen with guidelines shown and request code 203, which
                // onActivityResult matches.
                Intent intent = CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .getIntent(AddClinicActivity.this);
                startActivityForResult(intent, 203);

            }
        });
        // Removing the key listener and focus means only a picker can change these two fields, and
        // a tap goes straight to the click listener instead of first taking focus.
        input_open_time.setKeyListener(null);
        input_open_time.setCursorVisible(false);
        input_open_time.setPressed(false);
        input_open_time.setFocusable(false);
        input_close_time.setKeyListener(null);
        input_close_time.setCursorVisible(false);
        input_close_time.setPressed(false);
        input_close_time.setFocusable(false);
        input_locality = (AutoCompleteTextView) findViewById(R.id.input_locality);
        input_open_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time. The chosen values are stored as numbers
                // for the time check and shown as zero-padded 24-hour text.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddClinicActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        open_hourOfDay = selectedHour;
                        open_minute = selectedMinute;
                        // Pads single digits, so 9 hours and 5 minutes is shown as "09:05", which
                        // is also the text sent as weekly_start_time.
                        String hour = "" + selectedHour;
                        if (selectedHour < 10) {
                            hour = "0" + selectedHour;
                        }
                        String minute = "" + selectedMinute;
                        if (selectedMinute < 10) {
                            minute = "0" + selectedMinute;
                        }
                        input_open_time.setText(hour + ":" + minute);
                    }
                }, hour, minute, true);
                mTimePicker.show();
            }
        });
        input_close_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same way as the open picker, but fills the close fields and the text
                // sent as weekly_end_time.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddClinicActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        close_hourOfDay = selectedHour;
                        close_minute = selectedMinute;
                        String hour = "" + selectedHour;
                        if (selectedHour < 10) {
                            hour = "0" + selectedHour;
                        }
                        String minute = "" + selectedMinute;
                        if (selectedMinute < 10) {
                            minute = "0" + selectedMinute;
                        }
                        input_close_time.setText(hour + ":" + minute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle(getString(R.string.Select_Time));
                mTimePicker.show();
            }
        });
        input_availability = (RadioGroup) findViewById(R.id.input_availability);
        yes = (RadioButton) findViewById(R.id.radio_yes);
        no = (RadioButton) findViewById(R.id.radio_no);
        // Yes shows the emergency rows and No hides them; hidden fields keep their text, and
        // addClinic sends it either way.
        input_availability.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_yes) {
                    layout_emergencyNo.setVisibility(View.VISIBLE);
                    layout_ematgencyFee.setVisibility(View.VISIBLE);
                    String emgerncyNo = input_emg_contact.getText().toString().trim();
                    String emgerncyFee = input_emg_fee.getText().toString().trim();

                } else if (checkedId == R.id.radio_no) {
                    layout_emergencyNo.setVisibility(View.GONE);
                    layout_ematgencyFee.setVisibility(View.GONE);
                }
            }
        });
        // Checks the fields in a fixed order and stops at the first failure with a centred toast,
        // moving focus to that field where it can; addClinic is called only when every check
        // passes.
        btn_add_clinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clinic_Name = input_clinic_name.getText().toString().trim();
                String contact_person = input_contact_person.getText().toString().trim();
                String clinic_email = input_clinic_email.getText().toString().trim();
                String mobile = input_mobile.getText().toString().trim();
                String landline = input_phone.getText().toString().trim();
                String locality = input_locality.getText().toString().trim();
                String zip = input_zip.getText().toString().trim();
                String consult_fee = input_consult_fee.getText().toString().trim();
                String emg_contact = input_emg_contact.getText().toString().trim();
                String open_time = input_open_time.getText().toString().trim();
                String close_time = input_close_time.getText().toString().trim();
                String Image = tv_Clinic_Image.getText().toString().trim();
                // Converts times to seconds since midnight: 09:30 gives 9*3600 + 30*60 = 34200,
                // and 18:00 gives 64800. These locals hide the fields of the same name.
                int open_seconds = (open_hourOfDay * 3600) +
                        (open_minute * 60);
                int close_seconds = (close_hourOfDay * 3600) +
                        (close_minute * 60);
                Log.e("opensec", "+" + open_seconds);
                Log.e("closesec", "+" + close_seconds);
                Log.e("open_hourOfDay", "+" + open_hourOfDay);
                Log.e("close_hourOfDay", "+" + close_hourOfDay);


                // If neither button is checked, the flag is also "0".
                if (yes.isChecked()) {
                    value = "1";
                } else if (no.isChecked()) {
                    value = "0";
                } else {
                    value = "0";
                }
                // Name and contact person are required, and text that trim leaves empty counts as
                // missing.
                if (clinic_Name.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_clinic_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_clinic_name.requestFocus();
                } else if (contact_person.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_contact_person_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_contact_person.requestFocus();
                } else if (!clinic_email.equalsIgnoreCase("") && !Patterns.EMAIL_ADDRESS.matcher(clinic_email).matches()) {
                    Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Invalid_clinic_email), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_clinic_email.requestFocus();
                } else if (mobile.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_mobile_no), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_mobile.requestFocus();
                } else if (mobile.length() < 10 || mobile.equalsIgnoreCase("0000000000")) {
                    Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_valid_mobile), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // A non-empty landline must be at least ten characters and must not equal the
                    // eleven-zero string; after that, the checks are the same as in the branch
                    // with no landline.
                    if (!landline.equalsIgnoreCase("")) {
                        if (landline.length() < 10 || landline.equalsIgnoreCase("00000000000")) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_valid_mobile), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            input_phone.requestFocus();
                        } else {
                            if (locality.equalsIgnoreCase("")) {
                                Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_locality), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                input_locality.requestFocus();
                            } else if (zip.equalsIgnoreCase("")) {
                                Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_zip_code), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                input_zip.requestFocus();
                            } else if (consult_fee.equalsIgnoreCase("")) {
                                Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_consultation_fees), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                input_consult_fee.requestFocus();
                            } else if (input_week.getText().toString().equalsIgnoreCase(getString(R.string.Select_days))) {
                                Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Please_select_days), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }
                            else if (open_time.equalsIgnoreCase("")) {
                                Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Select_open_time), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                input_open_time.requestFocus();
                            } else if (close_time.equalsIgnoreCase("")) {
                                Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Select_close_time), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                input_close_time.requestFocus();
                            }else if (close_seconds < open_seconds) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddClinicActivity.this);
                                alertDialog.setCancelable(false)
                                        .setMessage(getString(R.string.Clinic_close_time))
                                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .show();
                            }else {
                                // The emergency number is required only when availability is yes;
                                // the emergency fee is never required.
                                if (yes.isChecked()) {
                                    String emgerncyNo = input_emg_contact.getText().toString().trim();
                                    if (emgerncyNo.equalsIgnoreCase("")) {
                                        Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_emergency_contact), Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else {
                                        addClinic();
                                    }
                                } else {
                                    addClinic();
                                }

                            }


                        }
                    } else {
                        // No landline was given, so this runs the same sequence from locality
                        // onward without the landline check.
                        if (locality.equalsIgnoreCase("")) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_locality), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            input_locality.requestFocus();
                        } else if (zip.equalsIgnoreCase("")) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_zip_code), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            input_zip.requestFocus();
                        } else if (consult_fee.equalsIgnoreCase("")) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_consultation_fees), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            input_consult_fee.requestFocus();
                        } else if (input_week.getText().toString().equalsIgnoreCase(getString(R.string.Select_days))) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Please_select_days), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else if (open_time.equalsIgnoreCase("")) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Select_open_time), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            input_open_time.requestFocus();
                        } else if (close_time.equalsIgnoreCase("")) {
                            Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Select_close_time), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            input_close_time.requestFocus();
                        }

                        else if (close_seconds < open_seconds) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddClinicActivity.this);
                            alertDialog.setCancelable(false)
                                    .setMessage(getString(R.string.Clinic_close_time))
                                    .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }

                        else {
                            if (yes.isChecked()) {
                                String emgerncyNo = input_emg_contact.getText().toString().trim();
                                if (emgerncyNo.equalsIgnoreCase("")) {
                                    Toast toast = Toast.makeText(AddClinicActivity.this, getString(R.string.Enter_emergency_contact), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else {
                                    addClinic();
                                }
                            } else {
                                addClinic();
                            }

                        }

                    }

                }
            }
        });

        // Each edit clears the shared prediction list before the text changes and, once it has
        // changed, starts a lookup for the whole text; emptying the field just empties the list.
        input_locality.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The adapter wraps this same list, so it must be told about the clear, or it
                // would still show rows for items that are gone.
                if (!arrayArrayList.isEmpty()) {
                    arrayArrayList.clear();
                    if (departmentArrayAdapte != null) {
                        departmentArrayAdapte.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    // Every non-empty change sends a request, including text set by picking a
                    // suggestion, and each reply replaces the list.
                    getAddressApi(s.toString());


                } else {
                    arrayArrayList.clear();

                }

            }


        });


    }

    /**
     * Reads the form again at call time and posts it as a multipart request; the non-cancelable
     * spinner it shows is dismissed by both the reply and error listeners.
     */
    public void addClinic() {
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Values are copied into final locals so the anonymous request can read them, which means
        // getParams sends the text as it was when this method ran.
        final String clinic_Name = input_clinic_name.getText().toString().trim();
        final String contact_person = input_contact_person.getText().toString().trim();
        final String clinic_email = input_clinic_email.getText().toString().trim();
        final String mobile = input_mobile.getText().toString().trim();
        final String locality = input_locality.getText().toString().trim();
        final String address = input_address.getText().toString().trim();
        final String city = input_city.getText().toString().trim();
        final String zip = input_zip.getText().toString().trim();
        final String service = input_services.getText().toString().trim();
        final String consult_fee = input_consult_fee.getText().toString().trim();
        final String emg_contact = input_emg_contact.getText().toString().trim();
        final String open_time = input_open_time.getText().toString().trim();
        final String close_time = input_close_time.getText().toString().trim();
        final String landline = input_phone.getText().toString().trim();
        final String emg_fee = input_emg_fee.getText().toString().trim();
        Response.Listener<NetworkResponse> responseListener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Decodes the body with the platform's default charset before parsing it as JSON.
                String data = new String(response.data);
                Log.i("addclinic", " " + data);
                // The dialog is dismissed both through runOnUiThread and directly; the try blocks
                // keep a failed dismiss from stopping the parsing below.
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
                    // The reply must have message and resultCode; a missing key or a body that is
                    // not JSON throws, and the catch below only dismisses the dialog.
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");

                    // On 200 every key read below must be present: the success toast is already
                    // shown, but a missing otp_id, for example, throws before anything is saved or
                    // the next screen opens.
                    if (resultCode.equals("200")) {
                        Toast toast = Toast.makeText(AddClinicActivity.this, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // The returned user id and type replace the values stored at login,
                        // alongside the new clinic's id, name, OTP id and mobile number.
                        String userId = jsonObject.getString("userid");
                        String otp_Id = jsonObject.getString("otp_id");
                        String Otpid_sms = jsonObject.getString("otpid_sms");
                        String user_typeId = jsonObject.getString("user_type_id");
                        String clinic_name = jsonObject.getString("clinic_name");
                        String clinic_id = jsonObject.getString("clinic_id");
                        String phone_number = jsonObject.getString("mobile_number");
                        System.out.println("userid--" + userId);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("user_type_id", user_typeId);
                        editor.putString("user_id", userId);
                        editor.putString("clinic_name", clinic_name);
                        editor.putString("clinic_id", clinic_id);
                        editor.putString("OTPID", otp_Id);
                        editor.putString("Mobile", phone_number);
                        // commit writes before returning, so the values are stored before the next
                        // screen starts.
                        editor.commit();
                        // The verification screen gets the token, the clinic id and name, and both
                        // OTP ids as extras; finish then removes this form from the back stack.
                        Intent intent = new Intent(getApplicationContext(), ClinicVerifyActivity.class);
                        intent.putExtra("KEY", accesstoken);
                        intent.putExtra("CID", clinic_id);
                        intent.putExtra("CLINICNAME", clinic_name);
                        intent.putExtra("otpid_sms", Otpid_sms);
                        intent.putExtra("OTPID", otp_Id);
                        intent.putExtra("KEY", accesstoken);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    } else if (resultCode.equalsIgnoreCase("440")) {
                        // 440 shows the server's message and then calls Logout, which shows its
                        // own spinner and sends a separate request.
                        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Logout();
                    } else {
                        // Any other code shows the server's message and leaves the user on the
                        // filled form to try again.
                        Toast toast = Toast.makeText(AddClinicActivity.this, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        progressDialog.dismiss();

                    }

                } catch (Exception e) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        // Network and HTTP errors only print the error and dismiss the dialog; the user sees no
        // message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // Posts to the same web-service endpoint that Logout uses, with module set to addClinic
        // and save set to add.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.clinicportal.example/webservice-live/", responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Every value is sent as text; week_off is dayslId in string form, latitude and
                // longitude are Lat and Long, and auth_key is the token taken from the KEY extra.
                Map<String, String> params = new HashMap<>();
                params.put("module", "addClinic");
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("clinic_name", clinic_Name);
                params.put("contact_person_name", contact_person);
                params.put("clinic_email_id", clinic_email);
                params.put("locality", locality);
                params.put("address", address);
                params.put("city", city);
                params.put("zipcode", zip);
                params.put("latitude", Lat);
                params.put("longitude", Long);
                params.put("services", service);
                params.put("mobile_number", mobile);
                params.put("week_off", String.valueOf(dayslId));
                params.put("weekly_start_time", open_time);
                params.put("weekly_end_time", close_time);
                params.put("landline_number", landline);
                params.put("consulting_fee", consult_fee);
                params.put("emergency_charges", emg_fee);
                params.put("emergency_number", emg_contact);
                params.put("avalibility", value);
                params.put("auth_key", accesstoken);
                params.put("save", "add");
                // Logs only the parameter names, not their values.
                Log.d("ACZASSSS", "" + params.keySet());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (uri_image != null) {
                    InputStream iStream = null;
                    try {
                        iStream = getContentResolver().openInputStream(uri_image);
                        byte[] inputData = getBytes(iStream);
                        byte[] imagebyteData = getScaledImage(inputData, 320, 320);
                        System.out.println("profile_imageparam"+imagebyteData);
                        params.put("image0", new DataPart("imagename.jpg", imagebyteData));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed here because getBytes reads it to the end but does
                        // not close it.
                        if (iStream != null) {
                            try {
                                iStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return params;
            }
        };
        // The retry policy is set before queueing. The timeout is 5 minutes, which is 300000 ms,
        // with Volley's default retry count and backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.MINUTES.toMillis(5), // 5 minutes
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(multipartRequest); // starting service

    }
    /**
     * Turns itemsSelected into one flag per day name for the multi-choice dialog: with [1, 3] and
     * seven names it returns false, true, false, true, false, false, false.
     */
    private boolean[] checkedDays() {
        boolean[] checked = new boolean[items.length];
        for (Object day : itemsSelected) {
            checked[(Integer) day] = true;
        }
        return checked;
    }

    /**
     * Scales to exactly width by height without filtering, ignoring the aspect ratio, and returns
     * PNG bytes; PNG is lossless, so the quality argument of 0 has no effect. A 640 by 480 picture
     * comes back as 320 by 320.
     */
    private byte[] getScaledImage(byte[] inputData, int width, int height) {
        Bitmap b = BitmapFactory.decodeByteArray(inputData, 0, inputData.length);
        Bitmap bp = Bitmap.createScaledBitmap(b, width, height, false);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.PNG, 0, stream);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // scaled bitmap is recycled separately only when it is a different object. Both are
        // released only after compress has written the bytes.
        if (bp != b) {
            bp.recycle();
        }
        b.recycle();
        return stream.toByteArray();
    }

    /**
     * Copies the whole stream into memory, reading up to 1024 bytes at a time until read returns
     * -1, e.g. 1024, 1024 and 452 bytes for a 2500-byte stream. The caller keeps ownership of the
     * stream and closes it.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1) {
                break;
            }
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so both ways of leaving follow the same
     * route.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen chosen by BACKSTATUS and then always finishes this one with the left-slide
     * transition.
     */
    @Override
    public void onBackPressed() {

        if (precall != null) {
            if (precall.equalsIgnoreCase("0")) {
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
            } else if (this.precall.equalsIgnoreCase("1")) {
                Intent i = new Intent(context, SignInActivity.class);
                startActivity(i);
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no more requests from this screen are processed once it
        // is destroyed.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable spinner and sends the logout request; readPostLogout dismisses the
     * spinner on every reply and on error.
     */
    public void Logout() {
        progressDialog = new ProgressDialog(AddClinicActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The four puts replace whatever an earlier call left in the shared map.
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        readPostLogout("https://www.clinicportal.example/webservice-live/", map);
    }

    /**
     * Posts the given map as form parameters through a StringRequest on the shared queue, with the
     * same five-minute timeout as addClinic.
     */
    public void readPostLogout(String url, HashMap<String, String> parameters) {

        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\nParameters: " + parameters.keySet());

        //Get a response from the parameter url using a Volley StringRequest

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("logger - LOGOUT", "LOGOUTAPI Response: " + response.toString());
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String message = jsonObj.getString("message");
                            String resultCode = jsonObj.getString("resultCode");
                            // 200 and 440 are handled the same way: show the message, clear every
                            // stored preference in this app's file, open sign-in and close this
                            // screen.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("400")) {

                                // 400 shows a long custom toast saying the session has expired,
                                // then clears preferences and opens sign-in like the other codes;
                                // any other code only dismisses the dialog.
                                LayoutInflater inflater = getLayoutInflater();
                                View view = inflater.inflate(R.layout.toast_layout,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView toast_text = (TextView) view.findViewById(R.id.text_text);
                                toast_text.setText(getString(R.string.Your_seesion_has_expired));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(view);
                                toast.show();

                                context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            }

                        } catch (Exception e) {
                            // A reply that cannot be parsed only dismisses the dialog and leaves
                            // the user on this screen.
                            progressDialog.dismiss();
                        }

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a generic server error and leaves the stored login in
                // place.
                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressDialog.dismiss();
            }
        }) {
            // **** This is to pass the parameters as POST to the API
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body, and it is the same map that
                // Logout filled.
                return parameters;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.MINUTES.toMillis(5), // 5 minutes
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the String Request to the Volley Request Queue
        queue.add(strReq);
    }


    /**
     * Returns whether all the given permissions are held; if any is missing, it asks for all of
     * them at once with the given request code. An empty list counts as granted and asks for
     * nothing.
     */
    public boolean requestPermission(int permissionRequestCode, String... strings) {
        boolean granted = checkPermission(strings);

        if (!granted) {
            ActivityCompat.requestPermissions((Activity) context, strings, permissionRequestCode);
        }
        return granted;
    }

    /**
     * ANDs the checks together: if CAMERA is granted but storage write is denied, the result is
     * false. Once the result is false, the short-circuit skips checking the remaining permissions.
     */
    protected boolean checkPermission(String[] permissions) {
        boolean granted = true;

        for (String permission : permissions) {
            granted = granted && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * Asks the Places query-autocomplete service for predictions that match the typed text, and
     * builds a new dropdown adapter from the reply.
     */
    private void getAddressApi(String serachTag) {


        // The input is encoded with Uri.encode so spaces and commas in the typed text survive in
        // the query string, and the request is tagged and given high priority in the networking
        // library.
        AndroidNetworking.post("https://maps.googleapis.com/maps/api/place/queryautocomplete/json?key=YOUR_GOOGLE_PLACES_API_KEY&input=" + Uri.encode(serachTag))
                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()

                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        // The shared list is emptied first, so each reply replaces the earlier
                        // suggestions instead of adding to them.
                        if (!arrayArrayList.isEmpty()) {
                            arrayArrayList.clear();

                        }
                        System.out.println("getAddressApi" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("predictions");
                            // Each prediction becomes a Department whose id is its place_id and
                            // whose name is its description; a missing key throws, which stops
                            // parsing there, and no new adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                addresArray = new Department();
                                JSONObject object = jsonArray.getJSONObject(i);
                                addresArray.setId(object.getString("place_id"));
                                addresArray.setName(object.getString("description"));
                                arrayArrayList.add(addresArray);
                            }

                            // A new adapter is made for every reply; it wraps arrayArrayList
                            // itself and takes a snapshot copy of it for filtering.
                            departmentArrayAdapte = new DepartmentArrayAdapter(AddClinicActivity.this, arrayArrayList.size(), arrayArrayList);
                            input_locality.setAdapter(departmentArrayAdapte);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Errors are only printed, and the suggestion list stays as the text
                        // watcher last left it.
                        System.out.println("forgotresError" + error.getErrorBody());
                    }
                });
    }

    /**
     * Shows Department names in the locality dropdown. items is the caller's list itself, while
     * tempItems is a copy taken at construction, so filtering always works from the predictions
     * the adapter was built with.
     */
    public class DepartmentArrayAdapter extends ArrayAdapter<Department> {
        Context context;
        int resource;
        List<Department> items, tempItems, suggestions;


        /**
         * The list goes to ArrayAdapter as it is, so the base class's clear and add change
         * arrayArrayList too.
         */
        public DepartmentArrayAdapter(Context context, int resource, List<Department> items) {
            super(context, resource, items);

            this.context = context;
            this.resource = resource;
            this.items = items;
            tempItems = new ArrayList<>(items);
            suggestions = new ArrayList<>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a row view when the list passes one back, and inflates view_placesearch only
            // when it does not.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_placesearch, parent, false);
            }
            final Department department = items.get(position);
            if (department != null) {
                final TextView lblName = convertView.findViewById(R.id.place_area);
                if (lblName != null)
                    lblName.setText(department.getName());
                // A row tap writes the name into the locality field without starting the field's
                // filter, then closes the dropdown; the field's TextWatcher still runs, so a new
                // lookup for that text is sent.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lblName.setText(department.getName());
                        input_locality.setText(department.getName(), false);
                        input_locality.dismissDropDown();
                    }
                });
            }


            return convertView;
        }

        @Override
        public int getCount() {
            // Counts the shared list, so the count follows clears made through arrayArrayList and
            // through the filter.
            return items.size();
        }

        @Override
        public Filter getFilter() {
            // AutoCompleteTextView asks the adapter for this filter and runs it on the field's
            // text as the user types.
            return nameFilter;
        }

        /**
         * Custom Filter implementation for custom suggestions we provide.
         */
        Filter nameFilter = new Filter() {
            // Gives the text the field shows for a chosen suggestion, which is its name.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                String str = ((Department) resultValue).getName();
                return str;
            }

            // Runs on the filter's worker thread and keeps the snapshot entries whose names
            // contain the typed text, ignoring case: "lake" keeps "Lake Road". It returns a copy,
            // so clearing suggestions on the next run leaves a result already handed over
            // unchanged. A null constraint gives an empty result.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    suggestions.clear();
                    for (Department name : tempItems) {
                        if (name.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(name);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = new ArrayList<Department>(suggestions);
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the adapter's contents, and with them arrayArrayList, only when
                // something matched; with no matches the current rows stay as they are.
                List<Department> filterList = (ArrayList<Department>) results.values;
                if (results != null && results.count > 0) {
                    clear();
                    for (Department people : filterList) {
                        add(people);
                        notifyDataSetChanged();

                    }
                }
            }
        };


    }

}
