/*
 * Holds one stream of a room: the flags and sizes from its JSON description, its WebRTC
 * MediaStream, and the hookup that shows its video in an EnxPlayerView. It also carries out mute,
 * hard-mute, data and face-analysis requests for that stream. A description comes in through
 * parseJson or the constructor and goes out through toJsonOffer; initLocal or initRemote then
 * binds a PeerConnection and asks it for an offer. Self mute requests pass a chain of guards that
 * read the room's shared eventState object, under "self_mute_audio" and "selfmutevideo", before
 * muteAudio or the delayed muteVideo change tracks, capture and signalling. Observer callbacks are
 * posted to the room activity's UI thread and are dropped when that activity is null.
 */
package pelvania.Controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.PermissionChecker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Represents a local or remote stream inside a room. Streams can be rendered
 * through an EnxPlayerView component.
 */
public class EnxStream {

    /**
     * Lifecycle label returned by getState. It stays "UNKNOWN" until initLocal sets "LOCAL" or
     * initRemote sets "OPENING". It becomes "ACTIVE" once attachRenderer hooks up a single video
     * track, and then "CLOSING", "DESTROYED" or "BLOCKED" through onClosing, onDestroyed or
     * onDisable.
     */
    private String mState = "UNKNOWN";
    /**
     * Starts as an empty object so toJsonOffer and getAttributes have something to write into and
     * return; the constructor replaces it only with a non-null argument.
     */
    private JSONObject mAttributes = new JSONObject();
    /**
     * Set by setRemoteStreamJsonObject and reused by the null-state branch of toJsonOffer, which
     * adds keys to this same object and returns it rather than a copy.
     */
    private JSONObject mStreamJsonObject;
    /**
     * For streams built by parseJson, mCanvasType is always the empty string; scheme and id come
     * from the description, and scheme goes back out unchanged in toJsonOffer.
     */
    private String mStreamId, mScheme, mCanvasType;
    /**
     * Size bounds from the description, sent back as the nested "videoSize" object by toJsonOffer;
     * parseJson leaves any missing bound at 0.
     */
    protected int mMinWidth, mMinHeight, mMaxWidth, mMaxHeight;
    /**
     * mLocal guards setId. muteSelfAudio and muteSelfVideo record a mute the user made and make
     * the remote hard-mute handlers leave the media alone. hardMuteVideo holds the negation of the
     * last hardMuteVideoRemotely argument, so true means video is hard-muted, and while it is true
     * muteSelfVideo refuses to run.
     */
    private boolean mLocal, isPinned, isAudioOnlyStream, mData, mVideo, mAudio, mScreen, mCanvas,
            muteSelfAudio, hardMuteVideo;
    /**
     * Only the moderator mute paths set these true. While a self-muted state is stored,
     * muteAudioForModerator and muteVideoForModerator act only when the matching flag is true, so
     * a moderator can undo their own mute but not one the user chose. Every user mute call resets
     * the matching flag to false.
     */
    boolean checkingModeratorMuteAudio, checkingModeratorMuteVideo;
    /**
     * Despite the names, mAudioActive and mVideoActive are set true when the local media is muted
     * and false when it is restored, and toJsonOffer sends them as "audioMuted" and "videoMuted".
     * hardMuteAudio is true while a moderator's audio hard mute is in force.
     */
    protected boolean mAudioActive = true, hardMuteAudio,
            mVideoActive = true, muteSelfVideo;
    private String mName, mMediaType, mVideoAspectRatio, mReasonForMuteVideo;
    protected String mClientId;
    private EnxStreamObserver mEnxStreamObserver;
    private EnxMuteAudioStreamObserver mEnxMuteAudioStreamObserver;
    private EnxMuteVideoStreamObserver mEnxMuteVideoStreamObserver;
    private EnxUtilityManager mEnxUtilityManager;
    private EnxSignaling mEnxSignaling;
    /**
     * volatile, so a MediaStream stored or cleared on one thread is seen by renderer and mute code
     * running on another. Most methods dereference it without a null check and need setMedia to
     * have run.
     */
    private volatile MediaStream mMediaStream;
    private MediaConstraints mSdpConstraints;
    public EnxPlayerView mEnxPlayerView;
    /**
     * One proxy serves the whole life of the stream. The video track always gets this same sink
     * and only its target view changes, so detachRenderer removes exactly the sink attachRenderer
     * added.
     */
    private final ProxyVideoSink mRenderer = new ProxyVideoSink();
    /**
     * Stored by initLocal or initRemote and handed to the player view in attachRenderer.
     */
    protected PeerConnection pc = null;
    /**
     * Room this stream belongs to; the constructor does not set it. The user-facing mute, data,
     * camera and face methods return early while it is null, but many protected and private
     * methods use it directly and need it set.
     */
    protected EnxRoom enxRoom;
    /**
     * True between startFacialExpression and stopFacialExpression. The room's face analysis is
     * therefore started at most once through this stream and is stopped only if this stream
     * started it.
     */
    private boolean isFacialExpression;

    /**
     * Constructor to pass all streams parameters such as having video and
     * audio, mute params etc.
     *
     */
    protected EnxStream(String streamId, boolean data, boolean video, boolean audio, boolean screen, boolean canvas,
                        String canvasType, String scheme, int minWidth, int minHeight, int maxWidth, int maxHeight,
                        boolean audioActive, boolean videoActive, JSONObject attributes, EnxSignaling enxSignaling,
                        EnxStreamObserver enxStreamObserver) {
        mStreamId = streamId;
        mData = data;
        mVideo = video;
        mAudio = audio;
        mAudioActive = audioActive;
        mVideoActive = videoActive;
        mScreen = screen;
        mCanvas = canvas;
        mCanvasType = canvasType;
        mScheme = scheme;
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mEnxSignaling = enxSignaling;
        // A null attributes argument keeps the empty default, so a newly constructed stream never
        // has null attributes.
        if (attributes != null)
            mAttributes = attributes;
        mEnxStreamObserver = enxStreamObserver;
        // Shared helper used for debug lines and for the stream-event logs written by
        // reportErrorEventLogs and reportSuccessEventLogs.
        mEnxUtilityManager = EnxUtilityManager.getInstance();
    }

    /**
     * Utility method to parse a JSONObject into an EnxStream.
     */
    protected static EnxStream parseJson(JSONObject streamJson,
                                         EnxSignaling enxSignaling, EnxStreamObserver enxStreamObserver) {

        // Each value keeps this default when its key is absent. For example,
        // {"id":"7","video":true} yields a stream with id "7", video true, audio false, both
        // active flags false and every size 0.
        String id = null;
        boolean data = false;
        boolean video = false;
        boolean audio = false;
        boolean screen = false;
        boolean canvas = false;
        String scheme = null;
        int minWidth = 0;
        int minHeight = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        JSONObject attributes = null;
        boolean audioActive = false;
        boolean videoActive = false;

        // A key holding a value of the wrong type throws out of this block. Values read before
        // that key are kept, the rest stay at their defaults, and a stream is still returned
        // rather than null.
        try {

            if (streamJson.has("id"))
                id = streamJson.getString("id");
            if (streamJson.has("data"))
                data = streamJson.getBoolean("data");
            if (streamJson.has("video"))
                video = streamJson.getBoolean("video");
            if (streamJson.has("audio"))
                audio = streamJson.getBoolean("audio");
            if (streamJson.has("screen"))
                screen = streamJson.getBoolean("screen");
            if (streamJson.has("canvas"))
                canvas = streamJson.getBoolean("canvas");
            // bandwidth values are read but not used
            if (streamJson.has("minVideoBW"))
                streamJson.getInt("minVideoBW");
            if (streamJson.has("maxVideoBW"))
                streamJson.getInt("maxVideoBW");
            if (streamJson.has("scheme"))
                scheme = streamJson.getString("scheme");
            if (streamJson.has("minWidth"))
                minWidth = streamJson.getInt("minWidth");
            if (streamJson.has("minHeight"))
                minHeight = streamJson.getInt("minHeight");
            if (streamJson.has("maxWidth"))
                maxWidth = streamJson.getInt("maxWidth");
            if (streamJson.has("maxHeight"))
                maxHeight = streamJson.getInt("maxHeight");
            if (streamJson.has("attributes"))
                attributes = streamJson.getJSONObject("attributes");
            // The "audioMuted" and "videoMuted" values go into the active flags. toJsonOffer
            // writes those same fields back under these keys, so the value makes an unchanged
            // round trip.
            if (streamJson.has("audioMuted"))
                audioActive = streamJson.getBoolean("audioMuted");
            if (streamJson.has("videoMuted"))
                videoActive = streamJson.getBoolean("videoMuted");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parsed stream always carries an empty canvas type and is not yet marked local;
        // locality is set afterwards through setLocal.
        return new EnxStream(id, data, video, audio, screen, canvas, "", scheme,
                minWidth, minHeight, maxWidth, maxHeight, audioActive, videoActive, attributes, enxSignaling,
                enxStreamObserver);
    }

    /**
     * Returns the unique ID for the stream.
     */
    public String getId() {
        return mStreamId;
    }

    /**
     * Updates id of a stream, may only be called for locally created streams
     * (i.e. streams received from remote Endpoint may not have their id updated).
     */
    protected void setId(String idStream) {
        // Remote ids must stay as received. Calling this before setLocal(true) throws, and the id
        // is left untouched.
        if (!mLocal)
            throw new UnsupportedOperationException(
                    "May not change id of a non-local stream!");

        mStreamId = idStream;
    }

    /**
     * Signals whether or not this stream is locally or remotely sourced.
     */
    protected void setLocal(boolean b) {
        mLocal = b;
    }

    public boolean isLocal() {
        return mLocal;
    }

    /**
     * Set Mute stream event observer
     */
    public void setMuteAudioStreamObserver(EnxMuteAudioStreamObserver enxMuteAudioStreamObserver) {
        mEnxMuteAudioStreamObserver = enxMuteAudioStreamObserver;
    }

    /**
     * Set Mute/unmute stream event observer
     */
    public void setMuteVideoStreamObserver(EnxMuteVideoStreamObserver enxMuteVideoStreamObserver) {
        mEnxMuteVideoStreamObserver = enxMuteVideoStreamObserver;
    }

    /**
     * Sets Stream properties
     */
    protected void setRemoteStreamJsonObject(JSONObject jsonObject) {
        // Removes the keys from the caller's own object and keeps that object by reference, so
        // later changes by either side are shared. toJsonOffer later puts a numeric "streamId" in
        // place of the removed "id".
        jsonObject.remove("id");
        jsonObject.remove("attributes");
        mStreamJsonObject = jsonObject;
    }

    /**
     * Utility method that converts a stream into JSONObject, for sending in
     * JSON format. Not intended for application usage.
     */
    protected JSONObject toJsonOffer(String state) {

        // Builds one of two forms. A non-null state gives a full publish description built from
        // the fields. A null state returns the stored remote object with the stream id and an
        // all-false "muteStream" block added.
        try {
            if (state != null) {
                JSONObject streamJson = new JSONObject();

                streamJson.put("state", state);
                streamJson.put("data", mData);

                // Guards against the field being null; the constructor on its own never leaves it
                // null.
                if (mAttributes == null) {
                    mAttributes = new JSONObject();
                }

                // Written into the live attributes object on every call. Afterwards getAttributes
                // also shows "type":"public", and any earlier "type" value is overwritten.
                mAttributes.put("type", "public");

                // For example, bounds of 320, 240, 1280 and 720 go out as
                // {"minWidth":320,"minHeight":240,"maxWidth":1280,"maxHeight":720} under
                // "videoSize".
                JSONObject videoSizeJson = new JSONObject();
                videoSizeJson.put("minWidth", mMinWidth);
                videoSizeJson.put("minHeight", mMinHeight);
                videoSizeJson.put("maxWidth", mMaxWidth);
                videoSizeJson.put("maxHeight", mMaxHeight);
                streamJson.put("audio", mAudio);
                streamJson.put("video", mVideo);
                streamJson.put("videoSize", videoSizeJson);
                streamJson.put("screen", mScreen);
                streamJson.put("canvas", mCanvas);
                streamJson.put("canvasType", mCanvasType);
                streamJson.put("scheme", mScheme);

                // These keys carry the fields that muteAudio and muteVideo set true on mute, so a
                // stream whose audio is muted announces "audioMuted":true.
                streamJson.put("audioMuted", mAudioActive);
                streamJson.put("videoMuted", mVideoActive);

                streamJson.put("attributes", mAttributes);

                return streamJson;
            } else {
                // Requires setRemoteStreamJsonObject to have run first and an id that parses as an
                // int. parseInt throws NumberFormatException, which is not a JSONException, so it
                // reaches the caller instead of producing null.
                JSONObject muteJson = new JSONObject();
                muteJson.put("audio", false);
                muteJson.put("video", false);

                // For id "15", the stored object gains "streamId":15 and
                // "muteStream":{"audio":false,"video":false}. Repeated calls overwrite the same
                // keys in the same object.
                mStreamJsonObject.put("streamId", Integer.parseInt(this.getId()));
                mStreamJsonObject.put("muteStream", muteJson);

                return mStreamJsonObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When any put fails, callers get null rather than a partly built object.
            return null;
        }
    }

    /**
     * Returns any attributes previously set on this stream.
     */
    public JSONObject getAttributes() {
        return mAttributes;
    }

    /**
     * Null until initLocal or initRemote builds the constraints.
     */
    protected MediaConstraints sdpConstraints() {
        return mSdpConstraints;
    }

    /**
     * Marks the stream "LOCAL", keeps the PeerConnection and asks it for an offer that also wants
     * to receive audio and video; the given SdpObserver receives the result. No offer is made when
     * the connection is null or its ICE state is already CLOSED.
     */
    protected void initLocal(PeerConnection mPeerConnection, SdpObserver sdpObserver) {

        mState = "LOCAL";
        pc = mPeerConnection;

        mSdpConstraints = new MediaConstraints();
        mSdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mSdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        // pc was just set from the argument, so both sides of the test refer to the same
        // connection.
        if (pc != null && mPeerConnection.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
            mPeerConnection.createOffer(sdpObserver, mSdpConstraints);

            mEnxUtilityManager.d(EnxConstant.LogId, "Creating Offer for Local Stream");
        }
    }

    /**
     * Follows the same steps as initLocal, except that the state becomes "OPENING" and the log
     * text differs; the offer for a remote stream is also requested from this side.
     */
    protected void initRemote(PeerConnection mPeerConnection, SdpObserver sdpObserver) {

        mState = "OPENING";
        pc = mPeerConnection;

        mSdpConstraints = new MediaConstraints();
        mSdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mSdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        if (pc != null && mPeerConnection.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
            mPeerConnection.createOffer(sdpObserver, mSdpConstraints);

            mEnxUtilityManager.d(EnxConstant.LogId, "Creating Offer for Remote Stream");
        }
    }

    /**
     * Utility method to update MediaStream associated with this stream.
     */
    protected void setMedia(MediaStream m) {
        // Must run before attachRenderer can connect video, and before hasAudio, hasVideo or any
        // mute path, which all read the tracks directly.
        mMediaStream = m;
    }

    /**
     * Used to return underlying MediaStream to application developers.
     */
    public MediaStream getMedia() {
        return mMediaStream;
    }

    /**
     * Forwards to the room without a null check, so the room must already be set.
     */
    public void updateConfiguration(JSONObject streamJson) {
        enxRoom.updateConfiguration(streamJson);
    }

    /**
     * Called by application to render this stream in the given EnxPlayerView.
     * The SurfaceViewRenderer found inside the view receives the stream's
     * video track.
     */
    public synchronized void attachRenderer(final EnxPlayerView view) {

        try {

            // Scans every child of the view. If the view holds more than one SurfaceViewRenderer,
            // the last one found is used.
            int rendererCount = view.getChildCount();

            SurfaceViewRenderer mSurfaceViewRenderer = null;

            for (int i = 0; i < rendererCount; i++) {

                if (view.getChildAt(i) instanceof SurfaceViewRenderer)
                    mSurfaceViewRenderer = (SurfaceViewRenderer) view.getChildAt(i);
            }

            // When the view holds no renderer, nothing changes and the view is not remembered.
            if (mSurfaceViewRenderer != null) {

                // The target is set before the sink is added, so the first forwarded frame already
                // has a place to go.
                mRenderer.setTarget(mSurfaceViewRenderer);
                mEnxPlayerView = view;

                // Only a stream with exactly one video track gets its track wired up and is marked
                // "ACTIVE". With no media, or with zero or several tracks, the view is still
                // configured but gets no frames from here.
                if (mMediaStream != null) {

                    if (mMediaStream.videoTracks.size() == 1) {
                        mState = "ACTIVE";
                        if (mRenderer != null)
                            mMediaStream.videoTracks.get(0).addSink(mRenderer);
                    }
                }

                // The view receives the id and the connection even without video, so an audio-only
                // tile is still configured.
                mEnxPlayerView.setPlayerId(mStreamId);
                mEnxPlayerView.setPeerConnection(pc);
                // A null room throws here. The catch below swallows it after the proxy target and
                // the view were already stored.
                mEnxPlayerView.setIsAudioOnlyPlayer(enxRoom.isAudioOnlyRoom);
            }

        } catch (Exception e) {

            // Failures are logged only; the caller gets no error, and the proxy may be left
            // pointing at the view.
            mEnxUtilityManager.d(EnxConstant.LogId, "attach rendering failed for stream " + mStreamId);
        }
    }

    /**
     * Detaches the currently attached renderer from this stream's video track.
     */
    public synchronized void detachRenderer() {

        try {

            // Mirrors attachRenderer: only the single-video-track case is undone, and the proxy
            // target is cleared even when the sink was never added.
            if (mRenderer != null && mMediaStream != null) {

                if (mMediaStream.videoTracks.size() == 1) {

                    // A null target means the sink was never added or was already removed, so
                    // removeSink is skipped.
                    if (mRenderer.target != null)
                        mMediaStream.videoTracks.get(0).removeSink(mRenderer);

                    mRenderer.setTarget(null);
                }
            }

        } catch (Exception e) {

            mEnxUtilityManager.d(EnxConstant.LogId, "detachRenderer: " + e.getMessage());
        }
    }

    /**
     * Stops frames reaching the view while leaving the sink on the track; a later attachRenderer
     * then only needs to set a new target.
     */
    void clearProxySink() {
        if (mRenderer != null)
            mRenderer.setTarget(null);
    }

    protected void onClosing() {
        mState = "CLOSING";
    }

    protected void onDestroyed() {
        mState = "DESTROYED";
        // With the media reference dropped, hasAudio, hasVideo and the mute paths fail until
        // setMedia is called again, and detachRenderer does nothing.
        mMediaStream = null;
    }

    protected void onDisable() {
        mState = "BLOCKED";
        // Same effect as onDestroyed apart from the state label "BLOCKED".
        mMediaStream = null;
    }

    /**
     * Allows application to query status of this stream. May be any of the
     * following states: UNKNOWN, LOCAL, OPENING, ACTIVE, CLOSING, DESTROYED,
     * BLOCKED
     */
    public String getState() {
        return mState;
    }

    /**
     * Applies a moderator's hard mute or unmute to the local audio. hardAudioMute true lifts the
     * mute and false imposes it. Returns false when the user had self-muted, leaving the media
     * untouched, or when muting finds other than exactly one audio track; otherwise it returns
     * true. Observers hear of the change only when cause is "userHardMute".
     */
    protected boolean hardMuteAudioRemotely(boolean hardAudioMute,
                                            final JSONObject jsonObject, String cause) throws JSONException {
        // Recorded before the self-mute check. muteSelfAudio therefore refuses further calls while
        // a hard mute is in force, even when this call did not touch the media.
        hardMuteAudio = !hardAudioMute;

        if (muteSelfAudio)
            return false;
        else if (hardAudioMute) {

            // Puts the room's shared audio track back on this stream; the stream must have media
            // set.
            mMediaStream.addTrack(enxRoom.mAudioTrack);

            if (enxRoom.eventState != null) {
                try {
                    // The unmuted state is stored, so a later self unmute is refused and a later
                    // self mute goes through to muteAudio.
                    enxRoom.eventState.put("self_mute_audio", "self_unmuted_audio");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Tells the server that the local audio is back.
            if (mEnxSignaling != null)
                mEnxSignaling.unMuteSelfAudio();

            // Any other cause changes the media and the signalling but fires no callback to the
            // app.
            if (cause.equalsIgnoreCase("userHardMute")) {
                if (enxRoom != null)
                    if (enxRoom.mActivity != null)
                        enxRoom.mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (mEnxMuteAudioStreamObserver != null)
                                    mEnxMuteAudioStreamObserver.onReceivedHardUnMuteAudio(jsonObject);
                            }
                        });
            }
        } else {

            // With no audio track, or several, nothing is removed, the stored state stays as it
            // was, and false is returned.
            if (mMediaStream.audioTracks.size() == 1) {
                mMediaStream.removeTrack(enxRoom.mAudioTrack);

                if (enxRoom.eventState != null) {
                    try {
                        // Stored as an ordinary self mute, so once the hard-mute flag is cleared a
                        // later muteSelfAudio(false) is handled like a normal unmute.
                        enxRoom.eventState.put("self_mute_audio", "self_muted_audio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mEnxSignaling != null)
                    mEnxSignaling.muteSelfAudio();

                if (cause.equalsIgnoreCase("userHardMute")) {
                    if (enxRoom != null) {
                        if (enxRoom.mActivity != null)
                            enxRoom.mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mEnxMuteAudioStreamObserver != null)
                                        mEnxMuteAudioStreamObserver
                                                .onReceivedHardMuteAudio(jsonObject);
                                }
                            });
                    }
                }
            } else
                return false;
        }
        return true;
    }

    /**
     * Maps the pair of flags to one of four event names, all logged with code "0000". For example,
     * (true, false, msg) logs "event_mute_self_audio_failed" as an error.
     */
    private void signalingAudioMuteEvent(boolean muteAudio, boolean isSuccess,
                                         String msg) {
        if (muteAudio) {
            if (isSuccess)
                reportSuccessEventLogs("0000", "event_mute_self_audio_success", msg);
            else
                reportErrorEventLogs("0000", "event_mute_self_audio_failed", msg);
        } else {
            if (isSuccess)
                reportSuccessEventLogs("0000", "event_unmute_self_audio_success", msg);
            else
                reportErrorEventLogs("0000", "event_unmute_self_audio_failed", msg);
        }
    }

    /**
     * Video counterpart of signalingAudioMuteEvent, with the same mapping from flags to success or
     * error events.
     */
    private void signalingVideoMuteEvent(boolean muteVideo, boolean isSuccess,
                                         String msg) {
        if (muteVideo) {
            if (isSuccess)
                reportSuccessEventLogs("0000", "event_mute_self_video_success", msg);
            else
                reportErrorEventLogs("0000", "event_mute_self_video_failed", msg);
        } else {
            if (isSuccess)
                reportSuccessEventLogs("0000", "event_unmute_self_video_success", msg);
            else
                reportErrorEventLogs("0000", "event_unmute_self_video_failed", msg);
        }
    }

    /**
     * Application will be able to control Audio. By using the application will
     * be able to mute/unmute Audio.
     *
     * @param muteAudio Mute status of the audio. true to mute audio and false to
     *                  unmute audio.
     */
    public void muteSelfAudio(boolean muteAudio) {

        try {
            // Resetting the flag marks any mute made through this call as the user's own.
            // muteAudioForModerator then returns early while "self_mute_audio" reads
            // "self_muted_audio" and this flag is false.
            checkingModeratorMuteAudio = false;

            if (enxRoom == null)
                return;

            // A lobby participant may toggle audio before the room is connected.
            if (!enxRoom.isConnected() && !enxRoom.isLobby) {
                enxRoom.setEnxStreamEventError(
                        "Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
                signalingAudioMuteEvent(muteAudio, false, "Room is not connected");
                return;
            } else if (enxRoom.isChatOnly) {
                enxRoom.setEnxStreamEventError(
                        "Non-Contextual Method Call",
                        5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                signalingAudioMuteEvent(muteAudio, false, "Room is chat only");
                return;
            } else if (hardMuteAudio) {
                // The flag set by hardMuteAudioRemotely blocks both mute and unmute while a
                // moderator hard mute is in force.
                enxRoom.setEnxStreamEventError(
                        "Method Call not permitted",
                        5062,
                        "Trying to mute audio being on hard-muted state is illegible");
                signalingAudioMuteEvent(muteAudio, false,
                        "Audio is hard muted by moderator");
                return;
            }

            // Needs the room's activity; a null activity throws, and the catch at the end only
            // prints the exception.
            int permissionCheckAudio = PermissionChecker.checkSelfPermission(
                    enxRoom.mActivity.getApplicationContext(),
                    Manifest.permission.RECORD_AUDIO);

            // A stream created without audio is refused with the same microphone error as a
            // missing permission.
            if (permissionCheckAudio != PackageManager.PERMISSION_GRANTED
                    || !mAudio) {
                enxRoom.setEnxStreamEventError(
                        "Microphone  Access denied",
                        5019,
                        "Failed to get Microphone Access. Session may not conitnue");
                signalingAudioMuteEvent(muteAudio, false,
                        "Does not have permission to access audio");
                return;
            }

            if (enxRoom != null) {

                // Unmuting needs a stored "self_mute_audio" value that is not in progress, not
                // already unmuted and not hard-muted. With no stored value, or no eventState at
                // all, the request is refused as an unmute without a prior mute.
                if (!muteAudio) {

                    if (enxRoom.eventState != null) {

                        if (enxRoom.eventState.has("self_mute_audio")) {

                            if (enxRoom.eventState.getString("self_mute_audio")
                                    .equalsIgnoreCase("self_mute_audio_in_progress")) {
                                enxRoom.setEnxStreamEventError(
                                        "Unmuting Audio is in process",
                                        5059,
                                        "Wait for completion of previous request before retrying");
                                signalingAudioMuteEvent(muteAudio, false,
                                        "Wait, your request is processing");
                            } else if (enxRoom.eventState.getString("self_mute_audio")
                                    .equalsIgnoreCase("self_unmuted_audio")) {
                                enxRoom.setEnxStreamEventError(
                                        "Non-Contextual Method Call",
                                        5061,
                                        "Trying to unmute Audio without muting it first is illegible");
                                signalingAudioMuteEvent(muteAudio, false,
                                        "Can not be unmute without mute");
                            } else if (enxRoom.eventState.getString("self_mute_audio")
                                    .equalsIgnoreCase("hard_mute_audio")) {
                                enxRoom.setEnxStreamEventError(
                                        "Method Call not permitted",
                                        5062,
                                        "Trying to mute audio being on hard-muted state is illegible");
                                signalingAudioMuteEvent(muteAudio, false,
                                        "Audio is hard muted by moderator");
                            } else {
                                // muteAudio takes an unmute flag, so the argument is inverted.
                                // Here muteAudio is false, and muteAudio(true) restores the track.
                                muteAudio(muteAudio == true ? false : true);
                            }

                        } else {
                            enxRoom.setEnxStreamEventError(
                                    "Non-Contextual Method Call",
                                    5061,
                                    "Trying to unmute Audio without muting it first is illegible");
                            signalingAudioMuteEvent(muteAudio, false,
                                    "Can not be unmute without mute");
                        }
                    } else {
                        enxRoom.setEnxStreamEventError(
                                "Non-Contextual Method Call",
                                5061,
                                "Trying to unmute Audio without muting it first is illegible");
                        signalingAudioMuteEvent(muteAudio, false,
                                "Can not be unmute without mute");
                    }
                } else {

                    // Mute checks are looser than unmute checks: a missing stored value or a
                    // missing eventState lets the request go straight through to muteAudio.
                    if (enxRoom.eventState != null) {

                        if (enxRoom.eventState.has("self_mute_audio")) {

                            // For example, a second mute that arrives while the first is still
                            // marked "self_mute_audio_in_progress" is refused, and the stored
                            // value is left as it was.
                            if (enxRoom.eventState.getString("self_mute_audio")
                                    .equalsIgnoreCase("self_mute_audio_in_progress")) {
                                enxRoom.setEnxStreamEventError(
                                        "Muting Audio is in process",
                                        5058,
                                        "Wait for completion of previous request before retrying");
                                signalingAudioMuteEvent(muteAudio, false,
                                        "\"Wait, your request is processing");
                            } else if (enxRoom.eventState.getString("self_mute_audio")
                                    .equalsIgnoreCase("self_muted_audio")) {
                                enxRoom.setEnxStreamEventError(
                                        "Non-Contextual Method Call",
                                        5060,
                                        "Retrying to mute audio being on muted state is illegible");
                                signalingAudioMuteEvent(muteAudio, false,
                                        "Already, Audio is muted");
                            } else if (enxRoom.eventState.getString("self_mute_audio")
                                    .equalsIgnoreCase("hard_mute_audio")) {
                                enxRoom.setEnxStreamEventError(
                                        "Method Call not permitted",
                                        5062,
                                        "Trying to mute audio being on hard-muted state is illegible");
                                signalingAudioMuteEvent(muteAudio, false,
                                        "Audio is hard muted by moderator");
                            } else {
                                // Reached for any other stored value, such as
                                // "self_unmuted_audio"; muteAudio(false) then removes the track.
                                muteAudio(muteAudio == true ? false : true);
                            }
                        } else {
                            muteAudio(muteAudio == true ? false : true);
                        }
                    } else {
                        muteAudio(muteAudio == true ? false : true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null activity or a read error on eventState, is only printed,
            // and the caller receives no event.
            e.printStackTrace();
        }
    }

    /**
     * Mutes the local audio when unmuteAudio is false and unmutes it when true.
     */
    protected void muteAudio(boolean unmuteAudio) {

        // Does the media and signalling work for muteSelfAudio once its guards have passed. It
        // does nothing unless both the stream observer and the signalling are present, and it
        // mutes only when the stream holds exactly one audio track.
        try {

            if (mEnxStreamObserver == null || mEnxSignaling == null)
                return;

            if (!unmuteAudio) {
                if (mMediaStream.audioTracks.size() == 1) {

                    // The "in progress" value can be seen by other readers of eventState only
                    // until the final value is written later in this same call.
                    if (enxRoom.eventState != null)
                        enxRoom.eventState.put("self_mute_audio", "self_mute_audio_in_progress");

                    // In the lobby the track and the server are left alone, yet the stored state
                    // still becomes muted and the app still receives "Audio Off".
                    if(!enxRoom.isLobby) {
                        muteSelfAudio = true;
                        mMediaStream.removeTrack(enxRoom.mAudioTrack);
                        // True here means muted, as for the field.
                        mAudioActive = true;
                        mEnxSignaling.muteSelfAudio();
                        signalingAudioMuteEvent(!unmuteAudio, true, "Audio muted");
                    }

                    if (enxRoom.eventState != null)
                        enxRoom.eventState.put("self_mute_audio", "self_muted_audio");
                    JSONObject jsonObject = getCustomJsonObject(0, "Audio Off");
                    triggerAudioEvent(jsonObject);
                }
            } else {

                // Unlike the mute branch, this adds the room track without checking how many
                // tracks the stream holds, and it sets the stored value to "self_unmuted_audio" on
                // the way out.
                if (enxRoom.eventState != null)
                    enxRoom.eventState.put("self_mute_audio", "self_unmute_audio_in_progress");
                muteSelfAudio = false;
                mMediaStream.addTrack(enxRoom.mAudioTrack);
                mAudioActive = false;
                mEnxSignaling.unMuteSelfAudio();
                // !unmuteAudio is false here, so the event logged is the unmute success.
                signalingAudioMuteEvent(!unmuteAudio, true, "Audio Unmuted");

                if (enxRoom.eventState != null)
                    enxRoom.eventState.put("self_mute_audio", "self_unmuted_audio");
                // The app callback carries result 0 through getCustomJsonObject.
                JSONObject jsonObject = getCustomJsonObject(0, "Audio On");
                triggerAudioEvent(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a moderator-driven audio mute or unmute. It returns early when the user muted
     * themselves, unless this path made the mute, as recorded by checkingModeratorMuteAudio.
     * Unlike muteAudio, it logs no stream event and does not check for the lobby.
     */
    protected void muteAudioForModerator(boolean muteAudio) {

        try {
            if (enxRoom.eventState != null) {

                // This if has no braces, so it guards only the check below; with no
                // "self_mute_audio" key the method carries on.
                if (enxRoom.eventState.has("self_mute_audio"))
                if (enxRoom.eventState.getString("self_mute_audio").equalsIgnoreCase("self_muted_audio")) {

                    if(!checkingModeratorMuteAudio) {
                        return;
                    }
                }
            }

            if(mEnxStreamObserver == null || mEnxSignaling == null)
                return;

            if (!muteAudio) {
                try {
                    if (enxRoom.eventState != null)
                        enxRoom.eventState.put("self_mute_audio", "self_unmute_audio_in_progress");
                    // Cleared on unmute, so a later self mute is again protected from a moderator
                    // unmute.
                    checkingModeratorMuteAudio = false;
                    mMediaStream.addTrack(enxRoom.mAudioTrack);
                    mAudioActive = false;
                    mEnxSignaling.unMuteSelfAudio();
                    if (enxRoom.eventState != null)
                        enxRoom.eventState.put("self_mute_audio", "self_unmuted_audio");
                    JSONObject jsonObject = getCustomJsonObject(0, "Audio On");
                    triggerAudioEvent(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // When the stream does not hold exactly one audio track, the mute is skipped
                // entirely, including the flag, the stored state and the app event.
                if (mMediaStream.audioTracks.size() == 1) {
                    if (enxRoom.eventState != null)
                        enxRoom.eventState.put("self_mute_audio", "self_mute_audio_in_progress");
                    // Set before the stored value becomes "self_muted_audio", so the moderator can
                    // later reverse this mute through the early-return check above.
                    checkingModeratorMuteAudio = true;
                    mMediaStream.removeTrack(enxRoom.mAudioTrack);
                    mAudioActive = true;
                    mEnxSignaling.muteSelfAudio();
                    if (enxRoom.eventState != null)
                        enxRoom.eventState.put("self_mute_audio", "self_muted_audio");
                    JSONObject jsonObject = getCustomJsonObject(0, "Audio Off");
                    triggerAudioEvent(jsonObject);
                }
            }
        }catch (Exception e) {
    e.printStackTrace();
        }
    }

    /**
     * Video counterpart of muteAudioForModerator. It stores the moderator flag and hands off to
     * callSelfVideo, so the change happens after the same 500 ms delay as a self video mute and
     * logs success events through muteVideo.
     */
    protected void muteVideoForModerator(boolean muteVideo) {

        try {
            if (enxRoom.eventState != null) {
                if (enxRoom.eventState.has("selfmutevideo")) {
                    if (enxRoom.eventState.getString("selfmutevideo")
                            .equalsIgnoreCase("self_muted_video")) {
                        if(!checkingModeratorMuteVideo)
                        return;
                    }
                }
            }

            if (!muteVideo) {
                checkingModeratorMuteVideo = false;
                // callSelfVideo takes a start flag, so an unmute passes true.
                callSelfVideo(true);
            }
            else
            {
                checkingModeratorMuteVideo = true;
                callSelfVideo(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moderator-only request asking the server to hard-mute another user's audio; this method only
     * sends the request and changes nothing locally. Here the chat-only check comes before the
     * connection check, the reverse of the order in the video versions.
     */
    public void hardMuteAudio(String userId) {

        if (enxRoom == null)
            return;

        if (enxRoom.isChatOnly) {
            enxRoom.setEnxStreamEventError(
                    "Non-Contextual Method Call",
                    5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            return;
        } else if (!enxRoom.isConnected()) {
            enxRoom.setEnxStreamEventError(
                    "Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
            return;
        }

        // The role is compared without regard to case. Any other role is refused with an error
        // event, and nothing is sent.
        if (enxRoom.getRole().equalsIgnoreCase("moderator")) {
            if (mEnxSignaling != null)
                mEnxSignaling.muteUser(userId);
        } else {
            enxRoom.setEnxStreamEventError(
                    "Unauthorized Access",
                    5009,
                    "A User with participant role is not authorized to hard mute another user");
        }
    }

    /**
     * Runs the same checks as hardMuteAudio and sends the unmute request instead.
     */
    public void hardUnMuteAudio(String userId) {

        if (enxRoom == null)
            return;

        if (enxRoom.isChatOnly) {
            enxRoom.setEnxStreamEventError(
                    "Non-Contextual Method Call",
                    5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            return;
        } else if (!enxRoom.isConnected()) {
            enxRoom.setEnxStreamEventError(
                    "Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
            return;
        }

        if (enxRoom.getRole().equalsIgnoreCase("moderator")) {
            if (mEnxSignaling != null)
                mEnxSignaling.unMuteUser(userId);
        } else {
            enxRoom.setEnxStreamEventError(
                    "Unauthorized Access",
                    5010,
                    "A User with participant role is not authorized to hard unmute another user");
        }
    }

    protected void hardMutedAudio(final JSONObject jsonObject) {

        // Each notifier of this kind posts to the UI thread and checks the observer only inside
        // the runnable, so an observer set after the post still receives the event. With no room
        // or no activity the event is dropped.
        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxMuteAudioStreamObserver != null)
                            mEnxMuteAudioStreamObserver.onHardMutedAudio(jsonObject);
                    }
                });
    }

    protected void hardUnMutedAudio(final JSONObject jsonObject) {

        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxMuteAudioStreamObserver != null)
                            mEnxMuteAudioStreamObserver.onHardUnMutedAudio(jsonObject);
                    }
                });
    }

    protected void participantMutedAudio(final JSONObject jsonObject) {

        // Audio changes by remote participants go to the general stream observer rather than to
        // the mute audio observer.
        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxStreamObserver != null)
                            mEnxStreamObserver.onRemoteStreamAudioMute(jsonObject);
                    }
                });
    }

    protected void participantUnMutedAudio(final JSONObject jsonObject) {

        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxStreamObserver != null)
                            mEnxStreamObserver.onRemoteStreamAudioUnMute(jsonObject);
                    }
                });
    }

    /**
     * Video counterpart of hardMuteAudioRemotely with the same inverted argument: true lifts the
     * hard mute by restarting capture, and false stops capture. It returns nothing, and the room's
     * isVideoMute is updated even when the stream does not hold exactly one video track.
     */
    protected void hardMuteVideoRemotely(boolean hardVideoMute,
                                         final JSONObject jsonObject, String cause) {

        hardMuteVideo = !hardVideoMute;

        // Video the user muted stays off when a moderator lifts a hard mute, although the flag
        // above is still updated.
        if (muteSelfVideo)
            return;
        else if (hardVideoMute) {
            enxRoom.isVideoMute = false;
            if (mMediaStream != null) {
                // Capture and signalling change only when the stream holds exactly one video
                // track.
                if (mMediaStream.videoTracks.size() == 1) {

                    enxRoom.startCapture();

                    if (enxRoom.eventState != null) {
                        try {
                            enxRoom.eventState.put("selfmutevideo", "self_unmuted_video");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mEnxSignaling != null)
                        mEnxSignaling.unMuteSelfVideo();

                    // As for audio, only the "userHardMute" cause reaches the app's mute video
                    // observer.
                    if (cause.equalsIgnoreCase("userHardMute")) {
                        if (enxRoom != null)
                            if (enxRoom.mActivity != null)
                                enxRoom.mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (mEnxMuteVideoStreamObserver != null)
                                            mEnxMuteVideoStreamObserver
                                                    .onReceivedHardUnMuteVideo(jsonObject);
                                    }
                                });
                    }
                }
            }

        } else {

            if (enxRoom != null) {
                enxRoom.isVideoMute = true;
                if (mMediaStream != null) {
                    if (mMediaStream.videoTracks.size() == 1) {

                        // Video is muted by stopping the room's capture, not by removing the track
                        // as the audio path does.
                        enxRoom.stopCapture();

                        if (enxRoom.eventState != null) {
                            try {
                                enxRoom.eventState.put("selfmutevideo", "self_muted_video");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (mEnxSignaling != null)
                            mEnxSignaling.muteSelfVideo();

                        if (cause.equalsIgnoreCase("userHardMute")) {
                            if (enxRoom != null)
                                if (enxRoom.mActivity != null)
                                    enxRoom.mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (mEnxMuteVideoStreamObserver != null)
                                                mEnxMuteVideoStreamObserver
                                                        .onReceivedHardMuteVideo(jsonObject);
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Controls mute/unmute state of a video performed by a local stream.
     *
     * @param muteVideo Mute status of the video. true to mute video and false to
     *                  unmute video.
     */
    public void muteSelfVideo(final boolean muteVideo) {

        try {
            checkingModeratorMuteVideo = false;
            if (enxRoom == null) {
                return;
            }

            // Guards run in order and each stops the call with its own event: connection (lobby
            // exempt), audio-only room, chat-only room, hard mute, then camera permission. An
            // audio-only room gets an info event with code 0 instead of an error, but the failure
            // is still logged.
            if (!enxRoom.isConnected() && !enxRoom.isLobby) {
                enxRoom.setEnxStreamEventError(
                        "Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
                signalingVideoMuteEvent(muteVideo, false, "Room is not connected");
                return;
            } else if (enxRoom.isAudioOnlyRoom) {
                enxRoom.setEnxStreamEventInfo(
                        "Method Call not permitted", 0,
                        "Trying to mute video in a Audio Only call caused by Camera inaccessibility");
                signalingVideoMuteEvent(muteVideo, false,
                        "Your video has been muted because it is a Audio Only Room.");
                return;
            } else if (enxRoom.isChatOnly) {
                enxRoom.setEnxStreamEventError(
                        "Non-Contextual Method Call",
                        5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                signalingVideoMuteEvent(muteVideo, false, "Room is chat only.");
                return;
            } else if (hardMuteVideo) {
                enxRoom.setEnxStreamEventError(
                        "Method Call not permitted",
                        5066,
                        "Trying to mute audio being on hard-muted state is illegible");
                signalingVideoMuteEvent(muteVideo, false,
                        "Video is hard muted by moderator.");
                return;
            }

            // Needs the room's activity; a null activity throws and is only printed by the final
            // catch.
            int permissionCheckVideo = PermissionChecker.checkSelfPermission(
                    enxRoom.mActivity.getApplicationContext(),
                    Manifest.permission.CAMERA);

            // A stream created without video is treated the same as a missing camera permission.
            if (permissionCheckVideo != PackageManager.PERMISSION_GRANTED
                    || !mVideo) {
                enxRoom.setEnxStreamEventError(
                        "Method Call not permitted",
                        5020,
                        "Trying to start Video in a Audio Only call caused by Camera inaccessibility");
                signalingVideoMuteEvent(
                        muteVideo,
                        false,
                        "Does not have permission that's why its a audio only call. If you want to get audio and video both then you have to restart the app with both camera and audio permission");
                return;
            }

            if (enxRoom != null) {

                if (!muteVideo) {

                    if (enxRoom.isAudioOnlyRoom) {
                        enxRoom.setEnxStreamEventError(
                                "Non-Contextual Method Call",
                                5070,
                                "Trying to stop Video in a Audio Only call is illegible");
                        signalingVideoMuteEvent(muteVideo, false,
                                "Room is Audio Only");
                    } else if (enxRoom.eventState != null) {

                        // Starting needs a stored value. "self_unmute_video_in_progress" refuses a
                        // repeat, "self_unmuted_video" refuses a redundant start, and
                        // "single_hardmute_video" refuses while hard-muted. Any other value, such
                        // as "self_muted_video", goes on to callSelfVideo(true).
                        if (enxRoom.eventState.has("selfmutevideo")) {

                            if (enxRoom.eventState.getString("selfmutevideo").
                                    equalsIgnoreCase("self_unmute_video_in_progress")) {
                                enxRoom.setEnxStreamEventError(
                                        "Stopping Video is in process",
                                        5071,
                                        "Wait for completion of previous request before retrying");
                                signalingVideoMuteEvent(muteVideo, false,
                                        "Wait, your request is processing.");
                            } else if (enxRoom.eventState.getString("selfmutevideo")
                                    .equalsIgnoreCase("self_unmuted_video")) {
                                enxRoom.setEnxStreamEventError(
                                        "Non-Contextual Method Call",
                                        5064,
                                        "Video is started already. Retrying to start video is illegible");
                                signalingVideoMuteEvent(muteVideo, false,
                                        "Already, video is unmuted");
                            } else if (enxRoom.eventState.getString("selfmutevideo")
                                    .equalsIgnoreCase("single_hardmute_video")) {
                                enxRoom.setEnxStreamEventError(
                                        "Method Call not permitted",
                                        5066,
                                        "Trying to mute audio being on hard-muted state is illegible");
                                signalingVideoMuteEvent(muteVideo, false,
                                        "Video is hard muted by moderator");
                            } else {
                                callSelfVideo(muteVideo == true ? false : true);
                            }

                        } else {
                            // With no "selfmutevideo" key the camera is taken as never stopped, so
                            // the start is refused.
                            enxRoom.setEnxStreamEventError(
                                    "Non-Contextual Method Call",
                                    5065,
                                    "Trying to start Video without stopping it first is illegible");
                            signalingVideoMuteEvent(muteVideo, false,
                                    "Can not be unmute video without mute");
                        }

                    } else {
                        // With no eventState at all, the start is allowed without checks.
                        callSelfVideo(muteVideo == true ? false : true);
                    }
                } else {

                    // Stopping mirrors starting, using "self_mute_video_in_progress" and
                    // "self_muted_video"; with no stored value it records the in-progress state
                    // and goes ahead.
                    if (enxRoom.eventState != null) {

                        if (enxRoom.eventState.has("selfmutevideo")) {

                            if (enxRoom.eventState.getString("selfmutevideo").
                                    equalsIgnoreCase("self_mute_video_in_progress")) {
                                enxRoom.setEnxStreamEventError(
                                        "Stopping Video is in process",
                                        5071,
                                        "Wait for completion of previous request before retrying");
                                signalingVideoMuteEvent(muteVideo, false,
                                        "Can not be unmute video without mute");
                            } else if (enxRoom.eventState.getString("selfmutevideo").
                                    equalsIgnoreCase("self_muted_video")) {
                                enxRoom.setEnxStreamEventError(
                                        "Non-Contextual Method Call",
                                        5063,
                                        "Video is stopped already. Retrying to stop video is illegible");
                                signalingVideoMuteEvent(muteVideo, false,
                                        "Already, video is muted");
                            } else if (enxRoom.eventState.getString("selfmutevideo").
                                    equalsIgnoreCase("single_hardmute_video")) {
                                enxRoom.setEnxStreamEventError(
                                        "Method Call not permitted",
                                        5066,
                                        "Trying to mute audio being on hard-muted state is illegible");
                                signalingVideoMuteEvent(muteVideo, false,
                                        "Video is hard muted by moderator");
                            } else {
                                callSelfVideo(muteVideo == true ? false : true);
                            }
                        } else {
                            // Records the in-progress state before scheduling; callSelfVideo then
                            // writes the same value again.
                            enxRoom.eventState.put("selfmutevideo", "self_mute_video_in_progress");
                            callSelfVideo(muteVideo == true ? false : true);
                        }
                    } else {
                        callSelfVideo(muteVideo == true ? false : true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the video change as in progress at once and does the real work 500 ms later on the
     * main thread. A second request in the same direction within that window therefore sees the
     * in-progress value and is refused by muteSelfVideo. If eventState is null, the write throws
     * and is printed, and the delayed task is still scheduled.
     */
    protected void callSelfVideo(final boolean startVideo) {

        try {
            if (startVideo)
                enxRoom.eventState.put("selfmutevideo", "self_unmute_video_in_progress");
            else
                enxRoom.eventState.put("selfmutevideo", "self_mute_video_in_progress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created on the main looper on first use and reused afterwards, so queued tasks run in
        // the order they were posted.
        if(handler == null)
        handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        muteProcessSelfVideo(startVideo);
                    }
                }, 500);

    }

    /**
     * The audio-only check is made again when the delayed task runs. If it is set at that point,
     * the app gets result 5070 through onVideoEvent and nothing else changes.
     */
    private void muteProcessSelfVideo(boolean startVideo) {

        if(enxRoom.isAudioOnlyRoom) {
            if (mEnxStreamObserver != null) {
                JSONObject jsonObject = getCustomJsonObject(5070, "Room is Audio Only");
                triggerVideoEvent(jsonObject);
            }
        } else {
            try {
                muteVideo(startVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-thread handler shared by every callSelfVideo call; it is null until the first call.
     */
    Handler handler;
    private void muteVideo(boolean startVideo) {

        try {

            // Any self video change clears the room's join-muted flag, whether or not the change
            // below goes through.
            enxRoom.joinAsVideoMuted = false;

            if (startVideo) {
                // These flags change even when the stream does not hold exactly one video track;
                // in that case capture, signalling and the stored value stay as they were.
                enxRoom.isVideoMute = false;
                muteSelfVideo = false;

                if (mMediaStream != null) {
                    if (mMediaStream.videoTracks.size() == 1) {

                        enxRoom.startCapture();
                        // False here means video is on, the same reversed sense as mAudioActive.
                        mVideoActive = false;

                        if (mEnxSignaling != null)
                            mEnxSignaling.unMuteSelfVideo();

                        // eventState is used here without a null check. A null eventState throws
                        // before the app event and the success log, and the catch only prints it.
                        enxRoom.eventState.put("selfmutevideo", "self_unmuted_video");

                        JSONObject jsonObject = getCustomJsonObject(0, "Video On");
                        if (mEnxStreamObserver != null) {
                            triggerVideoEvent(jsonObject);
                        }
                        // With startVideo true the first argument is false, so the event logged is
                        // the unmute success.
                        signalingVideoMuteEvent(!startVideo, true, "Video Unmuted");
                    }
                }
            } else {
                enxRoom.isVideoMute = true;
                muteSelfVideo = true;

                if (mMediaStream != null) {
                    if (mMediaStream.videoTracks.size() == 1) {

                        // Stopping capture mutes the video; unlike audio, the track stays on the
                        // stream.
                        enxRoom.stopCapture();

                        if (mEnxSignaling != null)
                            mEnxSignaling.muteSelfVideo();

                        mVideoActive = true;

                        if (enxRoom.eventState != null)
                            enxRoom.eventState.put("selfmutevideo", "self_muted_video");

                        JSONObject jsonObject = getCustomJsonObject(0, "Video Off");
                        if (mEnxStreamObserver != null) {
                            triggerVideoEvent(jsonObject);
                        }
                        signalingVideoMuteEvent(!startVideo, true,
                                "Video muted");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the local video when startVideo is true and stops it when false.
     */
    protected void muteSelfVideoForAudioOnly(final boolean startVideo) {

        // Toggles capture and signalling and tells the app, but skips every guard and leaves
        // muteSelfVideo, mVideoActive and the stored eventState untouched. Later muteSelfVideo
        // guards therefore still see the earlier state.
        if (startVideo) {
            if (enxRoom != null) {
                enxRoom.isVideoMute = false;
                if (mMediaStream != null) {
                    if (mMediaStream.videoTracks.size() == 1) {

                        enxRoom.startCapture();

                        if (mEnxSignaling != null)
                            mEnxSignaling.unMuteSelfVideo();

                        JSONObject jsonObject = getCustomJsonObject(0, "Video On");
                        if (mEnxStreamObserver != null) {
                            triggerVideoEvent(jsonObject);
                        }
                    }
                }
            }

        } else {

            if (enxRoom != null) {
                enxRoom.isVideoMute = true;
                if (mMediaStream != null) {

                    if (mMediaStream.videoTracks.size() == 1) {

                        enxRoom.stopCapture();

                        if (mEnxSignaling != null)
                            mEnxSignaling.muteSelfVideo();

                        JSONObject jsonObject = getCustomJsonObject(0, "Video Off");
                        if (mEnxStreamObserver != null) {
                            triggerVideoEvent(jsonObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moderator-only request for another user's video. The connection check comes before the
     * chat-only check, and the method only sends the request through signalling.
     */
    public void hardMuteVideo(String userId) {

        if (enxRoom == null)
            return;

        if (!enxRoom.isConnected()) {
            enxRoom.setEnxStreamEventError(
                    "Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
            return;
        } else if (enxRoom.isChatOnly) {
            enxRoom.setEnxStreamEventError(
                    "Non-Contextual Method Call",
                    5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            return;
        }

        // Any role other than "moderator", compared without regard to case, is refused and nothing
        // is sent.
        if (enxRoom.getRole().equalsIgnoreCase("moderator")) {
            if (mEnxSignaling != null)
                mEnxSignaling.hardMuteVideo(userId);
        } else {
            enxRoom.setEnxStreamEventError(
                    "Unauthorized Access",
                    5011,
                    "A User with participant role is not authorized to hard stop another user's video");
        }
    }

    /**
     * Runs the same checks as hardMuteVideo and sends the start request instead.
     */
    public void hardUnMuteVideo(String userId) {

        if (enxRoom == null)
            return;

        if (!enxRoom.isConnected()) {
            enxRoom.setEnxStreamEventError(
                    "Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
            return;
        } else if (enxRoom.isChatOnly) {
            enxRoom.setEnxStreamEventError(
                    "Non-Contextual Method Call",
                    5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            return;
        }

        if (enxRoom.getRole().equalsIgnoreCase("moderator")) {
            if (mEnxSignaling != null)
                mEnxSignaling.hardUnMuteVideo(userId);
        } else {
            enxRoom.setEnxStreamEventError(
                    "Unauthorized Access",
                    5012,
                    "A User with participant role is not authorized to hard start another user's video");
        }
    }

    protected void hardMutedVideo(final JSONObject jsonObject) {

        // Hard-mute video notices go to the mute video observer and participant notices go to the
        // stream observer, each on the UI thread and each dropped when no activity is available.
        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxMuteVideoStreamObserver != null)
                            mEnxMuteVideoStreamObserver.onHardMutedVideo(jsonObject);
                    }
                });
    }

    protected void hardUnMutedVideo(final JSONObject jsonObject) {

        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxMuteVideoStreamObserver != null)
                            mEnxMuteVideoStreamObserver.onHardUnMutedVideo(jsonObject);
                    }
                });
    }

    protected void participantMutedVideo(final JSONObject jsonObject) {

        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxStreamObserver != null)
                            mEnxStreamObserver.onRemoteStreamVideoMute(jsonObject);
                    }
                });
    }

    protected void participantUnMutedVideo(final JSONObject jsonObject) {

        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxStreamObserver != null)
                            mEnxStreamObserver.onRemoteStreamVideoUnMute(jsonObject);
                    }
                });
    }

    /**
     * Sends Message to remote streams.
     *
     * @param data Message to send to remote streams.
     */
    public void sendData(JSONObject data) {

        if (enxRoom == null)
            return;

        if (!enxRoom.isConnected()) {
            enxRoom.setEnxStreamEventError(
                    "Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
            return;
        }

        // The only check made here is that the room is connected. An empty stream id is dropped
        // later in sendDataSocket without any error event.
        sendDataSocket(mStreamId, data);
    }

    protected void receivedData(final JSONObject data) {

        // Delivers an incoming data message to the app on the UI thread; it is dropped if the room
        // or activity is missing.
        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxStreamObserver != null)
                            mEnxStreamObserver.onReceivedData(data);
                    }
                });
    }

    /**
     * Wraps the message as an object with a numeric "id" and a "msg" and sends it under the name
     * "sendDataStream"; for id "42" the payload is {"id":42,"msg":{...}}. A blank id returns
     * silently. An id that is not a number throws in parseLong and is only printed.
     */
    private void sendDataSocket(String streamId, JSONObject data) {
        try {
            JSONObject payload = new JSONObject();
            if (streamId == null || streamId.trim().equalsIgnoreCase("")) {
                return;
            }

            payload.put("id", Long.parseLong(streamId));
            payload.put("msg", data);

            if (mEnxSignaling != null)
                mEnxSignaling
                        .sendMessage("sendDataStream", payload);

            // Logged even when signalling is null and nothing was sent.
            mEnxUtilityManager.d(EnxConstant.LogId, "data sent: " + payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between the cameras of the local video capturer.
     */
    public void switchCamera() {

        if (enxRoom == null)
            return;

        if (!enxRoom.isConnected()) {
            enxRoom.setEnxStreamEventError(
                    "Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
            return;
        } else if (enxRoom.isAudioOnlyRoom) {
            enxRoom.setEnxStreamEventInfo(
                    "Method Call not permitted", 0,
                    "Trying to switch Camera in a Audio Only call caused by Camera inaccessibility");
            return;
        } else if (enxRoom.isChatOnly) {
            enxRoom.setEnxStreamEventError(
                    "Non-Contextual Method Call",
                    5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            return;
        } else if (muteSelfVideo) {
            // Switching is refused while the user has self-muted video, with an info event rather
            // than an error.
            enxRoom.setEnxStreamEventInfo(
                    "Method Call not permitted ", 0,
                    "Trying to mute video in a Audio Only call caused by Camera inaccessibility");
            return;
        }

        // Needs the room's activity; unlike the mute methods there is no surrounding catch, so a
        // null activity throws to the caller.
        int permissionCheckVideo = PermissionChecker.checkSelfPermission(
                enxRoom.mActivity.getApplicationContext(),
                Manifest.permission.CAMERA);

        if (permissionCheckVideo != PackageManager.PERMISSION_GRANTED || !mVideo) {
            enxRoom.setEnxStreamEventError(
                    "Method Call not permitted",
                    5021,
                    "Trying to switch Camera in a Audio Only call caused by Camera inaccessibility");
            return;
        } else {
            try {
                // The room's capturer must be a CameraVideoCapturer; any other type throws a
                // ClassCastException, which is caught and printed. Passing null as the handler
                // means the outcome of the switch is not reported back.
                if (enxRoom.mVideoCapturer != null) {
                    final CameraVideoCapturer mCameraVideoCapturer = (CameraVideoCapturer) enxRoom.mVideoCapturer;
                    mCameraVideoCapturer.switchCamera(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether or not this stream has a data channel.
     */
    public boolean hasData() {
        return mData;
    }

    /**
     * Returns whether or not stream has a screen.
     */
    public boolean hasScreen() {
        return mScreen;
    }

    /**
     * Returns whether or not stream has a canvas.
     */
    public boolean hasCanvas() {
        return mCanvas;
    }

    /**
     * Returns whether or not stream has audio.
     */
    public boolean hasAudio() {
        // Counts live tracks instead of reading the mAudio flag. A stream whose audio muteAudio
        // removed therefore reports false, and a null media stream throws.
        return mMediaStream.audioTracks.size() > 0;
    }

    /**
     * Returns whether or not stream has video.
     */
    public boolean hasVideo() {
        // Video mute stops capture but keeps the track, so this stays true while video is muted.
        return mMediaStream.videoTracks.size() > 0;
    }

    /**
     * Returns whether audio in stream is activated.
     */
    public boolean isAudioActive() {
        // Returns the field that muteAudio sets true on mute and false on unmute, and that
        // parseJson fills from "audioMuted".
        return mAudioActive;
    }

    /**
     * Returns whether video in stream is activated.
     */
    public boolean isVideoActive() {
        // Returns the field that muteVideo sets true when video stops and false when it starts,
        // and that parseJson fills from "videoMuted".
        return mVideoActive;
    }

    public boolean isAudioOnlyStream() {
        return isAudioOnlyStream;
    }

    protected void setAudioOnlyStream(boolean audioOnlyStream) {
        isAudioOnlyStream = audioOnlyStream;
    }

    public boolean isPinned() {
        return isPinned;
    }

    protected void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public String getMediaType() {
        return mMediaType;
    }

    protected void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public String getName() {
        return mName;
    }

    protected void setName(String name) {
        mName = name;
    }

    public String getReasonForMuteVideo() {
        return mReasonForMuteVideo;
    }

    protected void setReasonForMuteVideo(String reasonForMuteVideo) {
        mReasonForMuteVideo = reasonForMuteVideo;
    }

    public String getVideoAspectRatio() {
        return mVideoAspectRatio;
    }

    protected void setVideoAspectRatio(String videoAspectRatio) {
        mVideoAspectRatio = videoAspectRatio;
    }

    public String getClientId() {
        // Not assigned anywhere in this class, so this returns null until it is set from outside
        // the class.
        return mClientId;
    }

    protected boolean isClosing() {
        return mState == "CLOSING";
    }



    /**
     * Sits between the video track and the view so the view can be swapped or cleared without
     * touching the track. Both methods are synchronized, so setTarget never lands partway through
     * forwarding a frame, and frames that arrive with no target are dropped.
     */
    private static class ProxyVideoSink implements  VideoSink {

        private VideoSink target;

        @Override
        synchronized public void onFrame(VideoFrame frame) {

            if (target == null)
                return;
            // Forwarded while holding the lock, so a target cleared by detachRenderer receives no
            // further frames once setTarget returns.
            target.onFrame(frame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Builds the body for app events. For (0, "Audio Off") it gives {"msg":"Audio
     * Off","result":0,"breakoutroom":<room flag>}. With a null room the last put throws and is
     * printed, and the object is returned with only msg and result.
     */
    private JSONObject getCustomJsonObject(int code, String msg) {

        JSONObject jsonObject = new JSONObject();
        try{
        jsonObject.put("msg",msg);
        jsonObject.put("result",code);
        jsonObject.put("breakoutroom",enxRoom.isBreakoutRoom);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The observer is called without a null check inside the runnable; each caller, for example
     * muteAudio, returns or skips first when the observer is null.
     */
    private void triggerAudioEvent(final JSONObject jsonObject) {
        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mEnxStreamObserver.onAudioEvent(jsonObject);
                    }
                });
    }

    /**
     * Same rule for video: muteVideo, muteProcessSelfVideo and muteSelfVideoForAudioOnly each
     * check the observer before calling this.
     */
    private void triggerVideoEvent(final JSONObject jsonObject) {
        if (enxRoom != null)
            if (enxRoom.mActivity != null)
                enxRoom.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mEnxStreamObserver.onVideoEvent(jsonObject);
                    }
                });
    }

    public void setEnxFacialExpressionObserver(EnxFacialExpressionObserver enxFacialExpressionObserver, Activity activity) {
        // Passes the observer and activity through to the room; nothing happens without a room.
        if(enxRoom != null)
            enxRoom.setEnxFacialExpressionObserver(enxFacialExpressionObserver, activity);
    }

    /**
     * Starting and stopping go through the room and keep isFacialExpression in step, so this
     * stream never starts the analysis twice.
     */
    private void startFacialExpression() {
        if(enxRoom != null) {
            isFacialExpression = true;
            enxRoom.startFacialExpression();
        }
    }

    private void stopFacialExpression() {
        if(enxRoom != null) {
            isFacialExpression = false;
            enxRoom.stopFacialExpression();
        }
    }

    /**
     * True only when the room has a subscription object whose checked key is present and holds
     * boolean true. A missing object or key gives false, and a non-boolean value makes getBoolean
     * throw, which is caught and also gives false.
     */
    private boolean isMorphCastSubscriptionEnable() {
        try {
            if (enxRoom.subscriptionJsonObject != null)
                if (enxRoom.subscriptionJsonObject.has("morphcast"))
                    if(enxRoom.subscriptionJsonObject.getBoolean("morphcast"))
                    return true;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every enableFace method follows this pattern for its own key in facialExpressionMap, here
     * "Features". Disabling turns the feature off in the room and then scans the map; only when no
     * entry is true, an empty map included, and this stream started the analysis, is the analysis
     * stopped. Enabling is refused when the key is already true and refused on a remote stream;
     * otherwise it starts the analysis if needed and then turns the feature on.
     */
    public void enableFaceFeatures(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {

                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;

                    if (!valid) {
                        enxRoom.enableFeatures(false);

                        // Stops at the first true value. For example,
                        // {"Features":false,"Age":true} keeps the analysis running because Age is
                        // still on.
                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();
                            if (isValid)
                                break;
                        }

                        if (!isValid) {
                            if (isFacialExpression)
                                stopFacialExpression();
                        }

                    } else {

                        // A missing key counts as disabled, so enabling goes ahead.
                        if (enxRoom.facialExpressionMap.get("Features") != null)
                            isValid = enxRoom.facialExpressionMap.get("Features");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120, "Facial Expressio Evaluation is enabled already");
                        else {

                            // Only a local stream may enable analysis; a remote one gets an error
                            // event and nothing is started.
                            if(isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableFeatures(true);
                            } else {
                                enxRoom.enableFeatures(true);
                            }
                            } else
                                enxRoom.setEnxStreamEventError("Method Call not permitted",
                                        5119,
                                        "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face feature");
            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "ArousalValence" key and the room's
     * arousal-valence switch.
     */
    public void enableFaceArousalValence(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {

                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;

                    if (!valid) {
                        enxRoom.enableArousalValence(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }

                        if (!isValid) {
                            if (isFacialExpression)
                                stopFacialExpression();
                        }

                    } else {

                        if (enxRoom.facialExpressionMap.get("ArousalValence") != null)
                            isValid = enxRoom.facialExpressionMap.get("ArousalValence");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if(isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableArousalValence(true);
                            } else {
                                enxRoom.enableArousalValence(true);
                            }
                            } else
                                enxRoom.setEnxStreamEventError("Method Call not permitted",
                                        5119,
                                        "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");

            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "Attention" key and the room's attention switch.
     */
    public void enableFaceAttention(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {

                if (isMorphCastSubscriptionEnable()) {

                    boolean isValid = false;
                    if (!valid) {
                        enxRoom.enableAttention(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }

                        if (!isValid) {
                            if (isFacialExpression)
                                stopFacialExpression();
                        }

                    } else {

                        if (enxRoom.facialExpressionMap.get("Attention") != null)
                            isValid = enxRoom.facialExpressionMap.get("Attention");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if(isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableAttention(true);
                            } else {
                                enxRoom.enableAttention(true);
                            }
                            } else
                                enxRoom.setEnxStreamEventError("Method Call not permitted",
                                        5119,
                                        "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");

            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "Age" key and the room's age switch.
     */
    public void enableFaceAge(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {
                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;

                    if (!valid) {
                        enxRoom.enableAge(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }
                        if (!isValid) {

                            if (isFacialExpression)
                                stopFacialExpression();
                        }
                    } else {

                        if (enxRoom.facialExpressionMap.get("Age") != null)
                            isValid = enxRoom.facialExpressionMap.get("Age");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if(isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableAge(true);
                            } else {
                                enxRoom.enableAge(true);
                            }
                            } else
                                enxRoom.setEnxStreamEventError("Method Call not permitted",
                                        5119,
                                        "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");
            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "Pose" key and the room's pose switch.
     */
    public void enableFacePose(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {
                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;

                    if (!valid) {
                        enxRoom.enablePose(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }

                        if (!isValid) {

                            if (isFacialExpression)
                                stopFacialExpression();
                        }
                    } else {

                        if (enxRoom.facialExpressionMap.get("Pose") != null)
                            isValid = enxRoom.facialExpressionMap.get("Pose");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if (isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enablePose(true);
                            } else {
                                enxRoom.enablePose(true);
                            }
                            } else
                                enxRoom.setEnxStreamEventError("Method Call not permitted",
                                        5119,
                                        "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");
            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "Gender" key and the room's gender switch.
     */
    public void enableFaceGender(boolean valid) {

        if(enxRoom != null) {
            if (enxRoom.isConnected()) {
                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;

                    if (!valid) {
                        enxRoom.enableGender(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }
                        if (!isValid) {

                            if (isFacialExpression)
                                stopFacialExpression();
                        }

                    } else {
                        if (enxRoom.facialExpressionMap.get("Gender") != null)
                            isValid = enxRoom.facialExpressionMap.get("Gender");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if (isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableGender(true);
                            } else {
                                enxRoom.enableGender(true);
                            }
                        } else
                            enxRoom.setEnxStreamEventError("Method Call not permitted",
                                    5119,
                                    "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");
            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "Emotion" key and the room's emotion switch.
     */
    public void enableFaceEmotion(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {
                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;

                    if (!valid) {
                        enxRoom.enableEmotion(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }

                        if (!isValid) {

                            if (isFacialExpression)
                                stopFacialExpression();
                        }

                    } else {
                        if (enxRoom.facialExpressionMap.get("Emotion") != null)
                            isValid = enxRoom.facialExpressionMap.get("Emotion");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if (isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableEmotion(true);
                            } else {
                                enxRoom.enableEmotion(true);
                            }
                        } else
                            enxRoom.setEnxStreamEventError("Method Call not permitted",
                                    5119,
                                    "Facial Expressio Evaluation is not permitted on remote stream");
                        }

                    }

                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");
            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    /**
     * Same pattern as enableFaceFeatures, for the "Detector" key and the room's detector switch.
     */
    public void enableFaceDetector(boolean valid) {
        if(enxRoom != null) {
            if (enxRoom.isConnected()) {
                if (isMorphCastSubscriptionEnable()) {
                    boolean isValid = false;
                    if (!valid) {
                        enxRoom.enableDetector(false);

                        for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                            isValid = entry.getValue();

                            if (isValid)
                                break;
                        }

                        if (!isValid) {
                            if (isFacialExpression)
                                stopFacialExpression();
                        }

                    } else {
                        if (enxRoom.facialExpressionMap.get("Detector") != null)
                            isValid = enxRoom.facialExpressionMap.get("Detector");

                        if (isValid)
                            enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                    5120,
                                    "Facial Expressio Evaluation is enabled already");
                        else {
                            if(isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableDetector(true);
                            } else {
                                enxRoom.enableDetector(true);
                            }
                            } else
                                enxRoom.setEnxStreamEventError("Method Call not permitted",
                                        5119,
                                        "Facial Expressio Evaluation is not permitted on remote stream");
                        }
                    }
                } else
                    enxRoom.setEnxStreamEventError("Feature not supported",
                            1170,
                            "Current Subscription doesn't support face features");

            } else
                enxRoom.setEnxStreamEventError("Room is not connected",
                        5086,
                        "End-Point application is not connected to a Room");
        }
    }

    public void enableFaceWish(boolean valid) {
        // The room check and the connection check are nested without braces. The final else
        // belongs to the connection test, so a null room does nothing and an unconnected room gets
        // the error event, as in the sibling methods.
        if(enxRoom != null)
        if (enxRoom.isConnected()) {

            if(isMorphCastSubscriptionEnable()) {
                boolean isValid = false;
                if (!valid) {
                    enxRoom.enableWish(false);

                    for (Map.Entry<String, Boolean> entry : enxRoom.facialExpressionMap.entrySet()) {
                        isValid = entry.getValue();

                        if (isValid)
                            break;
                    }

                    if (!isValid) {
                        if (isFacialExpression)
                            stopFacialExpression();
                    }

                } else {
                    if (enxRoom.facialExpressionMap.get("Wish") != null)
                        isValid = enxRoom.facialExpressionMap.get("Wish");

                    if (isValid)
                        enxRoom.setEnxStreamEventError("Non-Contextual Method Call",
                                5120,
                                "Facial Expressio Evaluation is enabled already");
                    else {
                        if(isLocal()) {
                            if (!isFacialExpression) {
                                startFacialExpression();
                                enxRoom.enableWish(true);
                            } else {
                                enxRoom.enableWish(true);
                            }
                        } else
                            enxRoom.setEnxStreamEventError("Method Call not permitted",
                                    5119,
                                    "Facial Expressio Evaluation is not permitted on remote stream");
                    }
                }
            } else
                enxRoom.setEnxStreamEventError("Feature not supported",
                        1170,
                        "Current Subscription doesn't support face features");

        } else
            enxRoom.setEnxStreamEventError("Room is not connected",
                    5086,
                    "End-Point application is not connected to a Room");
    }

    /**
     * Removes the shared room audio track only when the stream holds exactly one audio track.
     * Unlike muteAudio, it leaves signalling, the flags and eventState alone.
     */
    protected void removeTrack() {
        if (mMediaStream.audioTracks.size() == 1)
            mMediaStream.removeTrack(enxRoom.mAudioTrack);
    }

    /**
     * The second argument is the event name and the third is the message placed in the metadata;
     * entries are logged under "stream-event" at ERROR level.
     */
    private void reportErrorEventLogs(String errorCode, String errorMsg, String errorMessage, Object... args) {
        JSONObject jsonObject = EnxUtils.getEventMeta(errorCode, errorMessage, args);
        mEnxUtilityManager.eventLogging("stream-event", EnxUtilityManager.LogsLavel.ERROR, errorMsg, jsonObject);
    }

    /**
     * Success counterpart of reportErrorEventLogs, logged under "stream-event" at SUCCESS level
     * with metadata from getSuccessEventMeta.
     */
    private void reportSuccessEventLogs(String statusCode, String successMsg, String statusMessage, Object... args) {
        JSONObject jsonObject = EnxUtils.getSuccessEventMeta(statusCode, statusMessage, args);
        mEnxUtilityManager.eventLogging("stream-event", EnxUtilityManager.LogsLavel.SUCCESS, successMsg, jsonObject);
    }
}
