/*
 * Shows a doctor's profile form, fills it from a JSON string passed in the launching Intent or
 * from a profile request, checks the required fields, and posts the form to one web service
 * endpoint. Each request carries a module parameter that selects the server operation. Form posts
 * go through a single Volley queue. Locality suggestions come from the Places query autocomplete
 * service through AndroidNetworking and are shown by DepartmentArrayAdapter. getallspinnervalues,
 * getProfile, updateProfile and Logout all write into the one map field, and every
 * request-starting method replaces the progressDialog field with a new dialog. Most profile
 * replies lead straight into the dropdown request, which fills the practice type spinner whose
 * selection updateProfile later sends, while a 440 resultCode from profile or update starts the
 * logout request, which wipes the stored preferences and opens SignInActivity.
 */
package in.bribevex.spiralsdoctor.activity.home;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.ProfileActivity;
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
 * Holds the form views, the ids read from SharedPreferences in onCreate, and values (Lat, Long,
 * spin_practice, value) that several handlers set and updateProfile later sends.
 */
public class TempararyLogin extends AppCompatActivity {
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    /**
     * Places client used for place-detail lookups; onStart connects it only when a client has been
     * assigned.
     */
    private GoogleApiClient mGoogleApiClient;

    private PlaceArrayAdapter mPlaceArrayAdapter;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    AutoCompleteTextView input_locality;
    private static final String LOG_TAG = "TempararyLogin";
    /**
     * Created once in onCreate; every Volley request in this class is added to it, and onDestroy
     * stops it.
     */
    private RequestQueue queue;
    /**
     * Each request-starting method replaces this with a new dialog, so a response handler
     * dismisses whichever dialog was created last, not necessarily the one shown for its own
     * request.
     */
    private ProgressDialog progressDialog;
    private static final int PICK_IMAGE_REQUEST = 100;
    private static final int TAKE_PIC_REQUEST = 100;
    private SharedPreferences sharedpreferences;
    private ArrayList<Speciality> specialityArrayList=new ArrayList<>();
    private ArrayList<RegisteredState> stateArrayList=new ArrayList<>();
    private ArrayList<PracticeType> practiceTypeArrayList=new ArrayList<>();
    /**
     * Request parameters shared by getallspinnervalues, getProfile, updateProfile and Logout; each
     * put overwrites a same-named key and keys from earlier calls stay, so after getProfile the
     * dropdown request also carries userid and auth_key.
     */
    private HashMap<String, String> map = new HashMap<>();
    TextView tv_mobile_no,tv_emails,input_speciality;
    EditText input_fname, input_lname, input_dname, input_dob,input_streetadd,input_city, input_zip, input_ug_deg, input_ug_inst, input_pg_deg, input_pg_inst, input_other_edu,
            input_desig,input_langage,input_exprtise,input_exp,input_award,input_keyword,input_statement,input_add_note,input_contact,input_address;
     String   usertypeid, userid,accesstoken,clinic_id,clininame;
    /**
     * Coordinates kept as strings; set by the place-details callback or from the profile reply,
     * and sent by updateProfile. They stay null until one of those runs.
     */
    String Lat, Long;
    /**
     * spin_practice holds the id of the practice type selected in input_practice_type and is sent
     * as practice_type.
     */
    String spin_speciality,spin_practice;
    Bitmap bitmap;
    /**
     * Autocomplete predictions for input_locality; DepartmentArrayAdapter is built over this same
     * list instance, so clearing or adding here changes what the dropdown shows.
     */
    ArrayList<Department>arrayArrayList = new ArrayList<>();
    Department addresArray;
    Calendar c;
    LinearLayout input_layout_address,input_layout_contact;
    private int day;
    DepartmentArrayAdapter departmentArrayAdapte;
    private int month, year;
    RadioButton yes, no;
    Context context;
    /**
     * Both come from the launching Intent: Json_value is the JSON that init uses to pre-fill the
     * form, and KEY picks where a successful update navigates (1, 2 or 3).
     */
    String KEY,Json_value;
    Button btn_update;
    Uri filePath;

    RadioGroup input_availability;
    Spinner input_practice_type;
    ImageView edit_profile_main;
    ImageButton edit_profile;
    TextView mTitle;
    String regstate,speciality,practice;
    /**
     * Emergency availability as "1" or "0"; set from the radio buttons on submit or from the
     * profile reply, and sent by updateProfile.
     */
    String value;

    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Asks Places GeoDataApi, through mGoogleApiClient, for the details of the picked
            // suggestion; the answer arrives in mUpdatePlaceDetailsCallback.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId)
                    .setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // A failed lookup is only logged; Lat, Long, city and zip keep their previous values.
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                return;
            }
            final Place place = places.get(0);
            places.getAttributions();
            place.getName().toString();
            // Uses the first place in the buffer. Its coordinates are stored as strings for
            // updateProfile and reverse-geocoded to fill city and zip.
            double latitude = place.getLatLng().latitude;
            double longitude = place.getLatLng().longitude;
            Lat = String.valueOf(latitude);
            Long = String.valueOf(longitude);
            getAddress(latitude, longitude);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temparary_login);

        queue = Volley.newRequestQueue(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the title and shows the up arrow, whose click onOptionsItemSelected handles.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);
        // All session values come from this preferences file; a missing key reads as an empty
        // string rather than null.
        sharedpreferences=getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid=sharedpreferences.getString("user_id","");
        usertypeid=sharedpreferences.getString("user_type_id","");
        speciality=sharedpreferences.getString("user_speciality_id","");
        practice=sharedpreferences.getString("practice_type_id","");
        regstate=sharedpreferences.getString("user_state_id","");
        accesstoken=sharedpreferences.getString("auth_key","");
        clinic_id=sharedpreferences.getString("clinic_id","");
        clininame=sharedpreferences.getString("clinic_name","");
        context=TempararyLogin.this;
        // Read before init, which parses Json_value and whose update path later reads KEY.
        Json_value=getIntent().getStringExtra("Json_value");
        KEY = getIntent().getStringExtra("KEY");
       init();
    }
    /**
     * Binds the views and attaches the listeners for locality autocomplete, cropping, emergency
     * toggling, validation and the date picker, then pre-fills the form from Json_value. The
     * TextWatcher is attached before the pre-fill, so setting a non-empty locality there also
     * starts an autocomplete request.
     */
    public void init() {

       edit_profile_main=(ImageView) findViewById(R.id.edit_profile_main);
        edit_profile=(ImageButton) findViewById(R.id.edit_profile);
        input_layout_contact=(LinearLayout) findViewById(R.id.input_layout_contact);
        input_layout_address=(LinearLayout) findViewById(R.id.input_layout_address);
        input_fname = (EditText) findViewById(R.id.input_fname);
        input_lname = (EditText) findViewById(R.id.input_lname);
        input_dname = (EditText) findViewById(R.id.input_dname);
        input_dob = (EditText) findViewById(R.id.input_dob);
        input_locality = (AutoCompleteTextView)findViewById(R.id.input_locality);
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
        input_practice_type=(Spinner)findViewById(R.id.input_practice_type) ;

        input_speciality = (TextView) findViewById(R.id.input_speciality);
        tv_emails = (TextView) findViewById(R.id.tv_emails);
        tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);

        // Names and speciality are display-only; updateProfile does not send them.
        input_fname.setEnabled(false);
        input_lname.setEnabled(false);
        input_speciality.setEnabled(false);

        btn_update =  (Button) findViewById(R.id.btn_update);

        input_locality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears old predictions before each edit; because the adapter wraps
                // arrayArrayList itself, notifying makes the dropdown drop them at once.
                if (!arrayArrayList.isEmpty()) {
                    arrayArrayList.clear();
                    if (departmentArrayAdapte != null) {
                        departmentArrayAdapte.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change, typed or set in code, sends its own autocomplete
                // request, so typing three characters sends three requests whose replies may
                // replace each other.
                if (s.length() != 0) {
                    getAddressApi(s.toString());
                } else {
                    arrayArrayList.clear();
                }
            }
        });

        /////CROP IMAGE//////

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Request code 203 must match the check in onActivityResult, which uploads the
                // cropped image.
                Intent intent2 = CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).getIntent(TempararyLogin.this);
                startActivityForResult(intent2, 203);
            }
        });



        //////EMERGENCY/////

        input_availability = (RadioGroup) findViewById(R.id.input_availability);
        yes = (RadioButton) findViewById(R.id.radio_yes);
        no = (RadioButton) findViewById(R.id.radio_no);

        input_availability.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // check() calls from the profile reply also land here, so loading
                // emergency_availability "1" shows the contact and address rows.
                if (checkedId == R.id.radio_yes) {
                    input_layout_contact.setVisibility(View.VISIBLE);
                    input_layout_address.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radio_no) {
                    input_layout_contact.setVisibility(View.GONE);
                    input_layout_address.setVisibility(View.GONE);
                }

            }
        });




        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these fields are validated. Other fields may be empty and are still sent,
                // because updateProfile reads the views again itself.
                String fname = input_fname.getText().toString().trim();
                String lname = input_lname.getText().toString().trim();
                String dname = input_dname.getText().toString().trim();
                String dob = input_dob.getText().toString().trim();
                String locality = input_locality.getText().toString().trim();
                String streetadd = input_streetadd.getText().toString().trim();
                String city = input_city.getText().toString().trim();
                String ugdeg = input_ug_deg.getText().toString().trim();
                String uginst = input_ug_inst.getText().toString().trim();
                String exprise = input_exprtise.getText().toString().trim();
                String keyword = input_keyword.getText().toString().trim();
                String contact = input_contact.getText().toString().trim();
                String address = input_address.getText().toString().trim();
                // value is set before validation, so it follows the radio state even when a check
                // below fails.
                if(yes.isChecked()){
                    value="1";
                }
                else {
                    value="0";
                }
                // Checks run in order and stop at the first failure: a centered toast names the
                // field and, where requested, focus moves to it, so each tap reports one problem.
                if (input_fname.getText().toString().isEmpty()) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_first_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_fname.requestFocus();

                } else if (lname.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_last_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_lname.requestFocus();

                } else if (fname.equalsIgnoreCase(lname)) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.First_and_last), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_lname.requestFocus();

                } else if (dname.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_display_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_dname.requestFocus();

                }  else if (dob.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Please_enter_dob), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_dob.requestFocus();

                }    else if (locality.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_locality), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_locality.requestFocus();

                }  else if (streetadd.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_street_address), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_streetadd.requestFocus();

                } else if (city.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_city), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_city.requestFocus();

                } else if (ugdeg.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_UG_degree), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_ug_deg.requestFocus();

                }  else if (uginst.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_UG_Institute_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();

                    input_ug_inst.requestFocus();

                }  else if (exprise.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_expertise), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_exprtise.requestFocus();

                }  else if (keyword.equalsIgnoreCase("")) {
                    Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_search_keyword), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    input_keyword.requestFocus();

                }
                else if( input_availability.getCheckedRadioButtonId() == -1)
                {   Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Select_Emergency_services), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();

                }
                else{
                    //Validation based on Availability

                    if (yes.isChecked()) {
                        // Contact and address are required only when emergency availability is
                        // yes; with no, updateProfile runs without checking them.
                        if (contact.equalsIgnoreCase("")) {
                            Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_contact), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            input_contact.requestFocus();

                        } else if (contact.length() < 10 || contact.equalsIgnoreCase("0000000000")) {
                            Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_valid_contact), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else if (address.equalsIgnoreCase("")) {
                            Toast toast= Toast.makeText(TempararyLogin.this, getString(R.string.Enter_emergency_address), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();

                            input_address.requestFocus();

                        } else{
                            updateProfile();

                        }}

                    else {
                        updateProfile();
                    }}
            }
        });
        //DOB
        Calendar mcurrentDate = Calendar.getInstance();
        // The picker opens on today's date, and the chosen date is written back into input_dob as
        // text.
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog mDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, hence the +1. The text is day/month/year without
                // padding, so the fifth day of the third month gives "5/3/" followed by the year.
                input_dob.setText(dayOfMonth + "/" + (monthOfYear + 1) +"/"+ year);

            }
        },mYear,mMonth,mDay);

        // Caps the picker at the current time so a future date of birth cannot be chosen.
        mDate.getDatePicker().setMaxDate(System.currentTimeMillis());

        input_dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event, including down and up, and returning false lets the
                // EditText handle the touch as well.
                mDate.show();
                return false;
            }
        });

        input_practice_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Items are PracticeType objects from practiceTypeArrayList, and the id, not the
                // name, becomes spin_practice. Setting the adapter in search makes the spinner
                // select its first item, so spin_practice gets a value without user action.
                PracticeType spec = (PracticeType) parent.getItemAtPosition(position);
                spin_practice=spec.getT_id();
                System.out.println("spin_practice--" + spin_practice);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Leaves the update button styled, disabled and not clickable; while it stays that way,
        // the click listener attached above does not run.
        btn_update.setBackgroundResource(R.drawable.buttonstyle1);
        btn_update.setTextColor(ContextCompat.getColor(TempararyLogin.this,R.color.colorBlack));
        btn_update.setClickable(false);
        btn_update.setEnabled(false);

        try {


            // A missing extra becomes "", which JSONObject rejects with a JSONException, so the
            // catch below leaves the form empty and skips the dialog. A missing key has the same
            // effect, because all reads happen before any setText call.
            JSONObject jsonObject=new JSONObject(Json_value == null ? "" : Json_value);
            System.out.println("check_responce"+jsonObject);
            String first_name=jsonObject.getString("first_name");
            String last_name=jsonObject.getString("last_name");
            String mobile_number=jsonObject.getString("mobile_number");
            String email=jsonObject.getString("email");
            String dob=jsonObject.getString("dob");
            String locality=jsonObject.getString("locality");
            String expertise=jsonObject.getString("expertise");
            String experience=jsonObject.getString("experience");
            String pg_degree=jsonObject.getString("pg_degree");
            String pg_institude=jsonObject.getString("pg_institude");
            String ug_institude=jsonObject.getString("ug_institude");
            String ug_degree=jsonObject.getString("ug_degree");
            String city=jsonObject.getString("city");
            String zipcode=jsonObject.getString("zipcode");
            String doctor_address=jsonObject.getString("doctor_address");
            String notes=jsonObject.getString("notes");
            String statement=jsonObject.getString("statement");
            String search_keyword=jsonObject.getString("search_keyword");


            input_fname.setText(first_name);
            input_lname.setText(last_name);
            tv_mobile_no.setText(mobile_number);
            tv_emails.setText(email);
            input_dob.setText(dob);
            // This setText fires the locality TextWatcher, so a non-empty value starts an
            // autocomplete request.
            input_locality.setText(locality);
            input_streetadd.setText(doctor_address);
            input_city.setText(city);
            input_zip.setText(zipcode);
            input_ug_deg.setText(ug_degree);
            input_ug_inst.setText(ug_institude);
            input_pg_deg.setText(pg_degree);
            input_pg_inst.setText(pg_institude);
            input_exprtise.setText(expertise);
            input_keyword.setText(search_keyword);
            input_exp.setText(experience);
            input_statement.setText(statement);
            input_add_note.setText(notes);

            // Shown only when every key above was read. Back presses and outside taps cannot
            // cancel it; only OK closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(TempararyLogin.this).setCancelable(false)
                    .setMessage("Doctor is successfully submitted. Our representative will verify and activate this account...")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    });
            builder.show();

        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }


    }


    /**
     * Posts the cropped image as a multipart request with module updatepImage. The text fields
     * come from getParams and the file part from getByteData.
     */
    public void uploadimage( final Uri imgURI) {

        progressDialog = new ProgressDialog(TempararyLogin.this,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Uploading_please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                "https://www.clinic-portal.example/webservice-live/",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The reply body is decoded with the platform default charset and read as
                        // JSON with message and resultCode.
                        String resultResponse = new String(response.data);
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
                            JSONObject result = new JSONObject(resultResponse);
                            String message = result.getString("message");
                            String resultCode = result.getString("resultCode");

                            // Both branches only dismiss the dialog and show the server message; a
                            // parse failure or a missing key shows Server_Error instead.
                            if (resultCode.equals("200")) {
                                progressDialog.dismiss();

                                Toast toast = Toast.makeText(TempararyLogin.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();


                            }else {

                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(TempararyLogin.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }

                        } catch (Exception e) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Toast.makeText(TempararyLogin.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures are only logged; the user sees the dialog close with no
                    // message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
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
                Map<String, String> params = new HashMap<>();


                // module selects the server operation; userid and usertype come from the
                // preferences read in onCreate.
                params.put("module", "updatepImage");
                params.put("userid", userid);
                params.put("usertype", usertypeid);

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // try-with-resources closes the stream. If opening or reading fails, the map is
                // returned empty and the request goes out without an image part.
                try (InputStream iStream = getContentResolver().openInputStream(imgURI)) {
                    byte[] inputData = getBytes(iStream);
                    // Resizes to exactly 320x320 and does not keep the aspect ratio, so a 640x480
                    // crop is squeezed to 320x320.
                    inputData = getScaledImage(inputData, 320, 320);

                    System.out.println("profile_imageparam" + inputData);

                    params.put("imagename", new DataPart("imagename.jpg", inputData));

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        queue.add(multipartRequest);


    }

    /**
     * Decodes the bytes, scales them to width x height without filtering, and re-encodes the
     * result as PNG. PNG is lossless, so the quality argument 0 has no effect. Both bitmaps are
     * recycled once their pixels are in the output stream.
     */
    private byte[] getScaledImage(byte[] data, int width, int height) {

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        // createScaledBitmap can return the source bitmap itself when the size already matches, so
        // the scaled one is recycled only when it is a separate object.
        if (scaledBitmap != bitmap) {
            scaledBitmap.recycle();
        }
        bitmap.recycle();


        data = outputStream.toByteArray();

        return data;

    }

    /**
     * Copies the whole stream in 1024-byte chunks until read returns -1, so 2500 bytes arrive as
     * 1024, 1024 and 452. The caller closes the stream.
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

        // handle result of CropImageActivity
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Starts the upload and shows the local cropped image in the circle view at once,
                // whether or not the upload later succeeds.
                Uri imgURI = result.getUri();
                uploadimage(imgURI);

                Picasso.with(getApplicationContext())
                        .load(imgURI)
                        .transform(new CircleTransform())
                        .into(edit_profile_main);

            } else if (resultCode == 204) {
                // 204: cropping returned an error
                Toast.makeText(this, getString(R.string.Cropping_failed) + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Reverse-geocodes the coordinates with the device locale, asking for at most one result, and
     * copies its locality and postal code into the city and zip fields.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                System.out.println("address--"+address.getAdminArea());

                try {
                    // Either value can be null for a given address, and the empty catch then
                    // swallows the exception. A null locality skips both setText calls, because
                    // the zip line is never reached.
                    input_city.setText(address.getLocality().toString());
                    input_zip.setText(address.getPostalCode().toString());
                }catch (Exception e)
                {

                }
            }

        } catch (IOException e) {
            // Geocoder throws IOException when its service is unavailable; city and zip are then
            // left as they were.
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }
    /**
     * Starts the dropdown request and is called from the profile reply handler. module is written
     * into the shared map, which still holds any keys that earlier requests put there.
     */
    public void getallspinnervalues() {

        progressDialog = new ProgressDialog(TempararyLogin.this,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        (map).put("module", "alldropdownvalues");
        readPostspinner("https://www.clinic-portal.example/webservice-live/", map);


    }
    public void readPostspinner(String url, final HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        // A body of exactly "400", in any case, counts as a failure and becomes
                        // the toast text; any other body goes to search, which also dismisses the
                        // dialog.
                        if (response.equalsIgnoreCase("400")) {

                            Log.d("spinner res", response.toString());
                            Toast toast = Toast.makeText(TempararyLogin.this, response.toString(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            progressDialog.dismiss();

                        } else {
                            Log.d("spinner res", response.toString());
                            search(response);
                        }

                    }
                },
                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // networkResponse is null for errors that have no HTTP reply, such as
                            // timeouts. The NullPointerException is swallowed, so no toast
                            // appears, but the dialog below is still dismissed.
                            String responseBody = new String(error.networkResponse.data);
                            Log.e("spinner error response", responseBody);
                            Toast toast = Toast.makeText(TempararyLogin.this, "" + error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } catch (Exception er) {
                        }

                        progressDialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };


        // Timeout of 300000 ms (five minutes) per attempt, with Volley's default retry count and
        // backoff multiplier; on each retry the timeout grows by the timeout times the multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }


    /**
     * Parses the dropdown JSON. Practice_type and Specialties entries (id, name) and States
     * entries (state_id, state_name) are appended to their lists, and then only the practice type
     * list is attached to a spinner.
     */
    public void search(final String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

                JSONArray jsonArray_practice = jsonObject.getJSONArray("Practice_type");

                // The lists are appended to and never cleared in this class, so a second call adds
                // every entry again.
                for (int i = 0; i < jsonArray_practice.length(); i++) {

                    JSONObject object_spinnerspec = jsonArray_practice.getJSONObject(i);
                    String practice_id = object_spinnerspec.getString("id");
                    String practice_name = object_spinnerspec.getString("name");
                    System.out.println("spinnerspracticetype value--" + practice_name);

                    practiceTypeArrayList.add(new PracticeType(practice_id, practice_name));


                }


                JSONArray jsonArray_spec = jsonObject.getJSONArray("Specialties");

                for (int i = 0; i < jsonArray_spec.length(); i++) {

                    JSONObject object_spinnerspec = jsonArray_spec.getJSONObject(i);
                    String speciality_id = object_spinnerspec.getString("id");
                    String speciality_name = object_spinnerspec.getString("name");
                    System.out.println("spinnerspeciality value--" + speciality_name);

                    specialityArrayList.add(new Speciality(speciality_id, speciality_name));

                }

                JSONArray jsonArray_states = jsonObject.getJSONArray("States");

                for (int i = 0; i < jsonArray_states.length(); i++) {

                    JSONObject object_spinnerspec = jsonArray_states.getJSONObject(i);
                    String state_id = object_spinnerspec.getString("state_id");
                    String state_name = object_spinnerspec.getString("state_name");
                    System.out.println("spinnerspeciality value--" + state_name);

                    stateArrayList.add(new RegisteredState(state_id, state_name));

                }


                System.out.println("spinner practicetype--" + practiceTypeArrayList.size());



                // Reached only if all three arrays parsed. A missing array or key jumps to the
                // catch, which leaves the spinner without a new adapter while the lists filled so
                // far keep their entries.
                PracticeTypeSpinnerAdapter practicespn = new PracticeTypeSpinnerAdapter(this, practiceTypeArrayList);
                input_practice_type.setAdapter(practicespn);
                new SpecialitySpinnerAdapter(this, specialityArrayList);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.Server_Error), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        // Reached after both success and failure, so the dialog closes either way.
        progressDialog.dismiss();


    }

    ///Set data//Spinner//

    public void getProfile() {

        // Requests the logged-in doctor's profile with module profile and the stored ids and
        // auth_key; readPostsetProfile handles the reply.
        progressDialog = new ProgressDialog(TempararyLogin.this,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        (map).put("module", "profile");
        (map).put("userid", userid);
        (map).put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
         System.out.println("getProfile_param"+map.keySet());

        readPostsetProfile("https://www.clinic-portal.example/webservice-live/", map);


    }
    /**
     * Sends the profile request. On any reply other than resultCode 400 or 440, it copies the
     * doctor object's fields into the form, the emergency radio group and the profile image.
     */
    public void readPostsetProfile(String url, final HashMap<String, String> params) {
        Log.d("logger - EditProfileAct", "Trying to EditProfile. Sending Request @ " + url + "\nParameters: " + params.keySet());
        final StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("EditProfile_Responce", "" + response.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");

                            // 400 only closes the dialog. The form keeps its contents, and the
                            // dropdown request below still runs.
                            if (resultCode.equalsIgnoreCase("400")) {
                                progressDialog.dismiss();

                            } else if (resultCode.equalsIgnoreCase("440")) {

                                // Logout replaces progressDialog with its own dialog. Returning
                                // here keeps the dismiss calls below from closing that new dialog
                                // and skips the dropdown request.
                                Logout();
                                return;
                            } else {
                                // Every key below is read with getString, which throws if the key
                                // is absent; the catch then dismisses the dialog, and nothing
                                // after the failing key is set. Lat and Long are assigned during
                                // these reads, so they can change even when a later key fails.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("doctor");
                                String doctor_id = jsonObject1.getString("id");
                                String user_type_id = jsonObject1.getString("user_type_id");
                                String profile_ImageEdit=jsonObject1.getString("profile_image");
                                String first_name = jsonObject1.getString("first_name");
                                String last_name = jsonObject1.getString("last_name");
                                String display_name = jsonObject1.getString("display_name");
                                String mobileno = jsonObject1.getString("mobile_number");
                                String email = jsonObject1.getString("email");
                                String dob = jsonObject1.getString("dob");
                                String locality = jsonObject1.getString("locality");
                                Lat = jsonObject1.getString("latitude");
                                Long = jsonObject1.getString("longitude");
                                String doctor_address = jsonObject1.getString("doctor_address");
                                String city = jsonObject1.getString("city");
                                String zipcode = jsonObject1.getString("zipcode");
                                String ug_degree = jsonObject1.getString("ug_degree");
                                String ug_institude = jsonObject1.getString("ug_institude");
                                String pg_degree = jsonObject1.getString("pg_degree");
                                String pg_institude = jsonObject1.getString("pg_institude");
                                String other_qualification = jsonObject1.getString("other_qualification");
                                String designation = jsonObject1.getString("designation");
                                String language_spoken = jsonObject1.getString("language_spoken");
                                String expertise = jsonObject1.getString("expertise");
                                String experience = jsonObject1.getString("experience");
                                String awards = jsonObject1.getString("awards");
                                final String statement = jsonObject1.getString("statement");
                                String notes = jsonObject1.getString("notes");
                                String search_keyword = jsonObject1.getString("search_keyword");

                                String specialities_id = jsonObject1.getString("specialities_id");
                                String specialities_name = jsonObject1.getString("specialities_name");
                                // The speciality is only displayed; its id is logged but not
                                // stored in a field.
                                input_speciality.setText(specialities_name);

                                Log.e("specialities_id", "" + specialities_id);
                                String practice_type = jsonObject1.getString("practice_type");
                               String registration_state_id = jsonObject1.getString("registration_state_id");
                                String emergency_availability = jsonObject1.getString("emergency_availability");
                                String emergency_number = jsonObject1.getString("emergency_number");
                                String emergency_address = jsonObject1.getString("emergency_address");


                                input_fname.setText(first_name);
                                tv_mobile_no.setText(mobileno);
                                tv_emails.setText(email);
                                input_lname.setText(last_name);
                                input_dname.setText(display_name);
                                input_dob.setText(dob);
                                // An empty locality triggers a non-cancelable notice that the
                                // request is under verification, and the form is still filled
                                // below.
                                if (locality.equalsIgnoreCase("")) {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(TempararyLogin.this).create();
                                    alertDialog.setMessage("Your request is under  verfiction, we will connect with you soon...");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                }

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
                                // Any value other than "1", including an empty one, checks No and
                                // stores "0".
                                if(emergency_availability.equalsIgnoreCase("1")){
                                    input_availability.check(R.id.radio_yes);

                                    value="1";}
                                else
                                {
                                    input_availability.check(R.id.radio_no);
                                    value="0";
                                }

                                // An empty URL loads null, so Picasso shows only the
                                // R.drawable.user placeholder; otherwise the URL is loaded, cut to
                                // a circle and resized to 120x120.
                                if(profile_ImageEdit.equalsIgnoreCase(""))
                                {
                                    Picasso.with(getApplicationContext())
                                            .load((String) null)
                                            .placeholder(R.drawable.user)
                                            .fit()
                                            .transform(new CircleTransform())
                                            .resize(120, 120)
                                            .into(edit_profile_main);
                                }
                                else
                                {
                                    Picasso.with(getApplicationContext())
                                            .load(profile_ImageEdit)
                                            .transform(new CircleTransform())
                                            .resize(120, 120)
                                            .into(edit_profile_main);
                                    System.out.println("profile_ImageEdit--" + profile_ImageEdit);
                                }} }

                        catch (Exception e) {
                            progressDialog.dismiss();

                        }

                        progressDialog.dismiss();

                                   // Runs after every reply that reaches this listener except a
                                   // 440, whatever its resultCode and whether parsing failed.
                                   getallspinnervalues();

                    }
                },
                new Response.ErrorListener() {

                    // Error handling
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // HTTP and network failures show Server_Error, and the dropdown request is
                        // not sent on this path.
                        Toast toast =Toast.makeText(TempararyLogin.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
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


        // Same five-minute timeout and default retry settings as the dropdown request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);


    }



    //////Update Profile//////


    public void updateProfile() {
        // Collects the form and posts module updateDoctorDetails; names, speciality, mobile number
        // and email are not part of this request.
        progressDialog = new ProgressDialog(TempararyLogin.this,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);


        // Reads the views directly, so fields the click handler does not validate go out as typed,
        // including as empty strings.
        String display_name = input_dname.getText().toString().trim();
        String dob = input_dob.getText().toString().trim();
        String locality = input_locality.getText().toString().trim();
        String street_address = input_streetadd.getText().toString().trim();
        String city = input_city.getText().toString().trim();
        String pin_code = input_zip.getText().toString().trim();
        String ug_deg = input_ug_deg.getText().toString().trim();
        String ug_ins = input_ug_inst.getText().toString().trim();
        String pg_deg = input_pg_deg.getText().toString().trim();
        String pg_ins = input_pg_inst.getText().toString().trim();
        String ug_pg_deg = input_other_edu.getText().toString().trim();
        String desig = input_desig.getText().toString().trim();
        String lang = input_langage.getText().toString().trim();
        String expre = input_exprtise.getText().toString().trim();
        String exp = input_exp.getText().toString().trim();
        String award = input_award.getText().toString().trim();
        String stat = input_statement.getText().toString().trim();
        String add_note = input_add_note.getText().toString().trim();
        String key = input_keyword.getText().toString().trim();
        String eme_cont = input_contact.getText().toString().trim();
        String A_Address= input_address.getText().toString().trim();


        (map).put("module", "updateDoctorDetails");
        map.put("user_id", userid);
        map.put("user_type_id", usertypeid);
        map.put("display_name", display_name);
        map.put("dob", dob);
        map.put("locality", locality);
        // Lat and Long can still be null here if neither the profile reply nor a place lookup has
        // set them; HashMap accepts null values.
        map.put("latitude", Lat);
        map.put("longitude", Long);
        map.put("doctor_address", street_address);
        map.put("city", city);
        map.put("zipcode", pin_code);
        map.put("ug_degree", ug_deg);
        map.put("ug_institude", ug_ins);
        map.put("pg_degree", pg_deg);
        map.put("pg_institude", pg_ins);
        map.put("other_qualification", ug_pg_deg);
        map.put("designation",desig);
        // Set by the practice type spinner, and null until that spinner has an adapter and a
        // selection.
        map.put("practice_type", spin_practice);
        map.put("language_spoken", lang);
        map.put("expertise", expre);
        map.put("experience", exp);
        map.put("awards", award);
        map.put("statement", stat);
        map.put("notes", add_note);
        map.put("search_keyword", key);
        // value was set from the radio buttons in the click handler just before this method ran.
        map.put("emergency_availiability", value);
        map.put("emergency_number", eme_cont);
        map.put("emergency_address", A_Address);
        map.put("auth_key", accesstoken);
        System.out.println("userid--" + userid);

        Log.d("profiledebug",""+map.keySet());

        readPostupdateProfile("https://www.clinic-portal.example/webservice-live/", map);


    }


    public void readPostupdateProfile(String url, final HashMap<String, String> params) {
        Log.d("logger - updateProfile", "Trying to updateProfile. Sending Request @ " + url + "\nParameters: " + params.keySet());
        final StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("logger - updateProfile", "updateProfile API Response: " + response.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            System.out.println("message--"+message);

                            // On 200 the dialog closes and KEY picks the next screen. 1 shows a
                            // non-cancelable notice whose OK wipes the preferences and opens
                            // SignInActivity, 2 opens MainActivity, and 3 opens ProfileActivity.
                            // Any other KEY stays on this screen.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();

                                // KEY comes from the Intent and can be null. equalsIgnoreCase on
                                // null throws, and the catch below only closes the dialog, so no
                                // navigation happens.
                                if(KEY.equalsIgnoreCase("1")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(TempararyLogin.this).setCancelable(false)
                                            .setMessage(getString(R.string.Your_requet))
                                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // commit writes the cleared preferences
                                                    // synchronously, so the sign-in screen started next
                                                    // reads an empty file.
                                                    getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();

                                                    Intent intent = new Intent(getApplicationContext(),SignInActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                                }
                                            });
                                    builder.show();

                                }else
                                if (KEY.equalsIgnoreCase("2")) {
                                    Toast toast = Toast.makeText(TempararyLogin.this, message, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                } else
                                if (KEY.equalsIgnoreCase("3")) {
                                    Toast toast = Toast.makeText(TempararyLogin.this, message, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }


                            } else if (resultCode.equalsIgnoreCase("400")) {
                                Toast toast = Toast.makeText(TempararyLogin.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }

                            else if (resultCode.equalsIgnoreCase("440")) {

                                Logout();

                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();

                        }

                        progressDialog.dismiss();

                    }


                },
                new Response.ErrorListener() {

                    // Error handling
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressDialog.dismiss();
                        Toast toast =Toast.makeText(TempararyLogin.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's up arrow (android.R.id.home) is routed to onBackPressed, so both lead to
        // SignInActivity.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Always opens SignInActivity and finishes this activity, instead of returning to the
        // previous screen.
        Intent i = new Intent(getApplicationContext(), SignInActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so queued requests are not processed after the
        // activity is destroyed.
        queue.stop();
        super.onDestroy();
    }

    public void Logout() {

        // Sends module logout with the stored ids and auth_key through the shared map;
        // readPostLogout handles the reply.
        progressDialog = new ProgressDialog(TempararyLogin.this,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);


        (map).put("module", "logout");
        (map).put("userid", userid);
        (map).put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        readPostLogout("https://www.clinic-portal.example/webservice-live/", map);


    }

    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    public void readPostLogout(String url, final HashMap<String, String> params) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\nParameters: " + params.keySet());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--" + message);

                            // 200, 440 and 400 all clear the preferences file and open
                            // SignInActivity, differing only in the message: the server's message
                            // for 200 and 440, and a custom-layout session-expired toast for 400.
                            // Other codes only close the dialog.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                                getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("400")) {

                                LayoutInflater inflater = getLayoutInflater();
                                // Inflates R.layout.toast_layout so the toast shows a styled view
                                // instead of plain text.
                                View alertLayout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                                // Set a message
                                TextView text = (TextView) alertLayout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Your_seesion_has_expired));
                                final Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(alertLayout);
                                toast.show();
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            }


                        } catch (Exception e) {
                            progressDialog.dismiss();

                        }

                        progressDialog.dismiss();


                    }
                },
                new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed logout request leaves the preferences untouched and the user on
                        // this screen.
                        Toast toast=Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }

    /**
     * Posts the typed text to the Places query autocomplete service and turns each prediction's
     * place_id and description into a Department. Uri.encode escapes the text for the query
     * string, so a space becomes %20.
     */
    private void getAddressApi(String param) {
        AndroidNetworking.post("https://maps.googleapis.com/maps/api/place/queryautocomplete/json?key=YOUR_GOOGLE_MAPS_API_KEY&input=" + Uri.encode(param))

                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        // Old predictions are dropped before the new ones are added, so the list
                        // holds only the latest reply.
                        if (!arrayArrayList.isEmpty()) {
                            arrayArrayList.clear();
                        }
                        System.out.println("getAddressApi" + response);
                        try {
                            JSONObject parentObject = new JSONObject(response);

                            JSONArray parentArray = parentObject.getJSONArray("predictions");
                            for (int i = 0; i < parentArray.length(); i++) {

                                addresArray = new Department();
                                JSONObject finalObject = parentArray.getJSONObject(i);
                                addresArray.setId(finalObject.getString("place_id"));
                                addresArray.setName(finalObject.getString("description"));

                                arrayArrayList.add(addresArray);

                            }

                            // Creates a new adapter for each reply over arrayArrayList itself. Its
                            // filter snapshot (tempItems) is taken here, so filtering sees exactly
                            // this reply's predictions.
                            departmentArrayAdapte = new DepartmentArrayAdapter(TempararyLogin.this, arrayArrayList.size(), arrayArrayList);

                            input_locality.setAdapter(departmentArrayAdapte);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures are only printed, and no suggestions are added.
                        System.out.println("forgotresError"+anError.getErrorBody());
                    }

                });
    }






    /**
     * ArrayAdapter over Department suggestions for input_locality. Each row shows the name in
     * R.layout.view_placesearch, and a custom filter matches names against a snapshot taken at
     * construction.
     */
    public class DepartmentArrayAdapter extends ArrayAdapter<Department> {

        Context context;
        int resource;
        List<Department> items, tempItems, suggestions;

        /**
         * items is the caller's list, kept by reference, and ArrayAdapter also uses it as its
         * backing list. tempItems is a copy used for filtering, so later changes to the caller's
         * list do not reach the filter.
         */
        public DepartmentArrayAdapter(Context context, int resource, List<Department> items) {
            super(context, resource, items);
            this.context = context;
            this.resource = resource;
            this.items = items;
            tempItems = new ArrayList<Department>(items);
            suggestions = new ArrayList<Department>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list recycles a row, and inflates a new row only when it
            // is null.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.view_placesearch, parent, false);
            }
            Department people = items.get(position);
            if (people != null) {
                TextView lblName = (TextView) view.findViewById(R.id.place_area);

                if (lblName != null)
                    lblName.setText(people.getName());
            }
            return view;
        }

        @Override
        public int getCount() {
            // Counts items, the same list that ArrayAdapter's clear and add modify, so the count
            // follows publishResults.
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return nameFilter;
        }

        Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The name is what AutoCompleteTextView writes into the field when a suggestion is
                // picked, and that text change fires the locality TextWatcher again.
                String str = ((Department) resultValue).getName();
                return str;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread. Matching is a case-insensitive substring
                // test, so "abc" matches "xABCy". A null constraint returns empty results, which
                // publishResults ignores.
                if (constraint != null) {
                    suggestions.clear();
                    for (Department people : tempItems) {
                        if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(people);
                        }
                    }
                    // The suggestions field is reused and cleared on each pass, so values gets
                    // a fresh copy of it rather than the shared list.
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
                // With zero matches nothing changes, so the previous suggestions stay. Otherwise
                // the adapter's list, which is arrayArrayList, is cleared and refilled with the
                // matches.
                List<Department> filterList = (ArrayList<Department>) results.values;
                if (results != null && results.count > 0) {
                    clear();
                    for (Department people : filterList) {
                        DepartmentArrayAdapter.this.add(people);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }








}
