package pelvania.Controller;

import android.app.Activity;
import android.util.Log;
import com.enablex.vad.EnxVoiceRecorder;

import io.socket.client.Ack;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public class EnxRoom implements EnxSignalingObserver {
    private EnxRoomObserver mEnxRoomObserver;
    private EnxStream publishedStream;
    private boolean subscribedDone = false;
    private boolean publishDone = false;
    private boolean isPublish = false;
    private EnxSignaling enxSignaling;
    private EnxVoiceRecorder recorder;
    long start;
    private EnxUtilityManager mEnxUtilityManager = null;
    private JSONArray streams;
    private boolean isAdvancedOptions = false;
    private boolean isAdvanceOptionSetting = false;
    private boolean isNetworkSwitch = false;
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<String, EnxStream>();
    private List<EnxStream> mFailedStreams = new ArrayList<EnxStream>();
    protected volatile Activity mActivity;


    /**
     * One observer per peer connection. mDesc is the stream it serves, and iceReady is driven
     * through mSdpObserver.
     */
    private class MyPcObserver implements PeerConnection.Observer {
        private VCXSdpObserver mSdpObserver;
        private EnxStream mDesc;
        PeerConnection peerConnection;
        private boolean isPublishing = true;
        private boolean isStartCall = false;

        public MyPcObserver(VCXSdpObserver mSdpObserver, EnxStream mDesc, boolean isPublishing, PeerConnection pcConnection) {
            this.mSdpObserver = mSdpObserver;
            this.mDesc = mDesc;
            this.isPublishing = isPublishing;
            peerConnection = pcConnection;
        }

        public VCXSdpObserver getSdpObserver() {
            return mSdpObserver;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            mEnxUtilityManager.d(EnxConstant.LogId, "onSignalingChange: Stream " + mDesc.getId() + ":" + newState);

        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceConnectionState: Stream " + mDesc.getId() + ":" + newState.toString());
            if (newState == PeerConnection.IceConnectionState.DISCONNECTED
                    || newState == PeerConnection.IceConnectionState.FAILED) {
                // Set for both DISCONNECTED and FAILED, but only FAILED triggers recovery.
                subscribedDone = true;
                if (newState == PeerConnection.IceConnectionState.FAILED) {
                    // During a network switch the whole room reconnects at once, and the stream is
                    // not added to mFailedStreams.
                    if (isNetworkSwitch) {

                        Log.i("fdasds","g"+mFailedStreams.size());
                        onReconnect("onIceConnectionChange", "Media connection failure");
                    } else {
                        mFailedStreams.add(mDesc);
                        Log.i("fdasds","g"+mFailedStreams.size());
                        // After a delay, reconnect the room if too many streams failed, otherwise retry this stream
                        Timer t = new Timer();
                        // Runs on the Timer's own thread after 2000 ms, not on the UI thread.
                        t.schedule(new TimerTask() {
                            public void run() {
                                // Integer division on the remote map size decides the branch: with
                                // 10 remote streams and 3 failed, 5 > 3 reconnects the room; with
                                // 6 failed, the stream is retried. With 0 or 1 remote streams the
                                // left side is 0, so the stream is always retried.
                                if ((mRemoteStream.size() / 2) > mFailedStreams.size())
                                    onReconnect("onIceConnectionChange", "Media connection failure");
                                else {
                                    // Ids longer than four characters are republished; all shorter
                                    // ids are resubscribed.
                                    if (mDesc.getId().length() > 4)
                                        doPublish(mDesc, "publish");
                                    else
                                        doSubscribe(mDesc, "subscribe");
                                }
                            }
                        }, 2000);
                    }

                    // Reported for every FAILED state, whichever recovery branch was taken.
                    reportErrorEventLogs("1145", "event_ice_failed", "IceConnectionState failed:",
                            "IceConnectionState: Stream " + mDesc.getId() + ":" + newState.toString());
                }
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceConnectionReceiving changed to: Stream " + mDesc.getId() + ":" + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceGatheringState: Stream " + mDesc.getId() + ":" + newState);
            switch (newState) {

                case COMPLETE:
                    mSdpObserver.iceReady();
                    break;
            }
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {

            try {
                // A candidate is added to the peer connection only once a remote description
                // exists. It is still sent over signaling either way.
                if (mSdpObserver.mStream.pc.getRemoteDescription() != null) {
                    mSdpObserver.mStream.pc.addIceCandidate(candidate);
                    mEnxUtilityManager.d(EnxConstant.LogId, "Storing IceCandidate: Stream " + mDesc.getId() + ": " + candidate.toString());
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "Sending Signaling_Message: Stream " + mDesc.getId() + ": " + candidate.toString());
                JSONObject jsonObject = new JSONObject();
                // An empty id is sent as an empty string, and any other id as an integer. A
                // non-numeric id throws, and the catch below drops the candidate unsent.
                if (mSdpObserver.mStream.getId().equalsIgnoreCase(""))
                    jsonObject.put("streamId", "");
                else
                    jsonObject.put("streamId", Integer.parseInt(mSdpObserver.mStream.getId()));
                JSONObject obj = new JSONObject();
                jsonObject.put("msg", obj);
                obj.put("type", "candidate");
                JSONObject obj1 = new JSONObject();
                obj.put("candidate", obj1);
                obj1.put("sdpMid", candidate.sdpMid);
                obj1.put("sdpMLineIndex", candidate.sdpMLineIndex);
                String sdp = candidate.toString();
                // Only an "audio:0:" or "video:1:" prefix is rewritten to "a="; candidates for
                // other mids or indexes go out unchanged.
                if (sdp.contains("audio:0:")) {
                    sdp = sdp.replace("audio:0:", "a=");
                    obj1.put("candidate", sdp);
                } else if (candidate.toString().contains("video:1:")) {
                    sdp = sdp.replace("video:1:", "a=");
                    obj1.put("candidate", sdp);
                } else
                    obj1.put("candidate", sdp);
                if (enxSignaling != null)
                    enxSignaling.sendSDPSocket("signaling_message", jsonObject, new Ack() {
                        @Override
                        public void call(Object... args) {

                        }
                    }, "");
                // The first candidate of each peer connection calls iceReady without waiting for
                // gathering to finish. COMPLETE in onIceGatheringChange calls it again.
                if (!this.isStartCall) {
                    isStartCall = true;
                    mSdpObserver.iceReady();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            // A local stream reports the publish. A remote stream attaches the media to its
            // descriptor.
            if (mSdpObserver.isLocal()) {
                if (mDesc != null) {
                    reportSuccessEventLogs("0000", "event_stream_publish_success", "Published local stream success");
                    if (recorder != null) recorder.start();
                    isPublish = true;
                    // publishDone and the published callback depend on an observer being set. The
                    // callback is also dropped while mActivity is null.
                    if (mEnxRoomObserver != null) {
                        publishDone = true;
                        if (mActivity != null)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEnxRoomObserver.onPublishedStream(publishedStream);
                                }
                            });
                        // Local advanced options are applied at most once per room, on the first
                        // publish.
                        if (isAdvancedOptions && !isAdvanceOptionSetting) {
                            isAdvanceOptionSetting = true;
                            setLocalOptions();
                        }
                    }
                }
            } else {
                if (mDesc != null) {
                    mDesc.setMedia(stream);
                    mEnxUtilityManager.d(EnxConstant.LogId, "Subscriber added");
                    triggerMediaAvailable(mDesc);
                }
            }
        }

        @Override
        public void onDataChannel(DataChannel aDataChannel) {
            mEnxUtilityManager.d(EnxConstant.LogId, "DataChannel: Stream " + mDesc.getId() + ": " + aDataChannel);
        }

        @Override
        public void onRenegotiationNeeded() {
            mEnxUtilityManager.v(EnxConstant.LogId, "Renegotiation Needed");
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceCandidateRemoved: Stream " + mDesc.getId() + ": " + candidates.toString());
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceRemoveStream: Stream " + mDesc.getId() + ":" + mediaStream);
        }
    }

    public enum EnxOutBoundCallState {
        Initiated,
        Ringing,
        Connected,
        Failed,
        Disconnected
    }

}
