/*
 * Reuses PrescriptionCreate's two-step flow for editing by swapping in FragmentPrescriptionone and
 * FragmentPrescriptiontwo through the step hooks. Starting the first step, moving to the second
 * with hide-and-add, and going back are all inherited.
 */
package in.bribevex.spiralsdoctor.activity.prescription;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import in.bribevex.spiralsdoctor.data.UpperLowerJha;
import in.bribevex.spiralsdoctor.fragment.FragmentPrescriptionone;
import in.bribevex.spiralsdoctor.fragment.FragmentPrescriptiontwo;
import in.bribevex.spiralsdoctor.model.Test_Diagnosis_list;
import in.bribevex.spiralsdoctor.model.Test_Recent_Log;

/**
 * Changes today's prescription of booking_id: the same two steps, loaded from the saved
 * prescription (FragmentPrescriptionone, then FragmentPrescriptiontwo).
 */
public class UpdatePrescription extends PrescriptionCreate {

    /**
     * Called from the inherited onCreate, so the editing fragment receives the intent extras as
     * its arguments.
     */
    @Override
    protected Fragment firstStep() {
        return new FragmentPrescriptionone();
    }

    @Override
    protected Fragment secondStep() {
        return new FragmentPrescriptiontwo();
    }

    /**
     * This overload has no copy flag. It forwards to the inherited sixteen-argument Mediciness
     * with tobeCopy "0", so an edit never asks the second step to copy.
     */
    public void Mediciness(String full_name, String patient_id, String booking_id, String mobile_no, String complaint,
                           String browser_imae, String medical_advice, String patient_notes, String arraycount,
                           ArrayList<Test_Recent_Log> medicine_datas, String diagnosis_profesion,
                           ArrayList<Test_Diagnosis_list> test_diagnosis_lists, String diagnosis_count,
                           ArrayList<UpperLowerJha> procedurelist, String procedurecount) {
        Mediciness(full_name, patient_id, booking_id, mobile_no, complaint, browser_imae, medical_advice, patient_notes,
                arraycount, medicine_datas, diagnosis_profesion, test_diagnosis_lists, diagnosis_count, procedurelist,
                procedurecount, "0");
    }
}
