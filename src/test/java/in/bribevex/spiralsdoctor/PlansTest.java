/*
 * Buys the Silver plan from the My Plan screen through the payment gateway activity, then checks
 * the stored order and the video-call gate on the new-booking screen. myPlan signs in and waits
 * until the home dashboard has stored is_videocalling in preferences. buySilver drives the gateway
 * round trip and passes the gateway's answer through a hook, and paid rewrites a failed answer
 * into a successful one. videoCallDialog reopens the home screen so the flag is fetched again,
 * then reports which dialog the video call button opens.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.UnaryOperator;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.home.New_BookingActivity;
import in.bribevex.spiralsdoctor.myplan.AllPlanActivity;
import stubserver.StubServer;

public class PlansTest extends TestSupport {

    /** Waits for the plans, buys Silver and hands the plan screen the payment screen's answer, as changed by answer. */
    private static void buySilver(AllPlanActivity plans, UnaryOperator<Intent> answer) {
        // The second plan card's header reads Silver once the plans have loaded.
        waitFor("the plans", () -> "Silver".equals(((TextView) plans.findViewById(R.id.tv_planheadertwo)).getText().toString()));
        plans.findViewById(R.id.bt_paytwo).performClick();
        waitFor("the payment screen", () -> {
            ShadowActivity.IntentForResult next = shadowOf(plans).peekNextStartedActivityForResult();
            // A for-result start with another request code can be queued ahead of the payment;
            // each round takes it off the queue so that the payment's start becomes the next one.
            if (next != null && next.requestCode != PayUmoneyFlowManager.REQUEST_CODE_PAYMENT) {
                shadowOf(plans).getNextStartedActivityForResult(); // the drawer's start of this screen
            }
            return next != null && next.requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT;
        });
        ShadowActivity.IntentForResult payU = shadowOf(plans).getNextStartedActivityForResult();
        Activity gateway = Robolectric.buildActivity(PayUmoneyActivity.class, payU.intent).setup().get();
        // answer rewrites the gateway's result intent before the plan screen gets it; the identity
        // lambda leaves the failure unchanged.
        shadowOf(plans).receiveResult(payU.intent, shadowOf(gateway).getResultCode(), answer.apply(shadowOf(gateway).getResultIntent()));
    }

    /** The gateway's answer turned into a paid one: only here, in a test, does a payment come back paid. */
    private static Intent paid(Intent answer) {
        // The gateway's failed TransactionResponse keeps its raw JSON; only the statuses are
        // changed.
        TransactionResponse failed = answer.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
        try {
            JSONObject paid = new JSONObject(failed.getPayuResponse()).put("status", "success");
            // Both the top-level status and the nested result status become success, and a
            // transaction id is set on the result.
            paid.getJSONObject("result").put("status", "success").put("mihpayid", "403993715521");
            return new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                    new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, paid.toString(), paid.toString()));
        } catch (JSONException e) {
            // A JSON error here fails the test with its cause.
            throw new AssertionError(e);
        }
    }

    private static AllPlanActivity myPlan() {
        signedIn();
        Intent myPlan = fromDrawer("My Plan");
        // Waiting for the flag makes sure the home screen's dashboard load has finished before the
        // plan screen is built.
        waitFor("the home screen's dashboard", () -> prefs().contains("is_videocalling"));
        return Robolectric.buildActivity(AllPlanActivity.class, myPlan).setup().get();
    }

    /** The dialog the new-booking screen's video call button opens: the premium-plan alert, or the ringing's progress. */
    private static Dialog videoCallDialog() {
        // Removing the flag first makes the wait below see a value written after the plan change,
        // not an older one.
        prefs().edit().remove("is_videocalling").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the dashboard", () -> prefs().contains("is_videocalling"));
        main.findViewById(R.id.home_new_booking).performClick();
        New_BookingActivity booking = Robolectric.buildActivity(New_BookingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        booking.findViewById(R.id.bt_videoCall).performClick();
        // The click must open a new dialog; comparing against the latest dialog from before rules
        // out an old one.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject silverOrder() {
        // The Silver order is the doctor_plans row with package_id 2.
        return StubServer.store().find("doctor_plans", "package_id", "2");
    }

    @Test
    public void myPlanListsThePlansAndBuyingOneEndsUnpaid() throws Exception {
        AllPlanActivity plans = myPlan();
        buySilver(plans, answer -> answer);
        RecyclerView basic = plans.findViewById(R.id.ll_myplanone);
        assertEquals("Basic", ((TextView) plans.findViewById(R.id.tv_plannameone)).getText().toString());
        // The Basic card's list holds two entries.
        assertEquals(2, basic.getAdapter().getItemCount());
        assertEquals("₹999 for 3 Months", ((TextView) plans.findViewById(R.id.tv_plantwoprice)).getText().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Status : failure"));
        // The failed payment leaves the order inactive, and the video call button then shows an
        // alert instead of ringing.
        assertEquals("0", silverOrder().optString("is_active"));
        assertTrue(videoCallDialog() instanceof AlertDialog);
    }

    @Test
    public void aPaidPaymentMakesThePlanActiveWithVideoCalls() throws Exception {
        AllPlanActivity plans = myPlan();
        buySilver(plans, PlansTest::paid);

        // A paid answer activates the order and closes the plan screen.
        waitFor("the plan screen to close", plans::isFinishing);
        assertEquals("1", silverOrder().optString("is_active"));
        Dialog ringing = videoCallDialog();
        // With an active plan the video call button starts ringing, which shows as a progress
        // dialog.
        assertTrue(ringing instanceof ProgressDialog);
        waitFor("the ring's reply", () -> !ringing.isShowing());  // else it lands in the next test
    }
}
