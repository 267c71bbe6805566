/*
 * Hosts a two-step prescription editor in the prescription_steps container. onCreate adds the
 * first step, tagged "first", with the launching intent's extras as its arguments. The first step
 * then calls Mediciness with everything it gathered, which hides it and adds the second step on
 * the back stack. Back, the toolbar's up arrow or Medical_Advice pops that entry, which removes
 * the second step and shows the first again with its entries. firstStep and secondStep choose the
 * fragment classes, so a subclass can reuse the same flow.
 */
package in.bribevex.spiralsdoctor.activity.prescription;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.data.UpperLowerJha;
import in.bribevex.spiralsdoctor.fragment.Medical_dviceFragment;
import in.bribevex.spiralsdoctor.fragment.MedicinesFragment;
import in.bribevex.spiralsdoctor.model.Test_Diagnosis_list;
import in.bribevex.spiralsdoctor.model.Test_Recent_Log;

/**
 * Writes a prescription in two steps in one container: the complaint, tests, diagnoses,
 * procedures and advice (Medical_dviceFragment), then the medicines and the save
 * (MedicinesFragment). Extras Full_name, Patient_id, booking_id, Mobile_no, Complaint and
 * tobeCopy ("1" copies the prescription of booking_id into a new one) go to the first step.
 */
public class PrescriptionCreate extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // BaseActivity.onOptionsItemSelected treats the up arrow as a back press, so on the second
        // step it returns to the first step rather than leaving the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a recreation the fragment manager restores the steps itself; adding the first step
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment first = firstStep();
            // When the intent carries no extras, the arguments are null.
            first.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.prescription_steps, first, "first").commit();
        }
    }

    protected Fragment firstStep() {
        return new Medical_dviceFragment();
    }

    protected Fragment secondStep() {
        return new MedicinesFragment();
    }

    /** Shows the second step with what the first gathered; the first stays, hidden, for going back. */
    public void Mediciness(String full_name, String patient_id, String booking_id, String mobile_no, String complaint,
                           String browser_imae, String medical_advice, String patient_notes, String arraycount,
                           ArrayList<Test_Recent_Log> medicine_datas, String diagnosis_profesion,
                           ArrayList<Test_Diagnosis_list> test_diagnosis_lists, String diagnosis_count,
                           ArrayList<UpperLowerJha> procedurelist, String procedurecount, String tobeCopy) {
        Bundle args = new Bundle();
        args.putString("Full_name", full_name);
        args.putString("Patient_id", patient_id);
        args.putString("booking_id", booking_id);
        args.putString("Mobile_no", mobile_no);
        args.putString("Complaint", complaint);
        args.putString("browser_imae", browser_imae);
        args.putString("medical_advice", medical_advice);
        args.putString("patient_notes", patient_notes);
        args.putString("arraycount", arraycount);
        args.putSerializable("medicine_datas", medicine_datas);
        args.putString("diagnosis_profesion", diagnosis_profesion);
        args.putSerializable("test_diagnosis_lists", test_diagnosis_lists);
        args.putString("diagnosis_count", diagnosis_count);
        args.putSerializable("procedurelist", procedurelist);
        args.putString("procedurecount", procedurecount);
        args.putString("tobeCopy", tobeCopy);
        Fragment second = secondStep();
        second.setArguments(args);
        // Hiding instead of replacing keeps the first step's views and entries alive. The
        // back-stack entry records both the hide and the add, so popping it undoes them together.
        // The lookup depends on the "first" tag set in onCreate.
        getSupportFragmentManager().beginTransaction()
                .hide(getSupportFragmentManager().findFragmentByTag("first"))
                .add(R.id.prescription_steps, second)
                .addToBackStack(null)
                .commit();
    }

    /** Back to the first step. */
    public void Medical_Advice() {
        // Does nothing when the back stack is empty, that is, when the second step isn't showing.
        // The pop runs asynchronously, after this call returns.
        getSupportFragmentManager().popBackStack();
    }
}
