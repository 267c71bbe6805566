package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.UnaryOperator;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.myplan.AllPlanActivity;
import stubserver.StubServer;

public class PlansTest extends TestSupport {

    /** Waits for the plans, buys Silver and hands the plan screen the payment screen's answer, as changed by answer. */
    private static void buySilver(AllPlanActivity plans, UnaryOperator<Intent> answer) {
        waitFor("the plans", () -> "Silver".equals(((TextView) plans.findViewById(R.id.tv_planheadertwo)).getText().toString()));
        plans.findViewById(R.id.bt_paytwo).performClick();
        waitFor("the payment screen", () -> {
            ShadowActivity.IntentForResult next = shadowOf(plans).peekNextStartedActivityForResult();
            if (next != null && next.requestCode != PayUmoneyFlowManager.REQUEST_CODE_PAYMENT) {
                shadowOf(plans).getNextStartedActivityForResult(); // the drawer's start of this screen
            }
            return next != null && next.requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT;
        });
        ShadowActivity.IntentForResult payU = shadowOf(plans).getNextStartedActivityForResult();
        Activity gateway = Robolectric.buildActivity(PayUmoneyActivity.class, payU.intent).setup().get();
        shadowOf(plans).receiveResult(payU.intent, shadowOf(gateway).getResultCode(), answer.apply(shadowOf(gateway).getResultIntent()));
    }

    /** The gateway's answer turned into a paid one: only here, in a test, does a payment come back paid. */
    private static Intent paid(Intent answer) {
        TransactionResponse failed = answer.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
        try {
            JSONObject paid = new JSONObject(failed.getPayuResponse()).put("status", "success");
            paid.getJSONObject("result").put("status", "success").put("mihpayid", "403993715521");
            return new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                    new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, paid.toString(), paid.toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static AllPlanActivity myPlan() {
        signedIn();
        return Robolectric.buildActivity(AllPlanActivity.class, fromDrawer("My Plan")).setup().get();
    }

    private static JSONObject silverOrder() {
        return StubServer.store().find("doctor_plans", "package_id", "2");
    }

    @Test
    public void myPlanListsThePlansAndBuyingOneEndsUnpaid() throws Exception {
        AllPlanActivity plans = myPlan();
        buySilver(plans, answer -> answer);
        RecyclerView basic = plans.findViewById(R.id.ll_myplanone);
        assertEquals("Basic", ((TextView) plans.findViewById(R.id.tv_plannameone)).getText().toString());
        assertEquals(2, basic.getAdapter().getItemCount());
        assertEquals("₹999 for 3 Months", ((TextView) plans.findViewById(R.id.tv_plantwoprice)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", silverOrder().optString("is_active"));
        assertEquals("0", StubServer.store().find("doctors", "id", "1").optString("is_videocalling", "0"));
    }

    @Test
    public void aPaidPaymentMakesThePlanActiveWithVideoCalls() throws Exception {
        AllPlanActivity plans = myPlan();
        buySilver(plans, PlansTest::paid);

        waitFor("the plan screen to close", plans::isFinishing);
        assertEquals("1", silverOrder().optString("is_active"));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the plan's video calls", () -> "1".equals(prefs().getString("is_videocalling", "")));
    }
}
