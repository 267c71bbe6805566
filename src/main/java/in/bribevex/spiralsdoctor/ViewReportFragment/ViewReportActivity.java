/*
 * Sets up a toolbar with a fixed title and an up arrow, places ViewDiagnosesFragment in
 * report_content on a fresh start, and adds one menu entry that opens AddDiagnosisActivity with
 * every extra this screen received.
 */
package in.bribevex.spiralsdoctor.ViewReportFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.AddDiagnosisActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;

/**
 * The diagnoses report: hosts ViewDiagnosesFragment. Callers pass KEY, CID and CLINICNAME, which
 * the toolbar's "Add Diagnosis" passes on to AddDiagnosisActivity.
 */
public class ViewReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("View Diagnoses");
        // On a restore the fragment manager re-creates the fragment it already held. Adding only
        // when there is no saved state keeps a single copy in report_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.report_content, new ViewDiagnosesFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Add Diagnosis");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is left to the base class. Any other item opens the add screen, and
        // putExtras copies this intent's whole extras bundle onto the new one.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, AddDiagnosisActivity.class).putExtras(getIntent()));
        return true;
    }
}
