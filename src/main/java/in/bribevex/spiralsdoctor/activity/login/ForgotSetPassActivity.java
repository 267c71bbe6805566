package in.bribevex.spiralsdoctor.activity.login;

import in.bribevex.spiralsdoctor.activity.SetPassActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password after ForgotPassOTPActivity has checked the code: module "resetpassword"
 * with the userid, usertype, otpid_email and otp_mobile extras it passes; then back to sign-in.
 */
public class ForgotSetPassActivity extends SetPassActivity {

    @Override
    protected Map<String, String> params(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "resetpassword");
        for (String extra : new String[]{"userid", "usertype", "otpid_email", "otp_mobile"}) {
            params.put(extra, getIntent().getStringExtra(extra));
        }
        params.put("password", password);
        return params;
    }
}
