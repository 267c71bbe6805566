package pelvania.Controller;

import io.socket.client.Ack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class EnxRoom implements EnxSignalingObserver {


    /**
     * Current upper bound of the subscribe batch. It is raised by 2 each time the acks reach it.
     */
    private int subscriberStreamCount = 0;
    /**
     * Per-stream subscribe results, added as {"fail": id} entries, that are sent to the signalling
     * server.
     */
    private List<JSONObject> subscribeSuccessOrFailedStream = new ArrayList<>();

    private ConcurrentHashMap<String, EnxStream> mLocalStream = new ConcurrentHashMap<>();
    private EnxStream publishedStream;
    private EnxStream canvasStream;
    private JSONArray streams;
    private Timer subscribeReadyTimer;
    private MediaStream lMS;
    private MediaStream canvasMediaStream;
    private String localStreamID;
    private EnxSignaling enxSignaling;
    /**
     * Last SDP applied for each stream, keyed by stream id.
     */
    private HashMap<String, SessionDescription> LocalSDPHashMap = new HashMap<String, SessionDescription>();
    private String googLocalAddress = "";
    private String googRemoteAddress = "";
    private String externalIp = "";
    private int subscribedCount = 0;
    private int subscribedReady = 0;
    private boolean subscribedDone = false;
    private EnxUtilityManager mEnxUtilityManager = null;

    //audio and video mute-unmute flags
    private boolean mAudioMuted;
    private boolean mVideoMuted;
    private boolean mAudio;
    private int mMaxVideoLayers;
    private int mServerMaxVideoBW;
    protected JSONObject eventState;

    /**
     * One observer per peer connection. It drives create-offer, set-local and send-offer, then
     * handles the server ack for its signalling channel.
     */
    private class VCXSdpObserver implements SdpObserver {


        final EnxStream mStream;
        SessionDescription mLocalSdp = null;
        boolean mIsPublish = false;
        String mSignalChannel = "subscribe";
        boolean mIceReady = false;

        VCXSdpObserver(EnxStream stream, String channel) {
            mStream = stream;
            // These four channels are publish-type. Every other channel name is treated as a
            // subscription.
            if (channel.equalsIgnoreCase("publish") || channel.equalsIgnoreCase("annotation") ||
                    channel.equalsIgnoreCase("canvas") || channel.equalsIgnoreCase("screenshare")) {
                mIsPublish = true;
            } else {
                mIsPublish = false;
            }
            mSignalChannel = channel;
        }

        public boolean isLocal() {
            return mStream == null ? false : mStream.isLocal();
        }

        public void iceReady() {
            mIceReady = true;
            startConnecting();
        }

        private void startConnecting() {
            // An offer is created only when a connection and SDP constraints exist and the
            // connection is not CLOSED.
            if (mStream.pc != null) {
                if (mStream.sdpConstraints() != null && mStream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                    mStream.pc.createOffer(this, mStream.sdpConstraints());
                }
            }
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {

            // Only the first offer created after ICE is ready is kept, so later createOffer
            // callbacks are ignored once mLocalSdp is set. Offers created before iceReady() leave
            // mLocalSdp null and do not block a later one.
            if (mLocalSdp != null) {

                return;
            }

            if (mIceReady) {
                mLocalSdp = sessionDescription;
            }
            if (mStream.getId().equalsIgnoreCase("")) {
                int maxVideoLayers = mMaxVideoLayers;
            }


            // The bandwidth cap from the server is written into the SDP before it is cached and
            // applied. mLocalSdp still holds the SDP as created, without this cap.
            sessionDescription = modifySDP(sessionDescription, null, String.valueOf(mServerMaxVideoBW));
            // The cache is keyed by the stream id at this moment, which may still be empty before
            // the server assigns one.
            LocalSDPHashMap.put(mStream.getId(), sessionDescription);

            // Skipped once ICE has FAILED, since applying a description to that connection is no
            // longer useful.
            if (mStream.pc != null && mStream.pc.iceConnectionState() != PeerConnection.IceConnectionState.FAILED) {
                mStream.pc.setLocalDescription(this, sessionDescription);
            }
        }

        @Override
        public void onSetSuccess() {

            // A null mLocalSdp means the offer was set before ICE was ready, so nothing is
            // signalled yet.
            if (mLocalSdp == null) {
                return;
            }

            // The offer is sent only while no remote answer is set, so a later set of the answer
            // does not send it again.
            if (mStream.pc.getRemoteDescription() == null) {

                mEnxUtilityManager.d(EnxConstant.LogId, "onSetSuccess for sending local description" + mStream.getId());
                sendLocalDescription();
            }


        }

        @Override
        public void onCreateFailure(String error) {
            mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#onCreateFailure: " + error);
        }

        @Override
        public void onSetFailure(String error) {


            // Any failed set ends the subscribe wait. The report prefers the local description
            // when one is present.
            subscribedDone = true;
            if (mStream.pc != null && mStream.pc.getLocalDescription() != null) {
                reportErrorEventLogs("0000", "event_set_local_description", "Failed to setting local description", mStream.pc.getLocalDescription().type, mStream.pc.getLocalDescription().description);
            } else if (mStream.pc != null && mStream.pc.getRemoteDescription() != null) {
                reportErrorEventLogs("0000", "event_set_remote_description", "Failed to setting remote description", mStream.pc.getRemoteDescription().type, mStream.pc.getRemoteDescription().description);
            }

            mEnxUtilityManager.d(EnxConstant.LogId, "#onSetSdpObserverFailure: " + mStream.getId() + ": " + error);

        }

        /**
         * Publish-type channels tag the offer with "media_engine". All four publish-type channels
         * go out on the "publish" socket event.
         */
        void sendLocalDescription() {
            JSONObject json = null;

            if (mIsPublish) {
                json = mStream.toJsonOffer("media_engine");
            } else {
                json = mStream.toJsonOffer(null);
            }
            // No offer JSON from the stream means nothing is sent.
            if (json == null) {
                return;
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription; " + "to: " + mSignalChannel + "; msg: " + json.toString());
            if (enxSignaling != null) {
                if (mSignalChannel.equalsIgnoreCase("publish") || mSignalChannel.equalsIgnoreCase("annotation")
                        || mSignalChannel.equalsIgnoreCase("canvas") || mSignalChannel.equalsIgnoreCase("screenshare")) {

                    enxSignaling.sendSDPSocket("publish", json, onAcknowledgeSDPPacket, "");
                } else {
                    enxSignaling.sendSDPSocket("subscribe", json, onAcknowledgeSDPPacket, "");
                }
            }

        }

        /**
         * Logs the failure, raises error 5014, records {"fail": id} for this stream and sends the
         * collected stream results to the server.
         */
        private void subscribeFailed() {
            if (enxSignaling != null) {
                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamSusbscribeFailed(EnxRoom.this, sendNegotiatedCodec(), mStream.getId(), googRemoteAddress, googLocalAddress, externalIp));
            }

            mEnxUtilityManager.d(EnxConstant.LogId, "Stream " + mStream.getId() + " subscribed failed");
            reportEventError("Failed to subscribe", 5014, "Subscribing to a Remote Stream has failed");
            JSONObject streamInfoJson = new JSONObject();

            try {
                streamInfoJson.put("fail", mStream.getId());
                subscribeSuccessOrFailedStream.add(streamInfoJson);
                sendStreamInfoToSignalingServer(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * Handles the server's reply to the offer. The branch is chosen by the channel this
         * observer was built for.
         */
        private Ack onAcknowledgeSDPPacket = new Ack() {
            @Override
            public void call(Object... args) {
                mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + args.toString());

                if (mSignalChannel.equalsIgnoreCase("publish")) {

                    try {
                        JSONObject info = (JSONObject) args[0];
                        // Only the result string "0" means success. A missing "result" key throws
                        // and is caught below, so nothing is published.
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            subscribedDone = true;
                            if (enxSignaling != null) {
                                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamPublishFailed(EnxRoom.this, sendNegotiatedCodec(), googRemoteAddress, googLocalAddress, externalIp));
                            }

                            reportEventError(info.optString("msg"), 5013, "Publishing Local Stream has failed");
                            return;
                        }

                        // Mute states chosen before publishing are applied once the server accepts
                        // the stream.
                        if (mVideoMuted) {
                            if (enxSignaling != null) {
                                enxSignaling.muteSelfVideo();
                            }
                        }
                        // Audio mute is applied only when the stream carries audio.
                        if (mAudio && mAudioMuted) {
                            eventState.put("self_mute_audio", "self_mute_audio");
                            publishedStream.muteAudio(false);
                        }
                        // The server assigns the real stream id. Both the room's stream and this
                        // observer's stream take it before being registered under that id.
                        localStreamID = info.getString("id");

                        if (mIsPublish) {
                            publishedStream.setId(localStreamID);
                            mStream.setId(localStreamID);
                            // Media is attached only if the stream has none yet, so an existing
                            // track set is not replaced.
                            if (lMS != null && mStream.getMedia() == null) {
                                publishedStream.setMedia(lMS);
                                mStream.setMedia(lMS);
                            }

                            mLocalStream.put(localStreamID, mStream);

                            JSONObject msg = new JSONObject();
                            msg.put("streamId", localStreamID);

                            JSONObject sdpMsg = new JSONObject();
                            sdpMsg.put("type", "offer");
                            // The publish offer is rebuilt from the stored SDP with the server
                            // bandwidth cap. The annotation, canvas and screenshare branches below
                            // send mLocalSdp without that change.
                            sdpMsg.put("sdp", modifySDP(mLocalSdp, null, String.valueOf(mServerMaxVideoBW)).description);

                            msg.put("msg", sdpMsg);
                            mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                            if (enxSignaling != null) {
                                enxSignaling.emitEvent("signaling_message", msg, null);
                            }

                            //apply the server's maximum video bandwidth
                            updateBitRate(mServerMaxVideoBW);
                        }
                    } catch (Exception e) {
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (mSignalChannel.equalsIgnoreCase("annotation")) {
                    try {
                        JSONObject info = (JSONObject) args[0];
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            eventState.put("annotations", "annotations");
                            reportEventError("Failed to start Annotation", 5109, "Failed to publish annotation Stream");
                            return;
                        }
                        String canvasStreamId = info.getString("id");

                        canvasStream.setId(canvasStreamId);
                        mStream.setId(canvasStreamId);
                        if (canvasMediaStream != null && mStream.getMedia() == null) {
                            canvasStream.setMedia(canvasMediaStream);
                            mStream.setMedia(canvasMediaStream);
                        }

                        mLocalStream.put(canvasStreamId, mStream);

                        JSONObject msg = new JSONObject();
                        msg.put("streamId", canvasStreamId);

                        JSONObject sdpMsg = new JSONObject();
                        sdpMsg.put("type", "offer");
                        sdpMsg.put("sdp", mLocalSdp.description);

                        msg.put("msg", sdpMsg);
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                        if (enxSignaling != null) {
                            enxSignaling.emitEvent("signaling_message", msg, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSignalChannel.equalsIgnoreCase("canvas")) {
                    try {
                        JSONObject info = (JSONObject) args[0];
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            eventState.put("annotations", "annotations");
                            reportEventError("Failed to start Annotation", 5110, "Failed to publish annotation Stream");
                            return;
                        }
                        String canvasStreamId = info.getString("id");

                        canvasStream.setId(canvasStreamId);
                        mStream.setId(canvasStreamId);
                        if (canvasMediaStream != null && mStream.getMedia() == null) {
                            canvasStream.setMedia(canvasMediaStream);
                            mStream.setMedia(canvasMediaStream);
                        }

                        mLocalStream.put(canvasStreamId, mStream);

                        JSONObject msg = new JSONObject();
                        msg.put("streamId", canvasStreamId);

                        JSONObject sdpMsg = new JSONObject();
                        sdpMsg.put("type", "offer");
                        sdpMsg.put("sdp", mLocalSdp.description);

                        msg.put("msg", sdpMsg);
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                        if (enxSignaling != null) {
                            enxSignaling.emitEvent("signaling_message", msg, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSignalChannel.equalsIgnoreCase("screenshare")) {
                    try {
                        JSONObject info = (JSONObject) args[0];
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            eventState.put("annotations", "annotations");
                            reportEventError("Failed to start Annotation", 5110, "Failed to publish annotation Stream");
                            return;
                        }
                        String canvasStreamId = info.getString("id");

                        canvasStream.setId(canvasStreamId);
                        mStream.setId(canvasStreamId);
                        if (canvasMediaStream != null && mStream.getMedia() == null) {
                            canvasStream.setMedia(canvasMediaStream);
                            mStream.setMedia(canvasMediaStream);
                        }

                        mLocalStream.put(canvasStreamId, mStream);

                        JSONObject msg = new JSONObject();
                        msg.put("streamId", canvasStreamId);

                        JSONObject sdpMsg = new JSONObject();
                        sdpMsg.put("type", "offer");
                        sdpMsg.put("sdp", mLocalSdp.description);

                        msg.put("msg", sdpMsg);
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                        if (enxSignaling != null) {
                            enxSignaling.emitEvent("signaling_message", msg, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every subscribe ack is counted, whether it succeeded or failed. When the
                    // count reaches the current batch limit, the limit grows by 2 and the next
                    // batch is requested. For example, with a limit of 2, the second ack sets the
                    // limit to 4 and calls subscribeAllStream(4, 2).
                    subscribedCount++;
                    if (subscriberStreamCount == subscribedCount) {
                        int oldCount = subscriberStreamCount;
                        subscriberStreamCount = subscriberStreamCount + 2;
                        subscribeAllStream(subscriberStreamCount, oldCount);
                    }


                    // After the last stream's ack, a 30 s check runs on the timer thread. If fewer
                    // than streams.length streams are ready by then, the stream of the observer
                    // that got this last ack is reported as failed.
                    if (subscribedCount == streams.length()) {
                        subscribedDone = true;
                        if (subscribeReadyTimer != null) {
                            subscribeReadyTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (subscribedReady == streams.length()) {
                                        if (subscribeReadyTimer != null) {
                                            subscribeReadyTimer.cancel();
                                            subscribeReadyTimer = null;
                                        }
                                    } else {
                                        subscribeFailed();
                                    }
                                }

                            }, 30000);
                        }
                    }
                    // An ack with no payload is treated as a subscribe failure.
                    if (args.length > 0 && args[0] != null) {
                        JSONObject signalingError = (JSONObject) args[0];
                        try {
                            String result = signalingError.getString("result");
                            if (result.equalsIgnoreCase("0")) {

                                mEnxUtilityManager.d(EnxConstant.LogId, "Stream " + mStream.getId() + " subscribe acknowledged");
                            } else {

                                subscribeFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        subscribeFailed();
                    }
                }
            }
        };
    }


}
