/*
 * Lets a signed-in doctor view and edit their profile. On start it posts a profile request, fills
 * the form from the reply, then fetches dropdown values and selects the doctor's practice type.
 * Pressing Update runs a fixed chain of field checks before updateProfile posts the form, and the
 * reply's resultCode together with the KEY extra decides whether to sign out, open the main screen
 * or open the profile screen. A cropped photo is scaled and uploaded as a multipart request.
 * Typing in the locality box queries a place autocomplete service whose predictions feed the inner
 * adapter. Form requests share one Volley queue and the map field, and a 440 resultCode on profile
 * or update leads to Logout.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.PlaceArrayAdapter;
import in.bribevex.spiralsdoctor.adapter.PracticeTypeSpinnerAdapter;
import in.bribevex.spiralsdoctor.adapter.SpecialitySpinnerAdapter;
import in.bribevex.spiralsdoctor.custom.CropImage;
import in.bribevex.spiralsdoctor.custom.CropImageView;
import in.bribevex.spiralsdoctor.model.Department;
import in.bribevex.spiralsdoctor.model.PracticeType;
import in.bribevex.spiralsdoctor.model.RegisteredState;
import in.bribevex.spiralsdoctor.model.Speciality;
import in.bribevex.spiralsdoctor.utils.CircleTransform;
import in.bribevex.spiralsdoctor.volleynetwork.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form's views, the session values read from preferences and the lists parsed from
 * server replies. Volley and the autocomplete client deliver their replies on the main thread,
 * which is why the callbacks below update views directly.
 */
public class EditProfileActivity extends AppCompatActivity {
    private static final String LOG_TAG = "EditProfileActivity";
    Context context;
    private static final int PICK_IMAGE_REQUEST = 100;
    private static final int TAKE_PIC_REQUEST = 100;
    EditText input_fname, input_lname, input_dname, input_dob,
            input_streetadd, input_city, input_zip, input_ug_deg, input_ug_inst,
            input_pg_deg, input_pg_inst, input_other_edu, input_desig,
            input_langage, input_exprtise, input_exp, input_award, input_keyword,
            input_statement, input_add_note, input_contact, input_address;
    AutoCompleteTextView input_locality;
    TextView tv_emails, tv_mobile_no, input_speciality;
    /**
     * Session values loaded in onCreate from the app's private preferences; a missing key gives an
     * empty string, not null. practice starts as the stored practice type id and is later replaced
     * by the profile reply's practice_type.
     */
    String speciality, practice, regstate, userid, usertypeid,accesstoken;
    android.widget.Button btn_update;
    /**
     * spin_practice holds the id of the selected PracticeType, the value updateProfile sends as
     * practice_type.
     */
    String spin_speciality, spin_practice;
    private RequestQueue queue;
    Spinner input_practice_type;
    private SharedPreferences sharedpreferences;
    private ProgressDialog progressDialog;
    TextView mTitle;
    RadioButton yes, no;
    /**
     * Emergency availability flag, "1" or "0". It is set from the profile reply and again from the
     * yes button each time Update is pressed, then sent as emergency_availiability.
     */
    String value;
    RadioGroup input_availability,input_gendertype;
    RadioButton radio_Male, radio_female, radio_others;
    /**
     * Coordinates kept as strings for the update request. They start empty, take the profile
     * reply's latitude and longitude, and are overwritten when a place lookup succeeds in
     * mUpdatePlaceDetailsCallback.
     */
    String Lat = "",Long = "";
    LinearLayout input_layout_contact, input_layout_address;
    private int year;
    private int month;
    private int day;
    Calendar c;
    /**
     * Launch mode from the intent extra "KEY". The values "1", "2" and "3" choose where
     * onBackPressed and a successful update go: sign-in with preferences cleared, MainActivity or
     * ProfileActivity.
     */
    String KEY;
    ImageButton edit_profile;
    LinearLayout ll_viewdetails;
    ImageView edit_profile_main;
    private ArrayList<Speciality> specialityArrayList = new ArrayList<>();
    private ArrayList<RegisteredState> stateArrayList = new ArrayList<>();
    private ArrayList<PracticeType> practiceTypeArrayList = new ArrayList<>();
    /**
     * Scratch holder used by getAddressApi; each prediction gets a fresh Department assigned here
     * before it is added to arrayArrayList.
     */
    Department addresArray;
    /**
     * One parameter map is shared by every request in this activity. Each builder overwrites
     * "module" and leaves keys from earlier calls in place. Except for logout, which gets a copy,
     * getParams hands back this same object, so a later put changes what a queued request sends.
     */
    private HashMap<String, String> map = new HashMap<>();
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private GoogleApiClient mGoogleApiClient;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * Autocomplete predictions for the locality box. The same list object is passed to each
     * DepartmentArrayAdapter, so clearing it here or filtering inside the adapter changes what the
     * dropdown shows.
     */
    ArrayList<in.bribevex.spiralsdoctor.model.Department> arrayArrayList = new ArrayList<>();
    String clinic_id, clininame;
    DepartmentArrayAdapter departmentArrayAdapte;
    /**
     * Gender code "M", "F" or "O" that updateProfile sends. onCreate sets it to "M", and it then
     * follows the profile reply and the radio group, so an update always carries one of these
     * three codes.
     */
    String genderType = "";
    Bitmap bitmap;
    Uri filePath;

    /**
     * Turns a picked PlaceArrayAdapter row into a place-details request by its id; the result
     * arrives in mUpdatePlaceDetailsCallback. mGoogleApiClient and mPlaceArrayAdapter must both be
     * set before a click reaches here.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId)
                    .setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * Receives the place details asked for by mAutocompleteClickListener, copies the coordinates
     * into Lat and Long, then fills city and zip by reverse geocoding.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // A failed status ends here and leaves Lat, Long, city and zip as they were.
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                return;
            }

            // Selecting the first object buffer.
            final Place place = places.get(0);
            places.getAttributions();
            place.getName().toString();
            double latitude = place.getLatLng().latitude;
            double longitude = place.getLatLng().longitude;
            // Stored as text because updateProfile sends them straight from these fields; for
            // example, 12.9716 becomes "12.9716".
            Lat = String.valueOf(latitude);
            Long = String.valueOf(longitude);

            // Reverse geocoding fills city and zip from the same point; its return value is not
            // used here.
            getAddress(latitude, longitude);
        }
    };

    /**
     * Reads the session from preferences before init, because init immediately sends the profile
     * request built from those values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // One queue serves the profile, dropdown, update, logout and image requests; onDestroy
        // stops it.
        queue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This first dialog is replaced by the one getProfile creates before it is ever shown.
        progressDialog = new ProgressDialog(this);
        // Preferences file shared with sign-in. onBackPressed and the logout and update replies
        // clear it entirely.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor",
                Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        speciality = sharedpreferences.getString("user_speciality_id", "");
        practice = sharedpreferences.getString("practice_type_id", "");
        regstate = sharedpreferences.getString("user_state_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        clininame = sharedpreferences.getString("clinic_name", "");
        context = this;
        // Read before init so that later branches on KEY can see it; a launch without the extra
        // leaves it null.
        KEY = getIntent().getStringExtra("KEY");
        genderType = "M";
        init();
    }

    public void init() {
        // The request is sent before the views below are looked up. This works because Volley
        // posts the reply to the main thread, so it cannot run until init has returned and every
        // field is assigned.
        getProfile();
        edit_profile_main = (ImageView) findViewById(R.id.edit_profile_main);
        edit_profile = (ImageButton) findViewById(R.id.edit_profile);
        input_layout_contact = (LinearLayout) findViewById(R.id.input_layout_contact);
        input_layout_address = (LinearLayout) findViewById(R.id.input_layout_address);
        ll_viewdetails = (LinearLayout) findViewById(R.id.ll_viewdetails);
        input_fname = (EditText) findViewById(R.id.input_fname);
        input_lname = (EditText) findViewById(R.id.input_lname);
        input_dname = (EditText) findViewById(R.id.input_dname);
        input_dob = (EditText) findViewById(R.id.input_dob);
        input_locality = (AutoCompleteTextView) findViewById(R.id.input_locality);
        input_streetadd = (EditText) findViewById(R.id.input_streetadd);
        input_city = (EditText) findViewById(R.id.input_city);
        input_zip = (EditText) findViewById(R.id.input_zip);
        input_ug_deg = (EditText) findViewById(R.id.input_ug_deg);
        input_ug_inst = (EditText) findViewById(R.id.input_ug_inst);
        input_pg_deg = (EditText) findViewById(R.id.input_pg_deg);
        input_pg_inst = (EditText) findViewById(R.id.input_pg_inst);
        input_other_edu = (EditText) findViewById(R.id.input_other_edu);
        input_desig = (EditText) findViewById(R.id.input_desig);
        input_langage = (EditText) findViewById(R.id.input_langage);
        input_exprtise = (EditText) findViewById(R.id.input_exprtise);
        input_exp = (EditText) findViewById(R.id.input_exp);
        input_award = (EditText) findViewById(R.id.input_award);
        input_keyword = (EditText) findViewById(R.id.input_keyword);
        input_statement = (EditText) findViewById(R.id.input_statement);
        input_add_note = (EditText) findViewById(R.id.input_add_note);
        input_contact = (EditText) findViewById(R.id.input_contact);
        input_address = (EditText) findViewById(R.id.input_address);
        input_practice_type = (Spinner) findViewById(R.id.input_practice_type);
        input_speciality = (TextView) findViewById(R.id.input_speciality);
        tv_emails = (android.widget.TextView) findViewById(R.id.tv_emails);
        tv_mobile_no = (android.widget.TextView) findViewById(R.id.tv_mobile_no);
        input_gendertype = (RadioGroup) findViewById(R.id.input_gendertype);
        radio_Male = (RadioButton) findViewById(R.id.radio_Male);
        radio_female = (RadioButton) findViewById(R.id.radio_female);
        radio_others = (RadioButton) findViewById(R.id.radio_others);

        // First and last name come only from the profile reply and cannot be edited here;
        // updateProfile does not send them.
        input_fname.setEnabled(false);
        input_lname.setEnabled(false);
        input_speciality.setEnabled(false);


        btn_update = findViewById(R.id.btn_update);

        // This watcher also fires when the profile reply calls setText on the box, so loading a
        // saved locality sends an autocomplete request too.
        input_locality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empties the previous predictions before each edit so that a stale dropdown is
                // not shown while the new query runs.
                if (!arrayArrayList.isEmpty()) {
                    arrayArrayList.clear();
                    if (departmentArrayAdapte != null) departmentArrayAdapte.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change sends a request, one per keystroke. Each reply installs a
                // new adapter, so the reply that arrives last decides the dropdown.
                if (s.length() != 0) {
                    getAddressApi(s.toString());
                } else {
                    arrayArrayList.clear();
                    if (departmentArrayAdapte != null) departmentArrayAdapte.notifyDataSetChanged();
                }
            }
        });

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the crop screen with guidelines. The cropped image comes back to
                // onActivityResult under request code 203, and the check there must use the same
                // number.
                Intent intent = CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .getIntent(EditProfileActivity.this);
                // 203: crop activity request code
                startActivityForResult(intent, 203);
            }
        });


        input_availability = (RadioGroup) findViewById(R.id.input_availability);
        yes = (RadioButton) findViewById(R.id.radio_yes);
        no = (RadioButton) findViewById(R.id.radio_no);

        // Shows the emergency contact and address rows only while yes is checked. The profile
        // reply checks one of the two buttons, so this listener also runs during loading.
        input_availability.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_yes) {
                    input_layout_contact.setVisibility(View.VISIBLE);
                    input_layout_address.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.radio_no) {
                    input_layout_contact.setVisibility(View.GONE);
                    input_layout_address.setVisibility(View.GONE);

                }

            }
        });
        // Validates the form and calls updateProfile only when every check passes.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                String _input_fname = input_fname.getText().toString().trim();
                String _input_lname = input_lname.getText().toString().trim();
                String _input_dname = input_dname.getText().toString().trim();
                String _input_dob = input_dob.getText().toString().trim();
                String _input_locality = input_locality.getText().toString().trim();
                String _input_streetadd = input_streetadd.getText().toString().trim();
                String _input_city = input_city.getText().toString().trim();
                String _input_ug_deg = input_ug_deg.getText().toString().trim();
                String _input_ug_inst = input_ug_inst.getText().toString().trim();
                String _input_exprtise = input_exprtise.getText().toString().trim();
                String _input_keyword = input_keyword.getText().toString().trim();
                String _input_contact = input_contact.getText().toString().trim();
                String _input_address = input_address.getText().toString().trim();

                // value is set before validation, so a rejected attempt still updates it;
                // updateProfile reads it later.
                if (yes.isChecked()) {
                    value = "1";
                } else {
                    value = "0";
                }
                // Checks run in a fixed order and stop at the first failure with a centred toast,
                // and most of them also move focus to the field. The first-name test uses the
                // untrimmed text, unlike the others.
                if (input_fname.getText().toString().isEmpty()) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_first_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_fname.requestFocus();
                } else if (_input_lname.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_last_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_lname.requestFocus();
                } else if (_input_fname.equalsIgnoreCase(_input_lname)) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.First_and_last), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_lname.requestFocus();
                } else if (_input_dname.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_display_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_dname.requestFocus();
                } else if (_input_dob.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Please_enter_dob), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_dob.requestFocus();
                } else if (_input_locality.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_locality), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_locality.requestFocus();
                } else if (_input_streetadd.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_street_address), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_streetadd.requestFocus();
                } else if (_input_city.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_city), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_city.requestFocus();
                } else if (_input_ug_deg.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_UG_degree), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_ug_deg.requestFocus();
                } else if (_input_ug_inst.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_UG_Institute_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_ug_inst.requestFocus();
                } else if (_input_exprtise.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_expertise), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_exprtise.requestFocus();
                } else if (_input_keyword.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_search_keyword), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_keyword.requestFocus();
                } else if (input_availability.getCheckedRadioButtonId() == -1) {
                    Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Select_Emergency_services), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (yes.isChecked()) {
                    if (_input_contact.equalsIgnoreCase("")) {
                        Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_contact), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        input_contact.requestFocus();
                    } else if (_input_contact.length() < 10 || _input_contact.equalsIgnoreCase("0000000000")) {
                        Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_valid_contact), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (_input_address.equalsIgnoreCase("")) {
                        Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Enter_emergency_address), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        input_address.requestFocus();
                    } else {
                        updateProfile();
                    }
                } else {
                    // With no checked, contact and address are not checked, but updateProfile
                    // still sends whatever they hold.
                    updateProfile();
                }

            }
        });
        // The picker opens on today's date, not on the stored birth date.
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog mDate = new DatePickerDialog(EditProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                System.out.println("onDateSetyear" + year + "month" + monthOfYear + "day" + dayOfMonth);
                String date, month;
                // Pads day and month to two digits and builds day/month/year. monthOfYear is
                // zero-based, so picking 5 March 1990 gives 2 and the text "05/03/1990".
                if (dayOfMonth < 10) {
                    date = "0" + dayOfMonth;
                } else {
                    date = String.valueOf(dayOfMonth);
                }
                // Indexes 0 to 8 are January to September, the months that need a leading zero
                // once one is added.
                if (monthOfYear < 9) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = String.valueOf((monthOfYear + 1));
                }
                input_dob.setText(date + "/" + month + "/" + year);
            }
        }, yy, mm, dd);
        // Dates after the current moment cannot be picked.
        mDate.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Opens the picker on any touch event, not only a tap. Returning false lets the EditText
        // handle the touch as usual.
        input_dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDate.show();
                return false;
            }
        });
        // Keeps the selected row's id, not its displayed name; practice names are compared only in
        // search().
        input_practice_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PracticeType practiceType = (PracticeType) parent.getItemAtPosition(position);
                spin_practice = practiceType.getT_id();
                System.out.println("spin_practice--" + spin_practice);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do nothing
            }
        });

        // Maps the checked button's label to a code by comparing it with the three gender strings,
        // so the labels in the layout must match those resources. A label that matches none leaves
        // genderType unchanged.
        input_gendertype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = input_gendertype.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) input_gendertype.findViewById(selectedId);
                String genderName = radioButton.getText().toString();
                if (genderName.equalsIgnoreCase(getString(R.string.gendertype_male))) {
                    radio_Male.setChecked(true);
                    radio_female.setChecked(false);
                    radio_others.setChecked(false);
                    genderType = "M";

                } else if (genderName.equalsIgnoreCase(getString(R.string.gendertype_female))) {
                    radio_Male.setChecked(false);
                    radio_female.setChecked(true);
                    radio_others.setChecked(false);
                    genderType = "F";

                } else if (genderName.equalsIgnoreCase(getString(R.string.gendertype_other))) {
                    radio_Male.setChecked(false);
                    radio_female.setChecked(false);
                    radio_others.setChecked(true);
                    genderType = "O";
                }

            }
        });
    }

    /**
     * Posts the cropped image with its own parameter map, so it neither reads nor changes the
     * shared map. The server's message is shown for any resultCode.
     */
    public void uploadimage(final Uri uri) {
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Uploading_please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Request a string response from the provided URL.
        final VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.doctor-portal.example/webservice-live/",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        // Decoded with the platform default charset, then parsed as JSON carrying
                        // message and resultCode.
                        final String input = new String(response.data);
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

                        // result handling

                        try {
                            // Dismiss is repeated on the paths below. Calling it on a dialog that
                            // is no longer showing has no further effect.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jObject = new JSONObject(input);
                            String message = jObject.getString("message");
                            String status = jObject.getString("resultCode");
                            // Both status branches do the same thing: close the dialog and show
                            // the server's message.
                            if (status.equals("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON, or that lacks message or resultCode, shows
                            // nothing to the user.
                            try {
                                progressDialog.dismiss();
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An upload failure is only logged and the dialog closed; the preview set
                        // in onActivityResult stays.
                        error.printStackTrace();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                    }
                }) {
            // Uses the keys userid and usertype, unlike the user_type_id key that the other
            // requests use.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module", "updatepImage");
                params.put("userid", userid);
                params.put("usertype", usertypeid);
                return params;
            }

            /*
            *pass files using below method
            * */
            @Override
            protected Map<String, DataPart> getByteData() {
                // Reads the whole image into memory, scales it to 320 by 320 and attaches it as
                // the imagename part. On an IOException the part is left out and the request goes
                // without it.
                Map<String, DataPart> params = new HashMap<>();
                try {
                    InputStream iStream = getContentResolver().openInputStream(uri);
                    byte[] inputData = getBytes(iStream);
                    iStream.close();
                    final byte[] profile_imageparam = getScaledImage(inputData, 320, 320);
                    System.out.println("profile_imageparam" + profile_imageparam);
                    params.put("imagename", new DataPart("imagename.jpg", profile_imageparam));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        queue.add(multipartRequest);

    }

    /**
     * Stretches the image to the exact size without keeping its aspect ratio, so 640 by 480
     * becomes 320 by 320. It then encodes as PNG, a lossless format that ignores the quality
     * argument of 0.
     */
    private byte[] getScaledImage(byte[] originalProfileImage, int width, int height) {
        Bitmap bmp = BitmapFactory.decodeByteArray(originalProfileImage, 0, originalProfileImage.length);
        Bitmap relatedResizedProfileImageBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        relatedResizedProfileImageBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        // createScaledBitmap can return the source bitmap when no scaling is needed, so the scaled
        // one is recycled only when it is a separate object; otherwise bmp would be recycled
        // twice.
        if (relatedResizedProfileImageBitmap != bmp) {
            relatedResizedProfileImageBitmap.recycle();
        }
        // compress has already written the bytes into the stream, so both bitmaps can be recycled
        // before returning.
        bmp.recycle();
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Copies the stream in 1024-byte reads until read returns -1; a 2500-byte image takes reads of
     * 1024, 1024 and 452. The stream is not closed here; uploadimage closes it.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the code the photo button in init passes to startActivityForResult.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The preview is loaded from the local crop right away, whatever the upload's outcome.
            // A cancelled crop matches neither branch and does nothing.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                uploadimage(resultUri);
                Picasso.with(getApplicationContext()).load(resultUri).transform(new CircleTransform()).into(edit_profile_main);
            } else if (resultCode == 204) {
                // 204: crop error result code
                Toast.makeText(this, getString(R.string.Cropping_failed) + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the first Geocoder match for the point and writes its locality and postal code into
     * city and zip. A null locality or postal code throws inside the inner try and is dropped, in
     * the second case after city was already set. The builder is never appended to, so the result
     * is an empty string.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Blocks the calling thread, here the main thread through the place callback, and
            // throws IOException on a network or I/O failure.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                System.out.println("address--" + address.getAdminArea());
                try {
                    input_city.setText(address.getLocality().toString());
                    input_zip.setText(address.getPostalCode().toString());
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }

    /**
     * Reuses the shared map and overwrites only module, so the dropdown request also carries the
     * userid, user_type_id and auth_key that getProfile put there.
     */
    public void getallspinnervalues() {

        // Replaces the field with a new dialog; the caller has already dismissed the profile
        // dialog.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "alldropdownvalues");
        readPostspinner("https://www.doctor-portal.example/webservice-live/", map);
    }

    public void readPostspinner(final String url, final HashMap<String, String> params) {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A bare "400" body counts as failure and is shown raw. Any other body,
                        // including an error in JSON form, goes to search().
                        if (response.equalsIgnoreCase("400")) {
                            Log.d("spinner res", response.toString());
                            Toast toast = Toast.makeText(EditProfileActivity.this, response.toString(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            progressDialog.dismiss();
                        } else {
                            Log.d("spinner res", response.toString());
                            search(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast toast = Toast.makeText(EditProfileActivity.this, "" + error, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // networkResponse is null for timeouts and connection failures, so this line
                    // can throw. The catch swallows that, and the dialog is still dismissed below.
                    Log.e("spinner error response", new String(error.networkResponse.data));
                } catch (Exception e) {
                }
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(stringRequest);
    }

    /**
     * Parses Practice_type, Specialties and States from one JSON reply into the member lists. It
     * appends without clearing, so each call adds more entries. A missing array or key stops
     * parsing at that point, keeps whatever was already added, skips the spinner setup and shows
     * Server_Error.
     */
    public void search(String response) {
        JSONArray jsonArray;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);

            jsonArray = jsonObj.getJSONArray("Practice_type");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsnobject = jsonArray.getJSONObject(i);
                String t_id = jsnobject.getString("id");
                String practicetype = jsnobject.getString("name");
                System.out.println("spinnerspracticetype value--" + practicetype);
                practiceTypeArrayList.add(new PracticeType(t_id, practicetype));
            }

            jsonArray = jsonObj.getJSONArray("Specialties");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsnobject = jsonArray.getJSONObject(i);
                String id = jsnobject.getString("id");
                String spname = jsnobject.getString("name");
                System.out.println("spinnerspeciality value--" + spname);
                specialityArrayList.add(new Speciality(id, spname));
            }

            jsonArray = jsonObj.getJSONArray("States");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsnobject = jsonArray.getJSONObject(i);
                String state_id = jsnobject.getString("state_id");
                String state_name = jsnobject.getString("state_name");
                System.out.println("spinnerspeciality value--" + state_name);
                stateArrayList.add(new RegisteredState(state_id, state_name));
            }


            System.out.println("spinner practicetype--" + practiceTypeArrayList.size());

            // Built over practiceTypeArrayList itself, so its rows follow that list.
            PracticeTypeSpinnerAdapter adapter_pr = new PracticeTypeSpinnerAdapter(EditProfileActivity.this, practiceTypeArrayList);
            // Attaching the adapter and selecting the doctor's stored practice type (its name, from
            // the profile reply that came first) calls the listener in init, which sets
            // spin_practice. Until then spin_practice is null.
            input_practice_type.setAdapter(adapter_pr);
            // There is no break, so if two names match, the later row ends up selected. With no
            // match the spinner stays on its default row.
            for (int i = 0; i < practiceTypeArrayList.size(); i++) {
                if (practiceTypeArrayList.get(i).getT_name().equals(practice)) {
                    input_practice_type.setSelection(i);
                }
            }

            SpecialitySpinnerAdapter adapter = new SpecialitySpinnerAdapter(EditProfileActivity.this, specialityArrayList);


        } catch (Exception e) {

            // On failure the dialog is dismissed here and again at the end; the second call has no
            // further effect.
            Toast.makeText(getApplicationContext(), getString(R.string.Server_Error), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
        progressDialog.dismiss();
    }


    /**
     * Seeds the shared map with the session values that later requests inherit; only module
     * changes between this request and the dropdown request.
     */
    public void getProfile() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "profile");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);

        System.out.println("getProfile_param" + map);
        readPostsetProfile("https://www.doctor-portal.example/webservice-live/", map);
    }

    /**
     * Cancels a dialog that is still showing so it does not outlive the window, and stops the
     * queue's dispatchers so that waiting requests are not sent.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        queue.stop();

    }

    /**
     * Handles the profile reply by resultCode. "400" only dismisses, "440" logs out, and any other
     * code counts as success and fills the form from the doctor object. Whatever the code, and
     * even when parsing fails, the dropdown request follows. A network error instead hides the
     * details layout and stops the chain.
     */
    public void readPostsetProfile(final String url, final HashMap<String, String> params) {
        Log.d("logger - EditProfileAct", "Trying to EditProfile. Sending Request @ " + url + "\nParameters: " + params);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("EditProfile_Responce", "" + response.toString());

                        try {
                            JSONObject jsnobject = new JSONObject(response);
                            // getString throws for any missing key, and the catch below then skips
                            // the rest of the form, so the reply must carry every key read here.
                            String message = jsnobject.getString("message");
                            String status = jsnobject.getString("resultCode");
                            if (status.equalsIgnoreCase("400")) {
                                progressDialog.dismiss();
                            } else if (status.equalsIgnoreCase("440")) {
                                progressDialog.dismiss();
                                Logout();
                            } else {
                                // Shown before the doctor object is parsed, so it stays visible
                                // even if a later key is missing.
                                ll_viewdetails.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = jsnobject.getJSONObject("doctor");

                                String id = jsonObject.getString("id");
                                String user_type_id = jsonObject.getString("user_type_id");
                                String profileImage = jsonObject.getString("profile_image");
                                String first_name = jsonObject.getString("first_name");
                                String last_name = jsonObject.getString("last_name");
                                String display_name = jsonObject.getString("display_name");
                                String mobile_number = jsonObject.getString("mobile_number");
                                String email = jsonObject.getString("email");
                                String dob = jsonObject.getString("dob");
                                String gender = jsonObject.getString("gender");
                                String locality = jsonObject.getString("locality");
                                // Lat and Long are replaced before any field is filled; a later
                                // missing key still leaves these new values in place.
                                Lat = jsonObject.getString("latitude");
                                Long = jsonObject.getString("longitude");
                                String doctor_address = jsonObject.getString("doctor_address");
                                String city = jsonObject.getString("city");
                                String zipcode = jsonObject.getString("zipcode");
                                String ug_degree = jsonObject.getString("ug_degree");
                                String ug_institude = jsonObject.getString("ug_institude");
                                String pg_degree = jsonObject.getString("pg_degree");
                                String pg_institude = jsonObject.getString("pg_institude");
                                String other_qualification = jsonObject.getString("other_qualification");
                                String designation = jsonObject.getString("designation");
                                String language_spoken = jsonObject.getString("language_spoken");
                                String expertise = jsonObject.getString("expertise");
                                String experience = jsonObject.getString("experience");
                                String awards = jsonObject.getString("awards");
                                String statement = jsonObject.getString("statement");
                                String notes = jsonObject.getString("notes");
                                String search_keyword = jsonObject.getString("search_keyword");
                                String specialities_id = jsonObject.getString("specialities_id");
                                String specialities_name = jsonObject.getString("specialities_name");
                                // Set as soon as its value is read, before the remaining getString
                                // calls.
                                input_speciality.setText(specialities_name);
                                Log.e("specialities_id", "" + specialities_id);
                                String practice_type = jsonObject.getString("practice_type");
                                // Replaces the value loaded from preferences in onCreate, which
                                // search() would otherwise compare.
                                practice = practice_type;
                                String registration_state_id = jsonObject.getString("registration_state_id");
                                String emergency_availiability = jsonObject.getString("emergency_availability");
                                String emergency_number = jsonObject.getString("emergency_number");
                                String emergency_address = jsonObject.getString("emergency_address");


                                input_fname.setText(first_name);
                                tv_mobile_no.setText(mobile_number);
                                tv_emails.setText(email);
                                input_lname.setText(last_name);
                                input_dname.setText(display_name);
                                input_dob.setText(dob);
                                // An empty locality shows a verification notice, and loading
                                // continues behind it.
                                if (locality.equalsIgnoreCase("")) {

                                    new AlertDialog.Builder(EditProfileActivity.this)
                                            .setCancelable(false)
                                            .setMessage("Your request is under  verfiction, we will connect with you soon...")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();

                                }
                                // setText runs the locality TextWatcher, so a saved locality
                                // triggers getAddressApi.
                                input_locality.setText(locality);
                                input_streetadd.setText(doctor_address);
                                input_city.setText(city);
                                input_zip.setText(zipcode);
                                input_ug_deg.setText(ug_degree);
                                input_ug_inst.setText(ug_institude);
                                input_pg_deg.setText(pg_degree);
                                input_pg_inst.setText(pg_institude);
                                input_other_edu.setText(other_qualification);
                                input_desig.setText(designation);
                                input_langage.setText(language_spoken);
                                input_exprtise.setText(expertise);
                                input_keyword.setText(search_keyword);
                                input_exp.setText(experience);
                                input_award.setText(awards);
                                input_statement.setText(statement);
                                input_add_note.setText(notes);
                                input_contact.setText(emergency_number);
                                input_address.setText(emergency_address);
                                // check() fires the availability listener, which shows or hides
                                // the emergency rows to match. Any value other than "1" counts as
                                // no.
                                if (emergency_availiability.equalsIgnoreCase("1")) {
                                    input_availability.check(R.id.radio_yes);
                                    value = "1";
                                } else {
                                    input_availability.check(R.id.radio_no);
                                    value = "0";
                                }


                                // Setting a button here also fires the gender group's listener. An
                                // unknown code leaves both the buttons and genderType as they
                                // were.
                                if (gender.equalsIgnoreCase("M")) {
                                    radio_Male.setChecked(true);
                                    radio_female.setChecked(false);
                                    radio_others.setChecked(false);
                                    genderType = "M";
                                } else if (gender.equalsIgnoreCase("F")) {
                                    radio_Male.setChecked(false);
                                    radio_female.setChecked(true);
                                    radio_others.setChecked(false);
                                    genderType = "F";
                                } else if (gender.equalsIgnoreCase("O")) {
                                    radio_Male.setChecked(false);
                                    radio_female.setChecked(false);
                                    radio_others.setChecked(true);
                                    genderType = "O";
                                }


                                // Female gets the female placeholder, and every other code,
                                // including "O", falls back to the male one. A non-empty URL uses
                                // the placeholder only if loading fails. Both cases are shown at
                                // 120 by 120 with a circle crop.
                                if (gender.equalsIgnoreCase("F")) {
                                    if (profileImage.equalsIgnoreCase("")) {
                                        Picasso.with(getApplicationContext())
                                                .load(R.drawable.profile_icon_female)
                                                .transform(new CircleTransform())
                                                .resize(120, 120).into(edit_profile_main);
                                    } else {
                                        Picasso.with(getApplicationContext())
                                                .load(profileImage)
                                                .error(R.drawable.profile_icon_female)
                                                .resize(120, 120)
                                                .transform(new CircleTransform())
                                                .into(edit_profile_main);

                                        System.out.println("profileImage--" + profileImage);
                                    }
                                } else {
                                    if (profileImage.equalsIgnoreCase("")) {
                                        Picasso.with(getApplicationContext())
                                                .load(R.drawable.profile_icon_m)
                                                .transform(new CircleTransform())
                                                .resize(120, 120)
                                                .into(edit_profile_main);
                                    } else {
                                        Picasso.with(getApplicationContext())
                                                .load(profileImage)
                                                .error(R.drawable.profile_icon_m)
                                                .resize(120, 120)
                                                .transform(new CircleTransform())
                                                .into(edit_profile_main);

                                        System.out.println("profileImage--" + profileImage);
                                    }

                                }

                            }


                        } catch (Exception e) {
                            progressDialog.dismiss();
                        }
                        progressDialog.dismiss();
                        // Runs after every reply, parsed or not, so on "440" the dropdown request
                        // follows the logout request. Logout sent a copy of the map, so
                        // overwriting module here does not change the logout request.
                        getallspinnervalues();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the form on a network failure; no dropdown request follows in this case.
                ll_viewdetails.setVisibility(View.GONE);
                Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The timeout and retry set below match readPostspinner: 5 minutes, then one retry at 10.
        // Setting Timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(stringRequest);
    }


    /**
     * Sends every editable field except first and last name under updateDoctorDetails. Because the
     * map is shared, the request still carries userid from getProfile alongside user_id.
     */
    public void updateProfile() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Values are read when the request is built and trimmed, matching what the Update checks
        // looked at.
        String displayName = input_dname.getText().toString().trim();
        String dob = input_dob.getText().toString().trim();
        String locality = input_locality.getText().toString().trim();
        String doctor_address = input_streetadd.getText().toString().trim();
        String city = input_city.getText().toString().trim();
        String zipcode = input_zip.getText().toString().trim();
        String ug_degree = input_ug_deg.getText().toString().trim();
        String ug_institude = input_ug_inst.getText().toString().trim();
        String pg_degree = input_pg_deg.getText().toString().trim();
        String pg_institute = input_pg_inst.getText().toString().trim();
        String other_qualification = input_other_edu.getText().toString().trim();
        String designation = input_desig.getText().toString().trim();
        String language_spoken = input_langage.getText().toString().trim();
        String expertise = input_exprtise.getText().toString().trim();
        String experience = input_exp.getText().toString().trim();

        String awards = input_award.getText().toString().trim();
        String statement = input_statement.getText().toString().trim();
        String notes = input_add_note.getText().toString().trim();
        String search_keyword = input_keyword.getText().toString().trim();

        String emrgcontact = input_contact.getText().toString().trim();
        String emrgaddress = input_address.getText().toString().trim();

        map.put("module", "updateDoctorDetails");
        map.put("gender", genderType);
        map.put("user_id", userid);
        map.put("user_type_id", usertypeid);
        map.put("display_name", displayName);
        map.put("dob", dob);
        map.put("locality", locality);
        // Lat and Long are still empty strings if neither the profile reply nor a place lookup has
        // set them.
        map.put("latitude", Lat);
        map.put("longitude", Long);
        map.put("doctor_address", doctor_address);
        map.put("city", city);
        map.put("zipcode", zipcode);
        map.put("ug_degree", ug_degree);
        map.put("ug_institude", ug_institude);
        map.put("pg_degree", pg_degree);
        map.put("pg_institude", pg_institute);
        map.put("other_qualification", other_qualification);
        map.put("designation", designation);
        map.put("practice_type", spin_practice);
        map.put("language_spoken", language_spoken);
        map.put("expertise", expertise);
        map.put("experience", experience);
        map.put("awards", awards);
        map.put("statement", statement);
        map.put("notes", notes);
        map.put("search_keyword", search_keyword);
        // value reflects the yes button as read when Update was pressed.
        map.put("emergency_availiability", value);
        map.put("emergency_number", emrgcontact);
        map.put("emergency_address", emrgaddress);
        map.put("auth_key", accesstoken);

        Log.d("profile_debug_param", "" + map);
        readPostupdateProfile("https://www.doctor-portal.example/webservice-live/", map);
    }

    /**
     * On "200" the launch KEY picks the next screen. "400" shows the server message and keeps the
     * user on the form, and "440" logs out. Other codes only dismiss the dialog.
     */
    public void readPostupdateProfile(final String url, final HashMap<String, String> params) {
        Log.d("logger - updateProfile", "Trying to updateProfile. Sending Request @ " + url + "\nParameters: " + params);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - updateProfile", "updateProfile API Response: " + response.toString());

                        try {
                            JSONObject jsnobject = new JSONObject(response);
                            String message = jsnobject.getString("message");
                            String status = jsnobject.getString("resultCode");
                            System.out.println("message--" + message);

                            if (status.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                // KEY "1" ends at sign-in with all preferences cleared once the
                                // user acknowledges the notice. A KEY outside "1" to "3" leaves
                                // the user on the form. A null KEY throws here, and the catch
                                // below only dismisses the dialog.
                                if (KEY.equalsIgnoreCase("1")) {
                                    new AlertDialog.Builder(EditProfileActivity.this)
                                            .setCancelable(false)
                                            .setMessage(getString(R.string.Your_requet))
                                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // commit writes synchronously, so SignInActivity
                                                    // starts with empty preferences.
                                                    getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                                    Intent intent = new Intent(getApplicationContext(),SignInActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                                }
                                            })
                                            .show();
                                }
                                else if (KEY.equalsIgnoreCase("2")) {
                                    Toast toast = Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                                else if (KEY.equalsIgnoreCase("3")) {
                                    Toast toast = Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    Intent intent = new Intent(getApplicationContext(),ProfileActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            } else if (status.equalsIgnoreCase("400")) {
                                Toast toast = Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (status.equalsIgnoreCase("440")) {
                                progressDialog.dismiss();
                                Logout();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                        }
                        // Runs after every branch; on "400" this is the call that closes the
                        // dialog.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(EditProfileActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Setting Timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same KEY routing as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does not call super, so for a KEY outside "1" to "3" the back key does nothing. KEY "1"
     * clears the session before returning to sign-in, the same as after a successful update.
     */
    @Override
    public void onBackPressed() {
        if (KEY.equalsIgnoreCase("1")) {
            getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
            Intent intent = new Intent(getApplicationContext(),SignInActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (KEY.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (KEY.equalsIgnoreCase("3")) {
            Intent intent = new Intent(getApplicationContext(),ProfileActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Sends a copy of the shared map, so the logout request carries "module"="logout" plus keys left by
     * earlier calls.
     */
    public void Logout() {

        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        readPostLogout("https://www.doctor-portal.example/webservice-live/", new HashMap<>(map));
    }


    @Override
    public void onStart() {
        // Connects only when a client has been assigned to mGoogleApiClient; the place-details
        // request in mAutocompleteClickListener goes through that client.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Codes "200", "440" and "400" all clear preferences and return to sign-in. They differ only
     * in the message: the server's for the first two, and a custom session-expired toast for
     * "400". Other codes and unparsable replies only dismiss the dialog and leave the user here.
     */
    public void readPostLogout(final String url, final HashMap<String, String> params) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\nParameters: " + params);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                        try {
                            JSONObject jobject = new JSONObject(response);
                            String message = jobject.getString("message");
                            String status = jobject.getString("resultCode");
                            System.out.println("resultCode--" + status);

                            System.out.println("message--" + message);
                            if (status.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            } else if (status.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            } else if (status.equalsIgnoreCase("400")) {
                                LayoutInflater li = getLayoutInflater();
                                // Inflates the custom toast layout and sets its text view to the
                                // session-expired string.
                                View layout = li.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView textText = layout.findViewById(R.id.text_text);
                                textText.setText(getString(R.string.Your_seesion_has_expired));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                        }
                        // Runs on every path, after finish() for the three handled codes.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure keeps the session, and the user stays on this screen.
                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Setting Timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(stringRequest);
    }

    /**
     * Dropdown adapter for locality predictions. items is the list the caller passes and is also
     * the list the base ArrayAdapter edits, while tempItems is a snapshot taken at construction
     * that filtering always searches.
     */
    public class DepartmentArrayAdapter extends ArrayAdapter<Department> {
        /**
         * Stored here, but getView inflates view_placesearch rather than this resource.
         */
        int resource;

        Context context;

        List<Department> items, tempItems, suggestions;

        public DepartmentArrayAdapter(Context context, int resource, List<Department> items) {
            super(context, resource, items);
            this.context = context;
            this.resource = resource;
            this.items = items;
            // Snapshot of the predictions at construction. Later changes to items do not reach it,
            // so filtering sees only the predictions this adapter was built with.
            tempItems = new ArrayList<Department>(items);
            suggestions = new ArrayList<Department>();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.view_placesearch, parent, false);
            }
            Department department = items.get(position);
            if (department != null) {
                TextView tv_dept = view.findViewById(R.id.place_area);
                if (tv_dept != null) {
                    tv_dept.setText(department.getName());
                }
            }
            return view;
        }

        @Override
        public int getCount() {
            // Counts items directly, so the dropdown size follows whatever publishResults left in
            // that list.
            return items.size();
        }

        @Nullable
        @Override
        public Filter getFilter() {
            // Overriding getFilter makes AutoCompleteTextView use nameFilter instead of
            // ArrayAdapter's own filter.
            return nameFilter;
        }

        Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Puts the chosen Department's name into the text box when a row is picked, which
                // in turn fires the locality TextWatcher.
                String str = ((Department) resultValue).getName();
                return str;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring match over tempItems; the constraint "ring" matches
                // "Ring Road" and "Spring Street". A null constraint returns empty results, which
                // publishResults ignores.
                if (constraint != null) {
                    suggestions.clear();
                    for (Department department : tempItems) {
                        if (department.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(department);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    // Copied out because suggestions is reused on the next pass and
                    // performFiltering runs on a worker thread.
                    filterResults.values = new ArrayList<Department>(suggestions);
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<Department> filterList = (ArrayList<Department>) results.values;
                if (results != null && results.count > 0) {
                    clear();
                    for (Department department : filterList) {
                        add(department);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * Posts the typed text, URL-encoded so that "Baker St" becomes "Baker%20St", to the Places
     * query-autocomplete endpoint. Each prediction's place_id and description become a Department.
     * Each reply clears arrayArrayList, refills it and installs a fresh DepartmentArrayAdapter. A
     * JSON error leaves the list cleared or partly filled under the previous adapter, which shares
     * that list. A network error is only printed.
     */
    private void getAddressApi(String query) {
        AndroidNetworking.post("https://maps.googleapis.com/maps/api/place/queryautocomplete/json?key=YOUR_API_KEY&input=" + Uri.encode(query))
                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!arrayArrayList.isEmpty()) {
                            arrayArrayList.clear();
                        }
                        System.out.println("getAddressApi" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONArray jArray = jObject.getJSONArray("predictions");
                            for (int i = 0; i < jArray.length(); i++) {
                                addresArray = new Department();
                                JSONObject sonobject = jArray.getJSONObject(i);
                                addresArray.setId(sonobject.getString("place_id"));
                                addresArray.setName(sonobject.getString("description"));
                                arrayArrayList.add(addresArray);
                            }
                            departmentArrayAdapte = new DepartmentArrayAdapter(EditProfileActivity.this, arrayArrayList.size(), arrayArrayList);
                            // departmentArrayAdapte was reassigned just before this, so the
                            // TextWatcher now notifies the adapter that is actually on the box.
                            input_locality.setAdapter(departmentArrayAdapte);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println("forgotresError" + anError.getErrorBody());
                    }
                });
    }
}
