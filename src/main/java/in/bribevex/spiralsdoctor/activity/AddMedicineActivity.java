/*
 * Adds a medicine record by sending POST calls to one web service endpoint, with a module
 * parameter that picks the server action. On start it loads the medicine types into a spinner.
 * Typing in the name, manufacturer or generic name field sends a keyword lookup whose results
 * refill the list behind that auto-complete field. The add button inflates extra generic name
 * rows, and their texts are joined onto the main generic name on submit. After validation, the add
 * request carries the user ids and access token; a 200 result opens MainActivity, and a 440 result
 * starts a logout call that clears preferences and opens SignInActivity.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.MedicineNameAdapter;
import in.bribevex.spiralsdoctor.adapter.MedicineTypeAdapter;
import in.bribevex.spiralsdoctor.adapter.MenufactureAdapter;
import in.bribevex.spiralsdoctor.model.Medicine;
import in.bribevex.spiralsdoctor.model.MedicineName;
import in.bribevex.spiralsdoctor.model.menufacture_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMedicineActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and stopped in onDestroy. Every readPost variant adds its request
     * here, so no method that sends a request may run before onCreate.
     */
    private RequestQueue queue;
    Context context;
    /**
     * userid and usertypeid come from shared preferences. accesstoken, clinic_id and clininame
     * come from the launching intent and go unchanged to MainActivity after a successful add.
     * spinMed stays null until the spinner reports a selection.
     */
    String userid,spinMed, usertypeid,accesstoken, clininame,clinic_id;
    private SharedPreferences sharedpreferences;
    TextView mTitle, add;
    /**
     * Suggestion source for input_medicine_name. readPost2 clears and refills this same list
     * object, so the adapter built in init keeps seeing its contents.
     */
    private ArrayList<MedicineName> medNameArrayList = new ArrayList<>();
    /**
     * Medicine types shown by the spinner, filled by search. Entries are appended and never
     * cleared, so each call to search adds the full set again.
     */
    private ArrayList<Medicine> medicineArrayList = new ArrayList<>();
    /**
     * Shared by the manufacturer adapter and the generic name adapter. readPost3 fills it with
     * manufacturers and readPost4 with generic names, so both fields draw on whichever lookup
     * answered last.
     */
    private ArrayList<menufacture_model> menufacture_modelArrayList = new ArrayList<>();
    private Spinner spin_medicine;
    AutoCompleteTextView input_medicine_name, input_manufacturer,input_generic_name;
    Button btn_add_med;
    MedicineNameAdapter adapter;
    /**
     * Parameter map reused by getMedicineList, addMedicine and Logout. Entries are only put and
     * never removed, so a later request also carries the keys an earlier one left behind unless it
     * overwrites them. The keyword lookups build their own fresh maps.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * getMedicineList, addMedicine and Logout each replace this with a new dialog. Every dismiss
     * call acts on whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    LinearLayout container;

    /**
     * Holds the EditTexts of the rows added with the add button, in the order they were added. A
     * row's delete button removes its own entry, and addMedicine reads whatever entries remain.
     */
    private List<EditText> genNameList = new ArrayList<>();
    /**
     * Main generic name followed by the comma-joined extra names, as built and sent by
     * addMedicine.
     */
    String gen_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine);
        queue = Volley.newRequestQueue(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Add Medicine");
        context= AddMedicineActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(AddMedicineActivity.this);
        // Mode 0 is Context.MODE_PRIVATE. readPostLogout clears this same preference file.
        // getString returns the empty string for any key not yet stored.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", 0);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        Intent intent = getIntent();
        // The intent extra replaces the token just read from preferences. getStringExtra returns
        // null when the intent has no KEY extra, and addMedicine and Logout then send that value.
        accesstoken = intent.getStringExtra("KEY");
        clinic_id = intent.getStringExtra("CID");
        clininame = intent.getStringExtra("CLINICNAME");
        // Logs only whether a token is present, as true or false, and never the token itself.
        Log.e("AddM_accesstoken","=="+(accesstoken != null && !accesstoken.isEmpty()));
        // init sends the type list request before it looks up the views. This works because Volley
        // delivers responses on the main thread, which is still inside onCreate. So search cannot
        // reach spin_medicine before init has assigned it.
        init();
    }

    /**
     * Sets up the screen: the type list request, three auto-complete fields, the spinner listener,
     * one text watcher per field, and the listeners for the add and submit buttons.
     */
    public void init() {
        getMedicineList();
        add = findViewById(R.id.add);
        container = findViewById(R.id.container);
        spin_medicine =findViewById(R.id.select_medicine);
        input_medicine_name = findViewById(R.id.input_medicine_name);
        input_generic_name = findViewById(R.id.input_generic_name);
        input_manufacturer = findViewById(R.id.input_manufacturer);
        btn_add_med = findViewById(R.id.btn_add_med);

        // Loads an icon font from the app's assets so the add label shows an icon glyph instead of
        // plain letters. Each inflated row's delete label does the same.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        add.setTypeface(font);

        adapter = new MedicineNameAdapter(this, medNameArrayList);
        adapter.getFilter();
        // A threshold of 1 opens the drop-down after the first typed character. This matches the
        // watcher below, which sends a lookup on every non-empty change.
        input_medicine_name.setThreshold(1);
        input_medicine_name.setAdapter(adapter);

        MenufactureAdapter manufacturerAdapter = new MenufactureAdapter(this, menufacture_modelArrayList);
        manufacturerAdapter.getFilter();
        input_manufacturer.setThreshold(1);
        input_manufacturer.setAdapter(manufacturerAdapter);

        // A second adapter over the same list as the manufacturer adapter. A generic name lookup
        // therefore also changes what the manufacturer field would suggest, and the reverse.
        MenufactureAdapter genericAdapter = new MenufactureAdapter(this, menufacture_modelArrayList);
        genericAdapter.getFilter();
        input_generic_name.setThreshold(1);
        input_generic_name.setAdapter(genericAdapter);

        spin_medicine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Relies on the spinner's adapter returning Medicine items, which search installs.
                // The selected type id goes into spinMed, and both the name lookup and the add
                // request read it from there.
                Medicine selectedProduct = (Medicine)parent.getItemAtPosition(position);
                spinMed = selectedProduct.getMed_id();
                System.out.println("spinMeds--"+spinMed);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        input_medicine_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String contactname = input_medicine_name.getText().toString().trim();
                // The empty check uses the untrimmed text, but the keyword sent is trimmed. Typing
                // only spaces therefore sends a lookup with an empty keyword. Clearing the field
                // sends nothing and keeps the old suggestions.
                if (!TextUtils.isEmpty(cs)) {
                    adapter.notifyDataSetChanged();
                    // One request goes out per change. Typing "para" sends four lookups, for "p",
                    // "pa", "par" and "para". The suggestion list ends up holding whichever
                    // response arrives last, not necessarily the one for the latest text.
                    getMedicineName(contactname);
                }
            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        input_manufacturer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String contactname = input_manufacturer.getText().toString().trim();
                if (!TextUtils.isEmpty(cs)) {
                    adapter.notifyDataSetChanged();
                    // Sends the trimmed text as the manufacturer keyword. Results reach
                    // menufacture_modelArrayList through readPost3.
                    getMedicineMenuFactureName(contactname);
                }
            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        input_generic_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String contactname = input_generic_name.getText().toString().trim();
                if (!TextUtils.isEmpty(cs)) {
                    adapter.notifyDataSetChanged();
                    // Results go through readPost4 into the same list the manufacturer lookups
                    // fill.
                    getMedicinegenuenraicName(contactname);
                }
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click inflates one more add_med_fields row into container and records its
                // EditText in genNameList. The number of extra generic names sent therefore equals
                // the number of rows currently shown.
                LayoutInflater layoutInflater =
                        (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

                final View addView = layoutInflater.inflate(R.layout.add_med_fields, null);

                final EditText textOut = addView.findViewById(R.id.generic_name);
                // Recording the EditText here is what makes addMedicine include this row. A row
                // shown without an entry in genNameList would never be sent.
                genNameList.add(textOut);

                TextView buttonRemove = addView.findViewById(R.id.delete);
                Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                buttonRemove.setTypeface(font);


                // The listener captures this row's own view and EditText, so each delete button
                // removes only the row it belongs to.
                buttonRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LinearLayout)addView.getParent()).removeView(addView);
                        // Removing by the row's EditText reference keeps genNameList matching the
                        // rows still in container, in whatever order rows are deleted.
                        genNameList.remove(textOut);
                        listAllAddView();
                    }
                });

                container.addView(addView);

                listAllAddView();
            }
        });

        btn_add_med.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String medicine = input_medicine_name.getText().toString().trim();
                String generiName = input_generic_name.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure: medicine type,
                // then name, then the main generic name. Only one toast shows per click.
                // TextUtils.isEmpty also treats a null spinMed as empty. The extra generic name
                // rows are not checked.
                if (TextUtils.isEmpty(spinMed)) {
                    Toast toast = Toast.makeText(AddMedicineActivity.this, "Please  select medicine type !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if (medicine.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(AddMedicineActivity.this, "Enter medicine name!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (generiName.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(AddMedicineActivity.this, "Please select one generic name!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {
                  // addMedicine reads the field texts again itself instead of taking the values
                  // checked here.
                  addMedicine();
                }
            }
        });
    }

    private void listAllAddView() {
        EditText tv;
        int n = container.getChildCount();

        for(int i = 0; i < n; i++) {
            View tempView = container.getChildAt(i);
            tv = tempView.findViewById(R.id.generic_name);
            String text = tv.getText().toString();
        }
    }

    /**
     * The dialog is not cancelable. search() dismisses it once the type list is handled, and
     * readPost() dismisses it when the body is "400" or the request fails.
     */
    public void getMedicineList(){
        progressDialog = new ProgressDialog(AddMedicineActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Fetching medicines list...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Stored in the shared map, so later requests that use this map overwrite this key with
        // their own module value.
        map.put("module","alldropdownvalues");
        // Every module goes to this single endpoint; only the module parameter differs between
        // calls.
        String url = "https://www.medicine-service.example/webservice-live/";
        readPost(url, map);
    }
    /**
     * Posts the type list request. A body equal to "400", compared ignoring case, is shown as a
     * toast and stops there. Any other body goes to search for parsing, and search dismisses the
     * dialog.
     */
    public void readPost(String url, HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equalsIgnoreCase("400")) {
                            Log.d("addmedicinemedicineres", response.toString());

                            Toast toast = Toast.makeText(AddMedicineActivity.this, response.toString(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            progressDialog.dismiss();
                        } else {

                            Log.d("medicine list res", response.toString());

                        search(response);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        try {
                            // error.networkResponse is null when no HTTP response arrived, for
                            // example on a timeout or with no connection. The exception that
                            // follows is caught, and in that case no toast is shown.
                            Log.e("spinner error response", new String(error.networkResponse.data));
                            Toast toast = Toast.makeText(AddMedicineActivity.this, "error response--"+error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while it builds the POST body. The map's contents are
                // therefore read at send time, not when the request object is created.
                return params;
            }
        };
        // Volley's DefaultRetryPolicy here has a 300000 ms initial timeout, one retry and a
        // backoff multiplier of 1.0. A retry grows the timeout by timeout times multiplier, so the
        // second attempt waits 600000 ms. A server that never answers holds the request up to
        // 900000 ms, fifteen minutes, before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(postRequest);
        return;
    }

    /**
     * Parses the Medicines_type array; each entry gives an id and a medicine_type_name. It then
     * installs a new MedicineTypeAdapter on the spinner. A JSON error, such as a missing key,
     * skips everything after it, including setting the adapter. Entries added before the error
     * stay in the list, and the catch still dismisses the dialog.
     */
    public void search(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray myarray = obj.getJSONArray("Medicines_type");
            for (int i = 0; i < myarray.length(); i++) {
                JSONObject jobject = myarray.getJSONObject(i);
                String med_id = jobject.getString("id");
                String med_name = jobject.getString("medicine_type_name");
                System.out.println("spinner value--"+med_id);
                // For example, an entry with id "3" and medicine_type_name "Tablet" adds one
                // Medicine holding those two strings. Items appear in the spinner in array order.
                medicineArrayList.add(new Medicine(med_id,med_name));
            }
            System.out.println("spinnermed list--"+medicineArrayList.size());
            MedicineTypeAdapter adapter = new MedicineTypeAdapter(AddMedicineActivity.this, medicineArrayList);
            spin_medicine.setAdapter(adapter);

            progressDialog.dismiss();
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }
    /**
     * Builds a fresh map, so this lookup never carries keys from the shared map. medicine_type_id
     * is spinMed, which is still null when no type has been selected.
     */
    public void getMedicineName(String keyword){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("module","getMedicineDetails");
        map.put("keyword",keyword);
        map.put("medicine_type_id",spinMed);
        map.put("action","medicine_names");
        System.out.println("medicine_type_id--"+spinMed);
        String url = "https://www.medicine-service.example/webservice-live/";
        readPost2(url, map);
    }
    /**
     * Only a resultCode of "200" replaces the suggestions. Any other code, or any parse error,
     * leaves the previous list as it was. message is read first, so a body without it counts as a
     * parse error even when resultCode is 200.
     */
    public void readPost2(String url, HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("medicneresponse", "" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray medicinelist = jsonObject.getJSONArray("MedicinenameList");
                                // Clearing in place keeps the list object the adapter was built
                                // with. Assigning a new list would leave the adapter showing the
                                // old contents.
                                medNameArrayList.clear();
                                for (int i = 0; i < medicinelist.length(); i++) {
                                    JSONObject jobject = medicinelist.getJSONObject(i);
                                    String medicine_id = jobject.getString("medicine_id");
                                    String medicine_name = jobject.getString("medicine_name");
                                    medNameArrayList.add((new MedicineName(medicine_id, medicine_name)));
                                }
                                // Tells the adapter built in init that its backing list changed,
                                // so the drop-down redraws with the new names.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // This generic toast is the only feedback shown. The try block reads the
                        // body's message and catches the case where networkResponse is null
                        // because no HTTP reply came back.
                        Toast toast = Toast.makeText(AddMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        try {
                            JSONObject errobj = new JSONObject(new String(error.networkResponse.data));
                            String errorMsg = errobj.getString("message");
                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Uses the same retry policy as readPost, so a lookup can take up to fifteen minutes to
        // fail.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(postRequest);
        return;
    }

    public void getMedicineMenuFactureName(String keyword){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("module","getManufacturer");
        map.put("keyword",keyword);
        String url = "https://www.medicine-service.example/webservice-live/";
        readPost3(url, map);
    }
    /**
     * On resultCode "200", replaces the shared list with one entry per manufacturer string in
     * ManufacturerList. Other codes and parse errors leave it unchanged.
     */
    public void readPost3(String url, HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray factureList = jsonObject.getJSONArray("ManufacturerList");
                                // Clearing here also discards any generic name results, because
                                // both auto-complete adapters read this list.
                                menufacture_modelArrayList.clear();
                                for (int i = 0; i < factureList.length(); i++) {
                                    JSONObject jobject = factureList.getJSONObject(i);
                                    String manufacturer = jobject.getString("manufacturer");
                                    menufacture_modelArrayList.add((new menufacture_model(manufacturer)));
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast toast = Toast.makeText(AddMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        try {
                            JSONObject errobj = new JSONObject(new String(error.networkResponse.data));
                            String errorMsg = errobj.getString("message");
                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same timeout and single retry as the other requests.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(postRequest);
        return;
    }

    /**
     * Sends the generic name lookup with the GenericnamesList module and the keyword. Unlike the
     * medicine name lookup, it sends no type id.
     */
    public void getMedicinegenuenraicName(String keyword){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("module","GenericnamesList");
        map.put("keyword",keyword);
        String url = "https://www.medicine-service.example/webservice-live/";
        readPost4(url, map);

    }
    /**
     * Follows the same flow as readPost3, but reads the generic_name of each GenericnamesList
     * entry into the same shared list.
     */
    public void readPost4(String url, HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray factureList = jsonObject.getJSONArray("GenericnamesList");
                                // Clearing here discards any manufacturer results, for the same
                                // reason as in readPost3.
                                menufacture_modelArrayList.clear();
                                for (int i = 0; i < factureList.length(); i++) {
                                    JSONObject jobject = factureList.getJSONObject(i);
                                    String gennericName = jobject.getString("generic_name");
                                    menufacture_modelArrayList.add((new menufacture_model(gennericName)));
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast toast = Toast.makeText(AddMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        try {
                            JSONObject errobj = new JSONObject(new String(error.networkResponse.data));
                            String errorMsg = errobj.getString("message");
                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same timeout and single retry as the other requests.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(postRequest);
        return;
    }

  /**
   * Shows a non-cancelable dialog and builds the add request in the shared map. The manufacturer
   * is never validated, so it may be sent empty.
   */
  public void addMedicine(){
        progressDialog = new ProgressDialog(AddMedicineActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String medicine = input_medicine_name.getText().toString().trim();
        String manufacture= input_manufacturer.getText().toString().trim();
        String generiName = input_generic_name.getText().toString().trim();


      // Extra generic names from the added fields are appended comma-separated
      StringBuilder genetenriName = new StringBuilder();
      for (EditText editText : genNameList) {
          String name = editText.getText().toString();
          genetenriName.append("," + name);
      }

      // With "Paracetamol" in the main field and two rows holding "Caffeine" and nothing, the
      // builder holds ",Caffeine," and gen_name becomes "Paracetamol,Caffeine,". An empty row
      // still adds a comma, and row text is sent untrimmed.
      gen_name=generiName+genetenriName;
        map.put("module","addMedicine");
        map.put("user_id",userid);
        map.put("user_type_id",usertypeid);
        map.put("medicine_type_id",spinMed);
        map.put("medicine_name",medicine);
        map.put("manufacturer",manufacture);
        map.put("generic_name",gen_name);
        map.put("edited_id","");
        map.put("action","add");
        // accesstoken is the value taken from the intent in onCreate, not the one stored in
        // preferences.
        map.put("auth_key",accesstoken);
        System.out.println("spinMed--"+spinMed);
        String url = "https://www.medicine-service.example/webservice-live/";

        readPost1(url, map);
    }
    /**
     * Logs only the parameter names, not their values. Handling branches on resultCode: "200"
     * opens MainActivity, "440" starts Logout, and any other code shows the server's message.
     */
    public void readPost1(String url, HashMap<String, String> params) {
        Log.d("logger - AddMedActivity", "Trying to AddMedicine. Sending Request @ " + url + "\nParameters: " + params.keySet());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("logger - AddMedActivity", "AddMedicine API Response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--" + message);

                            if (resultCode.equalsIgnoreCase("200")) {
                                Toast toast = Toast.makeText(AddMedicineActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                                // Passes on the token, clinic id and clinic name received in
                                // onCreate, so MainActivity gets the same extras this screen
                                // started with.
                                Intent intent= new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("KEY",accesstoken);
                                intent.putExtra("CID",clinic_id);
                                intent.putExtra("CLINICNAME",clininame);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            } else if (resultCode.equalsIgnoreCase("440")) {

                                Toast toast = Toast.makeText(AddMedicineActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                progressDialog.dismiss();
                                // Logout sends a second request using the shared map. That map
                                // still holds the addMedicine keys, such as user_id and
                                // medicine_name, next to the logout keys.
                                Logout();
                            } else {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(AddMedicineActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            // Reached when the body is not JSON or lacks message or resultCode.
                            Toast toast = Toast.makeText(AddMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Runs after every branch, including the parse error path, and dismisses
                        // whichever dialog progressDialog holds at that point.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The generic toast shows first. If the failed response has a JSON body
                        // with a message, that message follows as a second toast. With no HTTP
                        // response, networkResponse is null and the catch only logs.
                        Toast toast = Toast.makeText(AddMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        progressDialog.dismiss();
                        try {
                            Log.e("logger - AddMedActivity", "Error while calling AddMedicine API: " + new String(error.networkResponse.data));
                            JSONObject errobj = new JSONObject(new String(error.networkResponse.data));
                            String errorMsg = errobj.getString("message");
                            Log.d("errormsg----", errorMsg);
                            Toast toast1 = Toast.makeText(AddMedicineActivity.this, errorMsg, Toast.LENGTH_SHORT);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        } catch (Exception e) {
                            Log.d("logger - AddMedActivity", "Error while parsing AddMedicine Error Response: " + e.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same timeout and single retry as the other requests. A slow add keeps the non-cancelable
        // dialog up for the whole wait.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(postRequest);
        return;
    }

    /**
     * The toolbar's up arrow, android.R.id.home, is routed to onBackPressed. Every other item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public void onBackPressed() {
        // Calls finish instead of the default back handling, so the screen always closes with the
        // left slide animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads, so requests still waiting in it are not
        // sent after the screen is destroyed.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Reuses the shared map, adding module "logout" and the key "userid", spelled without the
     * underscore used by addMedicine. The auth_key sent is the token taken from the intent.
     */
    public void Logout() {
        progressDialog = new ProgressDialog(AddMedicineActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);

        System.out.println("user_id--" + userid);
        System.out.println("user_type_id--" + usertypeid);
        String url = "https://www.medicine-service.example/webservice-live/";
        readPostLogout(url, map);

    }

    /**
     * Results "200" and "440" both show the message, clear the whole preference file and open
     * SignInActivity. Result "400" does the same after a custom session expired toast. Any other
     * code only closes the dialog and leaves the user on this screen.
     */
    public void readPostLogout(String url, HashMap<String, String> params) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\nParameters: " + params.keySet());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--" + message);

                            // Each matching branch ends with finish, so back from SignInActivity
                            // does not return to this screen.
                            if (resultCode.equalsIgnoreCase("200")) {

                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                SharedPreferences sharedPreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                // commit writes synchronously, so the preferences are already
                                // empty when SignInActivity starts.
                                sharedPreferences.edit().clear().commit();
                                Intent mainIntent = new Intent(context, SignInActivity.class);
                                startActivity(mainIntent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                SharedPreferences sharedPreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                sharedPreferences.edit().clear().commit();
                                Intent mainIntent = new Intent(context, SignInActivity.class);
                                startActivity(mainIntent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Your_seesion_has_expired));

                                // A Toast given a view through setView shows the inflated layout
                                // instead of the standard text, for the long duration.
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
                        // Runs after every branch and the catch, so the dialog always closes once
                        // a response has been handled.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Unlike the response path, this always leaves the user on this screen
                        // with preferences untouched. The body's message is shown as a second
                        // toast only when a JSON reply came back.
                        Toast toast = Toast.makeText(context, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        try {
                            Log.e("logger - LOGOUT", "Error while calling LOGOUT API: " + new String(error.networkResponse.data));
                            JSONObject errobj = new JSONObject(new String(error.networkResponse.data));
                            String errorMsg = errobj.getString("message");
                            Log.d("errormsg----", errorMsg);
                            Toast toast1 = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            Log.d("logger - LOGOUT", "Error while parsing LOGOUT Error Response: " + e.toString());
                        }
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same timeout and single retry as the other requests, so the logout dialog can stay up
        // for that long.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(postRequest);
        return;
    }


}
