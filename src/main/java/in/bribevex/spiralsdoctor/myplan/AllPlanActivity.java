/*
 * Shows up to three subscription plans from the server, lets the user expand one plan card at a
 * time, and runs the purchase of a plan. Get_package_method posts the stored credentials, takes
 * the active plan's package id and expiry from "my_plan", and then fills cards 0 to 2 from
 * "all_plans". Each card gets a name, a price line, a service list and a button that either shows
 * the active plan or starts a purchase. A purchase goes from the button to
 * Purchage_Package_method, then launchPayUMoneyFlow, then onActivityResult, and finally
 * Send_Payment_method. The steps pass data through the fields package_id, PaymentType and
 * mPaymentParams, so the order of these calls matters.
 */
package in.bribevex.spiralsdoctor.myplan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.payment.AppEnvironment;
import in.bribevex.spiralsdoctor.activity.payment.AppPreference;
import in.bribevex.spiralsdoctor.activity.payment.BaseApplication;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.data.all_plans;
import in.bribevex.spiralsdoctor.data.services;
import in.bribevex.spiralsdoctor.utils.GlobalConstants;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles taps on the three expand/collapse image buttons through onClick; the pay buttons get
 * their own listeners each time the plan list loads.
 */
public class AllPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Expand/collapse toggle for the first plan card; its icon shows expand_less while that card
     * is open.
     */
    ImageButton tv_logstatus;
    LinearLayout ll_visible,ll_myplan;
    /**
     * Open flag for card one, with the reverse sense of the other two: 0 means expanded and 1
     * means collapsed. The start value 0 matches onCreate, which opens card one.
     */
    int check = 0;
    /**
     * Open flag for card two: 1 means collapsed and 0 means expanded. It starts at 1 because card
     * two is hidden on launch.
     */
    int checktwo = 1;
    /**
     * Open flag for card three, with the same sense as checktwo: 1 is collapsed and 0 is expanded.
     */
    int checktree = 1;
    Toolbar toolbar;
    RecyclerView ll_myplanone;
    TextView toolbar_title;
    SwipeRefreshLayout refresh_layout;
    /**
     * Passed unchanged to PayUmoneyConfig.disableExitConfirmation each time a PayUmoney flow is
     * set up.
     */
    private boolean isDisableExitConfirmation = false;
    /**
     * Credentials read once in onCreate from shared preferences and sent in every request below. A
     * missing key becomes the empty string, not null.
     */
    String userid;
    String usertypeid;
    String accesstoken;

    /**
     * Phone number handed to the payment builder as the payer's phone.
     */
    String MOBILE;
    SharedPreferences sharedpreferences;
    /**
     * Progress dialog for GetData, kept as a field so the asynchronous Retrofit callbacks can
     * dismiss it.
     */
    ProgressDialog progressDialog;
    String Emails;
    /**
     * Progress dialog for the plan list request, kept as a field so the Volley listener can
     * dismiss it.
     */
    ProgressDialog pDialog_s;
   /**
    * Name is "Dr." directly followed by first name, a space and last name. For example, FName "A"
    * and LName "B" give "Dr.A B".
    */
   String FName,LName,Name;
   String TAG="MyPaymentActivity";
    /**
     * Set only while parsing "my_plan": Is_active becomes "1" when an active entry is found.
     * Get_package_method reads it to decide between the active-plan layout and the all-"Buy Now"
     * layout.
     */
    String Is_active="";
    /**
     * Holds the active plan's id after a load, and is overwritten with the tapped plan's id when a
     * buy button is clicked. Purchage_Package_method then sends this value as "package_id", so the
     * click must happen before the request is built.
     */
    String package_id="";
    /**
     * Active plan's expiry, reformatted from the server's hyphenated value into reversed part
     * order for the "Active Plan" button text.
     */
    String expired_date="";
    /**
     * Payment parameters built by launchPayUMoneyFlow. GetHashesFromServerTask.onPostExecute
     * writes its hash into this same object, so that path needs launchPayUMoneyFlow to have run
     * first.
     */
    PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    /**
     * Supplies isOverrideResultScreen() for every startPayUMoneyFlow call.
     */
    private AppPreference mAppPreference;
    TextView tv_plannameone;
    TextView tv_plannameoneprice,tv_plannameheader,tv_noplan;
    Button bt_paytwo, bt_paytree,btn_payone;

    TextView tv_planheadertwo,tv_planheadertitle;
    TextView tv_plantwoprice,tv_planthreeheader,tv_planthreetitle,tv_planthreeprice;
    LinearLayout ll_visibleplantwo,ll_visibleplantree;
    ImageButton   tv_Plantwo,tv_Plantree;
    RecyclerView ll_myplatwo,ll_myplathree;
    /**
     * Service rows for card one. The list is cleared at the start of each plan response, and the
     * adapter built from it keeps this same list object.
     */
    public ArrayList<services> services_list = new ArrayList<>();
     /**
      * Service rows for card two, cleared and refilled on each plan response in the same way as
      * services_list.
      */
     public ArrayList<services> services_list1 = new ArrayList<>();
    /**
     * Service rows for card three, cleared and refilled on each plan response in the same way as
     * services_list.
     */
    public ArrayList<services> services_list2 = new ArrayList<>();
    public ArrayList<all_plans> all_myplan;
    public ArrayList<all_plans> all_plans;
    private RequestQueue queue;
    /**
     * Instance created in onCreate; selectProdEnv stores the environment on it and both payment
     * methods read it back.
     */
    BaseApplication baseApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created before selectProdEnv runs, because its delayed task writes to
        // baseApplication.
        mAppPreference = new AppPreference();
        baseApplication = new BaseApplication();
        setContentView(R.layout.activity_may_plan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden because toolbar_title, a TextView inside the toolbar, shows
        // the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Plan");

        refresh_layout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);

        // Schedules the production environment to be set 300 ms later. The payment code reads
        // baseApplication.getAppEnvironment() and so relies on that task having run.
        selectProdEnv();
        tv_noplan = findViewById(R.id.tv_noplan);

        tv_plannameone=findViewById(R.id.tv_plannameone);
        tv_plannameheader=findViewById(R.id.tv_plannameheader);
        tv_plannameoneprice=findViewById(R.id.tv_plannameoneprice);
        tv_planheadertwo=findViewById(R.id.tv_planheadertwo);
        tv_planheadertitle=findViewById(R.id.tv_planheadertitle);
        tv_plantwoprice=findViewById(R.id.tv_plantwoprice);
        tv_planthreeprice=findViewById(R.id.tv_planthreeprice);
        tv_planthreetitle=findViewById(R.id.tv_planthreetitle);
        tv_planthreeheader=findViewById(R.id.tv_planthreeheader);
        btn_payone=findViewById(R.id.btn_payone);

        bt_paytwo=findViewById(R.id.bt_paytwo);
        bt_paytree=findViewById(R.id.bt_paytree);
        ll_myplanone=findViewById(R.id.ll_myplanone);
        ll_myplatwo=findViewById(R.id.ll_myplatwo);
        ll_myplathree=findViewById(R.id.ll_myplathree);

        tv_logstatus=findViewById(R.id.tv_logstatus);
        tv_Plantwo=findViewById(R.id.tv_Plantwo);
         tv_Plantree=findViewById(R.id.tv_Plantree);

        ll_visible=findViewById(R.id.ll_visible);
        ll_myplan=findViewById(R.id.ll_myplan);
        ll_visibleplantwo=findViewById(R.id.ll_visibleplantwo);
        ll_visibleplantree=findViewById(R.id.ll_visibleplantree);
        // Every getString below defaults to "", so a user who is not logged in gets empty
        // credentials rather than nulls.
        sharedpreferences =getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        Emails = sharedpreferences.getString("email_id", "");
        MOBILE = sharedpreferences.getString("doctor_mobile", "");
        FName = sharedpreferences.getString("first_name", "");
        LName = sharedpreferences.getString("last_name", "");
        // Built once here and used as the payer's first name in launchPayUMoneyFlow.
        Name="Dr."+FName+" "+LName;

        // Only the three header toggles use this class as their listener; onClick switches on the
        // view id to tell them apart.
        tv_logstatus.setOnClickListener(this);
        tv_Plantwo.setOnClickListener(this);
        tv_Plantree.setOnClickListener(this);


        // Starting state: card one open with the expand_less icon, and cards two and three showing
        // expand_more. This matches check = 0 and checktwo = checktree = 1.
        ll_visible.setVisibility(View.VISIBLE);
        tv_logstatus.setImageResource(R.drawable.ic_expand_less_black_24dp);
        tv_Plantwo.setImageResource(R.drawable.ic_expand_more_black_24dp);
        tv_Plantree.setImageResource(R.drawable.ic_expand_more_black_24dp);

        // On a pull, waits 1500 ms, stops the spinner, and then either reloads the plans or shows
        // the no-connection message.
        refresh_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                // The spinner is stopped before the request is sent. The response
                                // listener also calls setRefreshing(false), so calling it twice is
                                // harmless.
                                refresh_layout.setRefreshing(false);
                                if (isNetworkAvailable(AllPlanActivity.this)) {
                                    Get_package_method();

                                }  else {
                                    Internet_Connetction();
                                }

                            }
                        }, 1500);
                    }
                });
        // Scheme colors for animation
        refresh_layout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_blue_dark)
        );
        // First load of the plans, guarded in the same way as the refresh path.
        if (isNetworkAvailable(AllPlanActivity.this)) {
            Get_package_method();

        }  else {
            Internet_Connetction();
        }



    }

    /**
     * Accordion behaviour: opening a card closes the other two and resets their flags so their
     * next tap opens them, while closing a card leaves the others as they are. For example, with
     * card one open (check 0), tapping card two sets checktwo 0 and check 1 and hides card one.
     * Tapping card two again sets checktwo 1, which leaves every card closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_logstatus:
                System.out.println("click_oneone");

                // check == 1 means card one is collapsed now, so this tap opens it.
                if (check == 1) {
                    tv_logstatus.setImageResource(R.drawable.ic_expand_less_black_24dp);
                    check = 0;
                    // The other flags are reset to 1 (collapsed) to match the hidden layouts set
                    // just below.
                    checktwo = 1;
                    checktree=1;
                    ll_visible.setVisibility(View.VISIBLE);
                    ll_visibleplantwo.setVisibility(View.GONE);
                    ll_visibleplantree.setVisibility(View.GONE);
                    tv_Plantwo.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    tv_Plantree.setImageResource(R.drawable.ic_expand_more_black_24dp);

                } else {
                    // Collapsing needs no change to the other cards, because opening this card had
                    // already hidden them.
                    tv_logstatus.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    check = 1;
                    ll_visible.setVisibility(View.GONE);
                }


                break;
            case R.id.tv_Plantwo:
                System.out.println("click_onetwo");

                // checktwo == 1 means card two is collapsed, so this tap opens it and closes cards
                // one and three.
                if (checktwo == 1) {
                    tv_Plantwo.setImageResource(R.drawable.ic_expand_less_black_24dp);
                    checktwo = 0;
                    // check becomes 1 because card one's open state is 0, unlike the other two
                    // flags.
                    check = 1;
                    checktree = 1;
                    ll_visibleplantwo.setVisibility(View.VISIBLE);
                    ll_visible.setVisibility(View.GONE);
                    ll_visibleplantree.setVisibility(View.GONE);
                    tv_logstatus.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    tv_Plantree.setImageResource(R.drawable.ic_expand_more_black_24dp);
                } else {
                    // Closing card two only hides its own layout and restores its icon.
                    tv_Plantwo.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    checktwo = 1;
                    ll_visibleplantwo.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_Plantree:
                System.out.println("click_onetree");

                // checktree == 1 means card three is collapsed, so this tap opens it and closes
                // the other two.
                if (checktree == 1) {
                    tv_Plantree.setImageResource(R.drawable.ic_expand_less_black_24dp);
                    checktree = 0;
                    checktwo = 1;
                    check = 1;
                    ll_visibleplantree.setVisibility(View.VISIBLE);
                    ll_visibleplantwo.setVisibility(View.GONE);
                    ll_visible.setVisibility(View.GONE);
                    tv_logstatus.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    tv_Plantwo.setImageResource(R.drawable.ic_expand_more_black_24dp);
                } else {
                    // Closing card three only hides its own layout and restores its icon.
                    tv_Plantree.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    checktree = 1;
                    ll_visibleplantree.setVisibility(View.GONE);
                }

                break;

        }

    }

    /**
     * Posts to the main looper so the environment is assigned on the UI thread after a 300 ms
     * delay, not during onCreate.
     */
    private void selectProdEnv() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                baseApplication.setAppEnvironment(AppEnvironment.PRODUCTION);
            }
        }, 300);

    }
    /**
     * Builds the PayUmoney payment parameters from the stored profile and the given order id and
     * amount, signs them with calculateServerSideHashAndInitiatePayment1 and opens the SDK's
     * payment screen. The result comes back through onActivityResult. Any exception from building,
     * hashing or launching is shown as a toast, and no flow starts.
     */
    private void launchPayUMoneyFlow(String Order_id,String amount) {

        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();
        payUmoneyConfig.setDoneButtonText("Type your status");
        payUmoneyConfig.setPayUmoneyActivityTitle(getString(R.string.app_name));
        payUmoneyConfig.disableExitConfirmation(isDisableExitConfirmation);
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        // A non-numeric amount is caught here and leaves amount1 at 0. The builder then gets
        // "0.0", because String.valueOf on a double always prints a decimal part; for example
        // "499" becomes "499.0".
        double amount1 = 0;
        try {
            amount1 = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order id from the caller, which the buy buttons build from the current time in
        // milliseconds plus getSaltString(), becomes the transaction id.
        String txnId = Order_id;
        String phone = MOBILE;
        String productName = "tree";
        String firstname = Name;
        String email = Emails;
        // The ten user-defined fields are all empty. The hash below joins udf1 to udf5 from these
        // same params, so giving any of them a value changes the hash input too.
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
        // The environment supplies the success and failure URLs, the debug flag, the merchant key
        // and the merchant id set below.
        AppEnvironment appEnvironment = baseApplication.getAppEnvironment();
        builder.setAmount(String.valueOf(amount1))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstname)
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
            // build() may throw; the catch block at the end turns that into a toast and skips the
            // launch.
            mPaymentParams = builder.build();

            // The hash is computed on the device from the params and the environment salt.
            // generateHashFromServer is the separate route that fetches the hash over the network
            // instead.
            mPaymentParams = calculateServerSideHashAndInitiatePayment1(mPaymentParams);

            // A selectedTheme of -1 means no theme was chosen, so the flow falls back to
            // R.style.AppTheme_default.
            if (AppPreference.selectedTheme != -1) {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        AllPlanActivity.this,
                        AppPreference.selectedTheme,
                        mAppPreference.isOverrideResultScreen());
            } else {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                        AllPlanActivity.this,
                        R.style.AppTheme_default,
                        mAppPreference.isOverrideResultScreen());
            }

        } catch (Exception e) {
            // some exception occurred
            Toast.makeText(AllPlanActivity.this, e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Joins key, txnid, amount, productInfo, firstName, email and udf1 to udf5 with "|", adds six
     * more pipes and the environment salt, and stores the SHA-512 hex of that string as the
     * merchant hash. For example, key K, txnid T, amount 10.0, product P, name F, email E, empty
     * udfs and salt S give "K|T|10.0|P|F|E" followed by eleven pipes and then S. Both field order
     * and separator count shape the hash.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment1(final PayUmoneySdkInitializer.PaymentParam paymentParam) {

        StringBuilder stringBuilder = new StringBuilder();
        // Values are read by these exact map keys. A key missing from the map appends the text
        // "null", because string concatenation turns a null into that word.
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
        // udf5 is followed by six pipes in one append, standing for the empty slots between udf5
        // and the salt.
        stringBuilder.append(params.get("udf5") + "||||||");

        AppEnvironment appEnvironment = baseApplication.getAppEnvironment();
        stringBuilder.append(appEnvironment.salt());

        String hash = hashCal(stringBuilder.toString());
        // The same paymentParam object is changed and returned, so the caller's reassignment of
        // mPaymentParams points to the same instance.
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }

    /**
     * Builds a form body of key, amount, txnid, email, productinfo, firstname and udf1 to udf5
     * from the params, and sends it with GetHashesFromServerTask. The task later puts the returned
     * hash on mPaymentParams and opens the payment flow. Note that the field names here are
     * lowercase ("productinfo", "firstname"), while the map keys being read are camel case.
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {

        HashMap<String, String> params = paymentParam.getParams();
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

        // concatParams always ends with "&", so the final one is cut. The buffer always holds
        // eleven pairs here, which makes charAt(length - 1) valid. For example, "key=K&...&udf5=&"
        // becomes "key=K&...&udf5=".
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // lets make an api call
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);
    }

    /**
     * Formats one pair as key=value followed by "&". The value is inserted as it is, so a null
     * value becomes the text "null".
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Fetches a payment hash over HTTP off the UI thread. It shows a progress dialog before the
     * request and dismisses it in onPostExecute, which then opens the payment flow with the
     * returned hash or reports that none came back.
     */
    private class GetHashesFromServerTask extends AsyncTask<String, String, String> {
        /**
         * Owned by this task. It is created in onPreExecute and always dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AllPlanActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... postParams) {

            String merchantHash = "";
            try {
                URL url = new URL("https://payu.herokuapp.com/get_hash");

                // Only the first argument is used; generateHashFromServer passes exactly one
                // string.
                String postParam = postParams[0];

                // Content-Length must count UTF-8 bytes, not characters, so the body is encoded
                // first and the header uses the byte array's length.
                byte[] postParamsByte = postParam.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                // setDoOutput(true) is required before getOutputStream() so the connection can
                // carry a request body.
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(postParamsByte);

                // Calling getInputStream() sends the request and waits for the reply; an HTTP
                // error status makes it throw an IOException, which the catch below handles.
                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads the reply in 1024-byte chunks until read returns -1. Each chunk is decoded
                // on its own with the platform default charset.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());

                // Walks every key in the reply but keeps only "payment_hash"; other keys are
                // ignored, and a missing key leaves merchantHash as "".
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

            // A caught failure still reaches this line, so the caller gets "" rather than an
            // exception.
            return merchantHash;
        }

        @Override
        protected void onPostExecute(String merchantHash) {
            super.onPostExecute(merchantHash);

            progressDialog.dismiss();
            // Both checks test the same thing: an empty hash means the request or parsing failed,
            // or the key was absent.
            if (merchantHash.isEmpty() || merchantHash.equals("")) {
                Toast.makeText(AllPlanActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
            } else {
                // Writes the fetched hash into the params built by launchPayUMoneyFlow before
                // reusing them to open the flow.
                mPaymentParams.setMerchantHash(merchantHash);

                // The theme choice follows the same rule as launchPayUMoneyFlow: -1 falls back to
                // the default style.
                if (AppPreference.selectedTheme != -1) {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            AllPlanActivity.this,
                           AppPreference.selectedTheme,
                            mAppPreference.isOverrideResultScreen());
                } else {
                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams,
                            AllPlanActivity.this,
                            R.style.AppTheme_default,
                            mAppPreference.isOverrideResultScreen());
                }
            }
        }
    }

    /**
     * Returns the SHA-512 digest of str as lowercase hex. The 64 digest bytes always give 128
     * characters, and the result is "" if the algorithm is unavailable. The string is turned into
     * bytes with the platform default charset.
     */
    public static String hashCal(String str) {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();

            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension. For example, byte -1 becomes int 255 and
                // prints "ff" instead of "ffffffff".
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                // toHexString drops the leading zero, so a byte of 0x0A gives "a" and is padded
                // here to "0a".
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
     * Receives the result of the payment screen. PaymentType, set before the flow started, picks
     * which provider's result handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code " + requestCode + " resultcode " + resultCode);
         // PaymentType starts as "", so a result that arrives before any payment was chosen
         // matches neither branch and is only logged.
         if(PaymentType.equalsIgnoreCase("PayUmoney")) {
             // Only a finished PayUmoney request with RESULT_OK and an Intent is handled; any
             // other combination falls through without action.
             if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
                 TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
                 ResultModel resultModel = data.getParcelableExtra("result");
                 // Check which object is non-null
                 if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                     // On success, the result JSON is parsed and the chosen fields are reported to
                     // the server through Send_Payment_method.
                     if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                         //Success Transaction
                         String payuResponse = transactionResponse.getPayuResponse();
                         Log.d(TAG, "ErrorpayuResponseresponse : " + payuResponse);
                         try {
                             JSONObject object = new JSONObject(payuResponse);
                             String status = object.getString("status");
                             String message = object.getString("message");
                             // Every getString below throws JSONException if its key is absent,
                             // including fields that are only read and never used. A single
                             // missing field therefore skips the server report and only prints the
                             // stack trace.
                             JSONObject object1 = object.getJSONObject("result");
                             String postBackParamId = object1.getString("postBackParamId");
                             String mihpayid = object1.getString("mihpayid");
                             String paymentId = object1.getString("paymentId");
                             String mode = object1.getString("mode");
                             String status1 = object1.getString("status");
                             String unmappedstatus = object1.getString("unmappedstatus");
                             String key1 = object1.getString("key");
                             String txnid = object1.getString("txnid");
                             String amount = object1.getString("amount");
                             String addedon = object1.getString("addedon");
                             String productinfo = object1.getString("productinfo");
                             String firstname = object1.getString("firstname");
                             String lastname = object1.getString("lastname");
                             String email = object1.getString("email");
                             String phone = object1.getString("phone");
                             String bank_ref_num = object1.getString("bank_ref_num");
                             String bankcode = object1.getString("bankcode");
                             String createdOn = object1.getString("createdOn");
                             String postUrl = object1.getString("postUrl");
                             String discount = object1.getString("discount");
                             String net_amount_debit = object1.getString("net_amount_debit");
                             String payuMoneyId = object1.getString("payuMoneyId");
                             String pg_TYPE = object1.getString("pg_TYPE");
                             String name_on_card = object1.getString("name_on_card");
                             String cardnum = object1.getString("cardnum");


                             String merchantResponse = transactionResponse.getTransactionDetails();
                             Log.d(TAG, "merchantResponse : " + merchantResponse);
                             // The arguments are positional strings matching Send_Payment_method's
                             // parameter order, so swapping two of them would still compile and
                             // send wrong values.
                             Send_Payment_method(email, phone, mihpayid, paymentId, txnid, mode, status1, amount, discount, net_amount_debit, pg_TYPE, addedon,bank_ref_num,bankcode,name_on_card,cardnum);
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     } else {
                         //Failure Transaction
                         String payuResponse = transactionResponse.getPayuResponse();
                         Log.d(TAG, "ErrorpayuResponseresponse : " + payuResponse);
                         try {
                             JSONObject object = new JSONObject(payuResponse);
                             String status = object.getString("status");
                             String message = object.getString("message");
                             JSONObject object1 = object.getJSONObject("result");
                             String postBackParamId = object1.getString("postBackParamId");
                             String mihpayid = object1.getString("mihpayid");
                             String paymentId = object1.getString("paymentId");
                             String mode = object1.getString("mode");
                             String status1 = object1.getString("status");
                             String unmappedstatus = object1.getString("unmappedstatus");
                             String key1 = object1.getString("key");
                             String txnid = object1.getString("txnid");
                             String amount = object1.getString("amount");
                             String addedon = object1.getString("addedon");
                             String productinfo = object1.getString("productinfo");
                             String firstname = object1.getString("firstname");
                             String lastname = object1.getString("lastname");
                             String email = object1.getString("email");
                             String phone = object1.getString("phone");
                             String bank_ref_num = object1.getString("bank_ref_num");
                             String bankcode = object1.getString("bankcode");
                             String createdOn = object1.getString("createdOn");
                             String postUrl = object1.getString("postUrl");
                             String discount = object1.getString("discount");
                             String net_amount_debit = object1.getString("net_amount_debit");
                             String payuMoneyId = object1.getString("payuMoneyId");
                             String pg_TYPE = object1.getString("pg_TYPE");
                             String merchantResponse = transactionResponse.getPayuResponse();
                             Log.d(TAG, "merchantResponse : " + merchantResponse);

                             // The dialog cannot be cancelled, so the user must press OK, which
                             // only dismisses it.
                             new AlertDialog.Builder(this).setCancelable(false).setMessage("Status : " + status1 + "\n\n\n    Amount   " + amount)
                                     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int id) {
                                             dialog.dismiss();
                                         }}).show();
                         }catch (JSONException e) {
                             e.printStackTrace();
                         }

                     }
                 } else if (resultModel != null && resultModel.getError() != null) {
                     Log.d(TAG, "Error response : " + resultModel.getError().getTransactionResponse());
                 } else {
                     Log.d(TAG, "Both objects are null!");
                 }
             }
         }else if (PaymentType.equalsIgnoreCase("Paytem")) {

         }
        }


    /**
     * Posts the payment result fields, with the stored credentials, to the payment-response
     * endpoint. A resultCode of "200" shows the server message and closes the screen, "440" logs
     * out, and any other code only dismisses the dialog. The parameters are not declared final,
     * but they are never reassigned, so the anonymous request class can still capture them.
     */
    private void Send_Payment_method(String email, String phone, String mihpayid, String paymentId, String txnid, String mode, String status1, String amount, String discount, String net_amount_debit, String pg_TYPE, String addedon, String bank_ref_num, String bankcode, String name_on_card, String cardnum) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog is shown and then given its message and made non-cancelable, so the user
        // cannot dismiss it while the request is running.
        progressDialog.show();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        Response.Listener listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("getpatientlistapi;", "=" + response);
                // Dismissed before parsing, so a malformed reply still closes the dialog.
                progressDialog.dismiss();
                try {

                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    String resultCode = object.getString("resultCode");

                    // resultCode is compared as a string, not as the HTTP status; the server puts
                    // it inside the JSON body.
                    if (resultCode.equalsIgnoreCase("200")) {
                        ToastMessage(message);
                        // finish() closes the plan screen once the server confirms the payment was
                        // recorded.
                        finish();



                   } else if (resultCode.equalsIgnoreCase("440")) {
                        // Result code "440" is handled by Logout().
                        Logout();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP failure shows the generic server-error string and logs the
                // VolleyError.
                Toast.makeText(AllPlanActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        };
        // Volley sends the map returned by getParams as a form-encoded POST body.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.medplan.example/payment/payuresponseapi", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();

                param.put("auth_key", accesstoken);
                param.put("user_id", userid);
                param.put("user_type_id", usertypeid);
                param.put("txnid", txnid);
                param.put("mihpayid", mihpayid);
                param.put("mode", mode);
                param.put("status", status1);
                param.put("amount", amount);
                param.put("discount", discount);
                param.put("net_amount_debit",net_amount_debit);
                param.put("addedon",addedon);
                param.put("email", email);
                param.put("phone", phone);
                param.put("PG_TYPE", pg_TYPE);
                param.put("bank_ref_num",bank_ref_num);
                param.put("bankcode",bankcode);
                param.put("name_on_card",name_on_card);
                param.put("cardnum", cardnum);



                // Logs only the parameter names, not their values.
                System.out.println("Send_Payment_param" + param.keySet());
                return param;

            }

        };

        // The request goes on the app-wide Volley queue from VolleySingleton, so the response
        // listener runs on the main thread.
        VolleySingleton.getInstance(AllPlanActivity.this).addToRequestQueue(stringRequest);

    }
    /**
     * Registers an order for the plan in package_id with the server before any payment. On "200",
     * an amount above zero starts the PayUmoney flow, while zero activates the plan straight away
     * and closes the screen. "400" shows the server's message and "440" logs out.
     */
    private void Purchage_Package_method(final String Order_id, final String amount)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        Response.Listener listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so every result code and a malformed reply all close
                // the dialog.
                progressDialog.dismiss();

                Log.e("Purchage_Package_method", "=" + response);
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    String message = object.getString("message");
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")){

                        // The order amount decides whether payment is needed. For example, "499"
                        // is above zero and starts the payment flow, while "0" or "0.00" parse to
                        // 0.0 and skip payment.
                        if(Double.valueOf(Double.parseDouble(amount))>0) {
                            // PaymentType must be set before the launch so onActivityResult takes
                            // the PayUmoney branch when the flow returns.
                            PaymentType="PayUmoney";
                            launchPayUMoneyFlow(Order_id, amount);
                        }else {
                            // For a free plan, the server's success response is treated as
                            // activation, and the screen closes without a payment step.
                            ToastMessage("Successful active your plan");
                            finish();
                        }
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();

                    }else if (resultCode.equalsIgnoreCase("400")) {
                        ToastMessage(message);

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(AllPlanActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        };
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.medplan.example/payment/buypackageapi", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("auth_key", accesstoken);
                param.put("user_id", userid);
                param.put("user_type_id", usertypeid);
                // The generated Order_id is sent as txnid and later reused as the PayUmoney
                // transaction id, which ties the order to the payment.
                param.put("txnid", Order_id);
                param.put("amount", amount);
                // package_id is the field the buy button just set to the tapped plan's id, so this
                // request always carries the latest click.
                param.put("package_id", package_id);
                param.put("product_type","package");
                System.out.println("Purchage_Package_method" + param.keySet());
                return param;

            }

        };

        VolleySingleton.getInstance(AllPlanActivity.this).addToRequestQueue(stringRequest);


    }
    /**
     * Loads the user's active plan and the list of all plans in a single request, then rebuilds
     * the three plan cards. It fills their labels, service lists and buttons according to whether
     * each plan is the active one.
     */
    private void Get_package_method(){

        // The dialog is a field so the response listener can dismiss it, and it cannot be
        // cancelled while loading.
        pDialog_s = new ProgressDialog(this);
        pDialog_s.setMessage(getString(R.string.Please_wait));
        pDialog_s.show();
        pDialog_s.setCancelable(false);
        Response.Listener listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Both indicators are cleared first, so every path below, including parse errors,
                // leaves the UI idle.
                pDialog_s.dismiss();
                refresh_layout.setRefreshing(false);
                // The lists are emptied because the adapters from the previous load hold these
                // same list objects; without this, each refresh would append duplicate services.
                if (!services_list.isEmpty())
                    services_list.clear();
                if (!services_list1.isEmpty())
                    services_list1.clear();
                if (!services_list2.isEmpty())
                    services_list2.clear();
                Log.e("Purchage_Package_method", "=" + response);
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    JSONArray array;
                    String resultCode = object.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")){
                        // Each "my_plan" entry with is_active "1" updates the three fields. If
                        // several are active, the last one in the array wins, and entries that are
                        // not active change nothing.
                        array = object.getJSONArray("my_plan");
                        if (array.length() != 0) {

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                 String is_active = obj.getString("is_active");


                                 if(is_active.equalsIgnoreCase("1")){

                                     Is_active=is_active;
                                     package_id=obj.getString("package_id");
                                     String expired_date1 = obj.getString("expired_date");

                                     // server sends yyyy-MM-dd, shown as dd-MM-yyyy
                                     String[] separated = expired_date1.split("-");

                                       String first = separated[0];
                                       String first1 = separated[1];
                                       String second = separated[2];

                                     expired_date=second+"-"+ first1+"-"+first;

                                 }
                            }

                        }

                        // Only indices 0, 1 and 2 have cards; further entries are read, but no
                        // branch below matches them.
                        array = object.getJSONArray("all_plans");
                        if (array.length() != 0) {

                            ll_myplan.setVisibility(View.VISIBLE);
                            tv_noplan.setVisibility(View.GONE);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // These are final locals so each buy button's listener captures
                                // its own plan's id and total_price, not the values from the last
                                // pass of the loop.
                                final String id = obj.getString("id");
                                final String price = obj.getString("price");
                                final String total_price = obj.getString("total_price");
                                final String name = obj.getString("name");
                                final String validity = obj.getString("validity");
                                final String validity_type = obj.getString("validity_type");
                                System.out.println("Is_active"+Is_active+"package_id"+package_id);
                                // When an active plan exists, the card whose id equals package_id
                                // shows "Active Plan" with the expiry instead of a buy action.
                                // When no plan is active, every card gets "Buy Now".
                                if(Is_active.equalsIgnoreCase("1"))
                                {
                                   if(i==0)
                                   {
                                        // Ids are compared as strings without regard to case.
                                        if(id.equalsIgnoreCase(package_id))
                                        {
                                            btn_payone.setText("Active Plan"+" | "+"Expiry Date:"+expired_date);
                                             // setBackground exists only from API 16, so older
                                             // devices use the deprecated setBackgroundDrawable
                                             // with the same drawable.
                                             if (Build.VERSION.SDK_INT < 16) {
                                                 btn_payone.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstypeactive));
                                             } else {
                                                 btn_payone.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstypeactive));
                                             }

                                        }else {
                                            btn_payone.setText("Buy Now");
                                             if (Build.VERSION.SDK_INT < 16) {
                                                 btn_payone.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                             } else {
                                                 btn_payone.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                             }
                                            // Setting a new listener replaces any listener from an
                                            // earlier load on this button.
                                            btn_payone.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The charged amount is total_price, while the
                                                    // card's price line shows price.
                                                    String amount =total_price;
                                                    package_id=id;
                                                    // The order id is the current time in milliseconds
                                                    // followed by getSaltString(), which makes it differ
                                                    // between taps.
                                                    String Order_id =String.valueOf(System.currentTimeMillis()) + getSaltString();

                                                    Purchage_Package_method(Order_id, amount);

                                                }
                                            });

                                        }

                                       // The card's name, header and price line are set only when
                                       // the plan has at least one service. A plan with an empty
                                       // "services" array leaves those labels as they were.
                                       JSONArray jsonArray = obj.getJSONArray("services");
                                      if (jsonArray.length() != 0) {

                                          for (int j = 0; j < jsonArray.length(); j++) {
                                              services services = new services();
                                              JSONObject obj1 = jsonArray.getJSONObject(j);
                                              services.setService_name(obj1.getString("service_name"));
                                              services_list.add(services);
                                          }
                                           tv_plannameone.setText(name);
                                           tv_plannameheader.setText(name);
                                           // For example, price "499", validity "6" and
                                           // validity_type "Months" give "₹499 for 6 Months".
                                           tv_plannameoneprice.setText("₹" + price + " for " + validity + " " + validity_type);

                                           // A new adapter is attached on every load; nested
                                           // scrolling is turned off so the list scrolls with the
                                           // page instead of on its own.
                                           ll_myplanone.setHasFixedSize(true);
                                           ll_myplanone.setLayoutManager(new GridLayoutManager(AllPlanActivity.this, 1));
                                           ll_myplanone.setAdapter(new Recyclerle_SerVices(AllPlanActivity.this, services_list));
                                           ll_myplanone.setNestedScrollingEnabled(false);
                                       }
                                   }
                                    // Card two follows the same rule as card one but writes to
                                    // bt_paytwo, services_list1 and the card-two views.
                                    if(i==1)
                                    { if(id.equalsIgnoreCase(package_id))
                                    {
                                        bt_paytwo.setText("Active Plan"+" | "+"Expiry Date:"+expired_date);
                                        if (Build.VERSION.SDK_INT < 16) {
                                            bt_paytwo.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstypeactive));
                                        } else {
                                            bt_paytwo.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstypeactive));
                                        }

                                    }else {
                                        bt_paytwo.setText("Buy Now");
                                        if (Build.VERSION.SDK_INT < 16) {
                                            bt_paytwo.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        } else {
                                            bt_paytwo.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        }
                                        bt_paytwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String amount =total_price;
                                                package_id=id;
                                                String Order_id =String.valueOf(System.currentTimeMillis()) + getSaltString();

                                                Purchage_Package_method(Order_id, amount);
                                            }
                                        });

                                    }

                                        JSONArray jsonArray = obj.getJSONArray("services");
                                        if (jsonArray.length() != 0) {

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                services services = new services();
                                                JSONObject obj1 = jsonArray.getJSONObject(j);
                                                services.setService_name(obj1.getString("service_name"));
                                                services_list1.add(services);
                                            }
                                            tv_planheadertwo.setText(name);
                                            tv_planheadertitle.setText(name);
                                            tv_plantwoprice.setText("₹" + price + " for " + validity + " " + validity_type);
                                            ll_myplatwo.setHasFixedSize(true);
                                            ll_myplatwo.setLayoutManager(new GridLayoutManager(AllPlanActivity.this, 1));
                                            ll_myplatwo.setAdapter(new Recyclerle_SerVices1(AllPlanActivity.this, services_list1));
                                            ll_myplatwo.setNestedScrollingEnabled(false);
                                        }
                                    }
                                    // Card three follows the same rule but writes to bt_paytree,
                                    // services_list2 and the card-three views.
                                    if(i==2)
                                    {  if(id.equalsIgnoreCase(package_id))
                                    {
                                        bt_paytree.setText("Active Plan"+" | "+"Expiry Date:"+expired_date);
                                        if (Build.VERSION.SDK_INT < 16) {
                                            bt_paytree.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstypeactive));
                                        } else {
                                            bt_paytree.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstypeactive));
                                        }

                                    }else {
                                        bt_paytree.setText("Buy Now");
                                        if (Build.VERSION.SDK_INT < 16) {
                                            bt_paytree.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        } else {
                                            bt_paytree.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        }
                                        bt_paytree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String amount =total_price;
                                                package_id=id;
                                                String Order_id =String.valueOf(System.currentTimeMillis()) + getSaltString();

                                                Purchage_Package_method(Order_id, amount);
                                            }
                                        });

                                    }
                                        JSONArray jsonArray = obj.getJSONArray("services");
                                        if (jsonArray.length() != 0) {

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                services services = new services();
                                                JSONObject obj1 = jsonArray.getJSONObject(j);
                                                services.setService_name(obj1.getString("service_name"));
                                                services_list2.add(services);
                                            }
                                            tv_planthreeheader.setText(name);
                                            tv_planthreetitle.setText(name);
                                            tv_planthreeprice.setText("₹" + price + " for " + validity + " " + validity_type);
                                            ll_myplathree.setHasFixedSize(true);
                                            ll_myplathree.setLayoutManager(new GridLayoutManager(AllPlanActivity.this, 1));
                                            ll_myplathree.setAdapter(new Recyclerle_SerVices2(AllPlanActivity.this, services_list2));
                                            ll_myplathree.setNestedScrollingEnabled(false);
                                        }

                                   }

                                }else{

                                    // No active plan: each card gets "Buy Now" and a purchase
                                    // listener, with its services filled in the same way as in the
                                    // active branch.
                                    if(i==0)
                                    {
                                        btn_payone.setText("Buy Now");
                                        if (Build.VERSION.SDK_INT < 16) {
                                            btn_payone.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        } else {
                                            btn_payone.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        }
                                        btn_payone.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String amount =total_price;
                                                package_id=id;
                                                String Order_id =String.valueOf(System.currentTimeMillis()) + getSaltString();

                                                Purchage_Package_method(Order_id, amount);
                                            }
                                        });
                                        JSONArray jsonArray = obj.getJSONArray("services");
                                        if (jsonArray.length() != 0) {

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                services services = new services();
                                                JSONObject obj1 = jsonArray.getJSONObject(j);
                                                services.setService_name(obj1.getString("service_name"));
                                                services_list.add(services);
                                            }
                                            tv_plannameone.setText(name);
                                            tv_plannameheader.setText(name);
                                            tv_plannameoneprice.setText("₹" + price + " for " + validity + " " + validity_type);

                                            ll_myplanone.setHasFixedSize(true);
                                            ll_myplanone.setLayoutManager(new GridLayoutManager(AllPlanActivity.this, 1));
                                            ll_myplanone.setAdapter(new Recyclerle_SerVices(AllPlanActivity.this, services_list));
                                            ll_myplanone.setNestedScrollingEnabled(false);
                                        }
                                    }
                                    if(i==1)
                                    {
                                        bt_paytwo.setText("Buy Now");
                                        if (Build.VERSION.SDK_INT < 16) {
                                            bt_paytwo.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        } else {
                                            bt_paytwo.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        }
                                        bt_paytwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String amount =total_price;
                                                package_id=id;
                                                String Order_id =String.valueOf(System.currentTimeMillis()) + getSaltString();

                                                Purchage_Package_method(Order_id, amount);
                                            }
                                        });

                                        JSONArray jsonArray = obj.getJSONArray("services");
                                        if (jsonArray.length() != 0) {

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                services services = new services();
                                                JSONObject obj1 = jsonArray.getJSONObject(j);
                                                services.setService_name(obj1.getString("service_name"));
                                                services_list1.add(services);
                                            }
                                            tv_planheadertwo.setText(name);
                                            tv_planheadertitle.setText(name);
                                            tv_plantwoprice.setText("₹" + price + " for " + validity + " " + validity_type);

                                            ll_myplatwo.setHasFixedSize(true);
                                            ll_myplatwo.setLayoutManager(new GridLayoutManager(AllPlanActivity.this, 1));
                                            ll_myplatwo.setAdapter(new Recyclerle_SerVices1(AllPlanActivity.this, services_list1));
                                            ll_myplatwo.setNestedScrollingEnabled(false);
                                        }
                                    }
                                    if(i==2)
                                    {
                                        bt_paytree.setText("Buy Now");
                                        if (Build.VERSION.SDK_INT < 16) {
                                            bt_paytree.setBackgroundDrawable(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        } else {
                                            bt_paytree.setBackground(ContextCompat.getDrawable(AllPlanActivity.this, R.drawable.buttonstype9));
                                        }
                                        bt_paytree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String amount =total_price;
                                                package_id=id;
                                                String Order_id =String.valueOf(System.currentTimeMillis()) + getSaltString();

                                                Purchage_Package_method(Order_id, amount);
                                            }
                                        });
                                        JSONArray jsonArray = obj.getJSONArray("services");
                                        if (jsonArray.length() != 0) {

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                services services = new services();
                                                JSONObject obj1 = jsonArray.getJSONObject(j);
                                                services.setService_name(obj1.getString("service_name"));
                                                services_list2.add(services);
                                            }
                                            tv_planthreeheader.setText(name);
                                            tv_planthreetitle.setText(name);
                                            tv_planthreeprice.setText("₹" + price + " for " + validity + " " + validity_type);

                                            ll_myplathree.setHasFixedSize(true);
                                            ll_myplathree.setLayoutManager(new GridLayoutManager(AllPlanActivity.this, 1));
                                            ll_myplathree.setAdapter(new Recyclerle_SerVices2(AllPlanActivity.this, services_list2));
                                            ll_myplathree.setNestedScrollingEnabled(false);
                                        }

                                    }



                                }
                            }


                        }else{
                            // An empty "all_plans" array hides the plan container and shows the
                            // no-plan text.
                            pDialog_s.dismiss();
                            refresh_layout.setRefreshing(false);
                            ll_myplan.setVisibility(View.GONE);
                            tv_noplan.setVisibility(View.VISIBLE);

                        }



                    } else if (resultCode.equalsIgnoreCase("440")) {
                        // Result code "440" is handled by Logout().
                        Logout();

                    }else if (resultCode.equalsIgnoreCase("400")) {

                        // Result code "400" is treated like an empty list: the plan container is
                        // hidden and the no-plan text is shown.
                        pDialog_s.dismiss();
                        refresh_layout.setRefreshing(false);
                        ll_myplan.setVisibility(View.GONE);
                        tv_noplan.setVisibility(View.VISIBLE);

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network failure, the previous cards stay on screen and only a toast is
                // shown.
                Toast.makeText(AllPlanActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        };
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.medplan.example/package/allplansapi", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("auth_key", accesstoken);
                param.put("user_id", userid);
                param.put("user_type_id", usertypeid);
                // "doc_id" carries the same value as "user_id".
                param.put("doc_id", userid);
                System.out.println("Get_package_param" + param.keySet());
                return param;

            }

        };

        VolleySingleton.getInstance(AllPlanActivity.this).addToRequestQueue(stringRequest);


    }
    /**
     * Adapter for card one's service list. It keeps a reference to the list it is given, so
     * changes to that list appear at the next notify or re-bind. Each row shows one service name
     * in R.layout.myplan_list.
     */
    public class Recyclerle_SerVices extends RecyclerView.Adapter<Recyclerle_SerVices.ViewHolder> {
        ArrayList<services> services_list;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_myservices;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_myservices = itemView.findViewById(R.id.tv_myservices);




            }
        }

        public Recyclerle_SerVices(Context context, ArrayList<services> Items) {
            this.services_list = Items;
            this.context = context;
            // Logs the number of items at construction time.
            Log.v("CameraImageitemsData", "uri2" + Items.size());
        }

        @Override
        public Recyclerle_SerVices.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myplan_list, null);
            Recyclerle_SerVices.ViewHolder vh = new Recyclerle_SerVices.ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder( final Recyclerle_SerVices.ViewHolder holder, final int position) {

            // Position comes from RecyclerView and is always below getItemCount(), so
            // get(position) stays in range.
            final services list = services_list.get(position);
            holder.tv_myservices.setText(list.getService_name());

        }


        /**
         * Removes the row from the shared list, then notifies the removal and rebinds the rows
         * after it, because their positions move down by one.
         */
        private void deleteItem(int position) {
            services_list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, services_list.size());

        }

        @Override
        public int getItemCount() {
            return services_list.size();
        }


    }
    /**
     * Adapter for card two's service list, identical to Recyclerle_SerVices and bound to
     * services_list1.
     */
    public class Recyclerle_SerVices1 extends RecyclerView.Adapter<Recyclerle_SerVices1.ViewHolder> {
        ArrayList<services> services_list;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_myservices;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_myservices = itemView.findViewById(R.id.tv_myservices);




            }
        }

        public Recyclerle_SerVices1(Context context, ArrayList<services> Items) {
            this.services_list = Items;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + Items.size());
        }

        @Override
        public Recyclerle_SerVices1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myplan_list, null);
            Recyclerle_SerVices1.ViewHolder vh = new Recyclerle_SerVices1.ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder( final Recyclerle_SerVices1.ViewHolder holder, final int position) {

            final services list = services_list.get(position);
            holder.tv_myservices.setText(list.getService_name());

        }


        /**
         * Removes an item and notifies in the same way as Recyclerle_SerVices.deleteItem.
         */
        private void deleteItem(int position) {
            services_list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, services_list.size());

        }

        @Override
        public int getItemCount() {
            return services_list.size();
        }


    }
    /**
     * Adapter for card three's service list, identical to Recyclerle_SerVices and bound to
     * services_list2.
     */
    public class Recyclerle_SerVices2 extends RecyclerView.Adapter<Recyclerle_SerVices2.ViewHolder> {
        ArrayList<services> services_list;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_myservices;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_myservices = itemView.findViewById(R.id.tv_myservices);




            }
        }

        public Recyclerle_SerVices2(Context context, ArrayList<services> Items) {
            this.services_list = Items;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + Items.size());
        }

        @Override
        public Recyclerle_SerVices2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myplan_list, null);
            Recyclerle_SerVices2.ViewHolder vh = new Recyclerle_SerVices2.ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder( final Recyclerle_SerVices2.ViewHolder holder, final int position) {

            final services list = services_list.get(position);
            holder.tv_myservices.setText(list.getService_name());

        }


        /**
         * Removes an item and notifies in the same way as Recyclerle_SerVices.deleteItem.
         */
        private void deleteItem(int position) {
            services_list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, services_list.size());

        }

        @Override
        public int getItemCount() {
            return services_list.size();
        }


    }
    /**
     * Shows a non-cancelable dialog for choosing a payment method. Paytm sets PaymentType to
     * "Paytem" and calls GetData, PayUmoney sets "PayUmoney" and calls launchPayUMoneyFlow, and
     * the cancel icon only closes the dialog. The method has the same name as the PaymentType
     * field, which Java allows because methods and fields use separate namespaces.
     */
    public void PaymentType( final String Order_id,final String amount) {
        LayoutInflater inflater = (LayoutInflater) AllPlanActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.paytem_dialog, null);
        ImageView bt_cancels = (ImageView) view.findViewById(R.id.bt_cancels);
        TextView tv_messages = (TextView) view.findViewById(R.id.tv_messages);
        ImageView bt_payUmoney = (ImageView) view.findViewById(R.id.bt_payUmoney);
        ImageView bt_Paytem = (ImageView) view.findViewById(R.id.bt_Paytem);

        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this).setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        builder.setHeaderView(view);
        builder.setCancelable(false);
        // The dialog is stored in the field show before the listeners are attached, so each
        // listener can dismiss it.
        show = builder.show();
        show.setCancelable(false);
        bt_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 show.dismiss();

            }
        });
        bt_Paytem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the Paytm request starts, so it does not stay
                // over GetData's progress dialog.
                show.dismiss();

                PaymentType="Paytem";

                GetData(Order_id,amount);

            }
        });
        bt_payUmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                // PaymentType is set before the launch so onActivityResult takes the PayUmoney
                // branch.
                PaymentType="PayUmoney";
                launchPayUMoneyFlow(Order_id,amount);

            }
        });


    }
    /**
     * Dialog from PaymentType(String, String), kept as a field so the click listeners can close
     * it.
     */
    CFAlertDialog show;
    /**
     * Chosen provider: "PayUmoney" or "Paytem". It starts as "" and is compared case-insensitively
     * in onActivityResult.
     */
    String PaymentType="";

    /**
     * Paytm service, created in GetData once the server returns order parameters.
     */
    private PaytmPGService Service = null;

    /**
     * Asks the app's server through Retrofit for signed Paytm order parameters. On result code
     * "200", it builds a PaytmOrder from them and their checksum and starts the Paytm transaction.
     * Other codes show the server's message, an HTTP error shows a generic toast, and a network
     * failure shows the exception message.
     */
    private void GetData(final String Order_id, final String TXN_AMOUNT) {
        progressDialog = new ProgressDialog(AllPlanActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A lenient Gson lets the converter accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder().setLenient().create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.medplan.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Each field is sent as its own plain-text RequestBody, matching the parameters of
        // GlobalConstants.MyResponseData.
        RequestBody user_id1 = RequestBody.create(MediaType.parse("text/plain"),  userid);
        RequestBody user_type_id1 = RequestBody.create(MediaType.parse("text/plain"),  usertypeid);
        RequestBody auth_key1 = RequestBody.create(MediaType.parse("text/plain"), accesstoken);
        RequestBody ORDER_ID1 = RequestBody.create(MediaType.parse("text/plain"), Order_id);
        RequestBody INDUSTRY_TYPE_ID1 = RequestBody.create(MediaType.parse("text/plain"), "Healthcare");
        RequestBody CHANNEL_ID1 = RequestBody.create(MediaType.parse("text/plain"), "WAP");
        RequestBody TXN_AMOUNT1 = RequestBody.create(MediaType.parse("text/plain"), TXN_AMOUNT);
        RequestBody CUST_ID1 = RequestBody.create(MediaType.parse("text/plain"), userid);
        // The callback URL carries the same Order_id as ORDER_ID.
        RequestBody CALLBACK_URL1 = RequestBody.create(MediaType.parse("text/plain"), "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+Order_id);



        GlobalConstants service = retrofit.create(GlobalConstants.class);
        // The call is only built here; nothing is sent until enqueue.
        Call<MyResponseData> call = service.MyResponseData(user_id1,user_type_id1,auth_key1, ORDER_ID1,INDUSTRY_TYPE_ID1,CHANNEL_ID1,TXN_AMOUNT1,
                CUST_ID1,CALLBACK_URL1);

        try {
            // Writes the request body into a local buffer only to log its size. call.request()
            // builds the request without sending it.
            Buffer buffer = new Buffer();
            call.request().body().writeTo(buffer);
            Log.i("myPlanModel_params_are", String.valueOf(buffer.size()));

        } catch (IOException e) {
            e.printStackTrace();
        }

        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so they may touch views.
        call.enqueue(new Callback<MyResponseData>() {
            @Override
            public void onResponse(Call<MyResponseData> call, retrofit2.Response<MyResponseData> response) {
                Log.e("TAG", "check_responce"+new Gson().toJson(response.body()));

                // Dismissed before the status checks, so every outcome closes the dialog.
                progressDialog.dismiss();
                // isSuccessful means an HTTP 2xx status; the app-level result code inside the body
                // is checked next.
                if (response.isSuccessful()) {

                    if (response.body().getResultCode().equalsIgnoreCase("200")) {

                        Service = PaytmPGService.getStagingService("");


                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        // The order fields come from the server's reply rather than from the
                        // values sent, so the checksum matches what the server signed.
                        paramMap.put("MID", response.body().getParams().getMID());
                        paramMap.put("ORDER_ID", response.body().getParams().getORDER_ID());
                        paramMap.put("CUST_ID", response.body().getParams().getCUST_ID());
                        paramMap.put("CHANNEL_ID", response.body().getParams().getCHANNEL_ID());

                        paramMap.put("TXN_AMOUNT", response.body().getParams().getTXN_AMOUNT());
                        paramMap.put("WEBSITE", response.body().getParams().getWEBSITE());
                        paramMap.put("INDUSTRY_TYPE_ID", response.body().getParams().getINDUSTRY_TYPE_ID());
                        paramMap.put("CALLBACK_URL", response.body().getParams().getCALLBACK_URL());

                        // The server's checksum goes in under "CHECKSUMHASH", next to the fields
                        // it covers.
                        paramMap.put("CHECKSUMHASH", response.body().getCheck_sum());



                        //creating a paytm order object using the hashmap
                        PaytmOrder order = new PaytmOrder(paramMap);

                        //intializing the paytm service
                        Service.initialize(order, null);

                        //finally starting the payment transaction
                        Service.startPaymentTransaction(AllPlanActivity.this, true, true, new PaytmPaymentTransactionCallback() {



                            //Call Backs
                            public void someUIErrorOccurred(String inErrorMessage) {
                            }

                            // Logs every key and value that Paytm returns and looks at the
                            // "STATUS" key.
                            public void onTransactionResponse(Bundle inResponse) {
                                for (String key : inResponse.keySet()) {
                                    Log.d("onStartTransaction : ", key + " = \"" + inResponse.get(key) + "\"");
                                    if (key.equals("STATUS")) {
                                        Object response = inResponse.get(key);

                                        if (response.equals("TXN_FAILURE")) {

                                        } else {

                                        }

                                    }

                                }


                            }

                            public void networkNotAvailable() {
                            }

                            // Authentication failures are only printed to standard output.
                            public void clientAuthenticationFailed(String inErrorMessage) {
                                System.out.println("inErrorMessage"+inErrorMessage);


                            } //If server side authentication failed

                            // Page-load errors are only printed, with their message.
                            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                                System.out.println("onErrorLoadingWebPage"+inErrorMessage);
                            }

                            public void onBackPressedCancelTransaction() {
                            } //If user cancels the transaction

                            // A cancelled transaction is only printed, with its message.
                            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                                System.out.println("onTransactionCancel"+inErrorMessage);
                            }
                        });



                    } else {
                        Toast.makeText(AllPlanActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getApplicationContext(), "Some error occurred...", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MyResponseData> call, Throwable t) {
                // On a network failure, the dialog is dismissed and the throwable's message is
                // shown as a long toast.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


}
