/*
 * Shows a doctor's invoice report for a date range and can export the listed rows to a PDF and
 * share it. The range comes from a spinner (Today, Week, Month, Custom) or from two date pickers
 * plus a search button. Report then posts the range with Volley, turns the JSON reply into
 * Report_Model rows, and adds each row's amounts onto the three total TextViews, which double as
 * running sums. The rows and totals feed the inner RecyclerViewAdapter. The share button makes
 * generatePDF bind every adapter row off screen, add each row as an iText image, and offer to send
 * the file. Callers must reset the totals to "0.0" before each Report call, because the sums build
 * on whatever text is already there.
 */
package in.bribevex.spiralsdoctor.activity.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.model.Report_Model;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {

    /**
     * tv_totalprices, tv_totaldiscountpr and tv_totalamount are read back with Double.valueOf for
     * every invoice in Report, so their text must stay a plain number with a '.' decimal point.
     * tv_totalorders holds the row count in parentheses, or is empty.
     */
    TextView tv_totalprices, tv_totaldiscountpr, tv_totalamount, tv_noreportitems, tv_totalorders;

    /**
     * Session values are read from shared preferences in onCreate. from_date_two and to_date_one
     * are written by Report and read later by the request's getParams, so the two must stay in
     * step.
     */
    String user_id, user_type_id, auth_key, FIRST_NAME, LAST_NAME, clinic_id, first_name, clininame, todaydate, weekdate,
            monthdate, yeardate, from_date_two, to_date_one;

    /**
     * Holds the random digit suffix of the most recent PDF file name.
     */
    String namensss;
    TextView mTitle;
    SharedPreferences sharedpreferences;
    RecyclerView re_report;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    RecyclerView.Adapter recyclerViewAdapter;
    /**
     * Both use dd-MM-yyyy: df formats the spinner's dates and sdf parses them back in Report.
     */
    SimpleDateFormat df, sdf;
    Calendar calender_today, cal_Weeek, cal_month, call_year;
    ImageButton bt_reportshare;
    TextView et_startdate, bt_enddate;
    Button et_search;
    LinearLayout bt_default, tv_totalamountdetails;
    RelativeLayout ll_linear;
    Spinner tv_clinic_listing;
    Spinner tv_spinner;
    RelativeLayout tv_spinnerlayout;
    /**
     * Spinner labels in the order Today, Week, Month, Custom; onItemSelected matches the selected
     * text against the same string resources.
     */
    ArrayList<String> weekdata = new ArrayList<String>();
    ArrayAdapter arrayAdapter;
    String[] subjects = {"Alex ", "Sam Miller", "Robin ", "Casey miller"};
    String[] amount = {"200 ", "300", "400 ", "500"};
    String[] precentage = {"10", "5", "15 ", "20"};
    /**
     * Invoice rows from the latest reply. The same list object is passed by reference to each new
     * RecyclerViewAdapter, so clearing it here also empties the adapter's data.
     */
    ArrayList<Report_Model> arrayList = new ArrayList<Report_Model>();
    ArrayList<String> clinic_name_sp = new ArrayList<String>();
    private HashMap<String, String> map1 = new HashMap<>();
    /**
     * Passed to Report as its third argument: "1" sends a days parameter, any other value sends
     * start_date and end_date.
     */
    String oncc = "1";
    Report_Model report_model;
    /**
     * Request code used for the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set by createPdf and read by openGeneratedPDF; generatePDF uses its own local variable of
     * the same name.
     */
    File filePath;
    Bitmap bitmap;
    /**
     * Shared between Report and the share button; each creates a new dialog and overwrites this
     * field, and the matching callback dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    PdfWriter writer;
    Image image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permission checks exist only from API 23. On older versions the grant from
        // install time applies, so the whole block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!checkPermission()) {

                // The rationale dialog is shown only when the system reports that the user denied
                // the permission before. Otherwise the request goes straight out.
                if (ActivityCompat.shouldShowRequestPermissionRationale(ReportActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
                    alertbuilder.setCancelable(false);
                    alertbuilder.setMessage(getString(R.string.There_permission));
                    alertbuilder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Cancelling leaves the screen through onBackPressed, which starts
                            // MainActivity.
                            onBackPressed();

                        }
                    });
                    alertbuilder.setPositiveButton(getString(R.string.GIVE_PERMISSION),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(ReportActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                }
                            });
                    alertbuilder.show();
                } else {

                    // requestPermissions returns at once and the answer comes later in
                    // onRequestPermissionsResult, so onCreate carries on building the screen
                    // whether or not the permission is granted.
                    ActivityCompat.requestPermissions(ReportActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            }
        }

        setContentView(R.layout.activity_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextSize(12);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tv_spinner = findViewById(R.id.tv_dr_name);
        tv_spinnerlayout = findViewById(R.id.tv_spinnerlayout);
        tv_spinnerlayout.setVisibility(View.VISIBLE);
        tv_spinner.setBackgroundResource(R.drawable.buttonstyle4);
        // Keys that are missing read as empty strings, and those empty values are sent to the
        // server unchanged.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        user_type_id = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        FIRST_NAME = sharedpreferences.getString("first_name", "");
        LAST_NAME = sharedpreferences.getString("last_name", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        clininame = sharedpreferences.getString("clinic_name", "");
        // Joined "first last" name that appears in the PDF header cell.
        first_name = FIRST_NAME + " " + LAST_NAME;
        mTitle.setText(clininame);
        weekdata.add(getString(R.string.Today));
        weekdata.add(getString(R.string.Week));
        weekdata.add(getString(R.string.Month));
        weekdata.add(getString(R.string.Custom));
        ll_linear = findViewById(R.id.ll_linear);
        bt_reportshare = findViewById(R.id.bt_reportshare);
        tv_clinic_listing = findViewById(R.id.tv_clinic_listing);
        et_startdate = findViewById(R.id.et_startdate);
        bt_enddate = findViewById(R.id.bt_enddate);
        tv_totalprices = findViewById(R.id.tv_totalprices);
        tv_totaldiscountpr = findViewById(R.id.tv_totaldiscountpr);
        tv_totalorders = findViewById(R.id.tv_totalorders);
        tv_totalamount = findViewById(R.id.tv_totalamount);
        tv_totalamountdetails = findViewById(R.id.tv_totalamountdetails);
        tv_noreportitems = findViewById(R.id.tv_noreportitems);
        et_search = findViewById(R.id.et_search);
        bt_default = findViewById(R.id.bt_default);
        // Setting the adapter makes the spinner select position 0 (Today), so the listener below
        // loads today's report as soon as the screen opens.
        arrayAdapter = new ArrayAdapter(ReportActivity.this, android.R.layout.simple_list_item_1, weekdata);
        tv_spinner.setAdapter(arrayAdapter);
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        calender_today = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MM-yyyy");
        // Computed once here. The Week and Month branches reuse this value as the end of their
        // range, and only the Today branch refreshes it.
        todaydate = df.format(calender_today.getTime());

        tv_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Matching against getString results keeps the branches working under any
                    // translation of the four labels.
                    String tv_todate = tv_spinner.getSelectedItem().toString();

                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                    ((TextView) parent.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp1, 0);
                    ((TextView) parent.getChildAt(0)).setCompoundDrawablePadding(10);
                    // Today sends oncc "1", so Report posts days=1. Both dates are still
                    // todaydate, because Report parses them before it looks at oncc.
                    if (tv_todate.equalsIgnoreCase(getString(R.string.Today))) {

                        bt_default.setVisibility(View.GONE);
                        calender_today = Calendar.getInstance();
                        todaydate = df.format(calender_today.getTime());

                        System.out.println("tv_todaydate" + todaydate);
                        if (isNetworkAvailable(ReportActivity.this)) {
                            tv_totalamountdetails.setVisibility(View.GONE);
                            tv_noreportitems.setVisibility(View.GONE);
                            bt_reportshare.setVisibility(View.GONE);
                            re_report.setVisibility(View.GONE);
                            // The totals are reset because Report adds each invoice onto the
                            // current text; without the reset, the sums from the previous range
                            // would carry over.
                            tv_totalprices.setText("0.0");
                            tv_totaldiscountpr.setText("0.0");
                            tv_totalamount.setText("0.0");
                            oncc = "1";
                            // Report takes the end of the range first and the start second; for
                            // Today both are the same.
                            Report(todaydate, todaydate, oncc);
                            et_startdate.setText(todaydate);
                            bt_enddate.setText(todaydate);
                        } else {
                            Internet_Connetction();
                        }

                    } else if (tv_todate.equalsIgnoreCase(getString(R.string.Week))) {

                        bt_default.setVisibility(View.GONE);
                        tv_noreportitems.setVisibility(View.GONE);
                        bt_reportshare.setVisibility(View.GONE);
                        re_report.setVisibility(View.GONE);
                        // Goes back seven days from now, although the variable below is named
                        // threeDaysAgo. The range then runs from that day to todaydate.
                        cal_Weeek = Calendar.getInstance();
                        cal_Weeek.add(Calendar.DATE, -7);
                        Date threeDaysAgo = cal_Weeek.getTime();
                        weekdate = df.format(threeDaysAgo);
                        System.out.println("tv_weekdate" + weekdate);

                        if (isNetworkAvailable(ReportActivity.this)) {
                            tv_totalamountdetails.setVisibility(View.GONE);
                            tv_totalprices.setText("0.0");
                            tv_totaldiscountpr.setText("0.0");
                            tv_totalamount.setText("0.0");
                            oncc = "";
                            // The end comes first (todaydate) and the start second (weekdate);
                            // with oncc empty, the dates are sent instead of days.
                            Report(todaydate, weekdate, oncc);
                            et_startdate.setText(weekdate);
                            bt_enddate.setText(todaydate);
                        } else {
                            Internet_Connetction();
                        }

                    } else if (tv_todate.equalsIgnoreCase(getString(R.string.Month))) {
                        bt_default.setVisibility(View.GONE);
                        tv_noreportitems.setVisibility(View.GONE);
                        bt_reportshare.setVisibility(View.GONE);
                        re_report.setVisibility(View.GONE);
                        // Calendar.add moves back one calendar month and clamps the day when
                        // needed. For example, from the 31st of a month whose previous month has
                        // 30 days, the result is the 30th.
                        cal_month = Calendar.getInstance();
                        cal_month.add(Calendar.MONTH, -1);
                        Date ninetyDaysAgo = cal_month.getTime();
                        monthdate = df.format(ninetyDaysAgo);
                        System.out.println("tv_monthdate" + monthdate);
                        if (isNetworkAvailable(ReportActivity.this)) {
                            tv_totalamountdetails.setVisibility(View.GONE);
                            tv_totalprices.setText("0.0");
                            tv_totaldiscountpr.setText("0.0");
                            tv_totalamount.setText("0.0");
                            oncc = "";
                            Report(todaydate, monthdate, oncc);
                            et_startdate.setText(monthdate);
                            bt_enddate.setText(todaydate);
                        } else {
                            Internet_Connetction();
                        }

                    } else if (tv_todate.equalsIgnoreCase(getString(R.string.Custom))) {
                        // Custom sends no request. It only shows the date controls and clears both
                        // fields, so the search button must be used to load data.
                        bt_default.setVisibility(View.VISIBLE);
                        tv_noreportitems.setVisibility(View.GONE);
                        tv_totalamountdetails.setVisibility(View.GONE);
                        re_report.setVisibility(View.GONE);
                        bt_reportshare.setVisibility(View.GONE);
                        et_startdate.setText("");
                        bt_enddate.setText("");
                        et_startdate.setHint(getString(R.string.Start_Date));
                        bt_enddate.setHint(getString(R.string.End_Date));

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        re_report = findViewById(R.id.re_report);
        recylerViewLayoutManager = new LinearLayoutManager(ReportActivity.this);
        // The layout manager is set once here, and each Report reply only swaps in a new adapter.
        re_report.setLayoutManager(recylerViewLayoutManager);

        bt_reportshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read from the date fields, so the PDF header reflects whatever range those
                // fields show at the moment of sharing.
                String start_date = et_startdate.getText().toString();
                String end_date = bt_enddate.getText().toString();


                progressDialog = new ProgressDialog(ReportActivity.this);
                progressDialog.setMessage(getString(R.string.Please_wait));
                progressDialog.show();
                // The horizontal style and maximum are set after show(), and nothing in the shown
                // code updates the dialog's progress.
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);

                // generatePDF renders rows from the adapter, not from the screen, so every row is
                // included, and it dismisses this dialog.
                generatePDF(re_report, start_date, end_date);
            }
        });

        // Both pickers open on today's date.
        final Calendar c = Calendar.getInstance();
        int startmYear = c.get(Calendar.YEAR); // current year
        int startMonth = c.get(Calendar.MONTH); // current month
        int startmDay = c.get(Calendar.DAY_OF_MONTH); // current day
        final DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence +1. The text is not zero-padded: dayOfMonth 5
                // and monthOfYear 2 give "5-3-" followed by the year. The dd-MM-yyyy parser still
                // accepts this, because SimpleDateFormat parses numeric fields of fewer digits.
                et_startdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, startmYear, startMonth, startmDay);
        // Dates after the current moment cannot be picked, so a custom range never ends in the
        // future.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        et_startdate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the view handle the touch as usual. Because every touch
                // event calls show(), one tap can call it more than once on the same dialog.
                picker.show();
                return false;
            }
        });
        final DatePickerDialog pickerendate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                bt_enddate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, startmYear, startMonth, startmDay);
        // The same future-date limit applies to the end picker.
        pickerendate.getDatePicker().setMaxDate(System.currentTimeMillis());

        bt_enddate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                pickerendate.show();
                return false;

            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation only checks that both fields are non-empty; the order of the dates is
                // checked below after parsing.
                if (Validation()) {


                    String start_date = et_startdate.getText().toString();
                    String end_date = bt_enddate.getText().toString();
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        // string date formate convet....
                        Date start_datess1 = format.parse(start_date);
                        Date end_datess = format.parse(end_date);
                        // A start date later than the end date is refused with a message and no
                        // request is sent.
                        if (start_datess1.after(end_datess)) {

                            ToastMessage(getString(R.string.Start_date_not));
                        } else {
                            System.out.println("start_datess111111" + start_datess1 + "end_datess" + end_datess);
                            // The raw strings are compared, so two picks of the same day give
                            // equal text and are refused; a custom range must span at least two
                            // days.
                            if (start_date.equalsIgnoreCase(end_date)) {
                                ToastMessage(getString(R.string.Start_date_end_not_change));

                            } else {
                                if (isNetworkAvailable(ReportActivity.this)) {
                                    tv_totalprices.setText("0.0");
                                    tv_totaldiscountpr.setText("0.0");
                                    tv_totalamount.setText("0.0");
                                    // The end date goes first and the start second, matching
                                    // Report's parameter order; the empty third argument makes the
                                    // request send both dates.
                                    Report(end_date, start_date, "");
                                } else {
                                    Internet_Connetction();
                                }
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        tv_clinic_listing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected clinic name is read into a local variable and nothing else is done
                // with it.
                String clinice_name = tv_clinic_listing.getSelectedItem().toString();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Stops at the first empty field and shows a toast for it, so the start date is reported
     * before the end date.
     */
    private boolean Validation() {
        if (et_startdate.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_start_date));
            return false;
        } else if (bt_enddate.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_end_date));
            return false;
        }
        return true;
    }

    /**
     * Draws the view at its current layout into a new ARGB bitmap of the given size. The caller
     * must pass a size that matches a view which has already been laid out.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    /**
     * Makes a one-page Android PdfDocument the size of the screen in pixels, stretches the bitmap
     * field to that size, and draws it at the origin. It then writes the file to the public
     * Downloads folder and opens it. The bitmap field must be set before this is called.
     */
    private void createPdf() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        int convertHighet = (int) hight, convertWidth = (int) width;
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        canvas.drawPaint(paint);
        // createScaledBitmap stretches to exactly screen width and height, so a tall bitmap is
        // squashed into one page rather than split.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        document.finishPage(page);
        // A new random suffix is chosen for every call, and a file that already has that name is
        // overwritten.
        namensss = getSaltString();
        // write the document content
        String targetPdf = "Spirals" + namensss + ".pdf";
        File directory_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        filePath = new File(directory_path, targetPdf);
        try {
            document.writeTo(new FileOutputStream(filePath));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Something_wrong) + e.toString(), Toast.LENGTH_LONG).show();
        }
        // close the document
        document.close();
        // Runs even if the write failed, so the viewer may be asked to open a file that does not
        // exist.
        openGeneratedPDF();

    }

    @Override
    protected String getSaltString() {
        String SALTCHARS = "0123456789";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 7) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    private void openGeneratedPDF() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Uses the path that createPdf stored in the filePath field; the length check only guards
        // against an empty path.
        String path = filePath.toString();
        if (path.length() != 0) {
            File file = new File(path);
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(file), "application/pdf");
            // NO_HISTORY keeps the viewer activity off the back stack once the user leaves it.
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(target);
        }

    }

    /**
     * Renders every adapter item, not only the visible ones, by creating and binding a fresh
     * ViewHolder for each position outside the RecyclerView. The rows are stacked top to bottom
     * onto one white bitmap whose height is the sum of the measured row heights. It returns null
     * when the RecyclerView has no adapter.
     */
    public  Bitmap getScreenshotFromRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            // LruCache's default sizeOf counts each entry as 1, so cacheSize here acts as a
            // maximum number of cached row bitmaps, not as kilobytes.
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Each row is measured at exactly the RecyclerView's width with unbounded height,
                // so it takes its natural height just as it would in a vertical list.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {

                    // Row bitmaps are keyed by their position as a string so the second loop can
                    // fetch them in order.
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            // The combined bitmap uses the RecyclerView's measured width, so the RecyclerView must
            // have been laid out; at zero width or zero total height createBitmap throws.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();

                // Each row bitmap is recycled after it has been drawn, so these bitmaps cannot be
                // reused once this loop has run.
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

    /**
     * Binds every adapter row off screen into a bitmap as getScreenshotFromRecyclerView does. It
     * then writes one iText image per row onto A4 pages in a randomly named PDF under the app's
     * own external Downloads folder. The first page starts with a table for the doctor name and
     * date range. It finishes by dismissing the progress dialog and offering to share the file.
     */
    public void generatePDF(RecyclerView view, String start_date, String end_date) {
        System.out.println("stardate" + start_date + "enddate" + end_date);
        RecyclerView.Adapter adapter = view.getAdapter();

        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            // The same entry-count cache limit applies here as in getScreenshotFromRecyclerView.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            final int cacheSize = maxMemory / 8;
            final LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {

                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }


            Bitmap bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(Color.WHITE);
            Bitmap bmp = null;

            Document document = new Document(PageSize.A4);
            namensss = getSaltString();
            final String targetPdf = "Spirals" + namensss;
            // getExternalFilesDir is the app's own external storage area, so writing there does
            // not depend on the WRITE_EXTERNAL_STORAGE grant on recent API levels.
            File filePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), targetPdf + ".pdf");

            try {
                // If the writer cannot be created, the error is only printed, and the later adds
                // fail inside the row loop's own catch.
                writer = PdfWriter.getInstance(document, new FileOutputStream(filePath));


            } catch (DocumentException | FileNotFoundException e) {

                e.printStackTrace();
            }

            for (int i = 0; i < size; i++) {
                try {

                    bmp = bitmaCache.get(String.valueOf(i));

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 is ignored for PNG, which is lossless, and the row bitmap is
                    // encoded as it stands.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    image = Image.getInstance(stream.toByteArray());
                    image.setBorder(50);
                    image.setBorder(Image.BOX);
                    image.setBorderColor(BaseColor.RED);
                    // Scales each row to the width between the page margins. A4 is 595 points
                    // wide, and with iText's default 36-point margins the usable width is 523; a
                    // row image 1046 units wide then gets 523 / 1046 × 100 = 50 percent.
                    float scaler = (((document.getPageSize().getWidth() - document.leftMargin()
                            - document.rightMargin() - 0) / image.getWidth()) * 100);
                    image.scalePercent(scaler);
                    image.setBorderWidth(1);
                    // The document is opened lazily before the first add, so when there are no
                    // rows it is never opened, and the close below is skipped.
                    if (!document.isOpen()) {
                        document.open();
                    }
                    // The header table is added only before the first row image, so it appears
                    // once at the top of the first page.
                    if (i == 0) {
                        Font chapterFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, BaseColor.BLACK);
                        // A six-column table at 95 percent of the page width. Each cell spans all
                        // six columns, so every cell takes a full line.
                        PdfPTable chapterNumber = new PdfPTable(6);
                        chapterNumber.setWidthPercentage(95);
                        PdfPCell cel = new PdfPCell(new Phrase(getString(R.string.Doctor_Name) + first_name, chapterFont));
                        cel.setColspan(6);
                        cel.setPadding(10);
                        chapterNumber.addCell(cel);
                        // Different start and end strings print "start To end"; equal ones, as in
                        // the Today range, print a single date.
                        if (!start_date.equalsIgnoreCase(end_date)) {
                            PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.Report_Date) + start_date + " To " + end_date, chapterFont));
                            cell.setColspan(6);
                            cell.setPadding(10);
                            chapterNumber.addCell(cell);
                        } else {
                            PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.Report_Date) + start_date, chapterFont));
                            cell.setColspan(6);
                            cell.setPadding(10);
                            chapterNumber.addCell(cell);
                        }
                        document.add(chapterNumber);
                        Paragraph sd = new Paragraph();
                        String day_one = et_startdate.getText().toString();
                        String day_two = bt_enddate.getText().toString();
                        String tv_totalorders_one = tv_totalorders.getText().toString();
                        String tv_totalarr_one = tv_totalprices.getText().toString();
                        String tv_total_two = tv_totaldiscountpr.getText().toString();
                        String tv_total_three = tv_totalamount.getText().toString();
                    }
                    document.add(image);
                } catch (Exception e) {
                    Log.e("TAG-ORDER PRINT ERROR", e.getMessage());
                }

            }
            if (document.isOpen()) document.close();

            // The dialog dismiss and success dialog are posted to the UI thread. The alert is
            // shown even if writing failed, since the earlier errors are only logged.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressDialog.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(ReportActivity.this)
                            .setTitle(getString(R.string.Success))
                            .setMessage(getString(R.string.PDF_File_Generated_Successfully))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Rebuilds the same path from targetPdf, which is final so
                                    // that this listener can capture it.
                                    File outputFiles = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), targetPdf + ".pdf");
                                    // FileProvider turns the private file into a content Uri under
                                    // the authority "in.bribevex.spiralsdoctor"; a provider with
                                    // that authority and a path covering this folder must be
                                    // declared for the app, or getUriForFile throws.
                                    Uri outputFileURI = FileProvider.getUriForFile(ReportActivity.this, "in.bribevex.spiralsdoctor", outputFiles);
                                    System.out.println("outputFile" + outputFileURI);
                                    Intent sharing = new Intent();
                                    sharing.setAction(Intent.ACTION_SEND);
                                    sharing.setType("application/pdf");
                                    sharing.putExtra(Intent.EXTRA_STREAM, outputFileURI);
                                    // setPackage limits the share to one fixed app package. If
                                    // that app is not installed, startActivity finds no target and
                                    // throws ActivityNotFoundException.
                                    sharing.setPackage("com.whatsapp");
                                    startActivity(sharing);
                                }
                            }).show();
                }
            });


        }

    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(ReportActivity.this, MainActivity.class));
        finishActivity();
    }

    /**
     * todate is the end of the range and deliverdate the start, both as dd-MM-yyyy. They are
     * turned into yyyy-MM-dd with the same day and kept in to_date_one and from_date_two. A third
     * argument of "1" makes the request send days=1 instead of the two dates.
     */
    private void Report(String todate, String deliverdate, String upcomingapointment) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date d21 = null;
        try {
            // A parse failure leaves d21 null, and the format call below then throws, so callers
            // must pass valid dd-MM-yyyy text. Every call shown passes output from df or from the
            // date pickers.
            d21 = sdf.parse(todate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        to_date_one = format.format(d21);

        Date d20 = null;
        try {
            d20 =
                    sdf.parse(deliverdate);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        from_date_two = format.format(d20);

        progressDialog = new ProgressDialog(ReportActivity.this);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.invoices.example/custominvoice/invoicelistapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {


                        // Dismisses the dialog stored in the field, which is the one created just
                        // above unless a later call has replaced it.
                        progressDialog.dismiss();
                        if (!arrayList.isEmpty()) {
                            // The list is cleared before parsing, so a reply replaces the earlier
                            // rows rather than adding to them. The adapter, which shares this
                            // list, sees the change too.
                            arrayList.clear();
                        }

                        Log.e("Report_responce", "=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("invoice_list");
                                if (jsonArray.length() > 0) {
                                    // The count is shown in parentheses, so three invoices display
                                    // as "(3)".
                                    tv_totalorders.setText("(" + String.valueOf(jsonArray.length()) + ")");
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject jsonObject_two = jsonArray.getJSONObject(k);
                                        report_model = new Report_Model();
                                        report_model.setId(jsonObject_two.getString("id"));
                                        report_model.setDoctor_id(jsonObject_two.getString("doctor_id"));
                                        report_model.setClinic_id(jsonObject_two.getString("clinic_id"));
                                        report_model.setTotal_amount(jsonObject_two.getString("total_amount"));
                                        report_model.setDiscount_amount(jsonObject_two.getString("discount_amount"));
                                        report_model.setFinal_amount(jsonObject_two.getString("final_amount"));
                                        report_model.setPayment_status(jsonObject_two.getString("payment_status"));
                                        report_model.setPayment_mode(jsonObject_two.getString("payment_mode"));
                                        report_model.setTransaction_id(jsonObject_two.getString("transaction_id"));
                                        report_model.setInvoice_date(jsonObject_two.getString("invoice_date"));
                                        report_model.setDoctor_name(jsonObject_two.getString("doctor_name"));
                                        report_model.setPatient_id(jsonObject_two.getString("patient_id"));
                                        report_model.setPatient_name(jsonObject_two.getString("patient_name"));
                                        report_model.setUrl(jsonObject_two.getString("url"));
                                        arrayList.add(report_model);

                                        // Each total is the current view text plus the invoice's
                                        // amount. A missing or non-numeric amount throws
                                        // NumberFormatException, which the JSONException catch
                                        // does not handle.
                                        Double tv_totalprice = Double.valueOf(tv_totalprices.getText().toString()) + Double.valueOf(jsonObject_two.getString("total_amount"));
                                        Double tv_totaldiscountpr2 = Double.valueOf(tv_totaldiscountpr.getText().toString()) + Double.valueOf(jsonObject_two.getString("discount_amount"));
                                        Double tv_totalamounts = Double.valueOf(tv_totalamount.getText().toString()) + Double.valueOf(jsonObject_two.getString("final_amount"));

                                        // "##.##" rounds to at most two decimals without grouping,
                                        // and the US symbols keep '.' as the decimal separator so
                                        // the next iteration can parse the text. For example,
                                        // "0.0" plus "150.50" gives "150.5", and adding "99.499"
                                        // then gives 249.999, which is shown as "250".
                                        tv_totalprices.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(tv_totalprice));
                                        tv_totaldiscountpr.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(tv_totaldiscountpr2));
                                        tv_totalamount.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(tv_totalamounts));
                                        tv_totalamountdetails.setVisibility(View.VISIBLE);
                                        tv_noreportitems.setVisibility(View.GONE);
                                        bt_reportshare.setVisibility(View.VISIBLE);
                                        re_report.setVisibility(View.VISIBLE);

                                    }
                                    // The adapter is rebuilt after the loop with the final totals
                                    // as strings, because it shows them in its first row.
                                    recyclerViewAdapter = new RecyclerViewAdapter(ReportActivity.this, arrayList, tv_totalprices.getText().toString(), tv_totaldiscountpr.getText().toString(), tv_totalamount.getText().toString(), tv_totalorders.getText().toString());
                                    re_report.setAdapter(recyclerViewAdapter);
                                } else {
                                    // An empty invoice list clears the count and shows the
                                    // no-report message in place of the list.
                                    tv_totalorders.setText("");
                                    tv_totalamountdetails.setVisibility(View.GONE);
                                    bt_reportshare.setVisibility(View.GONE);
                                    re_report.setVisibility(View.GONE);
                                    tv_noreportitems.setVisibility(View.VISIBLE);
                                    tv_noreportitems.setText(getString(R.string.No_Report));
                                }
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                // The server's message is shown as it is, and the list and totals
                                // are hidden.
                                ToastMessage(message);
                                bt_reportshare.setVisibility(View.GONE);
                                tv_totalamountdetails.setVisibility(View.GONE);
                                re_report.setVisibility(View.GONE);
                                tv_noreportitems.setVisibility(View.VISIBLE);
                                tv_noreportitems.setText(getString(R.string.No_Report));
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // Result code 440 leads to Logout, and nothing else is shown on
                                // this screen.
                                Logout();
                            }

                        } catch (JSONException e1) {

                            // A missing key stops parsing. Rows added before it stay in arrayList
                            // and the adapter is not replaced.
                            e1.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure also hides the totals and share button, but it leaves
                // the list visible.
                progressDialog.dismiss();
                bt_reportshare.setVisibility(View.GONE);
                tv_totalamountdetails.setVisibility(View.GONE);
                tv_noreportitems.setVisibility(View.VISIBLE);
                tv_noreportitems.setText(getString(R.string.No_Report));
                ToastMessage(error.toString());
                Log.d("Response", "==" + error);

            }

        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so it reads from_date_two and
                // to_date_one at that moment. A second Report call before the first request is
                // sent would change the dates the first one sends.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("clinic_id", clinic_id);
                params.put("doctor_id", user_id);
                params.put("auth_key", auth_key);
                // Only the exact text "1", ignoring case, switches to the days parameter; an empty
                // string, as used by Week, Month and Custom, sends the date range.
                if (!upcomingapointment.equalsIgnoreCase("1")) {
                    params.put("start_date", from_date_two);
                    params.put("end_date", to_date_one);
                } else {
                    params.put("days", upcomingapointment);
                }
                // the auth key is kept out of the log output
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("auth_key");
                System.out.println("Report_request_data" + loggedParams);
                // The full map, auth key included, is what gets sent.
                return params;
            }

        };
        // on below line we are setting retry policy for our volley request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        // The request joins the app-wide queue from VolleySingleton. Its retry policy allows a
        // 50000 ms first attempt and one retry; with a backoff of 1.0 the retry's timeout grows to
        // 50000 + 50000 × 1.0 = 100000 ms.
        VolleySingleton.getInstance(ReportActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(ReportActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }

    /**
     * Shows a toast pointing to App Settings when the system says a rationale is due; otherwise it
     * asks directly with the same request code that onCreate uses.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(ReportActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(ReportActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults is empty when the request is interrupted, so the length check comes
                // before indexing; either outcome is only logged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");

                }
                break;
        }
    }

    /**
     * Binds one Report_Model per row of report_clinic. Besides the list, it holds the four total
     * strings taken when it was built; only position 0 shows them in its summary block.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        ArrayList<Report_Model> arrayList;
        Context context;
        String totalPrices, totalDiscount, totalAmount, total_patient;
        /**
         * itemView and viewHolder are overwritten on every onCreateViewHolder call and only ever
         * hold the last created row.
         */
        View itemView;
        ViewHolder viewHolder;
        TextView textView;

        public RecyclerViewAdapter(Context context, ArrayList<Report_Model> arrayList, String tv_totalprices,
                                   String tv_totaldiscountpr, String tv_totalamount, String tv_totalorders) {
            this.arrayList = arrayList;
            this.context = context;
            this.totalPrices = tv_totalprices;
            this.totalDiscount = tv_totaldiscountpr;
            this.totalAmount = tv_totalamount;
            this.total_patient = tv_totalorders;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            itemView = LayoutInflater.from(context).inflate(R.layout.report_clinic, parent, false);
            viewHolder = new ViewHolder(itemView);

            return viewHolder;
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            viewHolder.tv_pateintname.setText(arrayList.get(position).getPatient_name());
            viewHolder.tv_pricereport.setText(arrayList.get(position).getTotal_amount());
            // The discount and its currency icon are hidden only when the text is exactly "0.00";
            // a value such as "0" or "0.0" is still shown.
            if (!arrayList.get(position).getDiscount_amount().equalsIgnoreCase("0.00")) {
                viewHolder.tv_dicountprice.setText(arrayList.get(position).getDiscount_amount());
                viewHolder.tv_dicountprice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupse_icon, 0, 0, 0);
            } else {
                viewHolder.tv_dicountprice.setText("");
                viewHolder.tv_dicountprice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            viewHolder.tv_sallingprice.setText(String.valueOf(arrayList.get(position).getFinal_amount()));
            // Invoice dates are expected as "yyyy-MM-dd hh:mm:ss" and shown as dd-MM-yyyy. On a
            // parse failure the date view keeps whatever text it had before, which may be left
            // over from another row.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = null;
            try {
                date = spf.parse(arrayList.get(position).getInvoice_date());
                SimpleDateFormat spfs = new SimpleDateFormat("dd-MM-yyyy");
                String oc_date = spfs.format(date);
                viewHolder.tv_datesinvoice.setText(oc_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The summary block is visible only on the first row, so the totals appear once at the
            // top of the list and in the first PDF image.
            if (position == 0) {
                viewHolder.tv_llitemscheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_llitemscheck.setVisibility(View.GONE);
            }
            // The totals were formatted with US symbols in Report, so Double.valueOf can parse
            // them. They are formatted again here with the default locale's symbols, so the
            // decimal separator shown may differ.
            Double tv_totalprice = Double.valueOf(totalPrices);
            Double tv_totaldiscountpr2 = Double.valueOf(totalDiscount);
            Double tv_totalamount3 = Double.valueOf(totalAmount);
            viewHolder.tv_totalprices1.setText(new DecimalFormat("##.##").format(tv_totalprice));
            viewHolder.tv_totaldiscountpr1.setText(new DecimalFormat("##.##").format(tv_totaldiscountpr2));
            viewHolder.tv_totalamount1.setText(new DecimalFormat("##.##").format(tv_totalamount3));
            viewHolder.tv_totalorders.setText(total_patient);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so it reflects any clear or add done by Report even before a
            // new adapter is set.
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_pateintname, tv_pricereport, tv_dicountprice, tv_sallingprice, tv_datesinvoice,
                    tv_totalprices1, tv_totaldiscountpr1, tv_totalamount1, tv_totalorders;
            LinearLayout tv_llitemscheck;

            /**
             * The summary views are looked up inside the row layout, so these ids refer to the
             * row's own views, not to the activity views with similar names.
             */
            public ViewHolder(View v) {
                super(v);

                tv_pateintname = v.findViewById(R.id.tv_pateintname);
                tv_pricereport = v.findViewById(R.id.tv_pricereport);
                tv_dicountprice = v.findViewById(R.id.tv_dicountprice);
                tv_sallingprice = v.findViewById(R.id.tv_sallingprice);
                tv_datesinvoice = v.findViewById(R.id.tv_datesinvoice);
                tv_llitemscheck = v.findViewById(R.id.tv_llitemscheck);
                tv_totalprices1 = v.findViewById(R.id.tv_totalprices);
                tv_totaldiscountpr1 = v.findViewById(R.id.tv_totaldiscountpr);
                tv_totalamount1 = v.findViewById(R.id.tv_totalamount);
                tv_totalorders = v.findViewById(R.id.tv_totalorders);
            }

        }
    }
}
