/*
 * Edits an existing invoice: it loads the invoice rows and stored dues from the server, lets the
 * user add tests or procedures from bottom-sheet pickers, change row quantities or net amounts,
 * and choose a patient and payment mode, then posts the whole form back. Running totals live as
 * numeric text in TextViews, which Add_Amount, Substration_Amount, calculateResult and
 * Calculatorfunction read, adjust and write back. holderList holds the rows and is the same list
 * object MyAdapter displays. A watcher on the paid field derives the dues from the net total.
 * After a successful update the print URL is fetched and the PDF downloaded for print or share; an
 * optional PayUmoney flow saves the payment and then resubmits the invoice.
 */
package in.bribevex.spiralsdoctor.activity.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.payment.AppEnvironment;
import in.bribevex.spiralsdoctor.activity.payment.AppPreference;
import in.bribevex.spiralsdoctor.activity.payment.BaseApplication;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.data.FileDownloader;
import in.bribevex.spiralsdoctor.model.DataValue;
import in.bribevex.spiralsdoctor.model.Recent_procedure;
import in.bribevex.spiralsdoctor.model.Recent_test_log;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scratch fields amount, precentage, discount_amount, total_price and count are shared between
 * methods. The picker adapters, the loaders and Calculatorfunction write them, and Add_Amount
 * reads them as the last writer left them. Any new caller of Add_Amount must therefore set them
 * immediately before the call.
 */
public class UpdateInvoiceActivity extends BaseActivity {
    TextView mTitle;
    /**
     * Session values come from shared preferences in onCreate. invoice_id, name, Patient_id,
     * booking_id, Mobile_number, fees, discountss, Reason, Token_no and key come from the
     * launching Intent and stay null when that extra is absent.
     */
    String FIRST_NAME, user_id, user_type_id, Mobile_number, fees, auth_key, doc_id, clinic_id, Patient_id, Reason,
            Token_no, LAST_NAME, name, invoice_id, discountss, MOBILE, Emails, key;
    SharedPreferences sharedpreferences;
    private RequestQueue queue;
    LinearLayout bt_addprocedure, bt_addtest, bt_paynow;
    EditText et_transaction_id, Et_phone, Et_email, et_total_paid;
    TextView tv_totalprice, tv_totalnet_value, tv_amount_precentage, tv_total_quntity, tv_precentage,
            et_Dues_Pay_Date, et_Total_Dues;
    Button bt_submited, bt_YesourNotamount, bt_paybutton;
    RecyclerView mRecyclerView;
    ImageView bt_back;
    RadioButton bt_cash, bt_credit_card, bt_debit_card, bt_online, bt_Wallet;
    RadioGroup bt_payment_mode;
    TextView tv_notest, tv_noprocedure;
    MyAdapter mAdapter;
    Adapter_TestAdd adapter_listing;
    Adapter_Procedure adapter_procedure;
    private static final int PERMISSION_REQUEST_CODE = 1;
    Spinner tv_patientlist;
    ArrayAdapter adapters;
    Dialog buttom_dialog;
    /**
     * spatient_id stays "0" until a spinner choice maps a name to an id. checkname holds the name
     * chosen in a picker, and "" means nothing is pending. checkname1 is the doctor's full name
     * used as the payer name. Test_id and Procedure_id hold the id of the current picker choice.
     */
    String spatient_id = "0", checkname = "", checkname1 = "", booking_id = "", Test_id = "", Procedure_id = "", ptemail = "";
    Recent_test_log recent_test_log;
    Recent_procedure recent_procedure;
    ProgressDialog pDialog;
    /**
     * These are per-row scratch values. amount is price times quantity, or the picked unit price;
     * precentage is the discount percent; discount_amount is amount / 100 * precentage;
     * total_price is amount minus discount_amount. For example, amount 400 at 10 percent gives a
     * discount of 40 and a total of 360.
     */
    double amount = 0.0, Discount = 0.0, precentage = 0.0, total_price = 0.0, discount_amount = 0.0;
    /**
     * Contents of the test picker and the procedure picker, each cleared and refilled on every
     * reload of its list.
     */
    ArrayList<Recent_test_log> arrayList = new ArrayList<>();
    ArrayList<Recent_procedure> procedures = new ArrayList<>();
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    private AppPreference mAppPreference;
    BaseApplication baseApplication;
    LinearLayoutManager mLayoutManager;
    /**
     * Payment mode code sent as payment_mode. The radio listener sets it to "1" through "5", and
     * it starts at "1", the code the cash label maps to.
     */
    String typecheck = "1";
    CFAlertDialog show;
    File pdfFile;
    /**
     * namess is the spinner's selected patient name, sent as pt_name and checked by Validatiosn.
     * namensss is the random seven-digit part of the PDF file name; it is shared by the download
     * and the share button, so both refer to the same file.
     */
    String namess, namensss;
    ArrayList<String> patient_name_sp = new ArrayList<>();
    /**
     * map holds the invoice update parameters and is cleared at the start of each submit. map_id
     * maps a patient's full name to the id; when two patients have the same full name, the one
     * later in the server list wins.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private HashMap<String, String> map_id = new HashMap<String, String>();
    /**
     * myList_test1 holds procedure ids and myList_test holds test ids, both recorded when a row is
     * added through a picker. They are used to reject a second add of the same id, and entries are
     * removed again when the row is deleted.
     */
    ArrayList<String> myList_test1 = new ArrayList<>();
    ArrayList<String> myList_test = new ArrayList<>();
    /**
     * Invoice rows. This same list instance is handed to MyAdapter, so deleteItem and updateData
     * in the adapter change holderList directly.
     */
    ArrayList<DataValue> holderList = new ArrayList<>();
    /**
     * Quantity that Add_Amount adds to the total quantity counter.
     */
    int count = 0;
    DataValue dataValue;
    /**
     * Marker given to rows loaded from the server. Rows added through a picker get "add" instead,
     * and Save_button chooses the parameter key names by this value.
     */
    String ex_item = "ex_item";
    TextView tv_name;
    // Set true to Disable PayUMoney Exit Confirmation Dialog
    private boolean isDisableExitConfirmation = false;
    /**
     * Dues stored on the invoice by the server. The paid field starts at minus this amount, so
     * once the row totals are added back the watcher arrives at the same dues again.
     */
    Double dues_amount = 0.0;
    /**
     * Today's date, read when the dues date picker opens and used as the picker's starting
     * selection.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs in order: permission prompt, toolbar, Intent extras, preferences, views and
        // listeners, then two network loads (patient list and invoice rows) whose responses can
        // arrive in either order.
        super.onCreate(savedInstanceState);
        mAppPreference = new AppPreference();
        baseApplication = new BaseApplication();
        // Runtime permissions only exist from API 23. Setup continues without waiting for the
        // answer, which arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateInvoiceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(UpdateInvoiceActivity.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setMessage(getString(R.string.There_permission));
                    alertBuilder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining the rationale leaves the screen through onBackPressed,
                            // which opens MainActivity.
                            onBackPressed();
                        }
                    });
                    alertBuilder.setPositiveButton(getString(R.string.GIVE_PERMISSION), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(UpdateInvoiceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                        }
                    });
                    android.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(UpdateInvoiceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            }
        }
        setContentView(R.layout.activity_update_invoice);
        // tool bar
        Toolbar action_bar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) action_bar.findViewById(R.id.toolbar_title);
        setSupportActionBar(action_bar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Update_Invoice));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Sets the PayUmoney environment after a short delay. launchPayUMoneyFlow later reads it
        // from baseApplication.
        selectProdEnv();
        try {
            // getStringExtra returns null for a missing extra rather than throwing. name is later
            // used to preselect the spinner, and Mobile_number is used to query the patient list.
            invoice_id = getIntent().getStringExtra("invoice_id");
            name = getIntent().getStringExtra("name");
            Patient_id = getIntent().getStringExtra("Patient_id");
            booking_id = getIntent().getStringExtra("booking_id");
            Mobile_number = getIntent().getStringExtra("Mobile_no");
            fees = getIntent().getStringExtra("Fees");
            discountss = getIntent().getStringExtra("Discount");
            ptemail = getIntent().getStringExtra("ptemail");
            Reason = getIntent().getStringExtra("Reason");
            Token_no = getIntent().getStringExtra("Token_no");
            key = getIntent().getStringExtra("key");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ////volley object creation
        queue = Volley.newRequestQueue(this);
        // data getting from shared preference
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        user_type_id = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        FIRST_NAME = sharedpreferences.getString("first_name", "");
        Emails = sharedpreferences.getString("email_id", "");
        MOBILE = sharedpreferences.getString("doctor_mobile", "");
        LAST_NAME = sharedpreferences.getString("last_name", "");
        // doc_id is read from the same "user_id" key, so it always equals user_id.
        doc_id = sharedpreferences.getString("user_id", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        // Doctor's full name, used as the first name on the PayUmoney payment.
        checkname1 = FIRST_NAME + " " + LAST_NAME;
        // widget id finding
        Et_phone = (EditText) findViewById(R.id.Et_phone);
        bt_YesourNotamount = (Button) findViewById(R.id.bt_YesourNotamount);
        Et_email = (EditText) findViewById(R.id.Et_email);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        tv_total_quntity = (TextView) findViewById(R.id.tv_total_quntity);
        tv_precentage = (TextView) findViewById(R.id.tv_precentage);
        tv_totalnet_value = (TextView) findViewById(R.id.tv_totalnet_value);
        tv_amount_precentage = (TextView) findViewById(R.id.tv_amount_precentage);
        bt_payment_mode = (RadioGroup) findViewById(R.id.bt_payment_mode);
        bt_cash = (RadioButton) findViewById(R.id.bt_cash);
        bt_credit_card = (RadioButton) findViewById(R.id.bt_credit_card);
        bt_debit_card = (RadioButton) findViewById(R.id.bt_debit_card);
        bt_online = (RadioButton) findViewById(R.id.bt_online);
        bt_Wallet = (RadioButton) findViewById(R.id.bt_Wallet);
        bt_paynow = (LinearLayout) findViewById(R.id.bt_paynow);
        bt_paybutton = (Button) findViewById(R.id.bt_paybutton);
        et_Dues_Pay_Date = (TextView) findViewById(R.id.et_Dues_Pay_Date);
        et_total_paid = (EditText) findViewById(R.id.et_total_paid);
        et_transaction_id = (EditText) findViewById(R.id.et_transaction_id);
        et_Total_Dues = (TextView) findViewById(R.id.et_Total_Dues);
        // Phone and email are shown read-only. The email is replaced when the patient details
        // arrive, or cleared on a 400 reply.
        Et_phone.setText(Mobile_number);
        Et_phone.setClickable(false);
        Et_phone.setEnabled(false);
        Et_email.setClickable(false);
        Et_email.setEnabled(false);
        Et_email.setText(ptemail);
        //// Patient Name
        tv_patientlist = (Spinner) findViewById(R.id.tv_patientlist);
        ///Check Internet Connection
        if (isNetworkAvailable(UpdateInvoiceActivity.this)) {
            // Fetches every patient registered under this phone number to fill the spinner.
            PatientName_method(Mobile_number);
        } else {
            Internet_Connetction();
        }

        ///// Payment Method
        bt_payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matches the checked button's label against the string resources and turns it
                // into a mode code. For example, the label equal to R.string.Online gives "4".
                // Each branch also sets the five buttons explicitly so that only one stays
                // checked, and hides bt_paynow.
                RadioButton checkedRadioButton = (RadioButton) bt_payment_mode.findViewById(bt_payment_mode.getCheckedRadioButtonId());
                typecheck = checkedRadioButton.getText().toString();
                if (typecheck.equalsIgnoreCase(getString(R.string.Cash))) {
                    typecheck = "1";
                    bt_cash.setChecked(true);
                    bt_credit_card.setChecked(false);
                    bt_debit_card.setChecked(false);
                    bt_online.setChecked(false);
                    bt_Wallet.setChecked(false);
                    bt_paynow.setVisibility(View.GONE);
                } else if (typecheck.equalsIgnoreCase(getString(R.string.Credit_Card))) {
                    typecheck = "2";
                    bt_cash.setChecked(false);
                    bt_credit_card.setChecked(true);
                    bt_debit_card.setChecked(false);
                    bt_online.setChecked(false);
                    bt_Wallet.setChecked(false);
                    bt_paynow.setVisibility(View.GONE);
                } else if (typecheck.equalsIgnoreCase(getString(R.string.Debit_Card))) {
                    typecheck = "3";
                    bt_cash.setChecked(false);
                    bt_credit_card.setChecked(false);
                    bt_debit_card.setChecked(true);
                    bt_online.setChecked(false);
                    bt_Wallet.setChecked(false);
                    bt_paynow.setVisibility(View.GONE);
                } else if (typecheck.equalsIgnoreCase(getString(R.string.Online))) {
                    typecheck = "4";
                    bt_cash.setChecked(false);
                    bt_credit_card.setChecked(false);
                    bt_debit_card.setChecked(false);
                    bt_online.setChecked(true);
                    bt_Wallet.setChecked(false);
                    bt_paynow.setVisibility(View.GONE);
                } else if (typecheck.equalsIgnoreCase(getString(R.string.Wallet))) {
                    typecheck = "5";
                    bt_cash.setChecked(false);
                    bt_credit_card.setChecked(false);
                    bt_debit_card.setChecked(false);
                    bt_online.setChecked(false);
                    bt_Wallet.setChecked(true);
                    bt_paynow.setVisibility(View.GONE);
                }
            }
        });
        /// patient name from list
        tv_patientlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long id) {
                // The spinner also fires this once the adapter is set or setSelection runs, so
                // choosing a patient programmatically triggers the details fetch too. The details
                // are fetched only when the name maps to an id other than "0".
                namess = patient_name_sp.get(i);
                spatient_id = map_id.get(namess);
                System.out.println("spatient_id" + spatient_id);
                if (!spatient_id.equalsIgnoreCase("0")) {
                    if (BaseActivity.isNetworkAvailable(UpdateInvoiceActivity.this)) {
                        PatientFullDetails_method();
                    } else {
                        Internet_Connetction();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        bt_addtest = (LinearLayout) findViewById(R.id.bt_addtest);
        bt_addprocedure = (LinearLayout) findViewById(R.id.bt_addprocedure);
        bt_submited = (Button) findViewById(R.id.bt_submited);
        bt_submited.setBackgroundResource(R.drawable.appred_square);
        bt_submited.setTextColor(ContextCompat.getColor(UpdateInvoiceActivity.this, R.color.colorWhite));
        bt_submited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validatiosn requires a chosen patient and a payment mode before the current rows
                // in holderList are posted.
                if (Validatiosn()) {
                    if (BaseActivity.isNetworkAvailable(UpdateInvoiceActivity.this)) {
                        Save_button(holderList);
                    } else {
                        Internet_Connetction();
                    }
                }
            }
        });

        ////// Pay Now Payumoney
        bt_paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The paid field's text is the amount charged. Empty text gives a "Please add
                // amount" toast and "0" gives "Please add more amount"; "250" launches the flow
                // with "250".
                String amount1 = et_total_paid.getText().toString();
                if (!amount1.isEmpty()) {
                    Double total_amount = Double.valueOf(amount1);
                    if (total_amount != 0) {
                        launchPayUMoneyFlow(amount1);
                    } else {
                        ToastMessage("Please add more amount");
                    }
                } else {
                    ToastMessage("Please add amount ");
                }
            }
        });

        bt_addtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Test_Dialog();
            }
        });
        bt_addprocedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Procedure_Dialog();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.re_invoice);
        if (isNetworkAvailable(UpdateInvoiceActivity.this)) {
            // Loads the invoice rows and dues, which also seeds the totals through Add_Amount.
            Get_List_items();
        } else {
            Internet_Connetction();
        }
        // This button is hidden unconditionally on this screen.
        bt_YesourNotamount.setVisibility(View.GONE);

        et_Dues_Pay_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateInvoiceActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the + 1. dayOfMonth 5
                                // with monthOfYear 2 gives "5/3/" followed by the year.
                                et_Dues_Pay_Date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, mYear, mMonth, mDay);
                // Past days cannot be picked; the earliest selectable date is now.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the paid field does not recompute, so the dues keep their last value.
                // Any other text, including text set by code, recalculates the dues against the
                // current net total.
                if (editable.length() != 0) {
                    calculateMinus(editable.toString(), tv_totalnet_value.getText().toString());
                }
            }
        };
        et_total_paid.addTextChangedListener(fieldValidatorTextWatcher);
    }

    /**
     * Dues are net total minus paid, formatted to at most two decimals. For example, net "500" and
     * paid "200" give dues "300". If paid exceeds the net, both fields are reset to "0". Setting
     * paid to "0" re-enters this method through the watcher, and the dues are then set to "0"
     * after that. Both strings must be numeric, or parseDouble throws.
     */
    private void calculateMinus(String total_paid, String total_amount) {
        if (total_paid.length() != 0) {
            double total_amounts = Double.parseDouble(total_amount);
            double paid_amounts = Double.parseDouble(total_paid);
            System.out.println("total_amount" + total_amounts + "payamount" + paid_amounts);
            if (paid_amounts <= total_amounts) {
                double minus = (total_amounts - paid_amounts);
                // "##.##" with US symbols gives at most two decimals, a '.' separator, no grouping
                // and no trailing zeros. For example, 33.333 becomes "33.33" and 300.0 becomes
                // "300", so the text parses back with Double.valueOf.
                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                et_Total_Dues.setText(df.format(minus));
            } else {
                et_total_paid.setText("0");
                et_Total_Dues.setText("0");
            }
        } else {
            et_Total_Dues.setText("0");
        }
    }

    /////// Get List Values Listing Time
    public void Get_List_items() {
        // Fetches the invoice's rows and dues. The progress dialog cannot be cancelled and is
        // dismissed in both the success and the error listener.
        final ProgressDialog pDialog_status = new ProgressDialog(UpdateInvoiceActivity.this);
        pDialog_status.setMessage(getString(R.string.Please_wait));
        pDialog_status.show();
        pDialog_status.setCancelable(false);

        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/custominvoice/invoicedetailsapi",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog_status.dismiss();
                        Log.e("check_getList_params", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String resultCode = obj.getString("resultCode");
                            // Only resultCode "200" fills the screen; "440" leads to Logout, and
                            // any other code leaves the screen empty.
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray data = obj.getJSONArray("invoice_item");
                                JSONObject invoice = obj.getJSONObject("invoice");

                                if (invoice != null) {
                                    // dues_amount must be set before the paid field is seeded
                                    // below, because Add_Amount then adds every row total on top
                                    // of minus the dues.
                                    dues_amount = invoice.getDouble("dues_amount");
                                }
                                DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                et_Total_Dues.setText(df.format(dues_amount));
                                // The stored dues come off once; each loaded line then adds to Paid.
                                et_total_paid.setText(df.format(0 - dues_amount));
                                // Rows are appended to holderList without clearing it first.
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        dataValue = new DataValue();
                                        JSONObject jasonobject = data.getJSONObject(i);
                                        String id = jasonobject.getString("id");
                                        String item_name = jasonobject.getString("item_name");
                                        String item_type = jasonobject.getString("item_type");
                                        String quantity = jasonobject.getString("quantity");
                                        String price = jasonobject.getString("price");
                                        String discount_percentage = jasonobject.getString("discount_percentage");
                                        // Items of type "4" are skipped and neither shown nor
                                        // counted. Types "3", "1" and "2" are labelled "fee",
                                        // "test" and "procedure", and those labels drive the
                                        // remove button and the save keys.
                                        if (!item_type.equalsIgnoreCase("4")) {
                                            // quantity must be whole-number text, since
                                            // Integer.valueOf rejects "2.0". For example, price
                                            // "250", quantity "2" and discount "10" give amount
                                            // 500, discount 50 and total 450. With dues of 100,
                                            // paid becomes -100 + 450 = 350 and the watcher leaves
                                            // the dues at 100.
                                            amount = Double.valueOf(price) * (Integer.valueOf(quantity));
                                            precentage = (Double.valueOf(discount_percentage));
                                            discount_amount = (amount / 100) * precentage;
                                            total_price = amount - discount_amount;
                                            count = (Integer.valueOf(quantity));
                                            // Must run after amount, precentage, discount_amount,
                                            // total_price and count are set for this row, because
                                            // Add_Amount reads those fields.
                                            Add_Amount();
                                            dataValue.setTotal_discount(String.valueOf(discount_amount));
                                            dataValue.setFinal_amount(String.valueOf(total_price));
                                            dataValue.setEx_Items(ex_item);
                                            dataValue.setItem_id(id);
                                            dataValue.setPrice(String.valueOf(price));
                                            dataValue.setQuntity(quantity);
                                            dataValue.setDiscount(String.valueOf(precentage));
                                            if (item_type.equalsIgnoreCase("3")) {
                                                dataValue.setTest_name(item_name);
                                                dataValue.setItem_name("fee");
                                            } else if (item_type.equalsIgnoreCase("1")) {
                                                dataValue.setItem_name("test");
                                                dataValue.setTest_name(item_name);
                                            } else if (item_type.equalsIgnoreCase("2")) {
                                                dataValue.setItem_name("procedure");
                                                dataValue.setTest_name(item_name);
                                            }
                                            holderList.add(dataValue);
                                        }
                                    }
                                    // A new adapter is built over holderList itself, so later
                                    // edits through the adapter act on these same rows.
                                    mRecyclerView.setHasFixedSize(true);
                                    mLayoutManager = new LinearLayoutManager(UpdateInvoiceActivity.this);
                                    mRecyclerView.setLayoutManager(mLayoutManager);
                                    mAdapter = new MyAdapter(UpdateInvoiceActivity.this, holderList);
                                    mRecyclerView.setAdapter(mAdapter);
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // Result code "440" ends the session through Logout.
                                Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            pDialog_status.dismiss();
                            ToastMessage(getString(R.string.Server_Error));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                // The invoice is identified by invoice_id from the launching Intent, together with
                // the session credentials.
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("auth_key", auth_key);
                params.put("invoice_id", invoice_id);
                return params;
            }
        };
        //Adding request to the queue
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    //    //////////////////////To Update Invoice
    public void Save_button(final ArrayList<DataValue> holderList) {
        // Posts the whole form. The progress dialog is kept in the pDialog field because
        // readPostSignin dismisses it from its listeners.
        pDialog = new ProgressDialog(UpdateInvoiceActivity.this);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        pDialog.setCancelable(false);
        // Clearing first prevents item keys from an earlier submit, such as a row since deleted,
        // from being sent again.
        map.clear();
        // Paid, dues, date and totals are sent exactly as the fields display them, already
        // formatted to at most two decimals.
        map.put("paid_amount", et_total_paid.getText().toString());
        map.put("dues_amount", et_Total_Dues.getText().toString());
        map.put("dues_date", et_Dues_Pay_Date.getText().toString());
        map.put("transaction_id", et_transaction_id.getText().toString());
        map.put("user_id", user_id);
        map.put("user_type_id", user_type_id);
        map.put("doc_id", doc_id);
        map.put("auth_key", auth_key);
        map.put("clinic_id", clinic_id);
        map.put("payment_mode", typecheck);
        map.put("patient_id", Patient_id);
        map.put("cc_id", user_id);
        map.put("prescription_id", booking_id);
        map.put("sub_total", tv_totalprice.getText().toString());
        map.put("final_amount", tv_totalnet_value.getText().toString());
        map.put("total_discount", tv_amount_precentage.getText().toString());
        map.put("pt_name", namess);
        map.put("mobile_number", Et_phone.getText().toString());
        map.put("pt_email", Et_email.getText().toString());
        map.put("invoice_id", invoice_id);
        if (holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                // Rows loaded from the server are keyed only by id under ex_item. Rows added
                // through a picker are keyed by type. For example, procedure id 7 with net 450 and
                // quantity 1 sends item[procedure][7]=450.0 and item[procedure_quantity][7]=1.
                if (holderList.get(i).getEx_Items().equalsIgnoreCase("ex_item")) {
                    map.put("ex_item[" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("ex_item_quantity[" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());
                } else if (holderList.get(i).getItem_name().equalsIgnoreCase("fee")) {
                    map.put("item[fee][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("item[fee_quantity][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());
                } else if (holderList.get(i).getItem_name().equalsIgnoreCase("procedure")) {
                    map.put("item[procedure][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("item[procedure_quantity][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());
                } else if (holderList.get(i).getItem_name().equalsIgnoreCase("test")) {
                    map.put("item[test][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("item[test_quantity][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());
                }
            }
        }
        // Sends the map through readPostSignin, which uses the activity's own queue and a long
        // timeout.
        readPostSignin("https://www.health-clinic.example/custominvoice/invoiceupdateapi", map);
    }

    //    // Parsing response and getting data
    public void readPostSignin(String url, final HashMap<String, String> map) {
        Log.d("logger - Home", "Trying to home. " + "Sending Request @ " + url);
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String JSONlogin) {
                Log.e("update_Invoice_responce", "=" + JSONlogin);
                try {
                    pDialog.dismiss();
                    JSONObject data_object = new JSONObject(JSONlogin);
                    String message = data_object.getString("message");
                    String resultCode = data_object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        // The response's invoice_id shadows the field and is the one passed on to
                        // fetch the print URL.
                        String invoice_id = data_object.getString("invoice_id");
                        Download_Url(message, invoice_id);
                        // Disabling the button and switching it to the grey style stops a second
                        // submit of the same update.
                        bt_submited.setClickable(false);
                        bt_submited.setBackgroundResource(R.drawable.buttonstyle1);
                        bt_submited.setTextColor(ContextCompat.getColor(UpdateInvoiceActivity.this, R.color.colorBlack));
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        ToastMessage(message);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pDialog.dismiss();
                    ToastMessage(getString(R.string.Server_Error));
                } catch (final Exception ex) {
                    Log.d("logger - Home", "Error while parsing Login Error Response: " + ex.toString());
                }
            }
        }
        ) {
            protected Map<String, String> getParams() {
                return map;
            }
        };
        // A 50-second timeout with Volley's default retry count and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    //    Validation for Form
    private boolean Validatiosn() {
        // The patient must be chosen and must not be the placeholder entry, and a payment mode
        // radio must be checked. Each failure shows its own toast and returns false.
        if (namess == null || namess.equalsIgnoreCase(getString(R.string.Select_Patient))) {
            ToastMessage(getString(R.string.Please_select_patient));
            return false;
        } else if (bt_payment_mode.getCheckedRadioButtonId() == -1) {
            ToastMessage(getString(R.string.Please_select_payment_mode));
            return false;
        }
        return true;
    }

    ////////////// onBackPress Mehtod
    @Override
    public void onBackPressed() {
        // Back opens MainActivity instead of returning to the previous screen. The success
        // dialog's buttons and the permission rationale's Cancel button use the same path.
        Intent intent = new Intent(UpdateInvoiceActivity.this, MainActivity.class);
        startActivity(intent);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the activity's own queue, which only readPostSignin uses. Requests sent through
        // VolleySingleton are not affected here.
        queue.stop();
    }

    /////////////Spinner for Patient
    private void PatientName_method(final String Mobile_number) {
        // Fills the patient spinner with the patients tied to the given phone number, then
        // preselects the patient named in the Intent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/prescription/getpatientlistapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String JSONlogin) {
                // A repeated load replaces the old names and ids instead of appending to them.
                if (!patient_name_sp.isEmpty()) {
                    patient_name_sp.clear();
                    map_id.clear();
                }
                Log.e("get_patient_list;", "=" + JSONlogin);
                try {
                    JSONObject data_object = new JSONObject(JSONlogin);
                    String resultCode = data_object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray patientData = data_object.getJSONArray("patientData");
                        // An empty array leaves the spinner without an adapter, so no patient can
                        // be chosen and Validatiosn will refuse the submit.
                        if (!patientData.toString().equalsIgnoreCase("[]")) {
                            for (int i = 0; i < patientData.length(); i++) {
                                JSONObject json = patientData.getJSONObject(i);
                                String patient_id = json.getString("id");
                                String first_name = json.getString("first_name");
                                // Entries whose first name is "other" or "Select" (compared
                                // ignoring case) are left out of the spinner.
                                if (!first_name.equalsIgnoreCase("other") && !first_name.equalsIgnoreCase("Select")) {
                                    String last_name = json.getString("last_name");
                                    patient_name_sp.add(first_name + " " + last_name);
                                    map_id.put(first_name + " " + last_name, patient_id);
                                }
                            }

                            // Reverses the display order of the names relative to the server's
                            // order. map_id is keyed by name, so the reversal does not affect id
                            // lookups.
                            Collections.reverse(patient_name_sp);
                            adapters = new ArrayAdapter(UpdateInvoiceActivity.this,
                                    android.R.layout.simple_list_item_1, patient_name_sp);
                            tv_patientlist.setAdapter(adapters);
                            if (name != null) {
                                System.out.println("patient_name" + name);
                                // getPosition compares by equals, so name must match "first last"
                                // exactly as built above.
                                int spinnerPosition = adapters.getPosition(name);
                                tv_patientlist.setSelection(spinnerPosition);
                            }
                        }
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMessage(getString(R.string.Server_Error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("auth_key", auth_key);
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("patient_phone", Mobile_number);
                params.put("doctor_id", doc_id);
                params.put("clinic_id", clinic_id);
                return params;
            }
        };
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    /////////////////// When Select Patient Name
    private void PatientFullDetails_method() {
        // Fetches the chosen patient's record only to take the email. Other fields are read, but
        // nothing else is kept.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String JSONlogin) {
                Log.d("patient_full_responce", "==" + JSONlogin);
                try {
                    JSONObject jsonObject = new JSONObject(JSONlogin);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("PatientDetailsList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            json.getString("first_name");
                            json.getString("gender");
                            json.getString("age");
                            json.getString("patient_weight");
                            json.getString("patient_height");
                            String email = json.getString("email");
                            json.getString("dob");
                            json.getString("total_dues");
                            // When several records are returned, the last one's email remains in
                            // the field.
                            Et_email.setText(email);
                        }
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        // A "400" reply clears the email field instead of keeping the previous
                        // patient's address.
                        Et_email.setText("");
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdateInvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("module", "getPatientDetails");
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", user_type_id);
                params.put("patient_id", spatient_id);
                params.put("action", "patient_details");
                return params;
            }
        };
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    //////////// Add Button Click
    public void Test_Dialog() {
        // Opens a full-screen bottom sheet listing tests. Choosing a row writes Test_id,
        // checkname, amount and precentage, and OK turns that choice into a new invoice row.
        View view2 = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.buttom_tesadd, null);
        ImageView tv_cancelbutton = (ImageView) view2.findViewById(R.id.tv_cancelbutton);
        RecyclerView re_multipleitems = (RecyclerView) view2.findViewById(R.id.re_multipleitems);
        ProgressBar progress_circular = (ProgressBar) view2.findViewById(R.id.progress_circular);
        TextView bt_okk = (TextView) view2.findViewById(R.id.bt_okk);
        tv_notest = (TextView) view2.findViewById(R.id.tv_notest);
        buttom_dialog = new Dialog(UpdateInvoiceActivity.this, R.style.MaterialDialogSheet);
        buttom_dialog.setContentView(view2);
        buttom_dialog.setCancelable(true);
        buttom_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttom_dialog.getWindow().setGravity(Gravity.BOTTOM);
        buttom_dialog.show();
        // Turning cancel off after show means back and outside taps do not close the sheet; only
        // the cancel icon or OK closes it.
        buttom_dialog.getWindow().setDimAmount((float) 0.10);
        buttom_dialog.setCancelable(false);
        if (isNetworkAvailable(UpdateInvoiceActivity.this)) {
            setRecentTask(re_multipleitems, progress_circular);
        } else {
            Internet_Connetction();
        }

        tv_cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttom_dialog.dismiss();
            }
        });

        bt_okk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttom_dialog.dismiss();
                // An empty checkname means nothing was chosen, so OK just closes the sheet.
                if (!checkname.equalsIgnoreCase("")) {
                    // Only ids added through this picker are checked here. A repeat shows the
                    // "already added" toast.
                    if (!myList_test.contains(Test_id)) {
                        myList_test.add(Test_id);
                        System.out.println("thisisadd" + Test_id);
                        dataValue = new DataValue();
                        // Uses the unit price and percent stored by Adapter_TestAdd, with quantity
                        // 1. For example, price 300 at 5 percent gives discount 15 and net 285.
                        discount_amount = (amount / 100) * precentage;
                        total_price = amount - discount_amount;
                        Add_Amount();
                        dataValue.setFinal_amount(String.valueOf(total_price));
                        dataValue.setTotal_discount(String.valueOf(discount_amount));
                        dataValue.setTest_name(checkname);
                        dataValue.setQuntity_amount(String.valueOf(amount));
                        dataValue.setItem_id(Test_id);
                        dataValue.setQuntity("1");
                        dataValue.setPrice(String.valueOf(amount));
                        dataValue.setDiscount(String.valueOf(precentage));
                        dataValue.setItem_name("test");
                        // "add" routes this row to the item[test] keys in Save_button instead of
                        // ex_item.
                        dataValue.setEx_Items("add");
                        holderList.add(dataValue);
                        // The adapter is rebuilt over holderList so the new row appears.
                        mRecyclerView.setHasFixedSize(true);
                        mLayoutManager = new LinearLayoutManager(UpdateInvoiceActivity.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mAdapter = new MyAdapter(UpdateInvoiceActivity.this, holderList);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        System.out.println("thisisadd_not" + Test_id);
                        ToastMessage(getString(R.string.This_is_already_added));
                    }
                    // Resetting the choice makes a second OK without a new pick do nothing.
                    checkname = "";
                }
            }
        });
    }

    //////////// Add Button Click
    public void Procedure_Dialog() {
        // Same flow as Test_Dialog, for procedures: Adapter_Procedure writes Procedure_id,
        // checkname, amount and precentage, and OK adds a procedure row.
        View view2 = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_addprocedure, null);
        ImageView tv_cancelbutton = (ImageView) view2.findViewById(R.id.tv_cancelbutton);
        RecyclerView re_addprecedure = (RecyclerView) view2.findViewById(R.id.re_addprecedure);
        ProgressBar progress_procedure = (ProgressBar) view2.findViewById(R.id.progress_procedure);
        TextView bt_okkprocedure = (TextView) view2.findViewById(R.id.bt_okkprocedure);
        tv_noprocedure = (TextView) view2.findViewById(R.id.tv_noprocedure);
        buttom_dialog = new Dialog(UpdateInvoiceActivity.this, R.style.MaterialDialogSheet);
        buttom_dialog.setContentView(view2);
        buttom_dialog.setCancelable(true);
        buttom_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttom_dialog.getWindow().setGravity(Gravity.BOTTOM);
        buttom_dialog.show();
        buttom_dialog.getWindow().setDimAmount((float) 0.10);
        buttom_dialog.setCancelable(false);
        if (isNetworkAvailable(UpdateInvoiceActivity.this)) {
            setProcedure(re_addprecedure, progress_procedure);
        } else {
            Internet_Connetction();
        }
        tv_cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttom_dialog.dismiss();
            }
        });

        bt_okkprocedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttom_dialog.dismiss();
                if (!checkname.equalsIgnoreCase("")) {
                    // Duplicates are checked against myList_test1, the procedure id list. The
                    // remove button in MyAdapter takes an id off this list again.
                    if (!myList_test1.contains(Procedure_id)) {
                        myList_test1.add(Procedure_id);
                        System.out.println("thisisadd" + myList_test1);
                        dataValue = new DataValue();
                        // Uses the procedure's cost and discount stored by the picker, with
                        // quantity 1.
                        discount_amount = (amount / 100) * precentage;
                        total_price = amount - discount_amount;
                        Add_Amount();
                        dataValue.setFinal_amount(String.valueOf(total_price));
                        dataValue.setTotal_discount(String.valueOf(discount_amount));
                        dataValue.setTest_name(checkname);
                        dataValue.setItem_id(Procedure_id);
                        dataValue.setQuntity("1");
                        dataValue.setEx_Items("add");
                        dataValue.setQuntity_amount(String.valueOf(amount));
                        dataValue.setPrice(String.valueOf(amount));
                        dataValue.setDiscount(String.valueOf(precentage));
                        dataValue.setItem_name("procedure");
                        holderList.add(dataValue);
                        mRecyclerView.setHasFixedSize(true);
                        mLayoutManager = new LinearLayoutManager(UpdateInvoiceActivity.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mAdapter = new MyAdapter(UpdateInvoiceActivity.this, holderList);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        System.out.println("thisisadd_not" + Test_id);
                        ToastMessage(getString(R.string.This_is_already_added));
                    }
                    checkname = "";
                }
            }
        });
    }

    ////////////////////////// Sum For Works
    private void calculateResult(String final_total, String Fees, EditText Et_net_value, String tv_quntity, TextView Et_prec, int position) throws NumberFormatException {
        // Empty net text or empty price text leaves everything unchanged.
        if (Et_net_value.length() != 0) {
            if (Fees.length() != 0) {
                DataValue dataValue = new DataValue();
                Double final_total1 = Double.valueOf(final_total.toString());
                Double Fees1 = ((Double.valueOf(Fees.toString()) * (Integer.valueOf(tv_quntity))));
                System.out.println("final_total=" + final_total1 + "Fees=" + Fees1 + "tv_quntity=" + Integer.valueOf(tv_quntity));
                // A net above the gross is refused by setting the field to "0". That text
                // re-enters this method through the watcher, giving a 100 percent discount for the
                // row.
                if (final_total1 <= Fees1) {
                    Discount = Double.valueOf(Et_prec.getText().toString());
                    // The percent is (gross - net) / gross * 100. For example, price 200 with
                    // quantity 2 gives gross 400; a typed net of 300 gives a discount of 100,
                    // shown as 25.
                    Discount = Fees1 - Double.valueOf(final_total);
                    if (Discount > 0) {
                        Discount = (Discount / Fees1) * 100;
                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        Et_prec.setText(df.format(Discount));
                    } else {
                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        Et_prec.setText(df.format(0L));
                    }
                    // The gross sum uses every row's price times quantity. The net sum uses the
                    // typed value for the edited row and the stored final amount for every other
                    // row.
                    Double sumNet = 0.0, sumPredult = 0.0;
                    sumPredult = Double.valueOf(0.0);
                    for (int j = 0; j < holderList.size(); j++) {
                        Double pricedoubale = Double.valueOf(holderList.get(j).getPrice());
                        Double quantitydoublae = Double.valueOf(holderList.get(j).getQuntity());
                        sumPredult = sumPredult + (pricedoubale * quantitydoublae);
                        String test_name = holderList.get(j).getTest_name();
                        String item_name = holderList.get(j).getItem_name();
                        String item_id = holderList.get(j).getItem_id();
                        String quntity = holderList.get(j).getQuntity();
                        String price = holderList.get(j).getPrice();
                        String ex_items = holderList.get(j).getEx_Items();
                        if (position == j) {
                            sumNet = sumNet + final_total1;
                            // The row's discount amount is the gross minus the typed net, for
                            // example 400 - 300 = 100.
                            double v = (pricedoubale * Integer.valueOf(quntity)) - final_total1;
                            dataValue.setTotal_discount(String.valueOf(v));
                            dataValue.setFinal_amount(String.valueOf(final_total1));
                            dataValue.setQuntity_amount(String.valueOf(Fees1));
                            dataValue.setTest_name(test_name);
                            dataValue.setItem_id(item_id);
                            dataValue.setQuntity(quntity);
                            dataValue.setPrice(price);
                            dataValue.setDiscount(String.valueOf(Discount));
                            dataValue.setItem_name(item_name);
                            dataValue.setEx_Items(ex_items);
                        } else {
                            String final_discount = holderList.get(j).getFinal_amount();
                            sumNet = sumNet + (Double.valueOf(final_discount));
                        }
                    }

                    DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // The net total must be written before the paid field, so that the paid
                    // watcher computes the dues from the new net.
                    tv_totalprice.setText(df.format(Double.valueOf(sumPredult)));
                    DecimalFormat df1 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    tv_totalnet_value.setText(df1.format(Double.valueOf(sumNet)));
                    DecimalFormat df2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    tv_amount_precentage.setText(df2.format((Double.valueOf(sumPredult) - Double.valueOf(sumNet))));

                    DecimalFormat df3 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // Paid is reset to the net minus the stored dues. For example, net 900 and
                    // dues 100 give paid 800, and the watcher then shows dues 100.
                    Double total_paid = sumNet - dues_amount;
                    et_total_paid.setText(df3.format(total_paid));


                    // Replaces the row by index. position must still match holderList, which holds
                    // because rows rebind after every delete.
                    holderList.set(position, dataValue);
                } else {
                    Et_net_value.setText(String.valueOf(0));
                }
            }
        }
    }

    ///////// Add the current item's amounts to the totals
    private void Add_Amount() {
        Double totalprice = Double.valueOf(tv_totalprice.getText().toString()) + amount;
        Double total_prrcentage = Double.valueOf(tv_precentage.getText().toString()) + precentage;
        // Net is written before paid, so the watcher on the paid field sees the updated net when
        // computing the dues.
        Double total_value = Double.valueOf(tv_totalnet_value.getText().toString()) + total_price;
        Double total_paid = Double.valueOf(et_total_paid.getText().toString()) + total_price;
        Double total_Amount_value = Double.valueOf(tv_amount_precentage.getText().toString()) + discount_amount;
        // Adds count, the quantity left by the last writer, to the total quantity.
        Integer itegertoal_quantity = (Integer.valueOf(tv_total_quntity.getText().toString())) + count;
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_totalprice.setText(df.format(totalprice));
        DecimalFormat df1 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_precentage.setText(df1.format(total_prrcentage));
        DecimalFormat df2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_totalnet_value.setText(df2.format(total_value));
        DecimalFormat df3 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_amount_precentage.setText(df3.format(total_Amount_value));
        tv_total_quntity.setText(String.valueOf(itegertoal_quantity));
        DecimalFormat df4 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        et_total_paid.setText(df4.format(total_paid));
    }

    ////// Substraction From Final Value When Delete the Row
    private void Substration_Amount(String final_value, String price, String prectage, String total_discount_value, String item_id, String tv_quntity) {
        // For example, price 250 with quantity 2 takes 500 off the gross total, and a net of 450
        // takes 450 off both the net total and paid.
        Double totalprice = Double.valueOf(tv_totalprice.getText().toString()) - (Double.valueOf(price) * Integer.valueOf(tv_quntity));
        Double total_prrcentage = Double.valueOf(tv_precentage.getText().toString()) - (Double.valueOf(prectage));
        Double total_value = Double.valueOf(tv_totalnet_value.getText().toString()) - (Double.valueOf(final_value));
        Double total_paid = Double.valueOf(et_total_paid.getText().toString()) - (Double.valueOf(final_value));
        Double total_Amount_value = Double.valueOf(tv_amount_precentage.getText().toString()) - (Double.valueOf(total_discount_value));
        Integer quantity = (Integer.valueOf(tv_total_quntity.getText().toString())) - (Integer.valueOf(tv_quntity));
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_totalprice.setText(df.format(totalprice));
        DecimalFormat df1 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_precentage.setText(df1.format(total_prrcentage));
        DecimalFormat df2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_totalnet_value.setText(df2.format(total_value));
        DecimalFormat df3 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        tv_amount_precentage.setText(df3.format(total_Amount_value));
        tv_total_quntity.setText(String.valueOf(quantity));
        DecimalFormat df4 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        et_total_paid.setText(df4.format(total_paid));
        // Frees the id so the same test can be added again. Procedure ids are removed from
        // myList_test1 by the caller.
        myList_test.remove(item_id);
    }

    ///////// Set Recent usedtest
    private void setRecentTask(final RecyclerView atd_tc_activity_recycler, final ProgressBar progress_circular) {
        // Loads the test list for the bottom sheet. The progress bar is shown until a response or
        // an error arrives.
        progress_circular.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/prescription/suggest", new Response.Listener<String>() {
            @Override
            public void onResponse(String JSONlogin) {
                Log.e("setRecentTask", "=" + JSONlogin);
                progress_circular.setVisibility(View.GONE);
                // Clears the previous list so reopening the sheet does not duplicate entries.
                if (!arrayList.isEmpty()) {
                    arrayList.clear();
                }
                try {
                    JSONObject object = new JSONObject(JSONlogin);
                    JSONArray array = object.getJSONArray("recentTest");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            recent_test_log = new Recent_test_log();
                            recent_test_log.setId(json.getString("id"));
                            recent_test_log.setTest_name(json.getString("test_name"));
                            recent_test_log.setDoc_id(json.getString("doc_id"));
                            recent_test_log.setPrice(json.getDouble("price"));
                            recent_test_log.setDiscount(json.getDouble("discount"));
                            recent_test_log.setStatus(json.getString("status"));
                            arrayList.add(recent_test_log);
                        }
                        tv_notest.setVisibility(View.GONE);
                        adapter_listing = new Adapter_TestAdd(UpdateInvoiceActivity.this, arrayList);
                        atd_tc_activity_recycler.setAdapter(adapter_listing);
                        // reverseLayout is true, so the first entry from the server is drawn at
                        // the bottom of the list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(UpdateInvoiceActivity.this, LinearLayoutManager.VERTICAL, true);
                        atd_tc_activity_recycler.setLayoutManager(layoutManager);
                        adapter_listing.notifyDataSetChanged();
                    } else {
                        tv_notest.setVisibility(View.VISIBLE);
                        tv_notest.setText(getString(R.string.No_Test));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the "no test" text is shown, so the sheet is not left blank.
                tv_notest.setVisibility(View.VISIBLE);
                tv_notest.setText(getString(R.string.No_Test));
                progress_circular.setVisibility(View.GONE);
                Toast toast = Toast.makeText(UpdateInvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("keyword", "a");
                params.put("doc_id", doc_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    ///////// Load the procedure list
    private void setProcedure(final RecyclerView procedure_recyclerview, final ProgressBar progress_procedure) {
        // Same pattern as setRecentTask, for procedures; each entry carries cost and discount
        // instead of price.
        progress_procedure.setVisibility(View.VISIBLE);
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/prescription/procedurelistapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String JSONlogin) {
                Log.e("set_Procedure", "=" + JSONlogin);
                progress_procedure.setVisibility(View.GONE);

                // Clears the old entries so a reload replaces them.
                if (!procedures.isEmpty()) {
                    procedures.clear();
                }

                try {
                    JSONObject object = new JSONObject(JSONlogin);
                    JSONArray array = object.getJSONArray("procedure_list");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            recent_procedure = new Recent_procedure();
                            recent_procedure.setId(json.getString("id"));
                            recent_procedure.setName(json.getString("name"));
                            recent_procedure.setProcedure_id(json.getString("procedure_id"));
                            recent_procedure.setCost(json.getDouble("cost"));
                            recent_procedure.setDiscount(json.getDouble("discount"));
                            recent_procedure.setStatus(json.getString("status"));
                            procedures.add(recent_procedure);
                        }
                        tv_noprocedure.setVisibility(View.GONE);
                        adapter_procedure = new Adapter_Procedure(UpdateInvoiceActivity.this, procedures);
                        procedure_recyclerview.setAdapter(adapter_procedure);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(UpdateInvoiceActivity.this, LinearLayoutManager.VERTICAL, true);
                        procedure_recyclerview.setLayoutManager(layoutManager);
                        adapter_procedure.notifyDataSetChanged();

                    } else {
                        tv_noprocedure.setVisibility(View.VISIBLE);
                        tv_noprocedure.setText(getString(R.string.No_Procedure));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    tv_noprocedure.setVisibility(View.VISIBLE);
                    tv_noprocedure.setText(getString(R.string.No_Procedure));
                    progress_procedure.setVisibility(View.GONE);
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("keyword", "a");
                params.put("doc_id", doc_id);
                params.put("type", "test");
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("auth_key", auth_key);
                return params;
            }
        };
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    ////////// Show the success message with print and WhatsApp share
    public void Successfully(String msg, String url) {
        // Shows the update result with OK, close, print and share actions, and starts downloading
        // the invoice PDF that print and share both depend on.
        View view2 = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.successfuly_invoice, null);
        ImageView bt_cancels = (ImageView) view2.findViewById(R.id.bt_cancels);
        TextView tv_messages = (TextView) view2.findViewById(R.id.tv_messages);
        Button bt_okkk = (Button) view2.findViewById(R.id.bt_okkk);
        ImageButton bt_print = (ImageButton) view2.findViewById(R.id.bt_print);
        ImageButton bt_share = (ImageButton) view2.findViewById(R.id.bt_share);

        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(UpdateInvoiceActivity.this).setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        builder.setHeaderView(view2);
        builder.setCancelable(false);
        // The dialog is non-cancelable, so only OK or the close icon leaves, and both go back to
        // MainActivity.
        show = builder.show();
        show.setCancelable(false);
        tv_messages.setText(msg);

        bt_okkk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                show.dismiss();
            }
        });

        bt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintManager printManager = (PrintManager) UpdateInvoiceActivity.this.getSystemService(Context.PRINT_SERVICE);
                // pdfFile is assigned by DownloadFile at the start of its background work, so
                // printing needs that task to have started. The copy printed is whatever has been
                // written to the file so far.
                String jobName = pdfFile.toString();
                printManager.print("Document", new PdfDocumentAdapter(UpdateInvoiceActivity.this, jobName), new PrintAttributes.Builder().build());
            }
        });


        bt_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                show.dismiss();
            }
        });

        try {
            // A fresh seven-digit suffix gives each download its own file name in Downloads.
            namensss = getSaltString();
            Log.v("", "name pdfFile invoked " + namensss);
            // The server returns a relative path, which is appended to the site base. The second
            // argument is the local file name.
            new DownloadFile().execute("https://www.health-clinic.example/" + url, "Spirals" + namensss + ".pdf");
        } catch (Exception e) {

        }

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // Rebuilds the same path as DownloadFile from namensss, so the shared file is
                    // the one just downloaded.
                    File outputFile = new File(dir, "Spirals" + namensss + ".pdf");
                    // The FileProvider authority must match the one declared for this app, or
                    // getUriForFile throws.
                    Uri outputFileUri = FileProvider.getUriForFile(UpdateInvoiceActivity.this, "in.bribevex.spiralsdoctor", outputFile);
                    System.out.println("outputFile" + outputFileUri);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("application/pdf");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                    // Targets one specific app package. When that app is missing, startActivity
                    // throws ActivityNotFoundException, which shows the toast.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.fillInStackTrace();
                    ToastMessage("No app available to share");
                }
            }
        });
    }

    /**
     * Prints an existing PDF file by copying its bytes straight to the print destination without
     * rendering any pages itself.
     */
    public class PdfDocumentAdapter extends PrintDocumentAdapter {
        Context context = null;
        String pathName = "";

        public PdfDocumentAdapter(Context context, String path) {
            this.context = context;
            this.pathName = path;
        }

        @Override
        public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
            if (cancellationSignal.isCanceled()) {
                layoutResultCallback.onLayoutCancelled();
            } else {
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("print_output.pdf");
                // The page count is left unknown, so the print system works it out from the PDF.
                builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                        .build();
                layoutResultCallback.onLayoutFinished(builder.build(), !printAttributes1.equals(printAttributes));
            }
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
            InputStream input = null;
            OutputStream output = null;

            try {
                File filecheck = new File(pathName);
                input = new FileInputStream(filecheck);
                output = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[16384];
                int bytesRead;
                // Copies in 16 KiB chunks until read returns -1 or the job is cancelled, stopping
                // between chunks.
                while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                    output.write(buf, 0, bytesRead);
                }

                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                } else {
                    // Reports every page as written, since the whole file was copied.
                    writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception e) {
                // Any failure, such as a missing file, is passed to the print system as its
                // message.
                writeResultCallback.onWriteFailed(e.getMessage());
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                }
            }
        }

    }

    private void Download_Url(String message, final String invoice_id) {
        // Asks the server for the printable invoice URL and then opens the success dialog with the
        // update message. A "400" reply does nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/custominvoice/printinvoiceapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String JSONlogin) {
                Log.d("download_full_invoice", "==" + JSONlogin);
                try {
                    JSONObject jsonObject = new JSONObject(JSONlogin);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        String url = jsonObject.getString("url");
                        Successfully(message, url);
                    } else if (resultCode.equalsIgnoreCase("400")) {

                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdateInvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("auth_key", auth_key);
                params.put("invoice_id", invoice_id);
                params.put("clinic_id", clinic_id);
                params.put("doctor_id", doc_id);
                return params;
            }
        };
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    ///////// Write Permission
    private boolean checkPermission() {
        // Reports whether external storage write permission is granted.
        int result = ContextCompat.checkSelfPermission(UpdateInvoiceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    ////////////// Request for Permission
    private void requestPermission() {
        // When a rationale is due it only shows a toast and does not request; otherwise it
        // requests with PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateInvoiceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(UpdateInvoiceActivity.this, getString(R.string.Write_External_Storage_permission), Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(UpdateInvoiceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /// TO permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1. The outcome is logged, and nothing else changes on denial.
        switch (requestCode) {
            case 1:
                boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeAccepted) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    //To get random 7-digit string
    @Override
    protected String getSaltString() {
        // Builds seven random decimal digits, used as the PDF file name suffix.
        String SALTCHARS = "0123456789";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 7) { // length of the random string.
            // nextFloat is below 1, so the index is 0 to 9 and always within the ten characters.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;
    }

    ////// Refresh the list after a row is removed
    public void Delete_prescription(int position) {
        // Redraws every row so each holder rebinds with its new position after a removal.
        mAdapter.notifyDataSetChanged();
    }

    ////////// Plush Button Click
    private void Plush_Method(String final_value, String prectage, String total_discount_value, String item_id, String tv_quntity, String final_nameee, String
            price_value, String items_name, int position) {
        // Totals come from Calculatorfunction, which reads the new quantity already stored in the
        // row by the click handler.
        Calculatorfunction();
    }

    ////////// Minus Button Click
    private void Minus_Method(String final_value, String prectage, String total_discount_value, String item_id, String tv_quntity, String final_nameee, String
            price_value, String items_name, int position) {
        // Same as Plush_Method: the decremented quantity was stored on the row before this call.
        Calculatorfunction();
    }

    ///////// Recalculate all totals from the invoice rows and reload the adapter
    private void Calculatorfunction() {
        // Recomputes every row and all totals from price, quantity and discount percent. It is
        // used after a quantity change, and it discards net amounts typed by hand in favour of the
        // percent.
        ArrayList<DataValue> datavalue = new ArrayList<>();
        tv_totalprice.setText("0.0");
        tv_precentage.setText("0.0");
        tv_totalnet_value.setText("0.0");
        // Net is "0.0" at this point, so the watcher sets the dues to 0 - (-dues) = dues. Each
        // row's Add_Amount then raises net and paid together, keeping the dues equal to the stored
        // dues.
        et_total_paid.setText(String.valueOf(0 - dues_amount));
        tv_amount_precentage.setText("0.0");
        tv_total_quntity.setText("0");
        System.out.println("current_value_get" + holderList.size());
        for (int i = 0; i < holderList.size(); i++) {
            DataValue item = holderList.get(i);
            DataValue dataValue = new DataValue();
            String amounts = item.getPrice();
            String tv_quntityssss = item.getQuntity();
            String prectage = item.getDiscount();
            // For example, price "200", quantity "2" and discount "10" give amount 400, discount
            // 40 and total 360, and Add_Amount adds them to the totals.
            count = (Integer.valueOf(tv_quntityssss));
            amount = Double.valueOf(amounts) * (Integer.valueOf(tv_quntityssss));
            precentage = (Double.valueOf(prectage));
            discount_amount = (amount / 100) * precentage;
            total_price = amount - discount_amount;
            Add_Amount();
            dataValue.setPrice(amounts);
            dataValue.setDiscount(String.valueOf(precentage));
            dataValue.setFinal_amount(String.valueOf(total_price));
            dataValue.setTest_name(item.getTest_name());
            dataValue.setItem_name(item.getItem_name());
            dataValue.setTotal_discount(String.valueOf(discount_amount));
            dataValue.setItem_id(item.getItem_id());
            dataValue.setEx_Items(item.getEx_Items());
            dataValue.setQuntity(tv_quntityssss);
            // Copies the row's label, id and ex_item marker so Save_button still keys the row the
            // same way.
            datavalue.add(dataValue);
        }
        // updateData clears and refills the adapter's list, which is holderList itself, so
        // holderList ends up holding these rebuilt rows.
        mAdapter.updateData(datavalue);
        mAdapter.notifyDataSetChanged();
    }

    ///// Select Production Mode
    private void selectProdEnv() {
        // Posts to the main thread after 300 ms. launchPayUMoneyFlow reads this environment, so it
        // must run before a payment starts.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                baseApplication.setAppEnvironment(AppEnvironment.PRODUCTION);
            }
        }, 300);
    }

    ///// PayuMoney Payment And Pass the values Method
    private void launchPayUMoneyFlow(String amount) {
        // Starts a PayUmoney payment for the typed amount. The parameters are built, the hash is
        // computed in the app, and the SDK flow is launched. The result returns in
        // onActivityResult.
        double amount1 = 0.0;
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();
        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Type your status");
        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle(getString(R.string.app_name));
        payUmoneyConfig.disableExitConfirmation(isDisableExitConfirmation);
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        try {
            // Text that does not parse leaves the amount at 0.0.
            amount1 = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction id is the current time in milliseconds, as text.
        String txnId = System.currentTimeMillis() + "";
        String phone = MOBILE;
        String productName = "tree";
        String firstName = checkname1;
        String email = Emails;
        AppEnvironment appEnvironment = baseApplication.getAppEnvironment();
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String udf6 = "";
        String udf7 = "";
        String udf8 = "";
        String udf9 = "";
        String udf10 = "";
        // String.valueOf(double) turns "250" into "250.0". That is the exact text stored in the
        // parameters and later hashed.
        builder.setAmount(String.valueOf(amount1))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(appEnvironment.surl())
                .setfUrl(appEnvironment.furl())
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setUdf6(udf6)
                .setUdf7(udf7)
                .setUdf8(udf8)
                .setUdf9(udf9)
                .setUdf10(udf10)
                .setIsDebug(appEnvironment.debug())
                .setKey(appEnvironment.merchant_Key())
                .setMerchantId(appEnvironment.merchant_ID());

        try {
            // The hash must be computed after build(), because it reads the built parameter map.
            mPaymentParams = builder.build();

            // Hash is generated in the app
            mPaymentParams = calculateServerSideHashAndInitiatePayment1(mPaymentParams);

            // A selected theme of -1 means no theme was chosen, so the default app theme is used.
            if (AppPreference.selectedTheme != -1) {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        UpdateInvoiceActivity.this,
                        AppPreference.selectedTheme,
                        mAppPreference.isOverrideResultScreen());
            } else {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        UpdateInvoiceActivity.this,
                        R.style.AppTheme_default,
                        mAppPreference.isOverrideResultScreen());
            }


        } catch (Exception e) {
            // some exception occurred
            Toast.makeText(UpdateInvoiceActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Joins key, txnid, amount, productInfo, firstName, email and udf1 to udf5 with '|', then five
     * more separators, then the environment's salt. It stores the SHA-512 hex of that string as
     * the merchant hash.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment1(PayUmoneySdkInitializer.PaymentParam paymentParam) {
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, String> params = paymentParam.getParams();
        stringBuilder.append(params.get("key") + "|");
        stringBuilder.append(params.get("txnid") + "|");
        stringBuilder.append(params.get("amount") + "|");
        stringBuilder.append(params.get("productInfo") + "|");
        stringBuilder.append(params.get("firstName") + "|");
        stringBuilder.append(params.get("email") + "|");
        stringBuilder.append(params.get("udf1") + "|");
        stringBuilder.append(params.get("udf2") + "|");
        stringBuilder.append(params.get("udf3") + "|");
        stringBuilder.append(params.get("udf4") + "|");
        // Five more empty fields follow udf5. The field order is fixed, and a different order
        // produces a different hash.
        stringBuilder.append(params.get("udf5") + "||||||");

        String hash = hashCal(stringBuilder.toString() + baseApplication.getAppEnvironment().salt());
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }

    /**
     * Builds a form body from the payment parameters and sends it to the hash server through
     * GetHashesFromServerTask. That task starts the payment flow itself when a hash comes back.
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {
        HashMap<String, String> params = paymentParam.getParams();

        // lets create the post params
        StringBuffer postParamsBuffer = new StringBuffer();
        postParamsBuffer.append(concatParams("key", params.get("key")));
        postParamsBuffer.append(concatParams("amount", params.get("amount")));
        postParamsBuffer.append(concatParams("txnid", params.get("txnid")));
        postParamsBuffer.append(concatParams("email", params.get("email")));
        postParamsBuffer.append(concatParams("productinfo", params.get("productInfo")));
        postParamsBuffer.append(concatParams("firstname", params.get("firstName")));
        postParamsBuffer.append(concatParams("udf1", params.get("udf1")));
        postParamsBuffer.append(concatParams("udf2", params.get("udf2")));
        postParamsBuffer.append(concatParams("udf3", params.get("udf3")));
        postParamsBuffer.append(concatParams("udf4", params.get("udf4")));
        postParamsBuffer.append(concatParams("udf5", params.get("udf5")));

        // Drops the trailing '&' left by the last concatParams call. For example,
        // "key=k&amount=250.0&" becomes "key=k&amount=250.0".
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // lets make an api call...
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);
    }

    protected String concatParams(String key, String value) {
        // Appends a trailing separator, for example "amount=250.0&".
        return key + "=" + value + "&";
    }

    public static String hashCal(String str) {
        // getBytes uses the platform default charset.
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            // The result is lowercase hex, two characters per byte, so the 64-byte SHA-512 digest
            // gives 128 characters. An empty string is returned if SHA-512 is unavailable.
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops negative bytes from sign-extending. For example, byte -1
                // gives "ff" instead of "ffffffff", and single digits are padded with "0".
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException ignored) {
        }
        return hexString.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("InvoiceActivity", "request code " + requestCode + " resultcode " + resultCode);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                // Only SUCCESSFUL counts as paid. Every other status takes the failure branch.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction

                    String payuResponse = transactionResponse.getPayuResponse();
                    Log.d("InvoiceActivity", "ErrorpayuResponseresponse : " + payuResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(payuResponse);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        String postBackParamId = resultObject.getString("postBackParamId");
                        String mihpayid = resultObject.getString("mihpayid");
                        String paymentId = resultObject.getString("paymentId");
                        String mode = resultObject.getString("mode");
                        String status1 = resultObject.getString("status");
                        String unmappedstatus = resultObject.getString("unmappedstatus");
                        String key = resultObject.getString("key");

                        String txnid = resultObject.getString("txnid");//Pass as value
                        String amount = resultObject.getString("amount");//Pass as value
                        String addedon = resultObject.getString("addedon");//Pass as value

                        String productinfo = resultObject.getString("productinfo");
                        String firstname = resultObject.getString("firstname");
                        String lastname = resultObject.getString("lastname");
                        String email = resultObject.getString("email");//Pass as value
                        String phone = resultObject.getString("phone");//Pass as value

                        String bank_ref_num = resultObject.getString("bank_ref_num");//Pass as value
                        String bankcode = resultObject.getString("bankcode");//Pass as value

                        String createdOn = resultObject.getString("createdOn");
                        String postUrl = resultObject.getString("postUrl");
                        String discount = resultObject.getString("discount");//Pass as value
                        String net_amount_debit = resultObject.getString("net_amount_debit");//Pass as value

                        String payuMoneyId = resultObject.getString("payuMoneyId");
                        String pg_TYPE = resultObject.getString("pg_TYPE");//Pass as value
                        String name_on_card = resultObject.getString("name_on_card");//Pass as value
                        String cardnum = resultObject.getString("cardnum");//Pass as value

                        Log.d("InvoiceActivity", "merchantResponse : " + transactionResponse.getTransactionDetails());

                        // Passes the gateway's fields to the server. The invoice is resubmitted
                        // only after that save returns "200".
                        Send_Payment_method(email, phone, mihpayid, paymentId, txnid, mode, status1, amount, discount, net_amount_debit, pg_TYPE, addedon, bank_ref_num, bankcode, name_on_card, cardnum);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    //Failure Transaction

                    String payuResponse = transactionResponse.getPayuResponse();
                    Log.d("InvoiceActivity", "ErrorpayuResponseresponse : " + payuResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(payuResponse);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        String postBackParamId = resultObject.getString("postBackParamId");
                        String mihpayid = resultObject.getString("mihpayid");
                        String paymentId = resultObject.getString("paymentId");
                        String mode = resultObject.getString("mode");
                        String status1 = resultObject.getString("status");
                        String unmappedstatus = resultObject.getString("unmappedstatus");
                        String key = resultObject.getString("key");

                        String txnid = resultObject.getString("txnid");
                        String amount = resultObject.getString("amount");
                        String addedon = resultObject.getString("addedon");

                        String productinfo = resultObject.getString("productinfo");
                        String firstname = resultObject.getString("firstname");
                        String lastname = resultObject.getString("lastname");
                        String email = resultObject.getString("email");
                        String phone = resultObject.getString("phone");

                        String bank_ref_num = resultObject.getString("bank_ref_num");
                        String bankcode = resultObject.getString("bankcode");

                        String createdOn = resultObject.getString("createdOn");
                        String postUrl = resultObject.getString("postUrl");
                        String discount = resultObject.getString("discount");
                        String net_amount_debit = resultObject.getString("net_amount_debit");

                        String payuMoneyId = resultObject.getString("payuMoneyId");
                        String pg_TYPE = resultObject.getString("pg_TYPE");


                        Log.d("InvoiceActivity", "merchantResponse : " + payuResponse);

                        // The failure dialog just reports the status and amount. Nothing is saved,
                        // and the invoice stays unsubmitted.
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage("Status : " + status1 + "\n\n\n    Amount   " + amount)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (resultModel != null && resultModel.getError() != null) {
                // Errors reported without a transaction response are only logged.
                Log.d("InvoiceActivity", "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d("InvoiceActivity", "Both objects are null!");
            }
        }
    }

    /**
     * Saves the gateway's payment details on the server. On "200" it shows the message and submits
     * the invoice through Save_button, so a successful online payment also updates the invoice.
     */
    private void Send_Payment_method(final String email, final String phone, final String mihpayid, final String paymentId, final String txnid, final String mode, final String status1, final String amount, final String discount, final String net_amount_debit, final String pg_TYPE, final String addedon, final String bank_ref_num, final String bankcode, final String name_on_card, final String cardnum) {


        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String JSONlogin) {

                Log.e("getpatientlistapi;", "=" + JSONlogin);
                try {
                    JSONObject jsonObject = new JSONObject(JSONlogin);
                    String message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                       ToastMessage(message);

                        // The invoice submit needs a connection; otherwise the no-connection
                        // prompt is shown and the invoice is not sent.
                        if (BaseActivity.isNetworkAvailable(UpdateInvoiceActivity.this)) {
                            Save_button(holderList);
                        } else {
                           Internet_Connetction();
                        }
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener responseErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(UpdateInvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-clinic.example/payment/payuresponsesaveapi", responseListener, responseErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("auth_key", auth_key);
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("txnid", txnid);
                params.put("mihpayid", mihpayid);
                params.put("mode", mode);
                params.put("status", status1);
                params.put("amount", amount);
                params.put("discount", discount);
                params.put("net_amount_debit", net_amount_debit);
                params.put("addedon", addedon);
                params.put("email", email);
                params.put("phone", phone);
                params.put("PG_TYPE", pg_TYPE);
                params.put("bank_ref_num", bank_ref_num);
                params.put("bankcode", bankcode);
                params.put("name_on_card", name_on_card);
                params.put("cardnum", cardnum);
                return params;
            }
        };
        VolleySingleton.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    ////////////// Adapter Progression
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private Context mContext;
        private ArrayList<DataValue> itemView;

        public MyAdapter(Context mContext, ArrayList<DataValue> itemView) {
            this.mContext = mContext;
            this.itemView = itemView;
        }

        /**
         * Clears and refills the same list object instead of replacing it, so the activity's
         * holderList sees the new contents. datavalue must be a different list, or clearing would
         * empty it too.
         */
        public void updateData(ArrayList<DataValue> datavalue) {
            this.itemView.clear();
            this.itemView.addAll(datavalue);
            notifyDataSetChanged();
        }


        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_list, parent, false);
            return new MyHolder(view);
        }

        @Override
        public int getItemCount() {
            return itemView.size();
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            // Rows labelled "fee" have no remove button, so they cannot be removed here.
            final DataValue data = itemView.get(position);

            if (data.getItem_name().equalsIgnoreCase("fee")) {
                holder.btnRemove.setVisibility(View.GONE);
            } else {
                holder.btnRemove.setVisibility(View.VISIBLE);
                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the row's displayed values to take them off the totals before the
                        // row is removed.
                        Substration_Amount(holder.et_net_value.getText().toString(), holder.et_amount_price.getText().toString(), holder.et_precentage.getText().toString(), holder.tv_discountcalculate.getText().toString(), data.getItem_id(), holder.tv_quntity.getText().toString());
                        if (data.getItem_name().equalsIgnoreCase("procedure")) {
                            myList_test1.remove(data.getItem_id());
                        }
                        // Removes from itemView, which is holderList, then redraws all rows so the
                        // positions captured in the listeners match again.
                        deleteItem(position);
                        Delete_prescription(position);
                        MyAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            // The old watcher is detached before setting text, so binding does not run
            // calculateResult. A new watcher is attached afterwards.
            if (holder.netWatcher != null) {
                holder.et_net_value.removeTextChangedListener(holder.netWatcher);
            }
            holder.et_net_value.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(data.getFinal_amount())));
            DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            holder.et_amount_price.setText(df.format(Double.valueOf(data.getPrice())));
            DecimalFormat df1 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            holder.et_precentage.setText(df1.format(Double.valueOf(data.getDiscount())));
            holder.tv_itemsname.setText(data.getTest_name());
            holder.tv_ex_items.setText(data.getEx_Items());
            holder.tv_send_name.setText(data.getItem_name());
            DecimalFormat df2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            holder.tv_discountcalculate.setText(df2.format(Double.valueOf(data.getTotal_discount())));
            holder.tv_id_value.setText(data.getItem_id());
            holder.tv_quntity.setText(data.getQuntity());
            holder.bt_Pluash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raises the quantity and stores it on the row before Plush_Method recomputes.
                    // For example, 1 becomes 2.
                    int value = Integer.parseInt(holder.tv_quntity.getText().toString()) + 1;
                    holder.tv_quntity.setText("" + value);
                    itemView.get(position).setQuntity(holder.tv_quntity.getText().toString());
                    Plush_Method(data.getTotal_discount(), data.getFinal_amount(), data.getTest_name(), data.getItem_id(), holder.tv_quntity.getText().toString(), data.getPrice(), data.getDiscount(), data.getItem_name(), position);
                }
            });
            holder.bt_Minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int value1 = Integer.parseInt(holder.tv_quntity.getText().toString());
                    // The quantity floor is 1: values below 1 are set to 1, 1 stays 1, and 3
                    // becomes 2.
                    if (value1 < 1) {
                        holder.tv_quntity.setText(1 + "");
                        value1 = 1;
                    }
                    if (value1 > 1) {
                        holder.tv_quntity.setText("" + (value1 - 1));
                    }
                    itemView.get(position).setQuntity(holder.tv_quntity.getText().toString());
                    Minus_Method(data.getTotal_discount(), data.getFinal_amount(), data.getTest_name(), data.getItem_id(), holder.tv_quntity.getText().toString(), data.getPrice(), data.getDiscount(), data.getItem_name(), position);
                }
            });


            TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only non-empty text recomputes. The row's price, quantity and percent views
                    // supply the rest.
                    if (editable.length() != 0) {
                        calculateResult(editable.toString(), holder.et_amount_price.getText().toString(), holder.et_net_value, holder.tv_quntity.getText().toString(), holder.et_precentage, position);
                    }
                }
            };
            holder.et_net_value.addTextChangedListener(fieldValidatorTextWatcher);
            // Keeping the watcher lets the next bind remove it, so one field never carries two
            // watchers.
            holder.netWatcher = fieldValidatorTextWatcher;
            holder.itemView.setTag(data);
        }

        private void deleteItem(int index) {
            // Removes the row and tells RecyclerView that the later rows moved.
            itemView.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, itemView.size());
        }

        public void addItem(int index, DataValue saveitems) {
            // Inserts a row at the given index and animates it in.
            itemView.add(index, saveitems);
            notifyItemInserted(index);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            EditText et_net_value;
            TextView et_precentage, et_amount_price, tv_send_name, tv_itemsname, tv_discountcalculate, tv_id_value;
            ImageView btnRemove, bt_Pluash, bt_Minus;
            TextView tv_quntity, tv_ex_items;
            TextWatcher netWatcher;

            MyHolder(View view) {
                super(view);
                et_net_value = (EditText) view.findViewById(R.id.et_net_value);
                et_precentage = (TextView) view.findViewById(R.id.et_precentage);
                et_amount_price = (TextView) view.findViewById(R.id.et_amount_price);
                tv_send_name = (TextView) view.findViewById(R.id.tv_send_name);
                tv_itemsname = (TextView) view.findViewById(R.id.tv_itemsname);
                tv_discountcalculate = (TextView) view.findViewById(R.id.tv_discountcalculate);
                tv_id_value = (TextView) view.findViewById(R.id.tv_id_value);
                btnRemove = (ImageView) view.findViewById(R.id.btnRemove);
                bt_Pluash = (ImageView) view.findViewById(R.id.bt_Pluash);
                bt_Minus = (ImageView) view.findViewById(R.id.bt_Minus);
                tv_quntity = (TextView) view.findViewById(R.id.tv_quntity);
                tv_ex_items = (TextView) view.findViewById(R.id.tv_ex_items);
            }
        }
    }

    // Fetches the payment hash from the hash server
    private class GetHashesFromServerTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(UpdateInvoiceActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... postParams) {

            // Starts empty, so any exception or a reply without "payment_hash" returns "", and
            // onPostExecute treats that as failure.
            String merchantHash = "";
            try {
                URL url = new URL("https://payu.herokuapp.com/get_hash");

                String postParam = postParams[0];

                byte[] postParamsByte = postParam.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads the reply in 1 KiB chunks until end of stream and decodes each chunk with
                // the default charset.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());

                // Takes only the "payment_hash" entry; other keys are ignored.
                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        case "payment_hash":
                            merchantHash = response.getString(key);
                            break;
                        default:
                            break;
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return merchantHash;
        }

        @Override
        protected void onPostExecute(String merchantHash) {
            super.onPostExecute(merchantHash);

            progressDialog.dismiss();

            // An empty hash shows a toast and does not start the payment.
            if (merchantHash.isEmpty() || merchantHash.equals("")) {
                Toast.makeText(UpdateInvoiceActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            } else {
                // The hash is set on mPaymentParams, which launchPayUMoneyFlow must have built
                // beforehand.
                mPaymentParams.setMerchantHash(merchantHash);

                if (AppPreference.selectedTheme != -1) {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            UpdateInvoiceActivity.this,
                            AppPreference.selectedTheme,
                            mAppPreference.isOverrideResultScreen());
                } else {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            UpdateInvoiceActivity.this,
                            R.style.AppTheme_default,
                            mAppPreference.isOverrideResultScreen());
                }

            }
        }
    }

    ////////////////// Download Url
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Downloads the invoice PDF into the public Downloads folder. The first argument is the
         * URL and the second the file name.
         */
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // Assigns the activity's pdfFile, which the print button reads.
            pdfFile = new File(folder, fileName);
            Log.v("", "doInBackground() pdfFile invoked " + pdfFile.getAbsolutePath());
            try {
                // createNewFile returns false without error when the file already exists. Only an
                // IOException is logged.
                pdfFile.createNewFile();
                Log.v("", "doInBackground() file created" + pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("", "doInBackground() error" + e.getMessage());
                Log.e("", "doInBackground() error" + e.getStackTrace());
            }
            // Hands the URL and the target file to FileDownloader, still on the background thread.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }

    //////////////// Add Dialog Object
    public class Adapter_TestAdd extends RecyclerView.Adapter<Adapter_TestAdd.ViewHolderKlasse> {
        /**
         * Single-choice list of tests. positions holds the chosen index, and -1 means no choice
         * yet.
         */
        ArrayList<Recent_test_log> list = new ArrayList<Recent_test_log>();
        int positions = -1;
        Context context;

        private Adapter_TestAdd(Context context, ArrayList<Recent_test_log> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the root layout parameters in the row XML are not
            // applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitems, null);
            return new ViewHolderKlasse(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolderKlasse holder, final int position) {
            holder.bt_check.setText(list.get(position).getTest_name());

            holder.bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the choice in the activity's shared fields for Test_Dialog's OK
                    // button, then redraws so every other row unchecks.
                    positions = position;
                    Test_id = list.get(position).getId();
                    checkname = list.get(position).getTest_name();
                    amount = list.get(position).getPrice();
                    precentage = list.get(position).getDiscount();
                    holder.bt_check.setChecked(true);
                    Adapter_TestAdd.this.notifyDataSetChanged();
                }
            });
            // Rebinding the chosen row writes the same values again, keeping the shared fields
            // aligned with the checked button.
            if (positions == position) {
                holder.bt_check.setChecked(true);
                Test_id = list.get(position).getId();
                checkname = list.get(position).getTest_name();
                amount = list.get(position).getPrice();
                precentage = list.get(position).getDiscount();
            } else {
                holder.bt_check.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /////// VIew Holder klasse
        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            RadioButton bt_check;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_check = itemView.findViewById(R.id.bt_check);
            }
        }
    }

    //////////////////////////////// PROCEDURE PROGRESSION
    public class Adapter_Procedure extends RecyclerView.Adapter<Adapter_Procedure.ViewHolderKlasse> {
        /**
         * Same single-choice behaviour as Adapter_TestAdd, for procedures. The cost becomes amount
         * and the discount becomes precentage for Procedure_Dialog's OK button.
         */
        ArrayList<Recent_procedure> procedures;
        int positions = -1;
        Context context;

        private Adapter_Procedure(Context context, ArrayList<Recent_procedure> procedures) {
            this.context = context;
            this.procedures = procedures;
        }

        @Override
        public ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitems, null);
            return new ViewHolderKlasse(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolderKlasse holder, final int position) {
            holder.bt_check.setText(procedures.get(position).getName());
            holder.bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the index and the procedure's id, name, cost and discount, then
                    // redraws so only this row stays checked.
                    positions = position;
                    Procedure_id = procedures.get(position).getId();
                    checkname = procedures.get(position).getName();
                    amount = procedures.get(position).getCost();
                    precentage = procedures.get(position).getDiscount();
                    holder.bt_check.setChecked(true);
                    Adapter_Procedure.this.notifyDataSetChanged();
                }
            });
            // The chosen row rewrites the shared fields whenever it is bound.
            if (positions == position) {
                holder.bt_check.setChecked(true);
                Procedure_id = procedures.get(position).getId();
                checkname = procedures.get(position).getName();
                amount = procedures.get(position).getCost();
                precentage = procedures.get(position).getDiscount();
            } else {
                holder.bt_check.setChecked(false);
            }

        }

        @Override
        public int getItemCount() {
            return procedures.size();
        }

        /////// VIew Holder klasse
        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            RadioButton bt_check;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_check = itemView.findViewById(R.id.bt_check);
            }
        }
    }
}
