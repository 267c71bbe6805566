/*
 * Manages an editable list of clinic rows, where each row pairs a doctor picked from an
 * autocomplete box with a consultation fee and, optionally, an emergency number and an emergency
 * fee. The constructor reads the user id from shared preferences and starts a POST request that
 * fills the doctor list, which is then passed to every row's autocomplete adapter. Row listeners
 * write each edit back into that row's model. validateInputs sets error flags, which
 * onBindViewHolder then shows on the fields. Callers add rows with addNewItem and read the whole
 * list back with getAllItemsFromAdapter.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.AutoDoctorclinicModel;
import in.bribevex.spiralsdoctor.model.RecylerViewDoctor_model;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_Doctor_Clinic extends RecyclerView.Adapter<Adapter_Doctor_Clinic.ViewHolder> {
    String userid;
    String usertypeid;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Doctor suggestions built by DocotorSelect_method. The same list object goes to each
     * ViewHolder's autocomplete adapter, and it is cleared and refilled in place when the response
     * arrives.
     */
    private ArrayList<AutoDoctorclinicModel> autocomplete_modelListsList = new ArrayList<>();
    private SharedPreferences sharedpreferences;

    /**
     * Source of row ids. It is pre-incremented, so the first row gets id 1 and the second gets id
     * 2, and ids are not reused after a row is removed.
     */
    private int tempInt = 0;
    /**
     * Row models in display order. Index 0 is the top row, because addNewItem inserts at the
     * front.
     */
    private List<RecylerViewDoctor_model> Arraylist = new ArrayList<>();

    /**
     * userid must be read before DocotorSelect_method runs, because getParams sends it. A missing
     * key gives an empty string. The context also hosts the ProgressDialog and toasts shown while
     * loading.
     */
    public Adapter_Doctor_Clinic(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        DocotorSelect_method();
    }


    /**
     * Inserts a blank row at position 0 but calls no notify method, so the caller must tell the
     * RecyclerView about the insert before the row appears.
     */
    public void addNewItem() {
        Arraylist.add(0, new RecylerViewDoctor_model(++tempInt, null, null, null, null, null));
    }


    /**
     * Returns the live backing list, so changes made by the caller affect the adapter directly.
     */
    public List<RecylerViewDoctor_model> getAllItemsFromAdapter() {
        return Arraylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.doctor_add_clinic_item, viewGroup, false);
        return new ViewHolder(view);
    }


    /**
     * RecyclerView only uses this when stable ids are turned on, and this class does not turn them
     * on itself.
     */
    @Override
    public long getItemId(int position) {
        return Arraylist.get(position).getId();
    }

    /**
     * Each row's id is also its view type, so a holder is only reused for the row that created it.
     * For example, rows with ids 1 and 2 never share a holder.
     */
    @Override
    public int getItemViewType(int position) {
        return Arraylist.get(position).getId();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listeners below capture this model object and look up its current index with
        // indexOf, rather than using position, because position goes stale after rows are removed.
        final RecylerViewDoctor_model additem = Arraylist.get(position);

        // The error flags are set by validateInputs, whose notifyDataSetChanged call rebinds the
        // rows so these messages show. No view here displays error1, the doctor flag.
        if (additem.isError2()) {
            holder.Consultation.setError(context.getString(R.string.Please_enter_consultation_fee));
        } else {
            holder.Consultation.setError(null);
        }
        if (additem.isError3()) {
            holder.Emergencyno.setError(context.getString(R.string.Please_enter_Emergency_Number));
        } else {
            holder.Emergencyno.setError(null);
        }
        if (additem.isError4()) {
            holder.EmergencyFees.setError(context.getString(R.string.Please_enter_Emergency_Fees));

        } else {
            holder.EmergencyFees.setError(null);
        }


        holder.radio_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ll_layout.setVisibility(View.VISIBLE);
                additem.setEmergencyAvailable(true);
                int indexModify = Arraylist.indexOf(additem);
                Arraylist.set(indexModify, additem);
            }
        });

        // Hides the emergency section and clears its values and error flags, so validateInputs no
        // longer asks for them. Clearing the text also fires the two TextWatchers, which store
        // null.
        holder.radio_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ll_layout.setVisibility(View.GONE);
                additem.setEmergencyAvailable(false);
                holder.Emergencyno.setText("");
                holder.EmergencyFees.setText("");
                additem.setEditText_two(null);
                additem.setEditText_three(null);
                additem.setError3(false);
                additem.setError4(false);
                int indexModify = Arraylist.indexOf(additem);
                Arraylist.set(indexModify, additem);
            }
        });


        // The index is looked up at click time. notifyDataSetChanged then rebinds every remaining
        // row, not just the rows below the removed one.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int positiondelete = Arraylist.indexOf(additem);
                Arraylist.remove(positiondelete);
                notifyItemRemoved(positiondelete);
                notifyDataSetChanged();
            }
        });

        // Here position is the index in the autocomplete dropdown, which shadows the outer bind
        // position. The whole doctor model is stored as the selection. If an exception occurs, it
        // is printed and the row keeps its previous selection.
        holder.selectdoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    AutoDoctorclinicModel models = ((DoctorClinic_CustomAdapter) holder.selectdoctor.getAdapter())
                            .getItemAtPosition(position);
                    additem.setDoctorselectedId(models);
                    additem.setAutocompleteOneSelectedPosition(models.getDoctor_name());
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The consultation fee goes to editText_one. Empty text is stored as null so that the
        // TextUtils.isEmpty check in validateInputs catches it.
        holder.Consultation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    additem.setEditText_one(charSequence.toString());
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                } else {
                    additem.setEditText_one(null);
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The emergency fee goes to editText_three, not editText_two.
        holder.EmergencyFees.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (!TextUtils.isEmpty(charSequence)) {
                    additem.setEditText_three(charSequence.toString());
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                } else {
                    additem.setEditText_three(null);
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The emergency number goes to editText_two.
        holder.Emergencyno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (!TextUtils.isEmpty(charSequence)) {
                    additem.setEditText_two(charSequence.toString());
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                } else {
                    additem.setEditText_two(null);
                    int indexModify = Arraylist.indexOf(additem);
                    Arraylist.set(indexModify, additem);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return Arraylist.size();
    }

    /**
     * Walks the rows from the last index up to 0 and returns the message for the first failing row
     * it reaches, or null if every row passes. For each row it first clears the flags of filled
     * fields, then sets at most one error in this order: doctor, consultation fee, emergency
     * number, emergency fee. The emergency checks apply only when emergency is marked available.
     * For example, with three rows where row 2 lacks a fee and row 0 lacks a doctor, i=2 returns
     * the fee message and row 0 is never examined.
     */
    public String validateInputs() {
        String errorString = null;
        for (int i = Arraylist.size() - 1; i >= 0; i--) {
            final RecylerViewDoctor_model temp = Arraylist.get(i);
            int indexModify = Arraylist.indexOf(temp);

            if (temp.getDoctorselectedId() != null) {
                temp.setError1(false);
            }
            if (!TextUtils.isEmpty(temp.getEditText_one())) {
                temp.setError2(false);
            }
            if (!TextUtils.isEmpty(temp.getEditText_two())) {
                temp.setError3(false);
            }
            if (!TextUtils.isEmpty(temp.getEditText_three())) {
                temp.setError4(false);
            }

            if (temp.getDoctorselectedId() == null) {
                errorString = context.getString(R.string.Please_select_Doctor);
                temp.setError1(true);
            } else if (TextUtils.isEmpty(temp.getEditText_one())) {
                errorString = context.getString(R.string.Please_enter_Consultancy_fee);
                temp.setError2(true);
            } else if (temp.isEmergencyAvailable() && TextUtils.isEmpty(temp.getEditText_two())) {
                errorString = context.getString(R.string.Please_enter_emergency_number);
                temp.setError3(true);
            } else if (temp.isEmergencyAvailable() && TextUtils.isEmpty(temp.getEditText_three())) {
                errorString = context.getString(R.string.Please_enter_emergency_fee);
                temp.setError4(true);
            }

            Arraylist.set(indexModify, temp);
            // errorString is never reset to null, so the loop stops at the first row that fails;
            // rows above it keep their earlier flags.
            if (!TextUtils.isEmpty(errorString)) {
                break;
            }
        }
        // Rebinds every row so onBindViewHolder redraws the updated error states.
        notifyDataSetChanged();
        return errorString;
    }

    /**
     * Shows a progress dialog and POSTs module=getDoctors with doctor_id. Both the success path
     * and the error path cancel the dialog first. The request runs asynchronously through the
     * queue from VolleySingleton, so the doctor list is empty until the response arrives.
     */
    private void DocotorSelect_method() {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.Loading));
        pDialog.show();
        final StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("DocotorSelect_method;", "==" + response);
                        try {
                            // The list is cleared before parsing, so a parse failure leaves it
                            // empty, or holding only the entries added before the failure.
                            autocomplete_modelListsList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            // message is read before resultCode is checked, so a response without
                            // it throws, is caught, and adds no doctors.
                            String message = jsonObject.getString("message");

                            // The result code is compared as a string, ignoring case, against
                            // "200". Any other code shows the server's message as a centred toast.
                            if (jsonObject.getString("resultCode").equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Doctors");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.e("checked", "==" + message);
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // Each element of the Doctors array needs both id and
                                    // doctor_name; if one is missing, parsing throws and stops at
                                    // that element.
                                    String id = obj.getString("id");
                                    String doctor_name = obj.getString("doctor_name");

                                    autocomplete_modelListsList.add(new AutoDoctorclinicModel(doctor_name, id));
                                }
                            } else {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Toast.makeText(context, context.getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d(" Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("module", "getDoctors");
                params.put("doctor_id", userid);
                return params;
            }
        };
        VolleySingleton.getInstance(context).
                addToRequestQueue(request);
    }

    /**
     * Being an inner class, the holder uses the outer adapter's context and doctor list. Every
     * holder builds its own DoctorClinic_CustomAdapter over that same list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        EditText EmergencyFees, Consultation, Emergencyno;
        AutoCompleteTextView selectdoctor;
        RadioGroup input_availability;
        RadioButton radio_no, radio_yes;
        LinearLayout ll_layout;
        ImageView remove;
        DoctorClinic_CustomAdapter doctorClinic_customAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            EmergencyFees = itemView.findViewById(R.id.EmergencyFees);
            Consultation = itemView.findViewById(R.id.Consultation);
            selectdoctor = itemView.findViewById(R.id.selectdoctor);
            // A threshold of 1 makes suggestions appear after the first typed character.
            selectdoctor.setThreshold(1);

            Emergencyno = itemView.findViewById(R.id.Emergencyno);
            remove = itemView.findViewById(R.id.remove);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            radio_no = itemView.findViewById(R.id.radio_no);
            radio_yes = itemView.findViewById(R.id.radio_yes);
            input_availability = itemView.findViewById(R.id.input_availability);
            // A holder created before the doctor response arrives gets the still-empty list
            // object, which is filled in place later.
            doctorClinic_customAdapter = new DoctorClinic_CustomAdapter(context, autocomplete_modelListsList);

            selectdoctor.setAdapter(doctorClinic_customAdapter);
            doctorClinic_customAdapter.notifyDataSetChanged();
        }
    }
}
