package pelvania.Controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoSource;

public class EnxRoom implements EnxSignalingObserver{

    private EnxSignaling  enxSignaling;
    private VideoSource mVideoSource;
    private Bitmap bitmap;

    private Timer publishTimer;
    private Timer subscribeTimer;
    private String googLocalAddress = "";
    private String googRemoteAddress = "";
    private String externalIp = "";
    private String loggingVideoCodecName = "";
    private PeerConnection pc_local = null;
    private EnxUtilityManager mEnxUtilityManager = null;
    protected  HashMap<String,Boolean> facialExpressionMap= new HashMap<>();
    protected  JSONObject eventState;
    private boolean reconnect_Flag_SelfMute=false;
    private String quality;
    private EnxStream publishedStream;
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<String, EnxStream>();

    protected JSONObject subscriptionJsonObject;
    private JSONArray streams;
    protected volatile Activity mActivity = null;

    private EnxRoomObserver mEnxRoomObserver;
    private List<JSONObject> uploadsInProgress;
    private List<JSONObject> downloadInProgress;
    private EnxFacialExpression enxFacialExpression;
    private Timer facialExpressionTimer;
    private EnxFacialExpressionObserver mEnxFacialExpressionObserver;
    private Activity mFacialExpressionActivity;
    private int mMinWidth;
    private int mMinHeight;
    private int mMaxWidth;
    private int mMaxHeight;
    private boolean isVideoResolution;
    private int mFrameRate;
    private int mServerMaxVideoBW;


    /**
     * Runs once, 5000 ms after scheduling, so the stats reflect an established connection. It
     * reads stats from pc_local, records the active candidate pair's addresses and emits the
     * publish-success log. The timer is cancelled and cleared only after a log has been emitted.
     * Nothing happens when publishTimer is null.
     */
    private void sendPublishLogs()
    {
        if (publishTimer != null) {
            publishTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    pc_local.getStats(new StatsObserver() {
                        @Override
                        public void onComplete(StatsReport[] statsReport) {
                            parseStatReports(statsReport);
                            if (enxSignaling != null) {
                                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamPublishSuccess(EnxRoom.this, sendNegotiatedCodec(), googRemoteAddress, googLocalAddress, externalIp));
                                publishTimer.cancel();
                                publishTimer=null;
                            }
                        }
                    }, null);
                }
            }, 5000);
        }
    }

    /**
     * Same flow as the publish log, but the subscribe timer is shared across subscriptions. Only a
     * call with subscribedDone true cancels and clears it, so earlier calls must pass false to let
     * later tasks still run. Once the timer is cleared, further calls schedule nothing.
     */
    private void sendSubscribeLogs(final PeerConnection peerConnection, final String streamId, final boolean subscribedDone)
    {
        if (subscribeTimer != null) {
            subscribeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // A subscription without a connection is skipped without logging.
                    if (peerConnection == null)
                        return;
                    peerConnection.getStats(new StatsObserver() {
                        @Override
                        public void onComplete(final StatsReport[] statsReport) {
                            parseStatReports(statsReport);
                            if (enxSignaling != null) {
                                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamSubscribeSuccess(EnxRoom.this, streamId, sendNegotiatedCodec(), googRemoteAddress, googLocalAddress, externalIp));
                                if (subscribeTimer != null && subscribedDone)
                                {
                                    subscribeTimer.cancel();
                                    subscribeTimer = null;
                                }
                            }
                        }
                    }, null);
                }
            }, 5000);
        }
    }
    /**
     * With duplicate value names, the later value wins.
     */
    private Map<String, String> getReportMap(StatsReport report) {
        Map<String, String> reportMap = new HashMap<String, String>();
        for (StatsReport.Value value : report.values) {
            reportMap.put(value.name, value.value);
        }

        return reportMap;
    }

    /**
     * Only a candidate pair whose googActiveConnection is "true" updates the addresses. Without
     * one, the previous values stay.
     */
    private void parseStatReports(StatsReport[] statsReport)
    {
        for (StatsReport r : statsReport) {

            //for sending the remote and local address
            if (r.type.equals("googCandidatePair")) {
                Map<String, String> metrics = getReportMap(r);
                String activeConnection = metrics.get("googActiveConnection");
                if (activeConnection != null && activeConnection.equals("true")) {

                    for (StatsReport.Value v : r.values) {
                        if (v.name.equalsIgnoreCase("googLocalAddress")){
                            if (v.value != null)
                                googLocalAddress = v.value.toString();
                        }

                        if (v.name.equalsIgnoreCase("googRemoteAddress")){
                            if (v.value != null)
                                googRemoteAddress = v.value.toString();
                        }
                    }
                }
            }
        }
    }

    /**
     * Audio is always reported as opus. On JSONException, whatever was added so far is returned.
     */
    private JSONObject sendNegotiatedCodec() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject audioObject = new JSONObject();
            audioObject.put("codec", "opus");
            jsonObject.put("audio", audioObject);

            JSONObject videoObject = new JSONObject();
            videoObject.put("codec", loggingVideoCodecName);
            jsonObject.put("video", videoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A user min or max size is kept only if its pixel area lies within [minWidth*minHeight,
     * maxWidth*maxHeight]. Otherwise it is replaced by the bound and an info event is raised. A
     * zero width or height counts as unset and takes the bound directly. Example: bounds
     * 320x240..1280x720 give areas 76800..921600. A user max of 1920x1080 (2073600) is out of
     * range and becomes 1280x720.
     */
    private void handleResolutions(int minWidth, int minHeight, int maxWidth, int maxHeight)
    {
        int availableMin = (minWidth * minHeight);
        int availableMax = (maxWidth * maxHeight);
        if(mMinWidth != 0 && mMinHeight != 0) {
            int mInitialMaxResolution = mMinWidth * mMinHeight;
            if (mInitialMaxResolution < availableMin || mInitialMaxResolution > availableMax) {
                mMinWidth = minWidth;
                mMinHeight = minHeight;
                reportEventInfo("user video resolution invalid range", 1184,"");
            }
        }
        else {
            mMinWidth = minWidth;
            mMinHeight = minHeight;
        }

        if(mMaxWidth != 0 && mMaxHeight != 0) {
            int mInitialMaxResolution = mMaxWidth * mMaxHeight;
            if (mInitialMaxResolution < availableMin || mInitialMaxResolution > availableMax) {
                mMaxWidth = maxWidth;
                mMaxHeight = maxHeight;
                reportEventInfo("user video resolution invalid range", 1184,"");
            }
        }
        else
        {
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
        }

        // Only the max width and server bandwidth feed the adaptation. The returned list is read
        // by position as width, height and frame rate, each parsed from its string form.
        EnxCaptureQualityController enxCaptureQualityController = new EnxCaptureQualityController();
        List<Object> out = enxCaptureQualityController.adaptOutputFormat(mMaxWidth, mServerMaxVideoBW);
        mMaxWidth = Integer.parseInt(out.get(0).toString());
        mMaxHeight = Integer.parseInt(out.get(1).toString());
        // The frame rate never drops here; it takes the larger of the current and adapted values.
        // It is capped at 23 only when isVideoResolution is set.
        if (isVideoResolution && Math.max(mFrameRate, Integer.parseInt(out.get(2).toString())) > 23)
            mFrameRate = 23;
        else
            mFrameRate = Math.max(mFrameRate, Integer.parseInt(out.get(2).toString()));

        // publishedStream must be set before this runs.
        publishedStream.mMinWidth = mMinWidth;
        publishedStream.mMinHeight = mMinHeight;
        publishedStream.mMaxWidth = mMaxWidth;
        publishedStream.mMaxHeight = mMaxHeight;

        // The stored limits apply even without a capture source; only the live source adjustment
        // is skipped.
        if(mVideoSource != null)
            mVideoSource.adaptOutputFormat(mMaxWidth, mMaxHeight, mFrameRate);
    }

    /**
     * Clamps the max size to the quality tier: HD 1280x720, SD 640x480, any other value 352x288.
     * Width and height are clamped independently, so a dimension already below the tier is kept.
     * The bandwidth adaptation then overwrites both. Only max limits reach the stream here. A
     * missing "quality" key throws, is caught, and leaves everything unchanged.
     */
    private void gettingPublishVideoQuality(JSONObject data)
    {
        try {
            quality= data.getString("quality");
            if(quality.equalsIgnoreCase("HD")){
                if(mMaxWidth > 1280)
                    mMaxWidth=1280;
                if(mMaxHeight > 720)
                    mMaxHeight=720;
            }else if(quality.equalsIgnoreCase("SD")){
                if(mMaxWidth > 640)
                    mMaxWidth=640;
                if(mMaxHeight > 480)
                    mMaxHeight=480;

            }else{
                if(mMaxWidth > 352)
                    mMaxWidth=352;
                if(mMaxHeight > 288)
                    mMaxHeight=288;
            }

            EnxCaptureQualityController enxCaptureQualityController=new EnxCaptureQualityController();
            List<Object> out = enxCaptureQualityController.adaptOutputFormat(mMaxWidth, mServerMaxVideoBW);

            mMaxWidth = Integer.parseInt(out.get(0).toString());
            mMaxHeight =Integer.parseInt(out.get(1).toString());

            if (isVideoResolution && Math.max(mFrameRate, Integer.parseInt(out.get(2).toString())) > 23)
                mFrameRate = 23;
            else
                mFrameRate = Math.max(mFrameRate, Integer.parseInt(out.get(2).toString()));

            publishedStream.mMaxWidth = mMaxWidth;
            publishedStream.mMaxHeight = mMaxHeight;

            if(mVideoSource != null)
                mVideoSource.adaptOutputFormat(mMaxWidth, mMaxHeight, mFrameRate);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setEnxStreamEventInfo(String message, int errorcode, String data)
    {
        reportEventInfo(message, errorcode, data);

    }

    protected void setEnxStreamEventError(String message, int errorcode, String data)
    {
        reportEventError(message, errorcode, data);
    }

    /**
     * The observer is called on the UI thread. Without an activity the event is dropped. The
     * observer is checked when the runnable executes, so clearing it after posting suppresses
     * delivery.
     */
    private void reportEventError(final String message, final int errorCode, final String description) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null)
                        mEnxRoomObserver.onEventError(getCustomJsonObject(message, errorCode, description));
                }
            });
        }
    }

    private void reportEventInfo(final String message, final int errorCode, final String description) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null)
                        mEnxRoomObserver.onEventInfo(getInfoJsonObject(message, errorCode, description));
                }
            });
        }
    }

    /**
     * Creates eventState on first use, then rewrites only the publish and subscribe entries. Other
     * keys such as startrecord or self_mute_audio are kept. streams must be non-null. A JSON error
     * stops the loop, leaving subscribe unwritten.
     */
    private JSONObject createStateMechanismJsonObject()
    {
        if(eventState==null) {
            eventState = new JSONObject();
        }
        try {
            eventState.put("publish", "publish");
            JSONObject subObj = new JSONObject();
            for(int i=0;i<streams.length();i++) {
                subObj.put(streams.getJSONObject(i).getString("id"), "subscribe");
            }
            eventState.put("subscribe", subObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventState;
    }

    /**
     * Unlike createStateMechanismJsonObject, this needs eventState to exist already. Recording
     * restart and audio mute are applied before publish, so the stream goes out in its recorded
     * state. Any exception skips all later steps, including publish.
     */
    private void resetEventState() {
        try {
            eventState.put("publish", "publish");
            JSONObject subObj = new JSONObject();
            for(int i=0;i<streams.length();i++) {
                subObj.put(streams.getJSONObject(i).getString("id"), "subscribe");
            }
            eventState.put("subscribe",subObj);
            mEnxUtilityManager.d(EnxConstant.LogId,"resetEventState : "+eventState);

            // Both "recording" and "recording_in_progress" are reset to "startrecord" before
            // recording is started again.
            if(eventState.has("startrecord")){
                if(eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                    eventState.put("startrecord", "startrecord");
                    startRecord();
                }else if(eventState.getString("startrecord").equalsIgnoreCase("recording_in_progress")) {
                    eventState.put("startrecord", "startrecord");
                    startRecord();
                }
            }

            if(eventState.has("self_mute_audio") && eventState.getString("self_mute_audio").equalsIgnoreCase("hard_mute_audio"))
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", false);
                jsonObject.put("moderator","");
                jsonObject.put("moderatorId","");
                // The hard mute is replayed with status false and empty moderator fields.
                publishedStream.hardMuteAudioRemotely(true,jsonObject,"");
            }
            else if(eventState.has("self_mute_audio") && eventState.getString("self_mute_audio").equalsIgnoreCase("self_muted_audio"))
            {
                // The flag is set before muteAudio, so it is already true while that call runs.
                reconnect_Flag_SelfMute = true;
                publishedStream.muteAudio(true);
            }
            publish(publishedStream);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the presence of urlDetails.url is checked, not its value. A non-object urlDetails
     * throws and yields false.
     */
    private boolean validateLiveRecordingConfig(JSONObject configData) {
        try {
            if (configData.has("urlDetails")) {
                if (configData.getJSONObject("urlDetails").has("url")) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both rtmpDetails.rtmpUrl and urlDetails.url must be present; either missing yields false.
     */
    private boolean validateStreamingConfig(JSONObject object) {
        JSONObject rtmpDetails;
        JSONObject urlDetails;
        try {
            if (object.has("rtmpDetails") && object.has("urlDetails")) {
                rtmpDetails = object.getJSONObject("rtmpDetails");
                urlDetails = object.getJSONObject("urlDetails");
                if (rtmpDetails.has("rtmpUrl") && urlDetails.has("url")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //stats json parsing
    private JSONObject parseJsonStats(JSONObject response) {
        if(mRemoteStream == null && mRemoteStream.size() == 0)
        return null;
        // Groups statData.stats entries per stream id and hands each group to that stream's player
        // view. Returns id to entry array; on a parse error, what was gathered so far.
        JSONObject RootobjectStatData=new JSONObject();
        try {
            JSONArray statsArray = response.getJSONObject("statData").getJSONArray("stats");

            List<String> subStreamIds=new ArrayList<>();
            for (int j = 0; j < statsArray.length(); j++) {
                JSONObject subobj = statsArray.getJSONObject(j);
                if(subobj.has("subscriberStreamId")) {
                    subStreamIds.add(subobj.getString("subscriberStreamId"));
                }
            }

            // The LinkedHashSet drops duplicate ids and keeps first-seen order. The published id
            // is appended last unless already present.
            Set<String> hashIds = new LinkedHashSet<String>(subStreamIds);
            hashIds.add(publishedStream.getId());
            for (String s : hashIds) {
                JSONArray jsonArray=new JSONArray();
                for (int j = 0; j < statsArray.length(); j++) {
                    JSONObject subobj = statsArray.getJSONObject(j);
                    // An entry matching by subscriberStreamId is taken before the selfPubStat
                    // check. selfPubStat entries without that field go only to the published
                    // stream.
                    if(subobj.has("subscriberStreamId") && s.equalsIgnoreCase(subobj.getString("subscriberStreamId"))) {
                        jsonArray.put(subobj);
                    }else if(subobj.has("streamType") && subobj.getString("streamType").equalsIgnoreCase("selfPubStat")) {
                        if(s.equalsIgnoreCase(publishedStream.getId())) {
                            jsonArray.put(subobj);
                        }
                    }
                }
                JSONObject data1 = new JSONObject();
                data1.put(s, jsonArray);

                EnxStream enxStream;
                // Any id not in the remote map is treated as the published stream.
                if((enxStream = mRemoteStream.get(s)) != null) {
                    if (enxStream.mEnxPlayerView != null)
                        enxStream.mEnxPlayerView.setPlayerViewStats(data1);
                }else {
                    if (publishedStream.mEnxPlayerView != null)
                        publishedStream.mEnxPlayerView.setPlayerViewStats(data1);
                }
                RootobjectStatData.put(s, jsonArray);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return RootobjectStatData;
    }

    /**
     * Every flag is required. getBoolean throws on the first missing or non-boolean key, and later
     * keys are left out. subscriptionJsonObject is still replaced in that case.
     */
    private void handleSubscription(JSONObject subscription) {
        try {
            subscriptionJsonObject = new JSONObject();
            subscriptionJsonObject.put("audio_video", subscription.getBoolean("audio_video"));
            subscriptionJsonObject.put("audio_only", subscription.getBoolean("audio_only"));
            subscriptionJsonObject.put("hd", subscription.getBoolean("hd"));
            subscriptionJsonObject.put("recording", subscription.getBoolean("recording"));
            subscriptionJsonObject.put("sip_outbound", subscription.getBoolean("sip_outbound"));
            subscriptionJsonObject.put("canvas", subscription.getBoolean("canvas"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mActivity and mFacialExpressionActivity set, and the latter must be a FragmentActivity
     * or the cast throws. The fragment is added to the window's content view.
     */
    protected void startFacialExpression(){
        View view = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        enxFacialExpression=EnxFacialExpression.newInstance();
        enxFacialExpression.setEnxFacialExpressionObserver(mEnxFacialExpressionObserver, this);

        ((FragmentActivity) mFacialExpressionActivity).getSupportFragmentManager().beginTransaction().add(view.getId(), enxFacialExpression, "morphous-fragment").commit();

        // Captures the published view every second and keeps the latest frame as PNG bytes
        facialExpressionTimer = new Timer();
        // Starts at once and repeats every 1000 ms. EnxConstant.g_data holds only the latest
        // frame, overwritten on each capture. PNG is lossless, so the quality value 100 has no
        // effect.
        facialExpressionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks before the player view exists are skipped; the timer keeps running.
                if (publishedStream != null && publishedStream.mEnxPlayerView != null) {
                    publishedStream.mEnxPlayerView.captureScreenShot(new EnxScreenShotObserver() {
                        @Override
                        public void OnCapturedView(Bitmap capturedImage) {
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                capturedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                EnxConstant.g_data = outputStream.toByteArray();

                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Can be called repeatedly, since the timer is nulled after cancel. The fragment reference is
     * kept after removal.
     */
    protected void stopFacialExpression(){

        if(facialExpressionTimer!=null){
            facialExpressionTimer.cancel();
            facialExpressionTimer = null;
        }

        if(enxFacialExpression != null)
            enxFacialExpression.removeFragment();
    }
    protected void setEnxFacialExpressionObserver(EnxFacialExpressionObserver mEnxFacialExpressionObserver,Activity mFacialExpressionActivity) {
        this.mEnxFacialExpressionObserver = mEnxFacialExpressionObserver;
        this.mFacialExpressionActivity = mFacialExpressionActivity;

    }
    /**
     * Each enable* call only records a flag under its feature name; a later call overwrites an
     * earlier one.
     */
    protected void enableFeatures(boolean enable){
        facialExpressionMap.put("Features",enable);
    }

    protected void enableArousalValence(boolean enable){
        facialExpressionMap.put("ArousalValence",enable);
    }

    protected void enableAttention(boolean enable){
        facialExpressionMap.put("Attention",enable);
    }

    protected void enableAge(boolean enable){
        facialExpressionMap.put("Age",enable);
    }

    protected void enablePose(boolean enable){
        facialExpressionMap.put("Pose",enable);
    }

    protected void enableGender(boolean enable){
        facialExpressionMap.put("Gender",enable);
    }

    protected void enableEmotion(boolean enable){
        facialExpressionMap.put("Emotion",enable);
    }

    protected void enableDetector(boolean enable){
        facialExpressionMap.put("Detector",enable);
    }

    protected void enableWish(boolean enable){
        facialExpressionMap.put("Wish",enable);
    }

    /**
     * Removes only the first entry whose upJobId matches, ignoring case, so duplicates remain. A
     * request without upJobId removes nothing. Exceptions, such as from a null list, are
     * swallowed.
     */
    private void removeFromUploadList(JSONObject jsonObject) {
        try {
            if (uploadsInProgress.size() > 0) {
                Iterator<JSONObject> uploads = uploadsInProgress.iterator();
                while (uploads.hasNext()) {
                    JSONObject upload = uploads.next();
                    if (jsonObject.has("upJobId")) {
                        if (upload.optString("upJobId").equalsIgnoreCase(jsonObject.optString("upJobId"))) {
                            System.out.println("Removing " + upload.toString());
                            uploads.remove();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same rule as for uploads, keyed on jobId.
     */
    private void removeFromDownloadList(JSONObject jsonObject) {
        try {
            if (downloadInProgress.size() > 0) {
                Iterator<JSONObject> downloads = downloadInProgress.iterator();
                while (downloads.hasNext()) {
                    JSONObject download = downloads.next();
                    if (jsonObject.has("jobId")) {
                        if (download.optString("jobId").equalsIgnoreCase(jsonObject.optString("jobId"))) {
                            System.out.println("Removing " + download.toString());
                            downloads.remove();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Size is the given text with "KB" appended, with no conversion. An unknown type returns an
     * empty object.
     */
    private JSONObject fileDetails(JSONObject data, String type) throws JSONException {
        JSONObject fileDetails = new JSONObject();
        switch (type) {
            case "fs-upload-started":
                // If data or its "0" entry is absent, optJSONObject returns null and the next line
                // throws NullPointerException.
                JSONObject fsJson = data.optJSONObject("data").optJSONObject("0");
                fileDetails.put("name", fsJson.optString("name"));
                fileDetails.put("type", fsJson.optString("type"));
                fileDetails.put("size", fsJson.optString("size")+"KB");
                fileDetails.put("lastModifiedDate", fsJson.optString("lastModifiedDate"));
                fileDetails.put("lastModified", fsJson.optString("lastModified"));
                break;

            case "fs-file-available":
                fileDetails.put("name", data.optString("name"));
                fileDetails.put("size", data.optString("size")+"KB");
                fileDetails.put("speed", data.optString("speed"));
                fileDetails.put("createdAt", data.optString("createdAt"));
                fileDetails.put("dlimit", data.optString("dlimit"));
                fileDetails.put("time", data.optString("time"));
                fileDetails.put("expiresAt", data.optString("expiresAt"));
                fileDetails.put("timeLimit", data.optString("timeLimit"));
                break;
        }
        return fileDetails;
    }
}
