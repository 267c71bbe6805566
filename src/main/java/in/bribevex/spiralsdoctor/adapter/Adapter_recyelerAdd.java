/*
 * Backs an editable list of prescription rows. Each row has a medicine type spinner, a frequency
 * spinner, a medicine name field with server-fed suggestions, instructions, a duration and a
 * Days/Months/Regular unit. The RecyclerViewAdd_model objects in Arraylist are the only store of
 * row state: each input listener writes its value straight back into its row's model, and
 * onBindViewHolder copies model state, error flags included, back onto the views. validateInputs
 * checks the models, sets those flags, redraws and returns the first message it finds. Typing a
 * medicine name posts a search through Volley, and the reply refills array_medicinedrop, the
 * single list that every row's dropdown shows.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.Frequency;
import in.bribevex.spiralsdoctor.model.Medicine;
import in.bribevex.spiralsdoctor.model.MedicineDropdwon;
import in.bribevex.spiralsdoctor.model.RecyclerViewAdd_model;
import in.bribevex.spiralsdoctor.utils.OnClinicListnere;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_recyelerAdd extends RecyclerView.Adapter<Adapter_recyelerAdd.ViewHolder> {

    /**
     * Endpoint for the medicine-name search; every search is a POST here, with the form fields
     * built in getParams().
     */
    private static final String MedicineDrop_api = "https://www.carelink-api.example/webservice-live/";

    /**
     * The one dropdown adapter that setmedicinesearch notifies when results arrive; it is
     * reassigned as the note in ViewHolder says.
     */
    MadicineDropdwonAdapter madicineDropdwonAdapter;
    OnClinicListnere onClinicListnere;
    /**
     * Choice lists for the two spinners. Position 0 of each counts as nothing chosen in
     * validateInputs, and addNewItem seeds new rows with element 0.
     */
    private ArrayList<Frequency> spinners_model_frequncies = new ArrayList<>();
    private ArrayList<Medicine> spinners_model_medicines = new ArrayList<>();
    /**
     * Current search results, shared by every row's dropdown; each parsed reply clears and refills
     * it.
     */
    ArrayList<MedicineDropdwon> array_medicinedrop = new ArrayList<>();
    /**
     * Holds the medicine-type spinner position of the most recently bound row, or of the row the
     * user last typed a medicine name in. getParams() sends it as medicine_type_id.
     */
    int medicinetype_id;
    /**
     * Counter for row ids; addNewItem increments it before use, so new rows get ids 1, 2, 3 and so
     * on.
     */
    private int tempInt = 0;
    Context context;
    /**
     * Row models, newest first because addNewItem inserts at index 0; listeners find their row
     * here by object with indexOf.
     */
    private List<RecyclerViewAdd_model> Arraylist = new ArrayList<>();
    private List<RecyclerViewAdd_model> suggestions = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private RadioButton lastCheckedRB = null;

    public Adapter_recyelerAdd(Context context, ArrayList<Medicine> spinners_model_medicines, ArrayList<Frequency> spinners_model_frequncies, OnClinicListnere onClinicListnere) {

        this.context = context;
        this.onClinicListnere = onClinicListnere;
        this.spinners_model_medicines = spinners_model_medicines;
        this.spinners_model_frequncies = spinners_model_frequncies;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inserts a blank row at the top with both spinner positions at 0 and the first medicine and
     * frequency as defaults. Both choice lists must hold at least one entry, or get(0) throws. No
     * notify call is made here, so the caller must tell the RecyclerView about the insert.
     */
    public void addNewItem() {
        this.tempInt++;
        this.Arraylist.add(0, new RecyclerViewAdd_model(this.tempInt, 0, 0, this.spinners_model_medicines.get(0), this.spinners_model_frequncies.get(0), null,
                null, null, null, null, null));
    }

    /**
     * Returns the live row list itself, not a copy, so edits made through it change what the
     * adapter shows.
     */
    public List<RecyclerViewAdd_model> getAllItemsFromAdapter() {
        return Arraylist;
    }


    /**
     * Checks rows from the end of the list back to the start, which is oldest first because new
     * rows go on top. For each row it first clears the flags of filled fields, then flags only the
     * first missing field in the order type, name, frequency, instructions, duration. It stops at
     * the first failing row, so rows nearer the top keep their old flags. Example: rows [A, B, C],
     * C complete and B lacking a name: C passes, B gets error2, and the loop ends returning
     * "Please enter medicine name!" with A unchecked. Returns null when every row passes.
     */
    public String validateInputs() {
        String error = null;
        int limit=this.Arraylist.size()-1;
        for (int i = limit; i >= 0; i--) {
            RecyclerViewAdd_model currentItem = this.Arraylist.get(i);
            int e = this.Arraylist.indexOf(currentItem);
            // Position 0 in either spinner means nothing chosen, so only positions above 0 clear
            // the flag.
            if (currentItem.getSpinnerOneSelectedPosition() > 0) {
                currentItem.setError1(false);
            }
            if (!TextUtils.isEmpty(currentItem.getEditTextOneValue())) {
                currentItem.setError2(false);
            }
            if (currentItem.getSpinnerTwoSelectedPosition() > 0) {
                currentItem.setError3(false);
            }
            if (!TextUtils.isEmpty(currentItem.getEditTextTwoValue())) {
                currentItem.setError4(false);
            }
            // The duration flag is cleared only when the field has text and Regular is not chosen.
            if (!TextUtils.isEmpty(currentItem.getEditTextThreeValue())) {
                if (currentItem.getRadio_regular()==null){
                    currentItem.setError5(false);
                }

            }

            if (currentItem.getSpinnerOneSelectedPosition() == 0) {
                currentItem.setError1(true);
                error = "Please select medicine type!";
            } else if (TextUtils.isEmpty(currentItem.getEditTextOneValue())) {
                currentItem.setError2(true);
                error = "Please enter medicine name!";
            } else if (currentItem.getSpinnerTwoSelectedPosition() == 0) {
                currentItem.setError3(true);
                error = "Please select medicine frequency!";
            } else if (TextUtils.isEmpty(currentItem.getEditTextTwoValue())) {
                currentItem.setError4(true);
                error = "Please enter instructions!";
            } else if (TextUtils.isEmpty(currentItem.getEditTextThreeValue())) {
                // duration is only required when "Regular" is not chosen
                if (currentItem.getRadio_regular()==null) {
                    currentItem.setError5(true);
                    error = "Please enter duration!";
                }

            }

            this.Arraylist.set(e, currentItem);
            if (!TextUtils.isEmpty(error)) {
                break;
            }
        }

        // Redraws every row so onBindViewHolder shows the flags just set or cleared.
        notifyDataSetChanged();
        return error;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = this.layoutInflater.inflate(R.layout.diagnose_additem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        // Model state is copied into the holder's widgets before this bind's listeners are
        // attached.
        final RecyclerViewAdd_model additem = this.Arraylist.get(position);
        holder.med_spinner.setSelection(additem.getSpinnerOneSelectedPosition());
        holder.frequency_med.setSelection(additem.getSpinnerTwoSelectedPosition());
        // Stores this row's type position in the shared field, so a later search sends the type of
        // whichever row was bound or typed in last.
        medicinetype_id = additem.getSpinnerOneSelectedPosition();
        Log.e("medicinetype_id", medicinetype_id + "");

        // On a holder's first bind the group listener is not yet attached, so the model is given
        // the unit the row shows. A row loaded from a stored diagnosis shows its stored unit and
        // values.
        if (additem.getRadio_days() == null && additem.getRadio_month() == null && additem.getRadio_regular() == null) {

            holder.rb_Days.setChecked(true);
            additem.setRadio_days("Days");
        } else if (additem.getRadio_month() != null) {
            holder.rb_Month.setChecked(true);
        } else if (additem.getRadio_regular() != null) {
            holder.rb_Regular.setChecked(true);
            holder.input_duration.setVisibility(View.GONE);
        }
        // Text fields are filled from the model only when empty, so text already in the holder is
        // kept. Because getItemViewType returns the row id, a holder is only rebound to a row with
        // that same id.
        if (holder.madicinetypeid.length() == 0) {
            holder.madicinetypeid.setText(additem.getEditTextOneValue());
        }
        if (holder.etSpecialInst.length() == 0) {
            holder.etSpecialInst.setText(additem.getEditTextTwoValue());
        }
        if (holder.input_duration.length() == 0) {
            holder.input_duration.setText(additem.getEditTextThreeValue());
        }

        // The spinner's current item view is cast to TextView to show the error; any exception
        // from the cast or the call is ignored, and the error is then not shown.
        try {
            if (additem.isError1()) {
                ((TextView) holder.med_spinner.getSelectedView()).setError("Please select medicine type");
            } else {
                ((TextView) holder.med_spinner.getSelectedView()).setError(null);
            }
        } catch (Exception ignored) {
        }

        if (additem.isError2()) {
            holder.madicinetypeid.setError("Please enter medicine name");
        } else {
            holder.madicinetypeid.setError(null);

        }
        try {
            if (additem.isError3()) {

                ((TextView) holder.frequency_med.getSelectedView()).setError("Please select frequency");
            } else {
                ((TextView) holder.frequency_med.getSelectedView()).setError(null);
            }
        } catch (Exception ignored) {
        }

        if (additem.isError4()) {
            holder.etSpecialInst.setError("Please enter special instructions");
        } else {
            holder.etSpecialInst.setError(null);
        }


        if (additem.isError5()) {
            holder.input_duration.setError("Please enter durations");
        } else {
            holder.input_duration.setError(null);
        }


        // The current index is looked up by object, not by the bound position, because inserts at
        // 0 and earlier removals shift positions. A tap on a row no longer in the list does
        // nothing.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int e = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);
                if (e < 0) {
                    return;
                }

                Adapter_recyelerAdd.this.Arraylist.remove(e);
                // Only the removed position is announced, so the rows below shift up without a
                // full redraw.
                notifyItemRemoved(e);
            }
        });


        holder.med_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {



            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // Saves the chosen position and its list entry, then redraws this row so its error
                // display is refreshed; a failing notify is ignored.
                additem.setSpinnerOneSelectedPosition(position);
                additem.setSpinnerOneSelectedValue(Adapter_recyelerAdd.this.spinners_model_medicines.get(position));
                int index = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                Adapter_recyelerAdd.this.Arraylist.set(index, additem);

                try {
                    notifyItemChanged(index);
                } catch (Exception ignored) {
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.frequency_med.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // Same as the type spinner: stores the position and its Frequency entry, then
                // redraws the row.
                additem.setSpinnerTwoSelectedPosition(position);
                additem.setSpinnerTwoSelectedValue(Adapter_recyelerAdd.this.spinners_model_frequncies.get(position));
                int index = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                Adapter_recyelerAdd.this.Arraylist.set(index, additem);

                try {
                    notifyItemChanged(index);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Each change that leaves text starts a server search for the current text. The name is
        // then stored in the model, and an emptied field stores null, so validateInputs sees it as
        // missing.
        holder.madicinetypeid.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputsearch = holder.madicinetypeid.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // Uses this row's own dropdown adapter and type position, so the reply
                    // notifies the dropdown being typed in and the search sends this row's type.
                    madicineDropdwonAdapter = (MadicineDropdwonAdapter) holder.madicinetypeid.getAdapter();
                    medicinetype_id = additem.getSpinnerOneSelectedPosition();
                    madicineDropdwonAdapter.notifyDataSetChanged();
                    setmedicinesearch(inputsearch);
                }
                if (!TextUtils.isEmpty(s)) {
                    additem.setEditTextOneValue(s.toString());
                    int e = Arraylist.indexOf(additem);
                    Arraylist.set(e, additem);

                } else {
                    additem.setEditTextOneValue(null);
                    int e = Arraylist.indexOf(additem);
                    Log.e("cheeekedddd", "" + e);
                    Arraylist.set(e, additem);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        holder.etSpecialInst.addTextChangedListener(new TextWatcher() {


            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Stores the instructions in the model, with null for an empty field so validateInputs
            // flags it.
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    additem.setEditTextTwoValue(charSequence.toString());
                    int e = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                    Adapter_recyelerAdd.this.Arraylist.set(e, additem);

                } else {
                    additem.setEditTextTwoValue(null);
                    int e = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                    Adapter_recyelerAdd.this.Arraylist.set(e, additem);

                }
            }

            public void afterTextChanged(Editable editable) {

            }
        });

        holder.input_duration.addTextChangedListener(new TextWatcher() {


            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Stores the duration the same way: the text, or null when empty.
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    additem.setEditTextThreeValue(charSequence.toString());
                    int e = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                    Adapter_recyelerAdd.this.Arraylist.set(e, additem);

                } else {
                    additem.setEditTextThreeValue(null);
                    int e = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                    Adapter_recyelerAdd.this.Arraylist.set(e, additem);

                }
            }

            public void afterTextChanged(Editable editable) {

            }
        });

        // Leaves exactly one of the three unit values non-null. It hides the duration field for
        // Regular, since validateInputs then does not require a duration.
        holder.myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int id = group.getCheckedRadioButtonId();
                int e = Adapter_recyelerAdd.this.Arraylist.indexOf(additem);

                switch (id) {
                    case R.id.Days:
                        additem.setRadio_days("Days");
                        additem.setRadio_month(null);
                        additem.setRadio_regular(null);
                        holder.input_duration.setVisibility(View.VISIBLE);

                        break;
                    case R.id.Month:
                        additem.setRadio_days(null);
                        additem.setRadio_month("Months");
                        additem.setRadio_regular(null);

                        holder.input_duration.setVisibility(View.VISIBLE);
                        break;
                    case R.id.Regular:
                        additem.setRadio_days(null);
                        additem.setRadio_month(null);
                        additem.setRadio_regular("Regular");
                        holder.input_duration.setVisibility(View.GONE);

                        break;
                }

                Adapter_recyelerAdd.this.Arraylist.set(e, additem);


            }

        });


    }

    /**
     * Posts one search for the typed text. Replies are handled as they arrive, and each parsed one
     * replaces the whole of array_medicinedrop.
     */
    public void setmedicinesearch(final String inputsearch) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MedicineDrop_api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("checkmac;", "=" + response);
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);


                            // getJSONArray throws before the clear below if the key is missing, so
                            // such a reply leaves the old results in place. If an entry fails to
                            // parse mid-loop, the list keeps the entries added so far and no
                            // notify happens.
                            JSONArray dataArray = obj.getJSONArray("MedicinenameList");
                            array_medicinedrop.clear();

                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject dataobj = dataArray.getJSONObject(i);
                                String medicine_id = dataobj.getString("medicine_id");
                                String medicine_name = dataobj.getString("medicine_name");
                                System.out.println("spinnermacinetype value--" + medicine_name);

                                array_medicinedrop.add(new MedicineDropdwon(medicine_id, medicine_name));
                            }
                            // Only the adapter held in madicineDropdwonAdapter is notified; other
                            // rows' dropdowns share the list but get no notify.
                            madicineDropdwonAdapter.notifyDataSetChanged();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error shows one centered long toast and leaves the
                        // results list unchanged.
                        Toast toast = Toast.makeText(context,
                                "Unable to send request. Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        Log.d(" Response", "==" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("module", "getMedicineDetails");

                params.put("medicine_type_id", String.valueOf(medicinetype_id));
                params.put("keyword", inputsearch);
                params.put("action", "medicine_names");
                Log.e("medicinetype_id", medicinetype_id + "");
                return params;
            }

        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public int getItemCount() {
        return this.Arraylist.size();
    }

    /**
     * The row id from the model; rows made by addNewItem each get a different one.
     */
    @Override
    public long getItemId(int position) {
        return (long) this.Arraylist.get(position).getId();
    }

    /**
     * Returns the row id as the view type, so RecyclerView keeps a separate holder pool per id and
     * never rebinds a holder to a row with another id.
     */
    public int getItemViewType(int position) {
        return this.Arraylist.get(position).getId();
    }

    /**
     * Finds the row's widgets once and gives each holder its own spinner adapters, plus its own
     * dropdown adapter over the shared results list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        RadioButton rb_Days, rb_Month, rb_Regular;
        RadioGroup myRadioGroup;
        ImageView remove;
        AutoCompleteTextView madicinetypeid;
        EditText etSpecialInst, input_duration;
        Spinner med_spinner, frequency_med;

        public ViewHolder(View itemView) {
            super(itemView);
            madicinetypeid = itemView.findViewById(R.id.madicinetypeid);
            etSpecialInst = (EditText) itemView.findViewById(R.id.special_instructions);
            input_duration = (EditText) itemView.findViewById(R.id.input_duration);
            med_spinner = (Spinner) itemView.findViewById(R.id.spinnermedicinetypeadd);
            frequency_med = (Spinner) itemView.findViewById(R.id.spinnerfrequncytypeadd);
            remove = (ImageView) itemView.findViewById(R.id.remove);
            rb_Days = (RadioButton) itemView.findViewById(R.id.Days);
            rb_Month = (RadioButton) itemView.findViewById(R.id.Month);
            rb_Regular = (RadioButton) itemView.findViewById(R.id.Regular);
            myRadioGroup = (RadioGroup) itemView.findViewById(R.id.myRadioGroup);
            this.med_spinner.setAdapter(new MedicineTypeAdapter(context, Adapter_recyelerAdd.this.spinners_model_medicines));
            this.frequency_med.setAdapter(new FrequencyTypeAdapter(context, Adapter_recyelerAdd.this.spinners_model_frequncies));
            // Each new holder replaces this field, and so does typing in a row. All dropdown adapters show the shared
            // array_medicinedrop, and the search results go into that list.
            madicineDropdwonAdapter = new MadicineDropdwonAdapter(context, array_medicinedrop);
            // Suggestions can appear after the first typed character.
            madicinetypeid.setThreshold(1);
            madicinetypeid.getFilters();
            madicinetypeid.setAdapter(madicineDropdwonAdapter);


        }
    }


}
