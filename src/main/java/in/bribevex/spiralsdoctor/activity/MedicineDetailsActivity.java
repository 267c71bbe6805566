/*
 * Shows the type, name, manufacturer and generic name of one medicine, taken from the MEDTYPE,
 * MEDNAME, MEDMANUFACT and MEDGENERIC string extras of the launching intent, with no network
 * calls. onCreate sets up the toolbar and reads the stored user id, user type and auth key into
 * fields, then calls init to fill the four text views. Back and the toolbar's up arrow both finish
 * the screen with a slide-left transition.
 */
package in.bribevex.spiralsdoctor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.bribevex.spiralsdoctor.R;

public class MedicineDetailsActivity extends AppCompatActivity {

    private Context context;
    TextView mTitle;
    TextView tv_med_type, tv_med_name, tv_manufact, tv_gen_name;
    String accesstoken;

    SharedPreferences sharedpreferences;
    String userid, usertypeid;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = (TextView) (toolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title is a fixed English string rather than a string resource.
        mTitle.setText("Medicine Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = MedicineDetailsActivity.this;

        // Missing keys read as empty strings.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");

        init();

    }

    /**
     * A missing extra reads as null, and setText(null) leaves that view empty; each value is also
     * written to the error log.
     */
    public void init()
    {
        tv_med_type = (TextView) findViewById(R.id.med_type);
        tv_med_name = (TextView) findViewById(R.id.med_name);
        tv_manufact = (TextView) findViewById(R.id.manufact);
        tv_gen_name = (TextView) findViewById(R.id.gen_name);

        String med_type=getIntent().getStringExtra("MEDTYPE");
        String med_name=getIntent().getStringExtra("MEDNAME");
        String med_manufact=getIntent().getStringExtra("MEDMANUFACT");
        String med_generic=getIntent().getStringExtra("MEDGENERIC");

        tv_med_type.setText(med_type);
        tv_med_name.setText(med_name);
        tv_manufact.setText(med_manufact);
        tv_gen_name.setText(med_generic);

        Log.e("med_type", "==" + med_type);
        Log.e("med_name", "==" + med_name);
        Log.e("manufact", "==" + med_manufact);
        Log.e("gen_name", "==" + med_generic);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like back and finishes this activity.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Returns to the launching screen with the slide-left transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
