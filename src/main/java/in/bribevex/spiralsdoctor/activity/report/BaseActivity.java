/*
 * Shared helpers that the app's screens inherit: a connectivity check with a no-connection dialog,
 * a centred custom-layout toast, a Volley logout call, an exit dialog, viewers for PDFs and
 * pictures, a seven-digit random string, and the toolbar's up arrow mapped to back. The logout
 * sends session values read from the "in.bribevex.spiralsdoctor" SharedPreferences file. Once the
 * server answers, it clears that same file and restarts the app at its launcher screen.
 */
package in.bribevex.spiralsdoctor.activity.report;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

/**
 * Common base of the app's screens: toasts, the network check, the session's logout, the exit
 * dialog, and opening a document (PDF) or a picture that a record links to.
 */
public class BaseActivity extends AppCompatActivity {

    /** Host that document and picture paths are relative to. */
    private static final String FILE_HOST = "https://api.clinic.example/";

    /**
     * Returns false when there is no connectivity service or no active network, and otherwise
     * whether that network is connected. It doesn't test whether any server can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The OK button has no listener, so tapping it only closes the dialog.
     */
    public void Internet_Connetction() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.No_internet_connection))
                .setPositiveButton(getString(R.string.OK), null)
                .show();
    }

    public void ToastMessage(String message) {
        // Each toast is built from toast_layout, with the message placed in its text_text view,
        // and shown for the long duration centred vertically.
        View layout = LayoutInflater.from(this).inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.text_text);
        text.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Asks the server to end the session, then clears the stored session and returns to sign-in (the launcher screen).
     * A network error only shows a toast.
     */
    public void Logout() {
        // The same preferences are read inside getParams, where a missing key is sent as an empty
        // string.
        final SharedPreferences preferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinic-portal.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            // Whichever message is shown, expired session or the server's own, the
                            // steps below still clear the session and leave.
                            if (resultCode.equalsIgnoreCase("400")) {
                                ToastMessage(getString(R.string.Your_seesion_has_expired));
                            } else {
                                ToastMessage(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // A reply that isn't JSON or has no resultCode or message is only
                            // logged; the logout still goes ahead.
                            Log.e("logout", "reply", e);
                        }
                        // commit() writes synchronously, so the cleared session is saved before
                        // the launcher screen starts.
                        preferences.edit().clear().commit();
                        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the session is kept and the user stays on this
                // screen.
                ToastMessage(getString(R.string.Server_Error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", preferences.getString("user_id", ""));
                params.put("user_type_id", preferences.getString("user_type_id", ""));
                params.put("auth_key", preferences.getString("auth_key", ""));
                params.put("module", "logout");
                return params;
            }
        };
        // Each attempt has a 50 000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    public void exitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.Do_you_want_to_exit))
                .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this screen and the screens below it in the task
                        // that share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton(getString(R.string.No), null)
                .show();
    }

    public void finishActivity() {
        // The slide animation is set right after finish so that it applies to this screen's exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /** Opens the PDF at the given address in a viewer; throws ActivityNotFoundException without one. */
    public void Open_Pdf(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        startActivity(intent);
    }

    /** Shows the picture at the given path (relative to the file host) full screen. */
    public void Zoom_Imae(String path) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping the picture closes the full-screen dialog.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        Picasso.with(this).load(FILE_HOST + path).placeholder(R.drawable.user).into(imageView);
        dialog.show();
    }

    /** Seven random digits, used to make order and transaction ids. */
    protected String getSaltString() {
        String saltChars = "0123456789";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        // Each of the seven characters is drawn independently from the ten digits, so leading
        // zeros and repeats can occur, as in "0041937". There are 10 000 000 possible values.
        while (salt.length() < 7) {
            salt.append(saltChars.charAt(rnd.nextInt(saltChars.length())));
        }
        return salt.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back key, so a screen with a fragment back stack first goes
        // back one step.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
