/*
 * Builds and submits a clinic invoice for one booking. The screen starts with a single
 * consultation-fee row built from the launching intent's extras. The user can add tests and
 * procedures picked from server lists in bottom sheets, add blank rows, change quantities and edit
 * each row's net amount. Rows live in holderList, which MyAdapter shows and edits in place, while
 * running totals live only as formatted text in summary views that Add_Amount, Substration_Amount,
 * Calculatorfunction and calculateResult read back and rewrite. Submitting posts rows and totals
 * as form fields, fetches a printable invoice URL and downloads the PDF for print and share. An
 * optional online payment runs through the PayUmoney SDK, and a successful result is posted before
 * the same invoice save runs.
 */
package in.bribevex.spiralsdoctor.activity.home;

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

public class InvoiceActivity extends BaseActivity {


    TextView et_Dues_Pay_Date;
    Button bt_submited;
    /**
     * Written by DownloadFile's background thread once the download call returns, and read on the
     * UI thread by the print button; volatile makes that write visible across threads. Null means
     * no finished download yet, and Successfully resets it before each download starts.
     */
    volatile File pdfFile;
    RadioGroup bt_payment_mode;
    RadioButton bt_cash, bt_credit_card, bt_debit_card, bt_online, bt_Wallet;
    Button bt_YesourNotamount;
    BaseApplication baseApplication;
    SharedPreferences sharedpreferences;
    TextView mTitle;
    TextView tv_amount_precentage, tv_total_quntity, tv_precentage, tv_totalnet_value, tv_totalprice;
    EditText et_total_paid, et_transaction_id;
    TextView et_Total_Dues;
    Button bt_paybutton;
    LinearLayout bt_newItems;
    Adapter_TestAdd adapter_listing;
    Adapter_Procedure adapter_procedure;
    CFAlertDialog show;
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    MyAdapter mAdapter;
    EditText Et_phone, Et_email;
    TextView tv_notest;
    TextView tv_noprocedure;
    String Mobile_number;
    Dialog buttom_dialog;
    private RequestQueue queue;
    String user_id, Token_no;
    String user_type_id;
    String doc_id;
    String clinic_id;
    String auth_key;
    LinearLayout bt_addtest;
    LinearLayout bt_addprocedure;
    String fees;
    ArrayAdapter adapters;
    Spinner tv_patientlist;
    /**
     * Serves as the item id of the fee row and of every blank row added through bt_newItems, and
     * is sent as prescription_id when the invoice is saved.
     */
    String booking_id = "";
    String Reason;
    Recent_test_log recent_test_log;
    Recent_procedure recent_procedure;
    String discountss;
    String Emails;
    String MOBILE;
    String FIRST_NAME;
    String LAST_NAME;
    String namensss;
    String key;
    /**
     * Name of the test or procedure last chosen in a picker dialog; an empty string means nothing
     * is chosen. Only the OK buttons of the two pickers reset it after use, so a choice left by a
     * dialog closed with its close icon stays set.
     */
    String checkname = "";
    String checkname1 = "";
    /**
     * Id of the test last chosen in the test picker, and below it the id of the procedure last
     * chosen; both are written by the picker adapters and read by the OK buttons.
     */
    String Test_id = "";
    String Procedure_id = "";
    String ptemail = "";
    String name = "";
    String Patient_id;
    /**
     * Form fields for the invoice save. Save_button clears and refills this one map on every
     * submit, and readPostSignin hands the same object to Volley, which reads it when the request
     * body is built.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Server id of the patient chosen in the spinner; the value "0", which is also the starting
     * value, means no patient details lookup is made.
     */
    String spatient_id = "0";
    /**
     * Scratch values for the row being built: gross amount, discount percent, a spare discount
     * used only by calculateResult, net price and discount amount. The pickers set amount and
     * precentage, the row builders derive the rest, and Add_Amount adds them to the totals, so
     * they must hold the new row's values right before each Add_Amount call.
     */
    double amount = 0.0;
    double precentage = 0.0;
    double Discount = 0.0;
    double total_price = 0.0;
    double discount_amount = 0.0;
    /**
     * Backing list of the test picker, cleared and refilled by every setRecentTask reply; the
     * procedure picker has its own list below it that setProcedure handles the same way.
     */
    ArrayList<Recent_test_log> arrayList = new ArrayList<>();
    ArrayList<Recent_procedure> procedures = new ArrayList<>();
    /**
     * Payment mode code sent as payment_mode, from "1" for cash to "5" for wallet, set from the
     * checked radio button's label. It starts as "1", but Validatiosn still demands a checked
     * button before a save.
     */
    String typecheck = "1";
    /**
     * Spinner labels of the form "first last", reversed after loading; map_id below maps each
     * label to its patient id, and when two patients share a label the map keeps the id read last.
     */
    ArrayList<String> patient_name_sp = new ArrayList<>();
    private HashMap<String, String> map_id = new HashMap<>();
    /**
     * Ids of tests and procedures already added as rows. One list serves both kinds, so the OK
     * buttons refuse any id already present, and Substration_Amount removes an id when its row is
     * deleted so it can be picked again.
     */
    ArrayList<String> myList_test = new ArrayList<>();
    /**
     * Quantity that the next Add_Amount call adds to the quantity total; every row builder sets it
     * to 1 and Calculatorfunction sets it to each row's quantity.
     */
    int count = 0;
    /**
     * Payment parameters of the current payment attempt. GetHashesFromServerTask writes its hash
     * into this object, so launchPayUMoneyFlow must have built it first.
     */
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    private AppPreference mAppPreference;
    String namess;
    /**
     * Invoice rows in display order; index 0 is the fee row created in onCreate. MyAdapter
     * receives this same list object, so its deleteItem and updateData change holderList directly.
     */
    ArrayList<DataValue> holderList = new ArrayList<>();
    DataValue dataValue;
    /**
     * Passed to the payment SDK's disableExitConfirmation when a payment starts; this class never
     * sets it to true.
     */
    private boolean isDisableExitConfirmation = false;
    /**
     * Today's date, refreshed each time the due date picker opens and used as that picker's
     * initial selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Request code used by every storage permission request in this class and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * Progress dialog of the current invoice save; Save_button creates and shows it, and either
     * callback of readPostSignin dismisses it.
     */
    ProgressDialog pDialog;

    /**
     * Sets up the whole screen in a fixed order: storage permission request, layout and toolbar,
     * intent extras and stored session values, view lookups, listeners, then the first fee row and
     * the list adapter. The fee row needs the Fees and Discount extras to parse as numbers. The
     * patient list request is sent before the spinner listener is attached, but its reply is
     * handled later on the main thread, so the listener is already in place when the spinner gets
     * its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPreference = new AppPreference();
        baseApplication = new BaseApplication();
        // From API 23 the write permission must be granted at run time. When the system says a
        // rationale is due, a non-cancelable dialog explains it first, and its Cancel button
        // leaves the screen through onBackPressed. The rest of onCreate runs without waiting for
        // the answer, and onRequestPermissionsResult only logs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(InvoiceActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.There_permission));
                    builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.GIVE_PERMISSION), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(InvoiceActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(InvoiceActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

                }
            }
        }
        setContentView(R.layout.activity_invoice);
        // The toolbar's own title is hidden and the centered title view shows the Invoice string
        // instead; the home-up arrow is enabled on the support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Invoice));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        selectProdEnv();
        // Any extra absent from the intent leaves its field null. fees and discountss are parsed
        // further down and must be present numeric strings; name is later used to preselect the
        // spinner entry.
        try {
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

        // This queue belongs to the activity and carries only the invoice save; every other
        // request goes through VolleySingleton.
        queue = Volley.newRequestQueue(this);
        // Session values stored at login; each defaults to an empty string when absent, and doc_id
        // is read from the same user_id key as user_id.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        user_type_id = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        FIRST_NAME = sharedpreferences.getString("first_name", "");
        LAST_NAME = sharedpreferences.getString("last_name", "");
        Emails = sharedpreferences.getString("email_id", "");
        MOBILE = sharedpreferences.getString("doctor_mobile", "");
        doc_id = sharedpreferences.getString("user_id", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        // Display name of the logged-in doctor, used as the fee row label and as the payer's first
        // name in the payment flow.
        checkname1 = FIRST_NAME + " " + LAST_NAME;


        Et_phone = (EditText) findViewById(R.id.Et_phone);
        bt_YesourNotamount = (Button) findViewById(R.id.bt_YesourNotamount);

        Et_email = (EditText) findViewById(R.id.Et_email);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        tv_precentage = (TextView) findViewById(R.id.tv_precentage);
        tv_totalnet_value = (TextView) findViewById(R.id.tv_totalnet_value);
        tv_amount_precentage = (TextView) findViewById(R.id.tv_amount_precentage);
        tv_total_quntity = (TextView) findViewById(R.id.tv_total_quntity);
        bt_payment_mode = (RadioGroup) findViewById(R.id.bt_payment_mode);
        bt_cash = (RadioButton) findViewById(R.id.bt_cash);
        bt_credit_card = (RadioButton) findViewById(R.id.bt_credit_card);
        bt_debit_card = (RadioButton) findViewById(R.id.bt_debit_card);
        bt_online = (RadioButton) findViewById(R.id.bt_online);
        bt_Wallet = (RadioButton) findViewById(R.id.bt_Wallet);
        bt_paynow = (LinearLayout) findViewById(R.id.bt_paynow);


        bt_paybutton = (Button) findViewById(R.id.bt_paybutton);
        bt_newItems = (LinearLayout) findViewById(R.id.bt_newItems);
        et_Dues_Pay_Date = (TextView) findViewById(R.id.et_Dues_Pay_Date);
        et_total_paid = (EditText) findViewById(R.id.et_total_paid);
        et_transaction_id = (EditText) findViewById(R.id.et_transaction_id);
        et_Total_Dues = (TextView) findViewById(R.id.et_Total_Dues);
        // Phone and email are shown read-only; the email text is later replaced by the patient
        // details lookup when a patient is chosen.
        Et_phone.setText(Mobile_number);
        Et_phone.setClickable(false);
        Et_phone.setEnabled(false);
        Et_email.setClickable(false);
        Et_email.setEnabled(false);
        Et_email.setText(ptemail);
        tv_patientlist = (Spinner) findViewById(R.id.tv_patientlist);


        // Loads the patients registered under this phone number into the spinner; without a
        // network the base class's no-connection handler runs instead.
        if (isNetworkAvailable(InvoiceActivity.this)) {
            PatientName_method(Mobile_number);
        } else {
            Internet_Connetction();
        }

        // Maps the checked button's label to a numeric code by comparing it, ignoring case, with
        // the localized label strings, so the codes follow the label texts and not the button ids.
        // For example the Debit_Card label gives "3". Every branch hides bt_paynow, and a label
        // matching none of the five leaves typecheck holding the raw label text.
        bt_payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioGroup = (RadioButton) bt_payment_mode.findViewById(bt_payment_mode.getCheckedRadioButtonId());
                typecheck = radioGroup.getText().toString();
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
        // Resolves the chosen label to its patient id through map_id and fetches that patient's
        // details unless the id is "0". Every label in patient_name_sp has an entry in map_id
        // because both are filled together. The selection also sets namess, which Validatiosn and
        // Save_button read.
        tv_patientlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                namess = patient_name_sp.get(position);
                spatient_id = map_id.get(namess);
                System.out.println("spatient_id" + spatient_id);
                if (!spatient_id.equalsIgnoreCase("0")) {
                    if (isNetworkAvailable(InvoiceActivity.this)) {
                        PatientFullDetails_method();

                    } else {
                        Internet_Connetction();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        bt_addtest = (LinearLayout) findViewById(R.id.bt_addtest);
        bt_addprocedure = (LinearLayout) findViewById(R.id.bt_addprocedure);
        bt_submited = (Button) findViewById(R.id.bt_submited);
        bt_submited.setBackgroundResource(R.drawable.appred_square);
        bt_submited.setTextColor(ContextCompat.getColor(InvoiceActivity.this, R.color.colorWhite));
        // Submit validates the patient choice and payment mode, then saves the rows in holderList;
        // a successful save leaves this button unclickable.
        bt_submited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validatiosn()) {
                    if (isNetworkAvailable(InvoiceActivity.this)) {
                        Save_button(holderList);
                    } else {
                        Internet_Connetction();
                    }
                }
            }
        });
        // Online payment uses the text of the paid amount field. An empty field or a value equal
        // to zero is refused with a toast: "0.00" parses to 0.0 and is rejected, while "150"
        // starts a payment for 150.
        bt_paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount=et_total_paid.getText().toString();
                if(!amount.isEmpty())
                {
                    Double amounts=Double.valueOf(amount);
                    if(!(amounts.doubleValue()==0.00))
                    {
                        launchPayUMoneyFlow(amount);
                    }
                    else
                    {
                        ToastMessage("Please add more amount");
                    }
                }
                else
                {
                    ToastMessage("Please add amount ");
                }
            }
        });


        // Opens the test picker sheet; the chosen test becomes a row only when that sheet's OK
        // button is pressed.
        bt_addtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Test_Dialog();


            }
        });

        // Opens the procedure picker sheet; the chosen procedure becomes a row only when that
        // sheet's OK button is pressed.
        bt_addprocedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Procedure_Dialog();

            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.re_invoice);

        dataValue = new DataValue();
        // Worked values: with Fees 500 and Discount 50, total_price is 500 - 50 = 450 and
        // precentage is 50 / 500 * 100 = 10. A zero fee gives precentage 0 instead of dividing by
        // zero.
        amount = Double.parseDouble(fees);
        discount_amount = Double.parseDouble(discountss);
        total_price = amount - discount_amount;
        discount_amount = Double.valueOf(discountss);
        precentage = amount == 0 ? 0.0 : (discount_amount / Double.valueOf(amount)) * 100;
        // Add_Amount must run while the scratch fields still describe the fee row; it adds 500,
        // 10, 450, 450 and 50 from the example above, plus a quantity of 1, to the summary views.
        count = 1;
        Add_Amount();
        dataValue.setTotal_discount(String.valueOf(discount_amount));
        dataValue.setFinal_amount(String.valueOf(total_price));
        // The fee row is labeled with the doctor's name plus Fees, keyed by booking_id and typed
        // "fee", which hides its remove button and sends it as item[fee][booking_id].
        dataValue.setTest_name(checkname1 + " " + "Fees");
        dataValue.setQuntity_amount(String.valueOf(amount));
        dataValue.setItem_id(booking_id);
        dataValue.setQuntity("1");
        dataValue.setPrice(String.valueOf(amount));
        dataValue.setDiscount(String.valueOf(precentage));
        dataValue.setItem_name("fee");
        holderList.add(dataValue);


        // The adapter gets holderList itself, so edits made through the adapter change holderList
        // without any copy.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyAdapter(InvoiceActivity.this, holderList);
        mRecyclerView.setAdapter(mAdapter);

        // Adds an editable blank row with zero price, zero discount and quantity 1, so Add_Amount
        // only raises the quantity total by 1. It reuses booking_id and the "fee" type, so it has
        // no remove button and Save_button sends it under the same item[fee][booking_id] key as
        // the fee row, where the row later in the list supplies the value. A new adapter and
        // layout manager are installed each time.
        bt_newItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataValue = new DataValue();
                amount = 0;
                discount_amount = 0.0;
                total_price =amount - discount_amount;
                discount_amount = Double.valueOf(discount_amount);
                precentage = amount == 0 ? 0.0 : (discount_amount / Double.valueOf(amount)) * 100;
                count = 1;
                Add_Amount();
                dataValue.setTotal_discount(String.valueOf(discount_amount));
                dataValue.setFinal_amount(String.valueOf(total_price));
                dataValue.setTest_name("item Name");
                dataValue.setQuntity_amount(String.valueOf(amount));
                dataValue.setItem_id(booking_id);
                dataValue.setQuntity("1");
                dataValue.setPrice(String.valueOf(amount));
                dataValue.setDiscount(String.valueOf(precentage));
                dataValue.setItem_name("fee");
                holderList.add(dataValue);

                mRecyclerView.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(InvoiceActivity.this);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new MyAdapter(InvoiceActivity.this, holderList);
                mRecyclerView.setAdapter(mAdapter);

            }
        });
        // The due date picker opens on today and cannot go before the current moment. It writes
        // the date as day/month/year without zero padding; the month arrives 0-based, so
        // monthOfYear 2 is written as 3.
        et_Dues_Pay_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(InvoiceActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                et_Dues_Pay_Date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });
        // Recomputes dues whenever the paid amount text changes, including when Add_Amount,
        // Calculatorfunction or calculateResult write the paid field. An emptied field leaves the
        // dues text unchanged.
        TextWatcher mTextEditorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    String totalAMount=tv_totalnet_value.getText().toString();
                    String AmountText=s.toString();
                    calculateMinus(AmountText,totalAMount);

                }
            }
        };
        et_total_paid.addTextChangedListener(mTextEditorWatcher);

    }

    /**
     * Sets dues to net total minus paid amount, formatted with at most two decimals; the quntity
     * parameter carries the paid text and price carries the net total, and both must parse as
     * doubles. Net 450 and paid 300 give "150". A paid value above the net total sets the paid
     * field to "0", which re-enters this method through the watcher and sets dues to the full net;
     * the following line then overwrites dues with "0".
     */
    private void calculateMinus(String quntity, String price) {
        if (quntity.length() != 0) {

            double Total_amoutd = Double.parseDouble(price);
            double txtQty = Double.parseDouble(quntity);
            System.out.println("total_amount" + Total_amoutd + "payamount" + txtQty);
            if ((txtQty<=Total_amoutd)) {
                String amounted=new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format((Total_amoutd-txtQty));
                et_Total_Dues.setText(amounted);
            }
            else
            {
                et_total_paid.setText("0");
                et_Total_Dues.setText("0");

            }
        }

        else {

            et_Total_Dues.setText("0");


        }
    }


    /**
     * Posts the invoice as form fields: the summary views' text for totals, the session values,
     * and two fields per row keyed by row type and item id. A test row with id 12, net 90.0 and
     * quantity 2 becomes item[test][12]=90.0 and item[test_quantity][12]=2. Rows typed other than
     * fee, procedure or test are not sent, and rows sharing type and id share keys, so the later
     * row wins. patient_id comes from the intent, not from the spinner.
     */
    public void Save_button(ArrayList<DataValue> holderList) {
        pDialog = new ProgressDialog(InvoiceActivity.this);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        pDialog.setCancelable(false);
        map.clear();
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
        if (holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                if (holderList.get(i).getItem_name().equalsIgnoreCase("fee")) {
                    map.put("item[" + "fee" + "][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("item[" + "fee_quantity" + "][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());
                } else if (holderList.get(i).getItem_name().equalsIgnoreCase("procedure")) {

                    map.put("item[" + "procedure" + "][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("item[" + "procedure_quantity" + "][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());


                } else if (holderList.get(i).getItem_name().equalsIgnoreCase("test")) {

                    map.put("item[" + "test" + "][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getFinal_amount());
                    map.put("item[" + "test_quantity" + "][" + holderList.get(i).getItem_id() + "]", holderList.get(i).getQuntity());
                }

            }
        }

        // Only the parameter names are logged, the values hold the session key
        System.out.println("send_Invoice_today" + map.keySet());
        readPostSignin("https://www.spiralshealth.com/custominvoice/invoiceapi", map);
    }

    /**
     * Sends the given map as a POST form through this activity's own queue, which onDestroy stops.
     * A 200 reply carries invoice_id, which starts the print URL lookup and greys out the submit
     * button; 440 logs the session out and 400 shows the server message. Other codes, or a body
     * that fails to parse, only close the progress dialog. The timeout is 50 seconds per attempt
     * with Volley's default retry count and backoff.
     */
    public void readPostSignin(String url, final HashMap<String, String> mParams) {
        Log.d("logger - Home", "Trying to home. Sending Request @ " + url + "\nParameters: " + mParams.keySet());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("send_Invoice_responce", "=" + response);

                try {
                    // The dialog is dismissed before parsing so that a parse failure below still
                    // closes it.
                    pDialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    String messsage = object.getString("message");
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        String invoice_id = object.getString("invoice_id");
                        Download_Url(messsage, invoice_id);
                        // setClickable(false) stops this button from starting another save of the
                        // same invoice; the new background and text color mark it as inactive.
                        bt_submited.setClickable(false);
                        bt_submited.setBackgroundResource(R.drawable.buttonstyle1);
                        bt_submited.setTextColor(ContextCompat.getColor(InvoiceActivity.this, R.color.colorBlack));
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        ToastMessage(messsage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pDialog.dismiss();
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                }
            }
        }) {
            // Returns the shared map field itself, read when Volley builds the body; a later
            // Save_button call clears and refills that same map.
            @Override
            protected Map<String, String> getParams() {
                return mParams;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    /**
     * Requires a spinner choice whose label differs from the Select_Patient string and a checked
     * payment mode. namess is set only by the spinner listener, so a selection event must have
     * fired before submit.
     */
    private boolean Validatiosn() {

        if (namess.equalsIgnoreCase(getString(R.string.Select_Patient))) {
            ToastMessage(getString(R.string.Please_select_patient));
            return false;
        }

        if (bt_payment_mode.getCheckedRadioButtonId() == -1) {
            ToastMessage(getString(R.string.Please_select_payment_mode));
            return false;
        }


        return true;
    }


    /**
     * Back, the permission dialog's Cancel and both success dialog buttons all come here, which
     * starts MainActivity and then calls the base class's finishActivity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(InvoiceActivity.this, MainActivity.class);
        startActivity(i);
        finishActivity();
    }

    /**
     * Stops only the activity's own queue used by readPostSignin; requests added to
     * VolleySingleton are not affected by this call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Asks the server for all patients registered under the phone number and fills the spinner.
     * Each reply clears the label list and id map first, skips entries whose first name is other
     * or Select in any case, and reverses the list so the last returned patient comes first. A
     * JSON error in the middle of the array leaves the lists partly filled and no new adapter
     * installed.
     */
    private void PatientName_method(String Mobile_number) {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, "https://www.spiralshealth.com/prescription/getpatientlistapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!(patient_name_sp.isEmpty())) {
                    patient_name_sp.clear();
                    map_id.clear();
                }
                Log.e("get_patient_list;", "=" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray jsonarray = object.getJSONArray("patientData");
                        // An empty array leaves the spinner without an adapter, so no selection
                        // event fires and namess stays unset.
                        if (!jsonarray.toString().equalsIgnoreCase("[]")) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                String id = jsonobject.getString("id");
                                // This local name shadows the field only inside the loop; the
                                // check after the loop reads the intent's name field again.
                                String name = jsonobject.getString("first_name");
                                if (name.equalsIgnoreCase("other") || (name.equalsIgnoreCase("Select"))) {
                                } else {
                                    String last_name = jsonobject.getString("last_name");
                                    patient_name_sp.add(name + " " + last_name);
                                    map_id.put((name + " " + last_name), id);
                                }
                            }
                            Collections.reverse(patient_name_sp);
                            adapters = new ArrayAdapter<String>(InvoiceActivity.this, android.R.layout.simple_list_item_1, patient_name_sp);
                            tv_patientlist.setAdapter(adapters);
                            // Preselects the patient named in the intent; ArrayAdapter.getPosition
                            // gives -1 when that label is not in the list.
                            if (name != null) {
                                System.out.println("patient_name" + name);
                                int spinnerPosition = adapters.getPosition(name);
                                tv_patientlist.setSelection(spinnerPosition);

                            }
                        }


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

                ToastMessage(getString(R.string.Server_Error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("patient_phone", Mobile_number);
                params.put("doctor_id", doc_id);
                params.put("clinic_id", clinic_id);

                return params;
            }

        };
        VolleySingleton.getInstance(InvoiceActivity.this).addToRequestQueue(loginRequest);
    }

    /**
     * Looks up the patient chosen in the spinner, by spatient_id, and shows the email from the
     * reply. Every listed field is read with getString, so an entry lacking any of them throws and
     * ends the loop before its email is set; with several entries the last one's email stays. A
     * 400 reply clears the email field and 440 logs out.
     */
    private void PatientFullDetails_method() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.spiralshealth.com/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("patient_full_reponce", "==" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = object.getJSONArray("PatientDetailsList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject details = jsonArray.getJSONObject(i);
                            String first_name = details.getString("first_name");
                            String gender = details.getString("gender");
                            String age = details.getString("age");
                            String weight = details.getString("patient_weight");
                            String height = details.getString("patient_height");
                            String email = details.getString("email");
                            String dob = details.getString("dob");
                            String last_visit = details.getString("total_dues");
                            Et_email.setText(email);

                        }

                    } else if (resultCode.equalsIgnoreCase("400")) {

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
                Toast.makeText(InvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }
        ) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "getPatientDetails");
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                // Putting auth_key a second time keeps one entry with the same value.
                params.put("auth_key", auth_key);
                params.put("user_type_id", user_type_id);
                params.put("patient_id", spatient_id);
                params.put("action", "patient_details");
                Log.d("patient_full_param", "==" + params.keySet());
                return params;


            }
        };
        VolleySingleton.getInstance(InvoiceActivity.this).addToRequestQueue(request);

    }

    /**
     * Shows the test picker as a full-screen sheet anchored at the bottom and loads its list. The
     * dialog is made cancelable, shown, then made non-cancelable, so only the close icon and OK
     * dismiss it. OK adds a row only if a test was chosen and its id is not already in
     * myList_test, which also holds procedure ids.
     */
    public void Test_Dialog() {
        LayoutInflater dialogView = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = dialogView.inflate(R.layout.buttom_tesadd, null);
        final ImageView tv_cancelbutton = (ImageView) view.findViewById(R.id.tv_cancelbutton);
        final RecyclerView re_multipleitems = (RecyclerView) view.findViewById(R.id.re_multipleitems);
        final ProgressBar progress_circular = (ProgressBar) view.findViewById(R.id.progress_circular);
        TextView bt_okk = (TextView) view.findViewById(R.id.bt_okk);
        // Kept in a field because setRecentTask's callbacks update it after this method returns;
        // opening the sheet again points it at the new sheet's view.
        tv_notest = (TextView) view.findViewById(R.id.tv_notest);
        buttom_dialog = new Dialog(InvoiceActivity.this, R.style.MaterialDialogSheet);
        buttom_dialog.setContentView(view);
        buttom_dialog.setCancelable(true);
        buttom_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttom_dialog.getWindow().setGravity(Gravity.BOTTOM);
        buttom_dialog.show();
        buttom_dialog.getWindow().setDimAmount(0.1f);
        buttom_dialog.setCancelable(false);
        if (isNetworkAvailable(InvoiceActivity.this)) {
            setRecentTask(re_multipleitems, progress_circular);

        } else {
            Internet_Connetction();
        }

        tv_cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttom_dialog.dismiss();
            }
        });

        // Builds the row from the picked test's price and discount percent: price 200 at 10% gives
        // discount 200 / 100 * 10 = 20 and net 180, then Add_Amount adds 200, 10, 180, 20 and 1 to
        // the totals. checkname is cleared afterwards whether the row was added or refused as a
        // duplicate, so pressing OK again without a new choice adds nothing.
        bt_okk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttom_dialog.dismiss();
                if (!(checkname.equalsIgnoreCase(""))) {
                    if (!(myList_test.contains(Test_id))) {
                        myList_test.add(Test_id);
                        System.out.println("thisisadd" + Test_id);
                        dataValue = new DataValue();
                        discount_amount = amount / 100.0 * precentage;
                        total_price = amount - discount_amount;
                        count = 1;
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

                        holderList.add(dataValue);

                        mRecyclerView.setHasFixedSize(true);
                        mLayoutManager = new LinearLayoutManager(InvoiceActivity.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mAdapter = new MyAdapter(InvoiceActivity.this, holderList);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        System.out.println("thisisadd_not" + Test_id);
                        ToastMessage(getString(R.string.This_is_already_added));
                    }

                    checkname = "";
                }


            }
        });

    }

    /**
     * Same flow as Test_Dialog for procedures: the chosen procedure's cost and discount become a
     * row typed "procedure". Its id shares the duplicate list with test ids, so a procedure whose
     * id equals an already added test's id is refused.
     */
    public void Procedure_Dialog() {
        LayoutInflater dialogView = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = dialogView.inflate(R.layout.button_addprocedure, null);
        final ImageView tv_cancelbutton = (ImageView) view.findViewById(R.id.tv_cancelbutton);
        final RecyclerView re_addprecedure = (RecyclerView) view.findViewById(R.id.re_addprecedure);
        final ProgressBar progress_procedure = (ProgressBar) view.findViewById(R.id.progress_procedure);
        TextView bt_okkprocedure = (TextView) view.findViewById(R.id.bt_okkprocedure);
        tv_noprocedure = (TextView) view.findViewById(R.id.tv_noprocedure);
        buttom_dialog = new Dialog(InvoiceActivity.this, R.style.MaterialDialogSheet);
        buttom_dialog.setContentView(view);
        buttom_dialog.setCancelable(true);
        buttom_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttom_dialog.getWindow().setGravity(Gravity.BOTTOM);
        buttom_dialog.show();
        buttom_dialog.getWindow().setDimAmount(0.1f);
        buttom_dialog.setCancelable(false);
        if (isNetworkAvailable(InvoiceActivity.this)) {
            setProcedure(re_addprecedure, progress_procedure);

        } else {
            Internet_Connetction();
        }

        tv_cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttom_dialog.dismiss();
            }
        });
        // Cost 1000 at 5% gives a 50 discount and a 950 net; the row is then added and totals
        // raised exactly as for a test.
        bt_okkprocedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttom_dialog.dismiss();
                if (!(checkname.equalsIgnoreCase(""))) {
                    if (!(myList_test.contains(Procedure_id))) {
                        myList_test.add(Procedure_id);
                        System.out.println("thisisadd" + Procedure_id);
                        dataValue = new DataValue();
                        discount_amount = amount / 100.0 * precentage;
                        total_price = amount - discount_amount;
                        count = 1;
                        Add_Amount();
                        dataValue.setFinal_amount(String.valueOf(total_price));
                        dataValue.setTotal_discount(String.valueOf(discount_amount));
                        dataValue.setTest_name(checkname);
                        dataValue.setQuntity("1");
                        dataValue.setQuntity_amount(String.valueOf(amount));
                        dataValue.setItem_id(Procedure_id);
                        dataValue.setPrice(String.valueOf(amount));
                        dataValue.setDiscount(String.valueOf(precentage));
                        dataValue.setItem_name("procedure");
                        holderList.add(dataValue);
                        mRecyclerView.setHasFixedSize(true);
                        mLayoutManager = new LinearLayoutManager(InvoiceActivity.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mAdapter = new MyAdapter(InvoiceActivity.this, holderList);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        System.out.println("thisisadd_not" + Procedure_id);
                        ToastMessage(getString(R.string.This_is_already_added));
                    }

                    checkname = "";
                }
            }
        });

    }

    /**
     * Single-choice list of tests, where positions holds the chosen index and -1 means none. A
     * click stores the test's id, name, price and discount in the activity fields the OK button
     * reads, then rebinds every row so only the chosen row stays checked; binding the chosen row
     * writes the same fields again. Each fetch creates a new adapter, so the check mark resets.
     */
    public class Adapter_TestAdd extends RecyclerView.Adapter<Adapter_TestAdd.ViewHolderKlasse> {
        ArrayList<Recent_test_log> list = new ArrayList<>();
        Context context;
        int positions = -1;

        private Adapter_TestAdd(Context context, ArrayList<Recent_test_log> list) {
            this.context = context;
            this.list = list;


        }

        @Override
        public ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitems, null);
            ViewHolderKlasse viewHolder = new ViewHolderKlasse(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final ViewHolderKlasse holder, final int position) {
            holder.bt_check.setText(list.get(position).getTest_name());
            holder.bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the activity's shared scratch fields directly, so amount and
                    // precentage hold this test's price and percent until the next choice or row
                    // build.
                    positions = position;
                    Test_id = list.get(position).getId();
                    checkname = list.get(position).getTest_name();
                    amount = list.get(position).getPrice();
                    precentage = list.get(position).getDiscount();

                    holder.bt_check.setChecked(true);
                    notifyDataSetChanged();


                }
            });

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

        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            RadioButton bt_check;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_check = (RadioButton) itemView.findViewById(R.id.bt_check);
            }
        }

    }

    /**
     * Fetches tests for the picker with the fixed keyword "a", type "f" and this doctor's id. The
     * progress bar hides as soon as any reply arrives; arrayList is cleared, refilled and shown
     * through a new Adapter_TestAdd. An empty array or a failed request shows the No_Test text,
     * and a missing key or a price that cannot be read as a number throws JSONException and leaves
     * the list unshown.
     */
    private void setRecentTask(RecyclerView re_multipleitems, ProgressBar progress_circular) {
        progress_circular.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.spiralshealth.com/prescription/suggest", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("setRecentTask", "=" + response);
                progress_circular.setVisibility(View.GONE);
                if (!(arrayList.isEmpty())) {
                    arrayList.clear();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("recentTest");
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            recent_test_log = new Recent_test_log();
                            recent_test_log.setId(jsonObject.getString("id"));
                            recent_test_log.setTest_name(jsonObject.getString("test_name"));
                            recent_test_log.setDoc_id(jsonObject.getString("doc_id"));
                            recent_test_log.setPrice(jsonObject.getDouble("price"));
                            recent_test_log.setDiscount(jsonObject.getDouble("discount"));
                            recent_test_log.setStatus(jsonObject.getString("status"));
                            arrayList.add(recent_test_log);
                        }


                        tv_notest.setVisibility(View.GONE);


                        adapter_listing = new Adapter_TestAdd(InvoiceActivity.this, arrayList);

                        re_multipleitems.setAdapter(adapter_listing);

                        // reverseLayout set to true stacks the list from the bottom, so the first
                        // returned test appears at the bottom of the sheet.
                        RecyclerView.LayoutManager manager = new LinearLayoutManager(InvoiceActivity.this, RecyclerView.VERTICAL, true);
                        re_multipleitems.setLayoutManager(manager);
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
            public void onErrorResponse(VolleyError error) {
                tv_notest.setVisibility(View.VISIBLE);
                tv_notest.setText(getString(R.string.No_Test));
                progress_circular.setVisibility(View.GONE);
                Toast toast = Toast.makeText(InvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", "a");
                params.put("doc_id", doc_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(InvoiceActivity.this).addToRequestQueue(request);
    }

    /**
     * Fetches procedures for the picker with the fixed keyword "a", type "test" and the session
     * values, mirroring setRecentTask: the procedures list is cleared, refilled and shown through
     * a new Adapter_Procedure in a bottom-up layout, and an empty array or a failed request shows
     * the No_Procedure text.
     */
    private void setProcedure(RecyclerView procedure_recyclerview, ProgressBar progress_procedure) {
        progress_procedure.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.spiralshealth.com/prescription/procedurelistapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("set_Procedure", "=" + response);
                progress_procedure.setVisibility(View.GONE);
                if (!(procedures.isEmpty())) {
                    procedures.clear();
                }

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("procedure_list");
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            recent_procedure = new Recent_procedure();
                            recent_procedure.setId(jsonObject.getString("id"));
                            recent_procedure.setName(jsonObject.getString("name"));
                            recent_procedure.setProcedure_id(jsonObject.getString("procedure_id"));
                            recent_procedure.setCost(jsonObject.getDouble("cost"));
                            recent_procedure.setDiscount(jsonObject.getDouble("discount"));
                            recent_procedure.setStatus(jsonObject.getString("status"));
                            procedures.add(recent_procedure);
                        }

                        tv_noprocedure.setVisibility(View.GONE);
                        adapter_procedure = new Adapter_Procedure(InvoiceActivity.this, procedures);
                        procedure_recyclerview.setAdapter(adapter_procedure);
                        RecyclerView.LayoutManager manager = new LinearLayoutManager(InvoiceActivity.this, RecyclerView.VERTICAL, true);
                        procedure_recyclerview.setLayoutManager(manager);
                        adapter_procedure.notifyDataSetChanged();
                    } else {
                        tv_noprocedure.setVisibility(View.VISIBLE);
                        tv_noprocedure.setText(getString(R.string.No_Procedure));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", "a");
                params.put("doc_id", doc_id);
                params.put("type", "test");
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("auth_key", auth_key);
                Log.e("check_procedure_params", "=" + params.keySet());
                return params;
            }
        };
        VolleySingleton.getInstance(InvoiceActivity.this).addToRequestQueue(request);
    }

    /**
     * Same single-choice behavior as Adapter_TestAdd over procedures, writing Procedure_id,
     * checkname, amount from the cost and precentage from the discount when a row is clicked or
     * rebound as the chosen one.
     */
    public class Adapter_Procedure extends RecyclerView.Adapter<Adapter_Procedure.ViewHolderKlasse> {
        Context context;
        ArrayList<Recent_procedure> procedures;
        int positions = -1;

        private Adapter_Procedure(Context context, ArrayList<Recent_procedure> procedures) {
            this.context = context;
            this.procedures = procedures;
        }

        @Override
        public ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitems, null);
            ViewHolderKlasse viewHolder = new ViewHolderKlasse(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final ViewHolderKlasse holder, final int position) {

            holder.bt_check.setText(procedures.get(position).getName());
            holder.bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positions = position;
                    Procedure_id = procedures.get(position).getId();
                    checkname = procedures.get(position).getName();
                    amount = procedures.get(position).getCost();
                    precentage = procedures.get(position).getDiscount();

                    holder.bt_check.setChecked(true);
                    notifyDataSetChanged();


                }
            });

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

        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            RadioButton bt_check;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_check = (RadioButton) itemView.findViewById(R.id.bt_check);

            }
        }
    }

    /**
     * Shows the saved-invoice dialog and downloads the PDF at the given relative URL, appended to
     * the site root, under a random name made of Spirals plus seven digits. Print shows a wait
     * toast until the background download has set pdfFile; share rebuilds the same Downloads path
     * from namensss and sends it through a FileProvider URI whose authority is the app's package
     * name. Both OK and close go back to MainActivity.
     */
    public void Successfully(final String Message, final String url) {
        LayoutInflater dialogView = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = dialogView.inflate(R.layout.successfuly_invoice, null);
        ImageView bt_cancels = (ImageView) view.findViewById(R.id.bt_cancels);
        TextView tv_messages = (TextView) view.findViewById(R.id.tv_messages);
        Button bt_okkk = (Button) view.findViewById(R.id.bt_okkk);
        ImageButton bt_print = (ImageButton) view.findViewById(R.id.bt_print);
        ImageButton bt_share = (ImageButton) view.findViewById(R.id.bt_share);

        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);

        builder.setHeaderView(view);
        builder.setCancelable(false);
        show = builder.show();
        show.setCancelable(false);
        tv_messages.setText(Message);
        bt_okkk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                show.dismiss();

            }
        });
        bt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pdfFile == null) {
                    ToastMessage("Please wait...");
                    return;
                }
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                // The file path serves as the job name and is also what PdfDocumentAdapter opens.
                String jobName = pdfFile.toString();
                printManager.print("Document", new PdfDocumentAdapter(InvoiceActivity.this, jobName), new PrintAttributes.Builder().build());
            }
        });
        bt_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                show.dismiss();
            }
        });
        try {
            namensss=getSaltString();

            Log.v("", "name pdfFile invoked " + namensss);
            // Cleared before the download starts so the print button waits for this file and not
            // one from an earlier save.
            pdfFile = null;
            new DownloadFile().execute("https://www.spiralshealth.com/" + url, "Spirals"+namensss+".pdf");
        } catch (Exception e) {
        }
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File media = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), "Spirals"+namensss+".pdf");
                    Uri outputFile = FileProvider.getUriForFile(InvoiceActivity.this, "in.bribevex.spiralsdoctor", media);
                    System.out.println("outputFile" + outputFile);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, outputFile);
                    // The share intent is limited to a single package; when it is not installed,
                    // startActivity throws ActivityNotFoundException, which is only printed.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);


                } catch (ActivityNotFoundException e) {
                    try {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException a) {
                        a.fillInStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the printable URL of the invoice just saved; on 200 it opens the success
     * dialog with the save message. A 400 reply does nothing and 440 logs out.
     */
    private void Download_Url(final String Message, final String invoice_id) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.spiralshealth.com/custominvoice/printinvoiceapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("download_full_invoice", "==" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        String url = object.getString("url");
                        Successfully(Message, url);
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
                Toast.makeText(InvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", user_type_id);
                params.put("auth_key", auth_key);
                params.put("invoice_id", invoice_id);
                params.put("clinic_id", clinic_id);
                params.put("doctor_id", doc_id);
                Log.d("download_invoice_id", "==" + params.keySet());
                return params;


            }
        };
        VolleySingleton.getInstance(InvoiceActivity.this).addToRequestQueue(request);

    }

    /**
     * Feeds an existing PDF file to the print framework by copying its bytes; it does no rendering
     * of its own.
     */
    public class PdfDocumentAdapter extends PrintDocumentAdapter {
        String pathName = "";
        Context context = null;

        public PdfDocumentAdapter(Context context, String path) {
            this.context = context;
            this.pathName = path;
        }

        /**
         * Reports one document of unknown page count. The layout counts as changed when the new
         * attributes differ from the old ones, which makes the framework ask for a new write.
         */
        @Override
        public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes2, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {

            if (cancellationSignal.isCanceled()) {
                layoutResultCallback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                    .Builder("print_output.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN);

            PrintDocumentInfo info = builder.build();
            layoutResultCallback.onLayoutFinished(info, !printAttributes2.equals(printAttributes));

        }

        /**
         * Copies the file in 16 KiB chunks into the descriptor the framework supplies, stopping
         * early when printing is cancelled, and reports all pages as written because the PDF is
         * passed through whole. Any exception, such as a file that cannot be opened, is reported
         * as a write failure with its message; both streams are closed afterwards and close errors
         * are ignored.
         */
        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
            InputStream input = null;
            OutputStream output = null;

            try {

                input = new FileInputStream(new File(pathName));

                output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

                byte[] buf = new byte[16384];
                int bytesRead;

                while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                    output.write(buf, 0, bytesRead);
                }

                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                } else {
                    writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception e) {
                writeResultCallback.onWriteFailed(e.getMessage());
            } finally {
                try {
                    if (input != null) input.close();
                } catch (IOException e) {

                }
                try {
                    if (output != null) output.close();
                } catch (IOException e) {

                }
            }

        }

    }

    /**
     * Downloads the invoice PDF off the main thread. Parameters are the URL and a file name inside
     * the public Downloads folder. The file is created first, with a creation error only logged,
     * and the outer pdfFile is published after FileDownloader.downloadFile returns so the print
     * button can use it.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... stringURL) {
            String stringUrl = stringURL[0];
            String fileName = stringURL[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            File pdfFile = new File(folder, fileName);
            Log.v("", "doInBackground() pdfFile invoked " + pdfFile.getAbsolutePath());
            Log.v("", "doInBackground() pdfFile invoked " + pdfFile.getAbsoluteFile());
            try {
                pdfFile.createNewFile();
                Log.v("", "doInBackground() file created" + pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("", "doInBackground() error" + e.getMessage());
                Log.e("", "doInBackground() error" + e.getStackTrace());
            }
            FileDownloader.downloadFile(stringUrl, pdfFile);
            InvoiceActivity.this.pdfFile = pdfFile;
            return null;
        }

    }

    /**
     * True when the write storage permission is currently granted to this app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(InvoiceActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Same request as in onCreate, but shows a toast instead of a dialog when a rationale is due
     * and asks nothing in that case.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(InvoiceActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(InvoiceActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(InvoiceActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Only logs whether the storage permission was granted; the screen carries on either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                else
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                break;
        }
    }

    /**
     * Returns seven random decimal digits, leading zeros allowed, used as the PDF file name
     * suffix. nextFloat is in [0, 1), so (int)(f * 10) is 0 to 9; for example 0.734 gives index 7
     * and appends the digit 7.
     */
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


    /**
     * Shows and edits the invoice rows. The list it holds is the activity's holderList, so
     * removals here and updateData change holderList directly. Each row has quantity plus and
     * minus, which write the quantity back and recompute all totals, an editable net amount whose
     * watcher recalculates the discount, and a remove button on every row except fee rows.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private ArrayList<DataValue> itemView;
        private Context mContext;

        public MyAdapter(Context mContext, ArrayList<DataValue> itemView) {
            this.mContext = mContext;
            this.itemView = itemView;

        }

        /**
         * Replaces the rows in place: itemView is holderList, so value must be a different list
         * object, or clearing would empty both before the copy.
         */
        public void updateData(ArrayList<DataValue> value) {
            //Remove elements here
            itemView.clear();
            //Add the elements
            itemView.addAll(value);
            notifyDataSetChanged();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_list, parent, false);
            MyHolder holder = new MyHolder(view);

            return holder;
        }

        @Override
        public int getItemCount() {
            return itemView.size();
        }

        /**
         * Binds the row's stored values, each number formatted to at most two decimals, and wires
         * its controls with the position of this bind.
         */
        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            final DataValue value = itemView.get(position);

            if (value.getItem_name().equalsIgnoreCase("fee")) {
                holder.btnRemove.setVisibility(View.GONE);
            } else {
                holder.btnRemove.setVisibility(View.VISIBLE);
                // Subtracts the row from the totals before removing it. The second argument is the
                // gross amount, unit price times quantity: price 200, quantity 2 and 10% give
                // gross 400, discount 40 and net 360, so 400, 10, 360, 40 and 2 come off the
                // totals, and the item id leaves myList_test so it can be picked again.
                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Substration_Amount(holder.et_net_value.getText().toString(), String.valueOf(Double.valueOf(holder.et_amount_price.getText().toString()) * Integer.valueOf(holder.tv_quntity.getText().toString()))
                                , holder.et_precentage.getText().toString(),
                                holder.tv_discountcalculate.getText().toString(), value.getItem_id(), holder.tv_quntity.getText().toString());
                        deleteItem(position);
                        InvoiceActivity.this.Delete_prescription(position);
                        notifyDataSetChanged();
                    }
                });
            }

            holder.et_net_value.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(value.getFinal_amount())));
            holder.et_amount_price.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(value.getPrice())));
            holder.et_precentage.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(value.getDiscount())));
            holder.tv_itemsname.setText(value.getTest_name());
            holder.tv_send_name.setText(value.getItem_name());
            holder.tv_discountcalculate.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(value.getTotal_discount())));
            holder.tv_id_value.setText(value.getItem_id());
            System.out.println("consult" + value.getTest_name());
            holder.tv_quntity.setText(value.getQuntity());
            // Raises the quantity by one, stores it in holderList, then Plush_Method recomputes
            // every row and total from holderList.
            holder.bt_Pluash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(holder.tv_quntity.getText().toString()) + 1;
                    holder.tv_quntity.setText(count + "");
                    // Writes into holderList by the bind position, the same list this adapter
                    // shows.
                    holderList.get(position).setQuntity(holder.tv_quntity.getText().toString());
                    InvoiceActivity.this.Plush_Method(value.getTotal_discount(), value.getFinal_amount()
                            , value.getTest_name(), value.getItem_id(),
                            holder.tv_quntity.getText().toString(), value.getPrice(), value.getDiscount(), value.getItem_name(), position);
                }
            });
            // Lowers the quantity but never below 1: 3 becomes 2, 1 stays 1, and a value under 1
            // is first raised to 1; the result then goes to holderList and all totals are
            // recomputed.
            holder.bt_Minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int q1 = Integer.parseInt(holder.tv_quntity.getText().toString());

                    if (q1 < 1) {
                        holder.tv_quntity.setText(1 + "");
                        q1 = 1;
                    }

                    if (q1 > 1) {
                        //we don't require to go below 1
                        holder.tv_quntity.setText((--q1) + "");
                    }
                    holderList.get(position).setQuntity(holder.tv_quntity.getText().toString());
                    InvoiceActivity.this.Minus_Method(value.getTotal_discount(), value.getFinal_amount()
                            , value.getTest_name(), value.getItem_id(), holder.tv_quntity.getText().toString(),
                            value.getPrice(), value.getDiscount(), value.getItem_name(), position);
                }
            });

            // Typing a new net amount recomputes this row's discount and the invoice totals
            // through calculateResult; an emptied field is ignored.
            TextWatcher mTextEditorWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() != 0) {

                        calculateResult(s.toString(), holder.et_amount_price.getText().toString(),
                                holder.et_net_value, holder.tv_quntity.getText().toString(), holder.et_precentage, position);

                    }
                }
            };
            holder.et_net_value.addTextChangedListener(mTextEditorWatcher);
            holder.itemView.setTag(value);

        }

        /**
         * Removes the row from holderList and tells the list which positions shifted; the remove
         * listener then refreshes all rows as well.
         */
        private void deleteItem(int index) {
            itemView.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, itemView.size());
        }


        /**
         * Inserts a row into holderList at the given position and announces the insertion to the
         * list.
         */
        public void addItem(int position, DataValue value) {
            itemView.add(position, value);
            notifyItemInserted(position);
        }


        /**
         * Uses the position as the view type, so each position gets its own view holder and a
         * holder is only rebound to the position it was made for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class MyHolder extends RecyclerView.ViewHolder {

            TextView  et_precentage, et_amount_price, tv_send_name, tv_itemsname, tv_discountcalculate, tv_id_value,tv_quntity;
            EditText et_net_value;
            ImageView bt_Pluash, bt_Minus,btnRemove;

            MyHolder(View itemView) {
                super(itemView);
                et_net_value = itemView.findViewById(R.id.et_net_value);
                et_precentage = itemView.findViewById(R.id.et_precentage);
                et_amount_price = itemView.findViewById(R.id.et_amount_price);
                tv_send_name = itemView.findViewById(R.id.tv_send_name);
                tv_itemsname = itemView.findViewById(R.id.tv_itemsname);
                tv_discountcalculate = itemView.findViewById(R.id.tv_discountcalculate);
                tv_id_value = itemView.findViewById(R.id.tv_id_value);
                btnRemove = itemView.findViewById(R.id.btnRemove);
                bt_Pluash = itemView.findViewById(R.id.bt_Pluash);
                bt_Minus = itemView.findViewById(R.id.bt_Minus);
                tv_quntity = itemView.findViewById(R.id.tv_quntity);
            }
        }
    }

    /**
     * Refreshes the row list; the index is not read.
     */
    public void Delete_prescription(int delte) {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Ignores its arguments and recomputes all rows and totals from holderList.
     */
    private void Plush_Method(String Total_amount, String net_value, String tv_itemsname,
                              String tv_id_value, String Viewgone, String Is_checked, String price, String tv_send_name, int position) {

        Calculatorfunction();


    }

    /**
     * Ignores its arguments and recomputes all rows and totals from holderList, as Plush_Method
     * does.
     */
    private void Minus_Method(String Total_amount, String net_value, String tv_itemsname,
                              String tv_id_value, String Is_checked, String tv_cid, String tv_value, String tv_send_name, int position) {
        Calculatorfunction();

    }


    /**
     * Rebuilds every total from scratch: it zeroes the summary views, then for each row computes
     * gross = price × quantity, discount = gross / 100 × percent and net = gross − discount, adds
     * them through Add_Amount and stores a rebuilt row. Price 200, quantity 3 and 10% give 600, 60
     * and 540. The rebuilt rows replace holderList's contents through updateData without the
     * Quntity_amount value, and the scratch fields end holding the last row's values.
     */
    private void Calculatorfunction() {
        ArrayList<DataValue> dataValues = new ArrayList<>();
        tv_totalprice.setText("0.0");
        tv_precentage.setText("0.0");
        tv_totalnet_value.setText("0.0");
        // Resetting paid to 0.0 fires the paid watcher, and each later Add_Amount raises paid
        // again, so dues follow the running net.
        et_total_paid.setText("0.0");
        tv_amount_precentage.setText("0.0");
        tv_total_quntity.setText("0");
        System.out.println("current_value_get" + mRecyclerView.getChildCount());

        for (int i = 0; i < holderList.size(); i++) {
            DataValue item_now = holderList.get(i);
            DataValue dataValue = new DataValue();
            String amount_now = item_now.getPrice();
            String quntity_now = item_now.getQuntity();
            String dicount_Amount_now = item_now.getDiscount();
            count = Integer.valueOf(quntity_now);
            amount = Double.valueOf(amount_now) * Double.valueOf(quntity_now);
            precentage = Double.valueOf(dicount_Amount_now);
            discount_amount = amount / 100.0 * precentage;
            total_price = amount - discount_amount;
            Add_Amount();
            dataValue.setPrice(amount_now);
            dataValue.setDiscount(String.valueOf(precentage));
            dataValue.setFinal_amount(String.valueOf(total_price));
            dataValue.setTest_name(item_now.getTest_name());
            dataValue.setItem_name(item_now.getItem_name());
            dataValue.setTotal_discount(String.valueOf(discount_amount));
            dataValue.setItem_id(item_now.getItem_id());
            dataValue.setQuntity(quntity_now);
            dataValues.add(dataValue);

        }
        mAdapter.updateData(dataValues);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Applies a net amount typed into a row. With gross = unit price × quantity, a net not above
     * gross sets the row's percent to (gross − net) / gross × 100: price 200, quantity 2 and net
     * 300 give 25%. It sums gross and net over all rows, using the typed net here and stored nets
     * elsewhere, writes sub total, net, paid and discount totals, and replaces this row in
     * holderList. A net above gross resets the field to 0, which re-enters as a 100% discount.
     */
    private void calculateResult(String final_amount_check, String final_price_check, EditText net_value_new, String items_quntity, TextView precentage_new, int position) throws NumberFormatException {

        if (!(net_value_new.length() == 0)) {
            if (!(final_price_check.length() == 0)) {
                DataValue dataValue = new DataValue();
                double final_total = Double.valueOf(final_amount_check);
                double Fees = Double.valueOf(final_price_check) * Integer.valueOf(items_quntity);
                System.out.println("final_total=" + final_total + "Fees=" + Fees + "tv_quntity=" + Integer.valueOf(items_quntity));
                if (final_total <= Fees) {
                    Discount = Double.valueOf(precentage_new.getText().toString());

                    Discount = Fees - Double.valueOf(final_amount_check);
                    if (Discount > 0) {
                        Discount = (Discount / Fees) * 100.0;
                        precentage_new.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Discount));
                    } else {
                        precentage_new.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(0));
                    }

                    // The percent and quantity totals are not updated by this method; only sub
                    // total, net, paid and discount totals are rewritten below.
                    Double totla_nets_value = 0.0;
                    Double totla_nets_pricefinal_total = 0.0;
                    for (int i = 0; i < holderList.size(); i++) {
                        totla_nets_pricefinal_total = totla_nets_pricefinal_total + Double.valueOf(holderList.get(i).getPrice()) * Double.valueOf(holderList.get(i).getQuntity());
                        String test_name = holderList.get(i).getTest_name();
                        String item_name = holderList.get(i).getItem_name();
                        String item_id = holderList.get(i).getItem_id();
                        String quntity = holderList.get(i).getQuntity();
                        String price = holderList.get(i).getPrice();
                        if (position == i) {
                            totla_nets_value = totla_nets_value + final_total;
                            double Total_Amout = (Double.valueOf(price) * Integer.valueOf(quntity));
                            double net_amount = totla_nets_value;
                            double disvount_amount = Total_Amout - net_amount;
                            dataValue.setTotal_discount(String.valueOf(disvount_amount));
                            dataValue.setFinal_amount(String.valueOf(final_total));
                            dataValue.setQuntity_amount(String.valueOf(Fees));
                            dataValue.setTest_name(test_name);
                            dataValue.setItem_id(item_id);
                            dataValue.setQuntity(quntity);
                            dataValue.setPrice(price);
                            dataValue.setDiscount(String.valueOf(Discount));
                            dataValue.setItem_name(item_name);

                        } else {
                            String final_amount = holderList.get(i).getFinal_amount();
                            totla_nets_value = totla_nets_value + Double.valueOf(final_amount);

                        }

                    }
                    tv_totalprice.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(totla_nets_pricefinal_total)));
                    tv_totalnet_value.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(totla_nets_value)));
                    et_total_paid.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(totla_nets_value)));

                    tv_amount_precentage.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format((totla_nets_pricefinal_total - totla_nets_value)));
                    holderList.set(position, dataValue);


                } else {
                    net_value_new.setText(String.valueOf(0));

                }
            }
        }


    }

    /**
     * Adds the scratch fields to the totals shown on screen, so each summary view must already
     * hold parseable numeric text. Output uses DecimalFormat "##.##" in the US locale, at most two
     * decimals, no grouping and a dot, so the next Double.valueOf reads it back; 450.0 is written
     * as 450 and 33.333 as 33.33. The percent total is a plain sum of row percents.
     */
    private void Add_Amount() {
        Double totalaMout = Double.valueOf((tv_totalprice.getText().toString())) + amount;
        Double CommisionAmout = Double.valueOf((tv_precentage.getText().toString())) + precentage;
        Double totalAmoutNet = Double.valueOf((tv_totalnet_value.getText().toString())) + total_price;
        Double totalAmoutPaid = Double.valueOf((et_total_paid.getText().toString())) + total_price;
        Double totalDiscount = Double.valueOf((tv_amount_precentage.getText().toString())) + discount_amount;
        Integer countTotal = Integer.valueOf((tv_total_quntity.getText().toString())) + count;
        tv_totalprice.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalaMout));
        tv_precentage.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(CommisionAmout));
        tv_totalnet_value.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalAmoutNet));
        et_total_paid.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalAmoutPaid));
        tv_amount_precentage.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalDiscount));
        tv_total_quntity.setText(String.valueOf(countTotal));
    }

    /**
     * Reverses Add_Amount for one removed row, taking its net, gross passed as tv_id_value,
     * percent, discount amount and quantity from the row's views, and frees the item id for reuse.
     */
    private void Substration_Amount(String net_value, String tv_id_value, String precentage
            , String discountcalculate, String item_id_id, String items_not_checked) {
        Double totalaMout = Double.valueOf((tv_totalprice.getText().toString())) - Double.valueOf(tv_id_value);
        Double CommisionAmout = Double.valueOf((tv_precentage.getText().toString())) - Double.valueOf(precentage);
        Double totalAmoutNet = Double.valueOf((tv_totalnet_value.getText().toString())) - Double.valueOf(net_value);
        Double totalAmoutPaid = Double.valueOf((et_total_paid.getText().toString())) - Double.valueOf(net_value);
        Double totalDiscount = Double.valueOf((tv_amount_precentage.getText().toString())) - Double.valueOf(discountcalculate);
        Integer countTotal = Integer.valueOf((tv_total_quntity.getText().toString())) - Integer.valueOf(items_not_checked);
        tv_totalprice.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalaMout));
        tv_precentage.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(CommisionAmout));
        tv_totalnet_value.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalAmoutNet));
        et_total_paid.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalAmoutPaid));

        tv_amount_precentage.setText(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalDiscount));
        tv_total_quntity.setText(String.valueOf(countTotal));
        myList_test.remove(item_id_id);


    }


    /**
     * Sets the payment environment to production on the baseApplication instance 300 ms after
     * onCreate, on the main thread; a payment started before then reads whatever that instance
     * held before.
     */
    private void selectProdEnv() {
        Handler handler = new Handler(getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                baseApplication.setAppEnvironment(AppEnvironment.PRODUCTION);
            }
        };

        handler.postDelayed(myRunnable, 300);
    }

    LinearLayout bt_paynow;

    /**
     * Starts an online payment for the given amount text. It configures the SDK screens, builds
     * the parameters with a time-based transaction id and the doctor's name, email and phone,
     * computes the merchant hash locally and opens the SDK flow with the saved theme or the
     * default one. Text that does not parse leaves the amount at 0, any exception while building
     * or starting is shown as a toast, and the result arrives in onActivityResult.
     */
    private void launchPayUMoneyFlow(String amound) {

        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Type your status");

        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle(getString(R.string.app_name));


        payUmoneyConfig.disableExitConfirmation(isDisableExitConfirmation);
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        double amount = 0;
        try {
            amount = Double.parseDouble(amound);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The current time in milliseconds, as text, serves as the transaction id.
        String txnId = System.currentTimeMillis() + "";
        String phone = MOBILE;
        String productName = "tree";
        String firstName = checkname1;
        String email = Emails;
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


        // Reads the environment set by selectProdEnv for the callback URLs, debug flag and
        // merchant credentials.
        AppEnvironment appEnvironment = baseApplication.getAppEnvironment();
        builder.setAmount(String.valueOf(amount))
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
            mPaymentParams = builder.build();

            mPaymentParams = calculateServerSideHashAndInitiatePayment1(mPaymentParams);


            if (AppPreference.selectedTheme != -1) {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        InvoiceActivity.this,
                        AppPreference.selectedTheme,
                        mAppPreference.isOverrideResultScreen()
                );
            } else {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        InvoiceActivity.this,
                        R.style.AppTheme_default,
                        mAppPreference.isOverrideResultScreen());
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Computes the merchant hash on the device from the pipe-joined fields key, txnid, amount,
     * productInfo, firstName, email and udf1 to udf5, then five empty fields, then the
     * environment's salt, hashed by hashCal. The names read must match the keys in the SDK's param
     * map; a key not found is appended as the text null. The same object is returned with its hash
     * set.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment1(final PayUmoneySdkInitializer.PaymentParam paymentParam) {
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
        stringBuilder.append(params.get("udf5") + "||||||");

        String hash = hashCal(stringBuilder.toString() + baseApplication.getAppEnvironment().salt());
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }

    /**
     * This method generates hash from server.
     *
     * @param paymentParam payments params used for hash generation
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {
        // Builds the same fields as a form body, each as name=value& through concatParams; the
        // final & is dropped before the body goes to GetHashesFromServerTask, which sets the
        // returned hash on mPaymentParams.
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

        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // lets make an api call
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);
    }

    /**
     * Formats one form field as key=value followed by &; a null value is written as the text null.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Returns the SHA-512 digest of the string's bytes as 128 lowercase hex digits. Each byte is
     * masked with 0xFF so negative bytes read as 128 to 255, and single-digit values get a leading
     * zero: byte 0x0A becomes 0a and byte -1 becomes ff. If SHA-512 were unavailable the result
     * would be an empty string. getBytes uses the platform default charset.
     */
    public static String hashCal(String str) {
        byte[] hashSequence = str.getBytes();
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashSequence);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException ignored) {
        }
        return hexString.toString();

    }

    /**
     * This AsyncTask generates hash from server.
     */
    private class GetHashesFromServerTask extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InvoiceActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        /**
         * POSTs the form body to a hash service and returns the value under payment_hash, ignoring
         * other keys. Any URL, network or JSON error is printed and yields an empty string.
         */
        @Override
        protected String doInBackground(String... postParams) {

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
                // Appends each chunk, decoded in the platform charset, until read returns -1 at
                // the end of the stream.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());

                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        /**
                         * This hash is mandatory and needs to be generated from merchant's server side
                         *
                         */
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

        /**
         * Closes the dialog, then either reports that no hash came back or stores the hash on
         * mPaymentParams and starts the payment flow with the saved or default theme.
         */
        @Override
        protected void onPostExecute(String merchantHash) {
            super.onPostExecute(merchantHash);
            progressDialog.dismiss();

            if (merchantHash.isEmpty() || merchantHash.equals("")) {
                Toast.makeText(InvoiceActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            } else {
                mPaymentParams.setMerchantHash(merchantHash);

                if (AppPreference.selectedTheme != -1) {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            InvoiceActivity.this,
                            AppPreference.selectedTheme,
                            mAppPreference.isOverrideResultScreen());
                } else {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            InvoiceActivity.this,
                            R.style.AppTheme_default,
                            mAppPreference.isOverrideResultScreen());
                }
            }
        }

    }


    /**
     * Handles only the payment flow's request code with RESULT_OK and data. A successful
     * transaction's JSON reply is read with optString, so missing fields become empty strings, and
     * its details go to Send_Payment_method. A failed one is read with getString, so any missing
     * field throws and no dialog appears; otherwise its status and amount are shown. Both paths
     * need a result object in the reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("InvoiceActivity", "request code " + requestCode + " resultcode " + resultCode);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");

            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {

                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    String merchantResponse = transactionResponse.getPayuResponse();

                    Log.d("InvoiceActivity", "ErrorpayuResponseresponse : " + merchantResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(merchantResponse);
                        String status = jsonObject.optString("status");
                        String response = jsonObject.optString("message");
                        JSONObject jsonObjecnew = jsonObject.getJSONObject("result");
                        String id = jsonObjecnew.optString("postBackParamId");
                        String mihpayid = jsonObjecnew.optString("mihpayid");
                        String paymentId = jsonObjecnew.optString("paymentId");
                        String mode = jsonObjecnew.optString("mode");
                        String status1 = jsonObjecnew.optString("status");
                        String unmappedstatus = jsonObjecnew.optString("unmappedstatus");
                        String key = jsonObjecnew.optString("key");
                        String txnid = jsonObjecnew.optString("txnid");
                        String amount = jsonObjecnew.optString("amount");
                        String addedon = jsonObjecnew.optString("addedon");
                        String productinfo = jsonObjecnew.optString("productinfo");
                        String firstname = jsonObjecnew.optString("firstname");
                        String lastname = jsonObjecnew.optString("lastname");
                        String email = jsonObjecnew.optString("email");
                        String phone = jsonObjecnew.optString("phone");
                        String bank_ref_num = jsonObjecnew.optString("bank_ref_num");
                        String bankcode = jsonObjecnew.optString("bankcode");
                        String createdOn = jsonObjecnew.optString("createdOn");
                        String postUrl = jsonObjecnew.optString("postUrl");
                        String discount = jsonObjecnew.optString("discount");
                        String net_amount_debit = jsonObjecnew.optString("net_amount_debit");
                        String payuMoneyId = jsonObjecnew.optString("payuMoneyId");
                        String PG_TYPE = jsonObjecnew.optString("pg_TYPE");
                        String name_on_card = jsonObjecnew.optString("name_on_card");
                        String cardnum = jsonObjecnew.optString("cardnum");

                        Log.d("InvoiceActivity", "merchantResponse : " + transactionResponse.getTransactionDetails());
                        Send_Payment_method(email, phone, mihpayid, paymentId, txnid, mode, status1, amount, discount, net_amount_debit, PG_TYPE, addedon, bank_ref_num, bankcode, name_on_card, cardnum);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    //Failure Transaction

                    String merchantResponse = transactionResponse.getPayuResponse();
                    Log.d("InvoiceActivity", "ErrorpayuResponseresponse : " + merchantResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(merchantResponse);
                        String status = jsonObject.getString("status");
                        String response = jsonObject.getString("message");
                        JSONObject jsonObjecnew = jsonObject.getJSONObject("result");
                        String id = jsonObjecnew.getString("postBackParamId");
                        String mihpayid = jsonObjecnew.getString("mihpayid");
                        String paymentId = jsonObjecnew.getString("paymentId");
                        String mode = jsonObjecnew.getString("mode");
                        String status1 = jsonObjecnew.getString("status");
                        String unmappedstatus = jsonObjecnew.getString("unmappedstatus");
                        String key = jsonObjecnew.getString("key");
                        String txnid = jsonObjecnew.getString("txnid");
                        String amount = jsonObjecnew.getString("amount");
                        String addedon = jsonObjecnew.getString("addedon");
                        String productinfo = jsonObjecnew.getString("productinfo");
                        String firstname = jsonObjecnew.getString("firstname");
                        String lastname = jsonObjecnew.getString("lastname");
                        String email = jsonObjecnew.getString("email");
                        String phone = jsonObjecnew.getString("phone");
                        String bank_ref_num = jsonObjecnew.getString("bank_ref_num");
                        String bankcode = jsonObjecnew.getString("bankcode");
                        String createdOn = jsonObjecnew.getString("createdOn");
                        String postUrl = jsonObjecnew.getString("postUrl");
                        String discount = jsonObjecnew.getString("discount");
                        String net_amount_debit = jsonObjecnew.getString("net_amount_debit");
                        String payuMoneyId = jsonObjecnew.getString("payuMoneyId");
                        String PG_TYPE = jsonObjecnew.getString("pg_TYPE");
                        String name_on_card = jsonObjecnew.getString("name_on_card");
                        String cardnum = jsonObjecnew.getString("cardnum");

                        Log.d("InvoiceActivity", "merchantResponse : " + merchantResponse);
                        // A failed payment saves nothing: it shows its status.
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage("Status : " + status1 + "\n\n\n    Amount   " + amount)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d("InvoiceActivity", "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d("InvoiceActivity", "Both objects are null!");
            }

        }
    }

    /**
     * Posts the payment details with the session values. On 200 it shows the server message and
     * then saves the invoice through Save_button, so on this path the payment record is sent
     * before the invoice save; 440 logs out and other codes do nothing.
     */
    private void Send_Payment_method(final String email, final String phone, final String mihpayid, final String paymentId, final String txnid, final String mode, final String status1, final String amount, final String discount, final String net_amount_debit, final String PG_TYPE, final String addedon, final String bank_ref_num, final String bankcode, final String name_on_card, final String cardnum) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.spiralshealth.com/payment/payuresponsesaveapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("getpatientlistapi;", "=" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String messsage = object.getString("message");
                    String barcodeData = object.getString("resultCode");
                    if (barcodeData.equalsIgnoreCase("200")) {
                        ToastMessage(messsage);
                        if (isNetworkAvailable(InvoiceActivity.this)) {
                            Save_button(holderList);
                        } else {
                            Internet_Connetction();
                        }

                    } else if (barcodeData.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(InvoiceActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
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
                params.put("PG_TYPE", PG_TYPE);
                params.put("bank_ref_num", bank_ref_num);
                params.put("bankcode", bankcode);
                params.put("name_on_card", name_on_card);
                params.put("cardnum", cardnum);
                System.out.println("Send_Payment_param" + params.keySet());
                return params;


            }
        };
        VolleySingleton.getInstance(InvoiceActivity.this).addToRequestQueue(request);

    }
}
