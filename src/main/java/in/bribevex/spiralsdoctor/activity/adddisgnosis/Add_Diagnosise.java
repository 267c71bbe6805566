/*
 * Builds the screen for entering a diagnosis, in two parts: lab tests picked from server
 * suggestions and shown as removable tags, and a stack of medicine rows, each with type, frequency
 * and duration-unit spinners and a medicine-name search box. onCreate reads the session values
 * from shared preferences, wires the test search and the add-row button, then builds and attaches
 * the first medicine row. Each row, when built, queues its own List_Medicine_method request to
 * fill its two spinners, and typing in its name box calls setRecentTask with the type currently
 * chosen in that row. Typing in the test box calls set_TagListTask; choosing a suggestion calls
 * Add_Tag, which rejects repeated ids through myList_test, and the tag adapter's delete click
 * removes entries from Add_tag and myList_test together. The name-to-id maps and the selection
 * fields are shared by all rows.
 */
package in.bribevex.spiralsdoctor.activity.adddisgnosis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.model.Tag_List;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on BaseActivity, from which it inherits isNetworkAvailable, Internet_Connetction
 * and Logout, all called here without being defined in this class.
 */
public class Add_Diagnosise extends BaseActivity {
    private TextView mTitle;
    /**
     * Tapping this image builds another medicine row and appends it to ll_diagnosis.
     */
    ImageView image_Diagnosis;
    /**
     * Rebuilt on every test-suggestion response that has at least one entry.
     */
    ArrayAdapter arrayAdaptertest;
    /**
     * Bound to R.id.re_addselect_medicine; shows the chosen tests as a horizontal row of tags.
     */
    RecyclerView re_test_list;
    AutoCompleteTextView et_Search_Test;
    /**
     * Ids of the tests already added, used by Add_Tag to reject repeats; Delete_Tage removes from
     * it at the same index as the tag adapter removes from Add_tag.
     */
    ArrayList<String> myList_test = new ArrayList<>();
    /**
     * Suggestion names from the latest test search; text_name_id maps each name to its lab_test_id
     * and is never cleared, so names from earlier searches still resolve.
     */
    ArrayList<String> text_name = new ArrayList<>();
    HashMap<String, String> text_name_id = new HashMap<>();
    Adapter_TestList adapter_testList;
    ArrayList<Tag_List> Add_tag = new ArrayList<>();
    /**
     * Read once in onCreate; missing keys become "". The request getParams methods read these
     * fields when each request is sent.
     */
    String clinic_id, user_id, usertypeid, auth_key;
    SharedPreferences sharedpreferences;
    /**
     * Vertical container holding every medicine row.
     */
    LinearLayout ll_diagnosis;
    /**
     * Medicine type names for the type spinner, with medicines_list_id mapping each name to its
     * server id; the same pattern holds for frequency_list and frequency_id below.
     */
    ArrayList<String> medicines_list = new ArrayList<>();
    HashMap<String, String> medicines_list_id = new HashMap<>();
    ArrayList<String> frequency_list = new ArrayList<>();
    HashMap<String, String> frequency_id = new HashMap<>();
    /**
     * These are shared by every medicine row. They hold the last selection made in any row.
     */
    String frequency_name = "", frequencys_id = "", medicine_name = "", medicine_id = "";
    /**
     * Every row's duration-unit spinner gets an adapter over this same list, which is cleared and
     * refilled with the same three entries each time a row is built.
     */
    ArrayList<String> days_list = new ArrayList<>();
    /**
     * Medicine-name suggestions from the latest setRecentTask response; med_id maps each name to
     * its id and keeps entries across responses.
     */
    ArrayList<String> medicines_Name_list = new ArrayList<>();
    HashMap<String, String> med_id = new HashMap<>();

    /**
     * The session fields are read before any listener or request is set up, because the requests
     * queued later in this method read them in getParams.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diagnose);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Add Diagnosis");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");

        image_Diagnosis = findViewById(R.id.image_Diagnosis);
        ll_diagnosis = findViewById(R.id.ll_diagnosis);
        et_Search_Test = (AutoCompleteTextView) findViewById(R.id.et_Search_Test);
        re_test_list = findViewById(R.id.re_addselect_medicine);

        // Builds a row the same way as the first row below, with one difference: its delete option
        // is shown whenever other rows already exist.
        image_Diagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated without a parent, so the XML root's layout attributes are not applied;
                // the params are set on the next line instead.
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.list_diagnosis_medicine, null);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView diagnosislist_delete = layout.findViewById(R.id.diagnosislist_delete);
                SearchableSpinner sp_Medicine_diagnosis = layout.findViewById(R.id.sp_Medicine_diagnosis);
                SearchableSpinner sp_frequency_list =  layout.findViewById(R.id.sp_frequency_list);
                SearchableSpinner sp_dayss_diagnosis = layout.findViewById(R.id.sp_dayss_diagnosis);
                AutoCompleteTextView tv_medicine_Namesp_diagnosis = layout.findViewById(R.id.tv_medicine_Namesp_diagnosis);
                EditText et_spcial_instraction_diagnois = layout.findViewById(R.id.et_spcial_instraction_diagnois);
                LinearLayout ll_delete = layout.findViewById(R.id.ll_delete);
                EditText et_duration_diagnosis = layout.findViewById(R.id.et_duration_diagnosis);
                // Captured before this row is attached. Example: with three rows present,
                // childCount1 is 3, the delete option is shown and the row is added, making four.
                final int childCount1 = ll_diagnosis.getChildCount();
                // Reads the live child count at click time, not childCount1, and removes only this
                // row's layout.
                diagnosislist_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ll_diagnosis.getChildCount() == 0) {
                            ll_delete.setVisibility(View.GONE);
                        } else {
                            ll_diagnosis.removeView(layout);
                            ll_delete.setVisibility(View.VISIBLE);
                        }
                    }
                });
                System.out.println("arraylist_counttotal" + childCount1);
                // The chosen name is looked up in medicines_list_id; a name missing from the map
                // yields a null id.
                sp_Medicine_diagnosis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        medicine_name = parent.getItemAtPosition(position).toString();
                        medicine_id = medicines_list_id.get(medicine_name);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // Same pattern for frequencies, resolved through frequency_id.
                sp_frequency_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        frequency_name = parent.getItemAtPosition(position).toString();
                        frequencys_id = frequency_id.get(frequency_name);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



                // Clearing first keeps the list at exactly three entries no matter how many rows
                // have been built.
                if (!days_list.isEmpty()) {
                    days_list.clear();
                }
                days_list.add("Days");
                days_list.add("Months");
                days_list.add("Regular");
                // This row uses the platform's simple_list_item_1 layout, while the first row uses
                // R.layout.single_spinner.
                ArrayAdapter aa1 = new ArrayAdapter(Add_Diagnosise.this, android.R.layout.simple_list_item_1, days_list);
                sp_dayss_diagnosis.setAdapter(aa1);
                sp_dayss_diagnosis.setSelection(0);

                // Each row queues its own request and passes its own spinners, so the response
                // fills this row only. Offline, the spinners stay empty and Internet_Connetction
                // is called.
                if (BaseActivity.isNetworkAvailable(Add_Diagnosise.this)) {
                    List_Medicine_method( sp_Medicine_diagnosis, sp_frequency_list);
                } else {
                    Internet_Connetction();
                }
                // Every non-empty edit sends a request. The type id is looked up on each edit from
                // this row's current selection; with nothing selected, String.valueOf gives
                // "null", which is not a key, so the lookup gives null and setRecentTask sends "".
                tv_medicine_Namesp_diagnosis.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An emptied box sends nothing and leaves the previous suggestions in
                        // place.
                        if (editable.length() > 0) {
                            if (BaseActivity.isNetworkAvailable(Add_Diagnosise.this)) {
                                setRecentTask(tv_medicine_Namesp_diagnosis, editable.toString(), medicines_list_id.get(String.valueOf(sp_Medicine_diagnosis.getSelectedItem())));
                            } else {
                                Internet_Connetction();

                            }
                        }
                    }
                });

               // The delete option is hidden only when this is the first row in the container.
               if (childCount1 == 0) {
                    ll_delete.setVisibility(View.GONE);
                } else {
                    ll_delete.setVisibility(View.VISIBLE);
                }
                // At most five medicine rows are added
                if (childCount1 <= 4) {
                    // With five rows present, childCount1 is 5 and this row is never attached,
                    // though its listeners are already set and its spinner request has already
                    // been queued above.
                    ll_diagnosis.addView(layout);
                }

            }
        });
        // The id comes from text_name_id using the adapter's item, not the typed text; a name not
        // in the map passes a null id to Add_Tag.
        et_Search_Test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getAdapter().getItem(position).toString();
                String selectionid = text_name_id.get(selection);
                Add_Tag(selection, selectionid);
            }
        });

        et_Search_Test.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit posts the text as the keyword; an empty box sends nothing.
                if (editable.length() > 0) {
                    if (BaseActivity.isNetworkAvailable(Add_Diagnosise.this)) {
                        set_TagListTask(editable.toString());
                    } else {
                        Internet_Connetction();

                    }
                }
            }
        });

        // First medicine row; its delete option stays hidden
        LinearLayout mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.list_diagnosis_medicine, null);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView diagnosislist_delete = mainLayout.findViewById(R.id.diagnosislist_delete);
        SearchableSpinner sp_Medicine_diagnosis = mainLayout.findViewById(R.id.sp_Medicine_diagnosis);
        SearchableSpinner sp_frequency_list =  mainLayout.findViewById(R.id.sp_frequency_list);
        SearchableSpinner sp_dayss_diagnosis = mainLayout.findViewById(R.id.sp_dayss_diagnosis);
        AutoCompleteTextView tv_medicine_Namesp_diagnosis = mainLayout.findViewById(R.id.tv_medicine_Namesp_diagnosis);
        EditText et_spcial_instraction_diagnois = mainLayout.findViewById(R.id.et_spcial_instraction_diagnois);
        LinearLayout ll_delete = mainLayout.findViewById(R.id.ll_delete);
        ll_delete.setVisibility(View.GONE);
        EditText et_duration_diagnosis = mainLayout.findViewById(R.id.et_duration_diagnosis);
        // Removes the first row's layout; this only happens through this listener, whose ll_delete
        // container is hidden on the line above.
        diagnosislist_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_diagnosis.removeView(mainLayout);
            }
        });
        // Count before the first row is attached; here it is only logged.
        final int childCount = ll_diagnosis.getChildCount();
        System.out.println("arraylist_counttotal" + childCount);
        // Same shared-field updates as in the added rows, so a selection in any row overwrites
        // these fields.
        sp_Medicine_diagnosis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicine_name = parent.getItemAtPosition(position).toString();
                medicine_id = medicines_list_id.get(medicine_name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        sp_frequency_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                frequency_name = parent.getItemAtPosition(position).toString();
                frequencys_id = frequency_id.get(frequency_name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        if (!days_list.isEmpty()) {
            days_list.clear();
        }
        days_list.add("Days");
        days_list.add("Months");
        days_list.add("Regular");
        // Uses R.layout.single_spinner, unlike the added rows.
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.single_spinner, days_list);
        sp_dayss_diagnosis.setAdapter(aa);
        sp_dayss_diagnosis.setSelection(0);

        // Queues the spinner request for the first row; offline, its spinners stay empty.
        if (isNetworkAvailable(this)) {
            List_Medicine_method( sp_Medicine_diagnosis, sp_frequency_list);
        } else {
            Internet_Connetction();
        }
        // Same per-edit lookup of the row's selected type as in the added rows.
        tv_medicine_Namesp_diagnosis.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    if (BaseActivity.isNetworkAvailable(Add_Diagnosise.this)) {
                        setRecentTask(tv_medicine_Namesp_diagnosis, editable.toString(), medicines_list_id.get(String.valueOf(sp_Medicine_diagnosis.getSelectedItem())));
                    } else {
                        Internet_Connetction();

                    }
                }
            }
        });
        // Attached last, after its listeners and its spinner request have been set up.
        ll_diagnosis.addView(mainLayout);
    }



    /**
     * Posts the typed keyword with doc_id set to the user id and type "f", then fills
     * et_Search_Test's suggestions from the response's recentTest array.
     */
    private void set_TagListTask(final String s) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.clinic.example/prescription/suggest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Test_setRecentTask", "=" + response);
                        // Cleared before parsing, so the list holds only names from this response,
                        // while text_name_id keeps older entries.
                        if (!text_name.isEmpty()) {
                            text_name.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("recentTest");
                            // An empty array leaves the current adapter unchanged.
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);

                                    text_name.add(jsonObject1.getString("test_name"));
                                    // If two entries share a test_name, the name appears twice in
                                    // the list and the later lab_test_id wins in the map.
                                    text_name_id.put(jsonObject1.getString("test_name"), jsonObject1.getString("lab_test_id"));
                                }
                                arrayAdaptertest = new ArrayAdapter<>(Add_Diagnosise.this, android.R.layout.simple_list_item_1, text_name);
                                // A threshold of 1 shows suggestions once a single character is
                                // typed.
                                et_Search_Test.setThreshold(1);
                                et_Search_Test.setAdapter(arrayAdaptertest);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored here, unlike the other two requests, which show a
                    // toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // Volley calls this when the request is sent, so it uses the keyword captured in s and
            // the current user_id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", s);
                params.put("doc_id", user_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Adds a test tag unless its id is already in myList_test. Example: choosing the same test
     * twice adds one tag and shows the already-added toast the second time. A null id is treated
     * like any other: the first is added, a second is rejected.
     */
    public void Add_Tag(String sinnerlistselect_item, String sinnerlistselect_id) {
        if (!myList_test.contains(sinnerlistselect_id)) {
            myList_test.add(sinnerlistselect_id);
            Tag_List lista = new Tag_List();
            lista.setId(sinnerlistselect_id);
            lista.setTest_name(sinnerlistselect_item);
            Add_tag.add(lista);
            // A new adapter over the same Add_tag list is created on every add, and the layout
            // manager is set again with it.
            adapter_testList = new Adapter_TestList(Add_Diagnosise.this, Add_tag);
            re_test_list.setAdapter(adapter_testList);
            re_test_list.setLayoutManager(new LinearLayoutManager(Add_Diagnosise.this, LinearLayoutManager.HORIZONTAL, false));
            re_test_list.setNestedScrollingEnabled(false);
            adapter_testList.notifyDataSetChanged();
            // Clearing the box fires the search watcher with empty text, which sends no request.
            et_Search_Test.setText("");
        } else {
            Toast.makeText(this, getString(R.string.This_is_already_added), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the tag adapter right after it removes the tag at pos, so myList_test stays
     * index-aligned with Add_tag and that test can be added again.
     */
    public void Delete_Tage(int pos) {
        myList_test.remove(pos);
        adapter_testList.notifyDataSetChanged();
    }

    /**
     * list_tag is the activity's Add_tag list itself, so removals here also change what Add_Tag
     * appends to.
     */
    public class Adapter_TestList extends RecyclerView.Adapter<Adapter_TestList.ViewHolderKlasse> {
        Context context;
        ArrayList<Tag_List> list_tag = new ArrayList<>();

        private Adapter_TestList(Context context, ArrayList<Tag_List> listData) {
            this.context = context;
            this.list_tag = listData;
        }

        @NonNull
        @Override
        public ViewHolderKlasse onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, as with the medicine rows.
            View bankview = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_tag, null);
            ViewHolderKlasse bankviewholder = new ViewHolderKlasse(bankview);
            return bankviewholder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderKlasse holder, int position) {
            // The label shows the test name with a clear icon on its right, and the whole label
            // acts as the delete control.
            holder.bt_delete.setText(list_tag.get(position).getTest_name());
            holder.bt_delete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp1, 0);


            // Removes the tag at its bound position from both lists; the closing
            // notifyDataSetChanged rebinds every row, so each click listener receives its new
            // position.
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(position);
                    Delete_Tage(position);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Removes one tag and tells the list which item went and which range shifted.
         */
        private void deleteItem(int pos) {
            list_tag.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, list_tag.size());
        }

        @Override
        public int getItemCount() {
            return list_tag.size();
        }

        /**
         * Holds the single label view of a tag.
         */
        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            TextView bt_delete;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_delete = itemView.findViewById(R.id.bt_delete);
            }
        }
    }

    /**
     * Fetches medicine-name suggestions for one row's search box. The type chosen in that row is
     * sent as medicine_type_id, or "" before the types have loaded.
     */
    private void setRecentTask(final AutoCompleteTextView tv_medicine_Namesp_diagnosis, final String keywoed, final String medicine_type_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.clinic.example/diagnostic/getmedicinenameapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("medicine_name_responce", "=" + response);
                        // Replaced with a new list rather than cleared, so an adapter given to
                        // another row keeps its own list.
                        if (!medicines_Name_list.isEmpty()) {
                            medicines_Name_list = new ArrayList<>();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a resultCode of "200", case-insensitive, updates the
                            // suggestions; a missing resultCode or array throws JSONException,
                            // which is caught and printed.
                            if (jsonObject.getString("resultCode").equalsIgnoreCase("200")) {
                                JSONArray array = jsonObject.getJSONArray("medicine_name");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject1 = array.getJSONObject(i);
                                        medicines_Name_list.add(jsonObject1.getString("medicine_name"));
                                        // Later entries with the same name overwrite the earlier
                                        // id.
                                        med_id.put(jsonObject1.getString("medicine_name"), jsonObject1.getString("id"));
                                    }
                                    ArrayAdapter<String> aa1 = new ArrayAdapter<>(Add_Diagnosise.this, android.R.layout.simple_list_item_1, medicines_Name_list);
                                    // The adapter is set on the row whose box triggered the
                                    // request, passed in as tv_medicine_Namesp_diagnosis.
                                    tv_medicine_Namesp_diagnosis.setThreshold(1);
                                    tv_medicine_Namesp_diagnosis.setAdapter(aa1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network error shows a short toast centred on the screen.
                        Toast toast = Toast.makeText(Add_Diagnosise.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", keywoed);
                params.put("medicine_type_id", medicine_type_id == null ? "" : medicine_type_id);
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                // Only the parameter names are logged, not their values.
                Log.e("check_response_params", "=" + params.keySet());
                return params;
            }
        };
        VolleySingleton.getInstance(Add_Diagnosise.this).addToRequestQueue(stringRequest);

    }


    /**
     * Posts the session values and fills the two spinners passed in, from the response's
     * medicine_type_list and frequency_type_list arrays, for the row that queued the request.
     */
    private void List_Medicine_method(final SearchableSpinner sp_Medicine_diagnosis, final SearchableSpinner sp_frequency_list) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.clinic.example/prescription/diagnosesapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // These lists are replaced with new ones per response, so earlier rows keep
                        // theirs. The name-to-id maps are not cleared.
                        if (!medicines_list.isEmpty()) {
                            medicines_list = new ArrayList<>();
                        }
                        if (!frequency_list.isEmpty()) {
                            frequency_list = new ArrayList<>();
                        }
                        Log.e("Add_Diagnosis_method","="+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            // A code of "200" fills the spinners and "440" logs out; any other
                            // code changes nothing.
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("medicine_type_list");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        medicines_list.add(jsonObject1.getString("type_name"));
                                        medicines_list_id.put(jsonObject1.getString("type_name"), jsonObject1.getString("id"));
                                    }
                                    ArrayAdapter aa = new ArrayAdapter(Add_Diagnosise.this, R.layout.single_spinner, medicines_list);
                                    sp_Medicine_diagnosis.setAdapter(aa);
                                    // Selects the first type so each row starts with a choice.
                                    sp_Medicine_diagnosis.setSelection(0);
                                }
                                // If this array is absent, getJSONArray throws and the catch skips
                                // it. Example: a response with types but no frequency_type_list
                                // fills the type spinner and leaves the frequency spinner empty.
                                JSONArray array = jsonObject.getJSONArray("frequency_type_list");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject1 = array.getJSONObject(i);
                                        frequency_list.add(jsonObject1.getString("frequency_name"));
                                        frequency_id.put(jsonObject1.getString("frequency_name"), jsonObject1.getString("id"));
                                    }
                                    ArrayAdapter aa1 = new ArrayAdapter(Add_Diagnosise.this, R.layout.single_spinner, frequency_list);
                                    sp_frequency_list.setAdapter(aa1);
                                    sp_frequency_list.setSelection(0);
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                /* Session expired: log out */
                                Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shown long, unlike the short toast for name-suggestion errors.
                        Toast.makeText(Add_Diagnosise.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                // doc_id carries the same value as user_id.
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);
                // Logs the parameter names only.
                Log.d("Responseparams", "==" + params.keySet());
                return params;
            }
        };

        VolleySingleton.getInstance(Add_Diagnosise.this).addToRequestQueue(stringRequest);


    }
}
