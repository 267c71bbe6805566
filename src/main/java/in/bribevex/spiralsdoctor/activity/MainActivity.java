/*
 * onCreate reads the session and may hand off to a pending screen and stop; otherwise it builds
 * the toolbar, the drawer and the home lists. onResume reloads the lists from the server each time
 * the screen shows. Each list is an ArrayList owned here and shared with its adapter, so a load
 * clears and refills it in place and then notifies the views. post is the request path for the
 * home data and the video call, adding the session and working clinic to each body. Drawer entries
 * and toolbar items both go to onDrawerItem, which matches on the entry's text.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.ViewReportFragment.ViewReportActivity;
import in.bribevex.spiralsdoctor.activity.home.TempararyLogin;
import in.bribevex.spiralsdoctor.activity.home.New_BookingActivity;
import in.bribevex.spiralsdoctor.activity.home.ReportActivity;
import in.bribevex.spiralsdoctor.activity.adddisgnosis.Add_Diagnosise;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.activity.report.StatisticsActivity;
import in.bribevex.spiralsdoctor.adapter.AdapterClinicAppoinment;
import in.bribevex.spiralsdoctor.adapter.AdapterClinic_dashboard;
import in.bribevex.spiralsdoctor.adapter.Adapter_tommarwo_Review;
import in.bribevex.spiralsdoctor.adapter.BookingViewAdapter;
import in.bribevex.spiralsdoctor.adapter.ClinicPatientslistAdapter;
import in.bribevex.spiralsdoctor.adapter.Clinicadapter_calender;
import in.bribevex.spiralsdoctor.adapter.Conulted_adapter;
import in.bribevex.spiralsdoctor.adapter.SlidingImage_Adapter;
import in.bribevex.spiralsdoctor.adapter.ToadyClinicAdpter;
import in.bribevex.spiralsdoctor.adapter.ViewAppointmentadapter;
import in.bribevex.spiralsdoctor.adapter.ToadyQueueAdpter;
import in.bribevex.spiralsdoctor.data.BaseItem;
import in.bribevex.spiralsdoctor.data.BtnClickListener;
import in.bribevex.spiralsdoctor.data.CustomDataProvider;
import in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity;
import in.bribevex.spiralsdoctor.myplan.AllPlanActivity;
import in.bribevex.spiralsdoctor.model.Banner_Image;
import in.bribevex.spiralsdoctor.model.ClinicPatientsModel;
import in.bribevex.spiralsdoctor.model.Clinicdashboardmodel;
import in.bribevex.spiralsdoctor.model.Consulted_model;
import in.bribevex.spiralsdoctor.model.ToadyQueueModel;
import in.bribevex.spiralsdoctor.model.Viewapointment;
import in.bribevex.spiralsdoctor.model.bokinglistmodel;
import in.bribevex.spiralsdoctor.model.clinicappoinment;
import in.bribevex.spiralsdoctor.model.select_clinic;
import in.bribevex.spiralsdoctor.utils.BtVideClickListener;
import in.bribevex.spiralsdoctor.model.tommdeatilmodel;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

/**
 * The home screen. The session comes from the prefs that sign-in writes; KEY, CID and CLINICNAME
 * extras, when a caller passes them, replace the stored auth key and working clinic. The drawer
 * is the menu that CustomDataProvider describes. The home lists are the clinic's bookings that
 * the server keeps: today's queue, the bookings of a day, those consulted today and tomorrow's,
 * with the dashboard's counts per clinic and its banners.
 */
public class MainActivity extends BaseActivity implements BtnClickListener, BtVideClickListener {

    /**
     * Used by loadBookings and setDashboardTask through post; loadProfile and the ring call give
     * their address directly.
     */
    private static final String HOME_URL = "https://www.clinicapp.example/webservice-live/";

    private SharedPreferences sharedpreferences;
    private DrawerLayout drawerLayout;
    /**
     * Read once in readSession and sent with every home request. A key or clinic stored by another
     * screen is seen here only when this activity is created again.
     */
    private String auth_key, clinic_id, clinic_name;

    /**
     * todayList backs two views, the horizontal faces strip and the queue list, so one load
     * refreshes both.
     */
    private final ArrayList<ToadyQueueModel> todayList = new ArrayList<>();
    private final ArrayList<Consulted_model> consultedList = new ArrayList<>();
    private final ArrayList<bokinglistmodel> bookingList = new ArrayList<>();
    private final ArrayList<tommdeatilmodel> tomorrowList = new ArrayList<>();
    private final ArrayList<Clinicdashboardmodel> clinicList = new ArrayList<>();
    private final ArrayList<Banner_Image> bannerList = new ArrayList<>();
    /**
     * Built from the same clinics array as clinicList, one entry per clinic each, so positions in
     * the two lists match.
     */
    private final ArrayList<select_clinic> pickerList = new ArrayList<>();
    private final ArrayList<ClinicPatientsModel> patientList = new ArrayList<>();
    private final ArrayList<clinicappoinment> todayNames = new ArrayList<>();
    private final ArrayList<Viewapointment> upcomingList = new ArrayList<>();
    private RecyclerView queueFaces, queueView, consultedView, bookingsView, tomorrowView, clinicsView, pickerView,
            patientsView, todayNamesView, upcomingView;
    private ViewPager banners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // Runs before openPendingScreen, so extras passed to this launch are saved even when the
        // user is sent on to a pending screen.
        readSession();
        // The handoff has already called finish. Returning skips building the views, which is why
        // onResume checks isFinishing before using them.
        if (openPendingScreen()) {
            return;
        }
        loadProfile();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(clinic_name);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.Dashboard, R.string.Dashboard);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ExpandableListView drawerList = findViewById(R.id.drawer_list);
        // A group that CustomDataProvider calls expandable returns false from the click, so the
        // list opens or closes it. Other groups and every child go to onDrawerItem by name.
        drawerList.setAdapter(new DrawerAdapter(CustomDataProvider.getInitialItems(this)));
        drawerList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            BaseItem item = (BaseItem) parent.getExpandableListAdapter().getGroup(groupPosition);
            if (CustomDataProvider.isExpandable(item)) {
                return false;
            }
            onDrawerItem(item.getName());
            return true;
        });
        drawerList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            BaseItem item = (BaseItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            onDrawerItem(item.getName());
            return true;
        });

        // The home views are looked up only after content_home has been inflated into
        // home_content.
        getLayoutInflater().inflate(R.layout.content_home, findViewById(R.id.home_content));
        // list gives every RecyclerView a vertical LinearLayoutManager; the two strips are then
        // turned horizontal by casting that manager back.
        queueFaces = list(R.id.home_queue_faces, new ToadyQueueAdpter(todayList, this));
        ((LinearLayoutManager) queueFaces.getLayoutManager()).setOrientation(RecyclerView.HORIZONTAL);
        // This activity is passed three times; it implements BtnClickListener and
        // BtVideClickListener, whose callbacks are onBtnClick and onVideonClick below.
        queueView = list(R.id.home_queue, new ToadyClinicAdpter(todayList, this, this, this));
        consultedView = list(R.id.home_consulted, new Conulted_adapter(consultedList, this));
        bookingsView = list(R.id.home_bookings, new BookingViewAdapter(bookingList, this));
        tomorrowView = list(R.id.home_tomorrow, new Adapter_tommarwo_Review(tomorrowList, this));
        clinicsView = list(R.id.home_clinics, new AdapterClinic_dashboard(clinicList, this));
        pickerView = list(R.id.home_clinic_picker, new Clinicadapter_calender(pickerList, this));
        ((LinearLayoutManager) pickerView.getLayoutManager()).setOrientation(RecyclerView.HORIZONTAL);
        patientsView = list(R.id.home_patients, new ClinicPatientslistAdapter(patientList, this));
        todayNamesView = list(R.id.home_today_names, new AdapterClinicAppoinment(todayNames, this));
        upcomingView = list(R.id.home_upcoming, new ViewAppointmentadapter(upcomingList, this));
        banners = findViewById(R.id.home_banners);
        banners.setAdapter(new SlidingImage_Adapter(this, bannerList));

        ((TextView) findViewById(R.id.home_bookings_date)).setText(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
        findViewById(R.id.home_new_booking).setOnClickListener(v -> startActivity(new Intent(this, New_BookingActivity.class)));
        findViewById(R.id.home_book_slot).setOnClickListener(v -> open(BookingslotsActvity.class));
        findViewById(R.id.home_search).setOnClickListener(v -> startActivity(new Intent(this, ViewSearchActivity.class)));
        findViewById(R.id.home_bookings_date).setOnClickListener(v -> {
            Calendar day = Calendar.getInstance();
            // The picker's month is zero-based, hence the + 1. Picking day 5 of month index 2
            // gives "5/3/" and then the year, without the leading zeros of the dd/MM/yyyy text set
            // in onCreate.
            new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> setSearchPreTask(dayOfMonth + "/" + (month + 1) + "/" + year),
                    day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /** The lists are loaded whenever the home screen shows, so what the other screens changed is seen. */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) { // a pending screen took over in onCreate
            return;
        }
        // The four loads are queued together, and their replies may arrive in any order. Each
        // reply fills only its own lists, so the order does not matter.
        setDashboardTask();
        setTodayTask();
        // Reuses the date now shown, so a day picked earlier is reloaded rather than reset to
        // today.
        setSearchPreTask(((TextView) findViewById(R.id.home_bookings_date)).getText().toString());
        setTomorrowTask();
    }

    /** Closing a queued visit books the patient's return visit. */
    @Override
    public void onBtnClick(String first_name, String mobile_number, String email, String fees, String discount,
                           String booking_id, String patient_id, String payment_status, int position, String invoice_id) {
        // Of the listener's arguments, only the name, patient id and booking id are passed on.
        startActivity(new Intent(this, RevisitActivity.class).putExtra("name", first_name).putExtra("Patient_id", patient_id)
                .putExtra("booking_id", booking_id));
    }

    /** A call to a queued patient rings the patient's app, if the doctor's plan has video calls. */
    @Override
    public void onVideonClick(String type, final String first_name, String mobile_number, String booking_id, final String patient_id) {
        // is_videocalling is written by the dashboard load, so until the first dashboard reply the
        // value stored on an earlier run, or none, decides.
        if (!sharedpreferences.getString("is_videocalling", "").equals("1")) {
            new AlertDialog.Builder(this).setTitle(R.string.Premium_plan).setIcon(R.drawable.ic_baseline_info)
                    .setPositiveButton(R.string.OK, null).show();
            return;
        }
        // The module is null, so the body has no module field. The reply holds token and result as
        // JSON text inside strings, and each is parsed again.
        post("https://www.clinicapp.example/calling/ringapp", null,
                new String[]{"calling_id", patient_id, "calling_type_id", "2", "call_type", "moderator"}, reply -> {
            JSONObject token = new JSONObject(reply.getString("token"));
            // Any token result other than "0" shows the token's error text and stops before
            // anything is stored.
            if (!token.optString("result").equals("0")) {
                ToastMessage(token.optString("error"));
                return;
            }
            // commit writes synchronously before VideoConferenceActivity starts, so the new screen
            // reads this call's token and patient. appinstallyes is "1" only when the result's
            // success is "1", otherwise empty.
            sharedpreferences.edit().putString("Token", token.optString("token")).putString("Patient_Name", first_name)
                    .putString("spin_aspatient_id", patient_id)
                    .putString("appinstallyes", new JSONObject(reply.getString("result")).optString("success").equals("1") ? "1" : "")
                    .commit();
            startActivity(new Intent(this, VideoConferenceActivity.class));
        });
    }

    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView view = findViewById(id);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(adapter);
        return view;
    }

    /** Reloads today's queue and those consulted today. */
    public void setTodayTask() {
        // Formatted once and shared by both loads, so both ask for the same day even across
        // midnight.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        // A row missing any named field throws; post catches it, so that load stops without
        // notifying its views.
        loadBookings(today, "closed", consultedList, R.id.home_consulted_empty, row -> new Consulted_model(row.getString("booking_id"),
                row.getString("patient_id"), row.getString("pt_name"), row.getString("pt_mobile"), row.getString("pt_email"),
                row.getString("token_no"), row.getString("appointment_time"), row.getString("reason"), row.getString("fees"),
                row.getString("discount"), row.getString("invoice_id")), consultedView);
        loadBookings(today, "queue", todayList, R.id.home_queue_empty, row -> new ToadyQueueModel(row.getString("booking_id"),
                row.getString("patient_id"), row.getString("pt_name"), row.getString("pt_mobile"), row.getString("pt_email"),
                row.getString("token_no"), row.getString("appointment_time"), row.getString("reason"), row.getString("fees"),
                row.getString("discount"), row.getString("payment_status"), row.getString("invoice_id"),
                row.getString("profile_image")), queueFaces, queueView);
    }

    /** Shows the bookings of a day (d/M/yyyy). */
    public void setSearchPreTask(String date) {
        ((TextView) findViewById(R.id.home_bookings_date)).setText(date);
        // The date text is updated first, so onResume later reloads this same day. auth_key goes
        // into every row's model.
        loadBookings(date, "booked", bookingList, R.id.home_bookings_empty, row -> new bokinglistmodel(row.getString("booking_id"),
                row.getString("appointment_time"), auth_key, row.getString("appointment_date"), row.getString("pt_name"),
                row.getString("pt_mobile"), row.getString("pt_email"), row.getString("patient_id"), row.getString("reason"),
                row.getString("token_no"), row.getString("invoice_id")), bookingsView);
    }

    /** Reloads tomorrow's bookings. */
    public void setTomorrowTask() {
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the month and year, so on the last day of a month tomorrow is the
        // first of the next.
        tomorrow.add(Calendar.DATE, 1);
        loadBookings(new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime()), "booked", tomorrowList,
                R.id.home_tomorrow_empty, row -> new tommdeatilmodel(row.getString("booking_id"), row.getString("pt_name"),
                        row.getString("pt_mobile"), row.getString("pt_email"), auth_key, row.getString("clinic_id"),
                        row.getString("clinic_name"), row.getString("patient_id"), "", "", row.getString("appointment_time")),
                tomorrowView);
    }

    /** One row of the server's list as a list's model. */
    private interface Row<T> {
        T from(JSONObject row) throws JSONException;
    }

    /**
     * Fills the list with the clinic's bookings of the day (dd/MM/yyyy) in the status, redraws the
     * views and shows the list's empty text when there are none.
     */
    private <T> void loadBookings(final String date, final String status, final List<T> list, final int emptyId,
                                  final Row<T> row, final RecyclerView... views) {
        // Sends date and status after the session and clinic fields that post adds.
        post(HOME_URL, "bookings", new String[]{"date", date, "status", status}, reply -> {
            JSONArray rows = reply.getJSONArray("list");
            // Cleared only inside the 200 callback, so a failed or logged-out load leaves the
            // previous rows on screen.
            list.clear();
            for (int i = 0; i < rows.length(); i++) {
                list.add(row.from(rows.getJSONObject(i)));
            }
            // The varargs let one list feed several RecyclerViews, as todayList does.
            for (RecyclerView view : views) {
                view.getAdapter().notifyDataSetChanged();
            }
            // The empty text is shown or hidden after each load, so it follows the latest reply.
            findViewById(emptyId).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The dashboard: each clinic's counts, the clinics to switch to, the banners, the working
     * clinic's patients, today's appointments and those after tomorrow, and whether the doctor's
     * plan has video calls (the call buttons read it from the prefs).
     */
    private void setDashboardTask() {
        post(HOME_URL, "dashboard", new String[0], reply -> {
            // Stored before the lists are parsed, so even if a later field is missing the call
            // buttons see the current plan flag.
            sharedpreferences.edit().putString("is_videocalling", reply.getString("is_videocalling")).commit();
            JSONArray clinics = reply.getJSONArray("clinics");
            clinicList.clear();
            pickerList.clear();
            for (int i = 0; i < clinics.length(); i++) {
                JSONObject clinic = clinics.getJSONObject(i);
                Clinicdashboardmodel model = new Clinicdashboardmodel();
                // Serial numbers count from 1 in the server's order: the third clinic gets "3".
                model.setSerial_no(String.valueOf(i + 1));
                model.setClinic_name(clinic.getString("clinic_name"));
                model.setAllappoinment(clinic.getString("all"));
                model.setTodayappoinment(clinic.getString("today"));
                clinicList.add(model);
                // Each picker entry carries the working clinic_id alongside the row's own
                // clinic_id, plus the auth key.
                pickerList.add(new select_clinic(clinic.getString("image_name"), clinic_id, clinic.getString("clinic_name"),
                        clinic.getString("all"), clinic.getString("clinic_id"), auth_key, clinic.getString("timing"),
                        clinic.getString("is_primary")));
            }
            clinicsView.getAdapter().notifyDataSetChanged();
            pickerView.getAdapter().notifyDataSetChanged();
            JSONArray images = reply.getJSONArray("banners");
            bannerList.clear();
            for (int i = 0; i < images.length(); i++) {
                bannerList.add(new Banner_Image(images.getJSONObject(i).getString("url")));
            }
            banners.getAdapter().notifyDataSetChanged();
            JSONArray rows = reply.getJSONArray("patients");
            patientList.clear();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // The first value is the working clinic_id, not a field of the row.
                patientList.add(new ClinicPatientsModel(clinic_id, row.getString("clinic_name"), row.getString("pt_name"),
                        row.getString("dob"), row.getString("booking_id"), row.getString("patient_id"), "", ""));
            }
            patientsView.getAdapter().notifyDataSetChanged();
            rows = reply.getJSONArray("today");
            todayNames.clear();
            for (int i = 0; i < rows.length(); i++) {
                todayNames.add(new clinicappoinment(rows.getJSONObject(i).getString("pt_name")));
            }
            todayNamesView.getAdapter().notifyDataSetChanged();
            rows = reply.getJSONArray("upcoming");
            upcomingList.clear();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                upcomingList.add(new Viewapointment(row.getString("appointment_date"), row.getString("appointment_time"),
                        row.getString("pt_name")));
            }
            upcomingView.getAdapter().notifyDataSetChanged();
        });
    }

    /** What is done with a 200 reply. */
    private interface Reply {
        void on(JSONObject reply) throws JSONException;
    }

    /** Posts the session, the working clinic, the module (if any) and the fields (name, value, ...); 440 logs out. */
    private void post(String url, final String module, final String[] fields, final Reply onOk) {
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                String resultCode = reply.getString("resultCode");
                if (resultCode.equals("200")) {
                    onOk.on(reply);
                } else if (resultCode.equals("440")) {
                    Logout();
                } else {
                    ToastMessage(reply.getString("message"));
                }
            } catch (JSONException e) {
                // A parsing error, whether in the reply or in onOk, is only printed: no toast
                // shows and the lists keep whatever was filled so far.
                e.printStackTrace();
            }
        }, error -> ToastMessage(getString(R.string.Server_Error))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null module leaves the field out; the ring call passes null.
                if (module != null) {
                    params.put("module", module);
                }
                params.put("user_id", sharedpreferences.getString("user_id", ""));
                params.put("user_type_id", sharedpreferences.getString("user_type_id", ""));
                params.put("auth_key", auth_key);
                params.put("clinic_id", clinic_id);
                // fields are read in pairs: {"date", d, "status", s} puts date=d and status=s.
                // Caller pairs go in last, so a pair named like a session field replaces it.
                for (int i = 0; i < fields.length; i += 2) {
                    params.put(fields[i], fields[i + 1]);
                }
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /** Reads the session, storing the clinic and key that a caller passed. */
    private void readSession() {
        // Only non-null extras overwrite prefs; a missing extra keeps the stored value.
        Bundle extras = getIntent().getExtras();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (extras != null) {
            if (extras.getString("KEY") != null) {
                editor.putString("auth_key", extras.getString("KEY"));
            }
            if (extras.getString("CID") != null) {
                editor.putString("clinic_id", extras.getString("CID"));
            }
            if (extras.getString("CLINICNAME") != null) {
                editor.putString("clinic_name", extras.getString("CLINICNAME"));
            }
        }
        // The reads below come after the commit, so they see any values just taken from the
        // extras.
        editor.commit();
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        clinic_name = sharedpreferences.getString("clinic_name", "");
    }

    /**
     * A temporary doctor goes to the pending-verification screen with the sign-in data that
     * DisplayActivity stored; a doctor not yet verified goes to the profile form.
     */
    private boolean openPendingScreen() {
        Intent intent;
        // temp_user defaults to "0", so a user with no stored flag is not treated as temporary.
        // This check comes before is_verified, so it wins when both apply.
        if (!sharedpreferences.getString("temp_user", "0").equals("0")) {
            intent = new Intent(this, TempararyLogin.class).putExtra("Json_value", sharedpreferences.getString("Json_value", "")).putExtra("KEY", "1");
        } else if (sharedpreferences.getString("is_verified", "").equals("0")) {
            intent = new Intent(this, EditProfileActivity.class).putExtra("KEY", "1");
        } else {
            return false;
        }
        startActivity(intent);
        finish();
        return true;
    }

    /** Shows the doctor's name and keeps the profile fields the other screens read in the prefs. */
    private void loadProfile() {
        final Map<String, String> params = new HashMap<>();
        params.put("module", "profile");
        // This body uses userid rather than user_id and does not go through post, so no clinic_id
        // is sent.
        params.put("userid", sharedpreferences.getString("user_id", ""));
        params.put("user_type_id", sharedpreferences.getString("user_type_id", ""));
        params.put("auth_key", auth_key);
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://www.clinicapp.example/webservice-live/", response -> {
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.getString("resultCode").equals("440")) {
                    Logout();
                } else if (!reply.getString("resultCode").equals("200")) {
                    ToastMessage(reply.getString("message"));
                } else {
                    JSONObject doctor = reply.getJSONObject("doctor");
                    // display_name is only shown; the fields stored here are the ones other
                    // screens read.
                    sharedpreferences.edit()
                            .putString("first_name", doctor.getString("first_name"))
                            .putString("last_name", doctor.getString("last_name"))
                            .putString("email_id", doctor.getString("email"))
                            .putString("doctor_mobile", doctor.getString("mobile_number"))
                            .putString("user_speciality_id", doctor.getString("specialities_id"))
                            .putString("specialities_name", doctor.getString("specialities_name"))
                            .putString("user_state_id", doctor.getString("registration_state_id"))
                            .commit();
                    ((TextView) findViewById(R.id.doctor_name)).setText(doctor.getString("display_name"));
                }
            } catch (JSONException e) {
                ToastMessage(getString(R.string.Server_Error));
            }
        }, error -> ToastMessage(getString(R.string.Server_Error))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /** What a drawer entry opens. */
    private void onDrawerItem(String name) {
        drawerLayout.closeDrawers();
        // Most entries compare with resource text and the rest with fixed English text, so the
        // names from CustomDataProvider and onCreateOptionsMenu must match these exactly. A name
        // that matches nothing only closes the drawer.
        if (name.equals(getString(R.string.Logout))) {
            Logout();
        } else if (name.equals(getString(R.string.View_Profile))) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (name.equals(getString(R.string.Change_Password))) {
            open(ChangePassActivity.class);
        } else if (name.equals(getString(R.string.Reports))) {
            startActivity(new Intent(this, ReportActivity.class));
        } else if (name.equals("Statistics & Report")) {
            startActivity(new Intent(this, StatisticsActivity.class));
        } else if (name.equals(getString(R.string.My_Plan))) {
            startActivity(new Intent(this, AllPlanActivity.class));
        } else if (name.equals("View Medicine")) {
            open(ViewMedicinePaginationActivity.class);
        } else if (name.equals("Add Medicine")) {
            open(AddMedicineActivity.class);
        } else if (name.equals("Medicine Frequencies")) {
            open(AddMedicineFrequencyActivity.class);
        } else if (name.equals(getString(R.string.Add_Clinics))) {
            // Unlike open, this passes BACKSTATUS 0 and only KEY of the session extras.
            startActivity(new Intent(this, AddClinicActivity.class).putExtra("BACKSTATUS", "0").putExtra("KEY", auth_key));
        } else if (name.equals("View Clinic")) {
            startActivity(new Intent(this, ViewClinicActivity.class));
        } else if (name.equals(getString(R.string.Helpss)) || name.equals(getString(R.string.Feedback))) {
            open(HelpActivity.class);
        } else if (name.equals("View Diagnoses")) {
            open(ViewReportActivity.class);
        } else if (name.equals("Add Diagnosis")) {
            open(AddDiagnosisActivity.class);
        } else if (name.equals("View Test")) {
            open(AddTestActivity.class);
        } else if (name.equals("Procedures")) {
            open(ViewProcedure.class);
        } else if (name.equals("Diagnosis Builder")) {
            open(Add_Diagnosise.class);
        }
    }

    /** Opens a screen with the session extras the screens read (KEY, CID, CLINICNAME). */
    private void open(Class<?> screen) {
        // Sends the values read in onCreate, not values read again from the prefs.
        startActivity(new Intent(this, screen).putExtra("KEY", auth_key).putExtra("CID", clinic_id)
                .putExtra("CLINICNAME", clinic_name));
    }

    /** The toolbar menu: screens the drawer has no entry for, opened like the drawer's entries. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The titles are texts that onDrawerItem matches, so each item opens the same screen as
        // the drawer entry of that name.
        for (String name : new String[]{"Add Medicine", "Medicine Frequencies", "Add Diagnosis", "Diagnosis Builder", "Procedures"}) {
            menu.add(name);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is routed by its title; a title matching no entry only closes the drawer.
        onDrawerItem(item.getTitle().toString());
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; exitDialog appears only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            exitDialog();
        }
    }

    /** The drawer's two levels: the entries and, under Doctor and Settings, their sub-entries. */
    private class DrawerAdapter extends BaseExpandableListAdapter {
        private final List<BaseItem> groups;
        private final List<List<BaseItem>> children = new ArrayList<>();

        /**
         * The sub-lists are built once here. A non-expandable group, or a null from getSubItems,
         * gets an empty list so getChildrenCount never meets null.
         */
        DrawerAdapter(List<BaseItem> groups) {
            this.groups = groups;
            for (BaseItem item : groups) {
                List<BaseItem> sub = CustomDataProvider.isExpandable(item)
                        ? CustomDataProvider.getSubItems(item, MainActivity.this) : null;
                children.add(sub == null ? new ArrayList<>() : sub);
            }
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Each call builds a new TextView. Groups start 16 px in and children 48 px in, so
            // sub-entries sit under their group.
            return row(groups.get(groupPosition), 16);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return row(children.get(groupPosition).get(childPosition), 48);
        }

        private View row(BaseItem item, int indent) {
            TextView text = new TextView(MainActivity.this);
            text.setText(item.getName());
            text.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            text.setCompoundDrawablePadding(16);
            // setPadding takes pixels, so the indents and the 24 px vertical padding do not scale
            // with screen density.
            text.setPadding(indent, 24, 16, 24);
            return text;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
