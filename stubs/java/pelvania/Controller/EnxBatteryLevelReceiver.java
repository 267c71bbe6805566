package pelvania.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the EnableX SDK's battery receiver: reports power and battery broadcasts while enabled. */
public class EnxBatteryLevelReceiver extends BroadcastReceiver {

    public boolean mBattery;
    private final EnxAdvancedOptionsObserver observer;
    private final EnxUtilityManager utilityManager;

    public EnxBatteryLevelReceiver(EnxAdvancedOptionsObserver observer, EnxRoom room, EnxUtilityManager utilityManager) {
        this.observer = observer;
        this.utilityManager = utilityManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!mBattery || observer == null) return;
        try {
            observer.onAdvancedOptionsUpdate(new JSONObject().put("id", "battery_updates").put("msg", intent.getAction()));
        } catch (JSONException e) {
            utilityManager.e(EnxConstant.LogId, e.toString());
        }
    }
}
