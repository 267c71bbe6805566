package pelvania.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the EnableX SDK's utility manager: logging (kept in a buffer until the room's log
 * token arrives, then written to the platform log), the audio route through the platform's
 * AudioManager, the network class through ConnectivityManager, and the proximity sensor.
 */
public class EnxUtilityManager {

    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    public enum LogsLavel {ERROR, SUCCESS, DEBUG, WARNING, INFO, TRACE}

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);

        void onNetworkConnectionChanged(String network);

        void onAddOrRemoveDevice(int device);
    }

    private static EnxUtilityManager instance;
    public final List<JSONObject> bufferStore = new ArrayList<>();
    public String currentNetwork = "unknown";
    private Context context;
    private AudioManager audioManager;
    private AudioDevice selected;
    private AudioManagerEvents events;
    private ConnectivityManager.NetworkCallback networkCallback;
    private SensorEventListener proximityListener;
    private String loggerToken;
    private String clientId;
    private boolean externalPermission;

    public static synchronized EnxUtilityManager getInstance() {
        if (instance == null) instance = new EnxUtilityManager();
        return instance;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void getLogsEnable() {
    }

    public void setExternalPermission(boolean granted) {
        externalPermission = granted;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void eventLogging(String type, String status, JSONObject data, LogsLavel level) {
        eventLogging(type, level, status, data);
    }

    public void eventLogging(String type, LogsLavel level, String status, JSONObject data) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", type).put("level", level.name()).put("status", status).put("data", data).put("clientId", clientId);
        } catch (Exception ignored) {
        }
        synchronized (bufferStore) {
            bufferStore.add(entry);
        }
        if (loggerToken != null) sendAllBufferLogs();
    }

    public void setEventLoggerToken(String token) {
        loggerToken = token;
    }

    public void sendAllBufferLogs() {
        synchronized (bufferStore) {
            for (JSONObject entry : bufferStore) Log.i(EnxConstant.LogId, entry.toString());
            bufferStore.clear();
        }
    }

    public void closeFile() {
        sendAllBufferLogs();
    }

    public void create(Context context, EnxRoom room) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public String getNetworkClass(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) currentNetwork = "unknown";
        else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) currentNetwork = "WIFI";
        else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) currentNetwork = "MOBILE";
        else currentNetwork = "OTHER";
        return currentNetwork;
    }

    public void start(AudioManagerEvents events) {
        this.events = events;
        selectAudioDevice(getAudioDevices().contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
                String now = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "WIFI"
                        : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "MOBILE" : "OTHER";
                if (!now.equals(currentNetwork)) {
                    currentNetwork = now;
                    events.onNetworkConnectionChanged(now);
                }
            }
        };
        cm.registerDefaultNetworkCallback(networkCallback);
    }

    public void stop() {
        if (networkCallback != null) {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        stopProximitySensors();
        events = null;
    }

    public Set<AudioDevice> getAudioDevices() {
        Set<AudioDevice> devices = new LinkedHashSet<>();
        devices.add(AudioDevice.SPEAKER_PHONE);
        if (audioManager != null && audioManager.isWiredHeadsetOn()) devices.add(AudioDevice.WIRED_HEADSET);
        else if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) devices.add(AudioDevice.EARPIECE);
        if (audioManager != null && audioManager.isBluetoothScoOn()) devices.add(AudioDevice.BLUETOOTH);
        return devices;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    public void selectAudioDevice(AudioDevice device) {
        selected = device;
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
            audioManager.setBluetoothScoOn(device == AudioDevice.BLUETOOTH);
        }
        if (events != null) events.onAudioDeviceChanged(device, getAudioDevices());
    }

    /** Near the ear the call goes to the earpiece, away from it back to the speaker. */
    public void startProximitySensors(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor == null || proximityListener != null) return;
        proximityListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                boolean near = event.values[0] < sensor.getMaximumRange();
                if (getAudioDevices().contains(AudioDevice.EARPIECE)) selectAudioDevice(near ? AudioDevice.EARPIECE : AudioDevice.SPEAKER_PHONE);
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        sm.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopProximitySensors() {
        if (proximityListener != null && context != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(proximityListener);
        }
        proximityListener = null;
    }
}
