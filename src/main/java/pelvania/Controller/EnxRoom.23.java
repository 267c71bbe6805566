package pelvania.Controller;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room-level signaling observer that forwards events to the app's observers. Each trigger posts to
 * the UI thread through mActivity and drops the event silently while mActivity is null.
 */
public class EnxRoom implements EnxSignalingObserver {
    /**
     * Dial states of an outbound call, passed unchanged to onDialStateEvents and written into the
     * info log as "Dial State:" plus the constant name.
     */
    public enum EnxOutBoundCallState {
        Initiated, Ringing, Connected, Failed, Disconnected
    }
    private EnxRoomObserver mEnxRoomObserver;
    private EnxStreamObserver mEnxStreamObserver;
    private EnxReconnectObserver mEnxReconnectObserver;
    /**
     * Volatile because signaling callbacks read it off the UI thread.
     */
    protected volatile Activity mActivity;
    private int subscribedCount = 0;
    private EnxUtilityManager mEnxUtilityManager = null;
    private boolean isSdkFirst = false;
    private int subscriberStreamCount = 0;
    /**
     * Each entry is {"success": id} or {"fail": id}. It is flushed and cleared only when its size
     * equals totalStreamSubscriberCount.
     */
    private List<JSONObject> subscribeSuccessOrFailedStream = new ArrayList<>();
    int totalStreamSubscriberCount = 0;
    private JSONObject mPublishStreamInfo;
    private JSONObject mRoomoInfo;
    private EnxOutBoundCallObserver mEnxOutBoundCallObserver;
    private EnxBreakoutRoomObserver mEnxBreakoutRoomObserver;
    private EnxBreakoutRoom enxBreakoutRoom;


    /**
     * After a reconnect the observer is told first, then subscription starts over from zero.
     * Nothing is resubscribed while mEnxReconnectObserver is null.
     */
    private void triggerUserReconnectSuccess(final JSONObject msg) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEnxReconnectObserver != null) {
                                isSdkFirst = false;
                                mEnxReconnectObserver.onUserReconnectSuccess(EnxRoom.this,msg);
                                subscribedCount=0;
                                subscriberStreamCount = 2;
                                subscribeAllStream(subscriberStreamCount, 0);
                            }
                    }
                });
            }
    }

    // Once every expected stream has reported a result, logs the collected
    // subscribe (or unsubscribe) successes and failures and clears the list.
    void sendStreamInfoToSignalingServer(boolean shouldSubscribed) throws JSONException {
        // Runs only on an exact match. A list that is still short, or has grown past the total, is
        // neither reported nor cleared.
        if(subscribeSuccessOrFailedStream.size() == totalStreamSubscriberCount){
            StringBuilder sb = new StringBuilder();
            StringBuilder sbfailed = new StringBuilder();
            if( shouldSubscribed){
                for (int i = 0; i < subscribeSuccessOrFailedStream.size(); i++) {
                    // Any entry without "success" is read as a failure. An entry with neither key
                    // makes get throw JSONException, and the callers catch it.
                    if (subscribeSuccessOrFailedStream.get(i).has("success")) {
                        sb.append(subscribeSuccessOrFailedStream.get(i).get("success"));
                        sb.append(",");
                    }
                    else{
                        sbfailed.append(subscribeSuccessOrFailedStream.get(i).get("fail"));
                        sbfailed.append(",");
                    }
                }
                String fStrem;
                String sStream;
                if(sbfailed.length() > 0){
                    // Drops the trailing comma: ids "a" and "b" give "a,b".
                    fStrem = sbfailed.substring(0, sbfailed.length() - 1);
                }else{
                    // These fixed strings mark "nothing collected", and the equalsIgnoreCase
                    // checks below skip the report for them. A real id list equal to the marker
                    // would also be skipped.
                    fStrem = "subscribe failed:";
                }
                if(sb.length() > 0){
                    sStream = sb.substring(0, sb.length() - 1);
                }else{
                    sStream = "subscribe success:";
                }
                // Successes and failures are reported independently, so one batch can produce both
                // a success and an error log.
                if(!sStream.equalsIgnoreCase("subscribe success:")){
                    reportSuccessEventLogs("0000",
                            "event_stream_subscribe_success",
                            "Stream Susbscribed with Stream ID" + sStream);
                }
                if(!fStrem.equalsIgnoreCase("subscribe failed:")){
                    reportErrorEventLogs("0000",
                            "event_stream_subscribe_failed",
                            "Subscribe failed with Stream ID : " + fStrem);
                }
                if(subscribeSuccessOrFailedStream.size() > 0){
                    subscribeSuccessOrFailedStream.clear();
                }
                sb.setLength(0);
                sbfailed.setLength(0);
            }else{
                // The unsubscribe path collects the same way and reuses the subscribe marker
                // strings, but logs under the unsubscribe event names.
                for (int i = 0; i < subscribeSuccessOrFailedStream.size(); i++) {
                    if (subscribeSuccessOrFailedStream.get(i).has("success")) {
                        sb.append(subscribeSuccessOrFailedStream.get(i).get("success"));
                        sb.append(",");
                    }
                    else{
                        sbfailed.append(subscribeSuccessOrFailedStream.get(i).get("fail"));
                        sbfailed.append(",");
                    }
                }
                String fStrem;
                String sStream;
                if(sbfailed.length() > 0){
                    fStrem = sbfailed.substring(0, sbfailed.length() - 1);
                }else{
                    fStrem = "subscribe failed:";
                }
                if(sb.length() > 0){
                    sStream = sb.substring(0, sb.length() - 1);
                }else{
                    sStream = "subscribe success:";
                }
                if(!sStream.equalsIgnoreCase("subscribe success:")) {
                    reportSuccessEventLogs("0000",
                            "event_stream_unsubscribe_success",
                            "Stream unsusbscribed with Stream ID:" + sStream);
                }
                if(!fStrem.equalsIgnoreCase("subscribe failed:")){
                    reportErrorEventLogs("0000",
                            "event_stream_unsubscribe_failed",
                            "UnSubscribed Failed for Stream ID " + fStrem);
                }
                if(subscribeSuccessOrFailedStream.size() > 0){
                    subscribeSuccessOrFailedStream.clear();
                }
                sb.setLength(0);
                sbfailed.setLength(0);
            }
        }
    }

    /**
     * The result is recorded and possibly flushed on the calling thread, before the UI-thread
     * callback. A JSONException only skips the bookkeeping, and the app is still handed the
     * stream. With mActivity null the stream is neither recorded nor delivered.
     */
    private void triggerSubscribedStream(final EnxStream enxStream) {
        if (mActivity != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", enxStream.getId());
                subscribeSuccessOrFailedStream.add(jsonObject);
                sendStreamInfoToSignalingServer(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                            mEnxUtilityManager.d(EnxConstant.LogId, "stream return to user for rendering");
                        mEnxRoomObserver.onSubscribedStream(enxStream);
                    }
                }
            });


        }
    }

    /**
     * Unsubscribe results go into the same list as subscribe results, so the flush reports
     * whichever kind the last arriving call passes.
     */
    private void triggerUnSubscribedStream(final EnxStream enxStream) {
        if (mActivity != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", enxStream.getId());
                subscribeSuccessOrFailedStream.add(jsonObject);
                sendStreamInfoToSignalingServer(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onUnSubscribedStream(enxStream);
                    }
                }
            });
        }
    }

    private void triggerDialStateEvents(final EnxOutBoundCallState enxOutBoundCallState) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dial state is logged on the UI thread even when no outbound call
                    // observer is set.
                    reportInfoEventLogs("0000"
                            , "event_make_outbound_call_state",
                            "Dial State:"+String.valueOf(enxOutBoundCallState));
                    if (mEnxOutBoundCallObserver != null) {
                        mEnxOutBoundCallObserver.onDialStateEvents(enxOutBoundCallState);
                    }
                }
            });
        }
    }
    /**
     * Arguments are (limit, count), and the result is true only when count is strictly greater.
     * (2, 2) gives false, and (2, 3) gives true.
     */
    private boolean checkAvailableStream(int subscriberStreamCount, int subscribeCount){
        return subscribeCount>subscriberStreamCount;
    }

    private void setPublisherResolution(){

    }

    private void triggerAcknowledgeOutboundCall(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxOutBoundCallObserver != null) {
                        mEnxOutBoundCallObserver.onOutBoundCallInitiated(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeCreateBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckCreateBreakOutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeCreateAndInviteBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckCreateAndInviteBreakOutRoom(jsonObject);
                    }
                }
            });
        }
    }
    // With index 0 the string is the breakout room token to join; otherwise it is the failure message.
    private void triggerAcknowledgeJoinBreakoutRoom(final String errorMessage, final int ReConnectedIndex) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        // With no breakout observer set, neither the join nor the failure report
                        // happens.
                        if(ReConnectedIndex == 0){

                            // Created lazily on the first successful join and reused afterwards.
                            // It keeps the publish info captured at creation.
                            if(enxBreakoutRoom == null ) {
                                enxBreakoutRoom = new EnxBreakoutRoom(mPublishStreamInfo);
                            }
                            enxBreakoutRoom.joinBreakOutRoom(mActivity,errorMessage, mRoomoInfo, mEnxRoomObserver, mEnxStreamObserver);
                            // The observer is attached after joinBreakOutRoom returns, so anything
                            // the join reports synchronously has no breakout observer yet.
                            enxBreakoutRoom.setBreakoutRoomObserver(mEnxBreakoutRoomObserver);

                        }else{
                            // The failure text is wrapped as {"msg": text}. A put failure is only
                            // printed.
                            try {
                                JSONObject msg = new JSONObject();
                                msg.put("msg",errorMessage);
                                mEnxBreakoutRoomObserver.onFailedJoinBreakOutRoom(msg);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeInviteBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckInviteBreakOutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgePauseBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckPause(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeResumeBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckResume(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeMuteRoomForBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckMuteRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeUnMuteRoomForBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckUnmuteRoom(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * The breakout room object is notified on the calling thread, before the UI-thread post. A
     * null enxBreakoutRoom skips only that step.
     */
    private void triggerBreakoutRoomConnect(final JSONObject jsonObject) {
        if (enxBreakoutRoom != null) {
            enxBreakoutRoom.onBreakoutRoomConnected(jsonObject);
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onConnectedBreakoutRoom(EnxRoom.this, jsonObject);
                    }
                    // Unlike the reconnect path, resubscription here runs even when
                    // mEnxBreakoutRoomObserver is null.
                    subscribedCount=0;
                    subscriberStreamCount = 2;
                    subscribeAllStream(subscriberStreamCount, 0);
                }
            });
        }

    }
    private void triggerInvitationBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onInvitationForBreakoutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerBreakoutRoomUserDisconnected(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onUserDisconnectedFromBreakoutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerBreakoutRoomDestroyed(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onDestroyedBreakoutRoom(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerUserAllowed(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckForApproveAwaitedUser(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerUserDenied(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckForDenyAwaitedUser(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerUserAwaited(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onUserAwaited(jsonObject);
                    }
                }
            });
        }
    }

}
