/*
 * Reads the clinic id, both OTP ids and the clinic name from the intent, checks that a code was
 * typed, and posts them with module verifyClinic through ClinicPost. On a 200 reply it shows the
 * message, opens AddTimingActivity for the same clinic with BACKSTATUS 1, and finishes, so back
 * from the timings does not return here.
 */
package in.bribevex.spiralsdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Map;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;

/**
 * Verifies a clinic just added: the doctor enters the code the server sent to the clinic's
 * mobile, the server checks it against the OTP it issued (OTPID, otpid_sms), and the clinic's
 * timings come next.
 */
public class ClinicVerifyActivity extends BaseActivity {

    private EditText input_otp;
    private String clinic_id, otp_id, otpid_sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_verify);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the title is hidden. No up arrow is turned on, so the toolbar carries just the
        // clinic name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("CLINICNAME"));
        clinic_id = getIntent().getStringExtra("CID");
        otp_id = getIntent().getStringExtra("OTPID");
        otpid_sms = getIntent().getStringExtra("otpid_sms");
        input_otp = findViewById(R.id.input_otp);
        findViewById(R.id.btn_verify).setOnClickListener(v -> verify());
    }

    private void verify() {
        // The code is trimmed, so blanks alone count as empty and are stopped before any request.
        String code = input_otp.getText().toString().trim();
        if (code.isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_otp));
            return;
        }
        Map<String, String> params = ClinicPost.params(this, "verifyClinic");
        params.put("clinic_id", clinic_id);
        params.put("otp_id", otp_id);
        params.put("otpid_sms", otpid_sms);
        params.put("otp_sms", code);
        // A reply code other than 200 or 440 only shows the server's message and leaves the screen
        // open for another code.
        ClinicPost.send(this, params, reply -> {
            ToastMessage(reply.getString("message"));
            Intent intent = new Intent(this, AddTimingActivity.class);
            intent.putExtra("ADD_CID", clinic_id);
            intent.putExtra("BACKSTATUS", "1");
            startActivity(intent);
            finish();
        }, this::Logout);
    }
}
