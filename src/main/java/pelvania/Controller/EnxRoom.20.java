package pelvania.Controller;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.enablex.pelvania.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Receives signaling events and relays them to the app's observers, posting most of them onto the
 * activity's UI thread.
 */
public class EnxRoom implements EnxSignalingObserver {
    protected JSONObject eventState;
    protected boolean isAudioOnlyRoom;

    /**
     * Volatile because signaling callbacks read it off the UI thread, so a newly set activity is
     * visible to them.
     */
    protected volatile Activity mActivity;
    protected boolean isBreakoutRoom;

    private EnxRoomObserver mEnxRoomObserver;
    private EnxUtilityManager mEnxUtilityManager = null;
    private EnxMuteRoomObserver mEnxMuteRoomObserver;
    private EnxRecordingObserver mEnxRecordingObserver;
    private EnxChairControlObserver mEnxChairControlObserver;
    private EnxActiveTalkerListObserver mEnxActiveTalkerListObserver;
    private EnxActiveTalkerViewObserver mEnxActiveTalkerViewObserver;
    private EnxScreenShotObserver mEnxScreenShotObserver;
    private EnxRecyclerViewAdapter mEnxRecyclerViewAdapter;
    protected JSONObject mPlayerConfiguration;
    private String mRole;
    private int mScreenHeight;
    private int mScreenWidth;
    private EnxStream publishedStream;
    private List<EnxStream> activeTalkerList;
    private List<EnxStream> storedActiveList;
    /**
     * "view" makes active-talker updates arrive as a RecyclerView. Any other value delivers the
     * raw stream list.
     */
    protected String isPlayerViewReturns = "list";
    /**
     * Marks whether the RecyclerView has already been delivered for the current non-empty run of
     * active-talker lists.
     */
    private boolean isSdkFirst = false;
    /**
     * Static, so the stats overlay setting is shared by every room instance.
     */
    protected static boolean stasEnable;

    private void triggerStreamAdded(EnxStream stream) {
        try {
            // In a breakout room, or while a reconnect is in progress, a new stream is subscribed
            // automatically and the app gets no onStreamAdded. Otherwise the app is notified and
            // decides whether to subscribe.
            if (isBreakoutRoom) {
                subscribe(stream);
            } else if (eventState != null && eventState.has("reconnect") && eventState.getString("reconnect")
                    .equalsIgnoreCase("reconnect_in_progress")) {
                subscribe(stream);
            } else if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxRoomObserver != null) {
                            mEnxRoomObserver.onStreamAdded(stream);

                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat data goes straight to the published stream, so a stream must have been published before
     * chat arrives.
     */
    private void triggerChatAdded(JSONObject jsonObject) {
        publishedStream.receivedData(jsonObject);
    }

    /**
     * The floor-control relays below share one pattern: they post to the UI thread only when an
     * activity is set, and they check the observer when the task runs, so an observer cleared
     * before then receives nothing.
     */
    private void triggerReceivedFloorRequest(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorRequestReceived(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeProcessFloorRequest(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onProcessFloorRequested(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeFloorRequest(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorRequested(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeFloorCancel(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorCancelled(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeFloorFinish(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorFinished(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerGrantSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onGrantedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerDenySuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onDeniedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerReleasedSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onReleasedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerCancelledSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onCancelledFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerFinishedSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFinishedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    /**
     * Any exception here is printed and swallowed, so a failing step also skips the notification.
     */
    private void triggerHardMuteRoom(final JSONObject jsonObject) {
        try {
            // A moderator records the room as muted and mutes its own audio, then is always
            // notified. Other participants record the hard-mute state and are notified only when
            // hardMuteAudioRemotely returns true.
            if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
                eventState.put("muteroom", "mutedroom");
                publishedStream.muteAudioForModerator(true);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mEnxMuteRoomObserver != null) {
                                mEnxMuteRoomObserver.onReceivedHardMute(jsonObject);

                            }
                        }
                    });
                }

            } else if (publishedStream.hardMuteAudioRemotely(false, jsonObject, "")) {
                eventState.put("self_mute_audio", "hard_mute_audio");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mEnxMuteRoomObserver != null) {
                                mEnxMuteRoomObserver.onReceivedHardMute(jsonObject);

                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void triggerHardUnMuteRoom(final JSONObject jsonObject) {
        try {
            if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
                eventState.put("muteroom", "muteroom");
                publishedStream.muteAudioForModerator(false);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mEnxMuteRoomObserver != null) {
                                mEnxMuteRoomObserver.onReceivedHardUnMute(jsonObject);

                            }
                        }
                    });
                }

            } else {
                // The self-mute state is recorded before the remote unmute call, so it is set
                // whatever that call returns. Only the notification depends on the result.
                eventState.put("self_mute_audio", "self_mute_audio");
                if (publishedStream.hardMuteAudioRemotely(true, jsonObject, "")) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (mEnxMuteRoomObserver != null) {
                                    mEnxMuteRoomObserver.onReceivedHardUnMute(jsonObject);

                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void triggerUserAudioMuted(JSONObject jsonObject) {
        publishedStream.participantMutedAudio(jsonObject);
    }

    private void triggerUserAudioUnMuted(JSONObject jsonObject) {
        publishedStream.participantUnMutedAudio(jsonObject);
    }

    /**
     * Only a moderator's eventState tracks recording: "recording" while on, "startrecord" when
     * off. Every role gets the observer callback.
     */
    private void triggerRoomRecordOn() {
        if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
            try {
                eventState.put("startrecord", "recording");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRecordingObserver != null) {
                        mEnxRecordingObserver.onRoomRecordingOn(getJsonObject("Room Recording On"));

                    }
                }
            });
        }
    }

    private void triggerRoomRecordOff() {
        if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
            try {
                eventState.put("startrecord", "startrecord");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRecordingObserver != null) {
                        mEnxRecordingObserver.onRoomRecordingOff(getJsonObject("Room Recording Off"));

                    }
                }
            });
        }
    }

    /**
     * Applies a new active-talker list on the UI thread. In "view" mode it maintains the
     * RecyclerView grid. Otherwise it passes the list to the list observer.
     */
    private void triggerActiveTalkerList(final List<EnxStream> enxStreamList) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Keeps the caller's list itself, not a copy, and assigns it on the UI thread
                    // like the rest of this handler.
                    activeTalkerList = enxStreamList;
                    // Streams without a player view get one created and attached. Streams that
                    // already have one only get their overlays refreshed.
                    for (int i = 0; i < enxStreamList.size(); i++) {
                        final EnxStream enxStream = enxStreamList.get(i);
                        if (enxStream.mEnxPlayerView == null) {
                            mEnxUtilityManager.d(EnxConstant.LogId, "PlayerView Created");
                            EnxPlayerView enxPlayerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FILL, false);
                            enxPlayerView.setPlayerViewOptions(mPlayerConfiguration);
                            enxPlayerView.setScreenShotObserver(mEnxScreenShotObserver);
                            enxStream.attachRenderer(enxPlayerView);
                            // Audio-only rooms never get the screenshot overlay.
                            if (!isAudioOnlyRoom) {
                                enxPlayerView.createScreenShotOverlayIcons();
                            }
                            if (stasEnable) {
                                enxPlayerView.createStatsOverlayIcons();
                            } else {
                                enxPlayerView.removeStatsOverlayIcons();
                            }
                            // The audio overlay is set only when the view is created. Existing
                            // views keep whatever audio overlay they had.
                            if (enxStream.mAudioActive) {
                                enxPlayerView.createAudioOverlayIcons();
                            } else {
                                enxPlayerView.removeAudioOverlayIcons();
                            }

                            // A stream whose video is inactive has its first video track disabled
                            // and shows the video-off overlay. A bandwidth reason adds the
                            // low-bandwidth icon. Active video re-enables the track and clears
                            // both overlays.
                            if (!enxStream.mVideoActive) {
                                if (enxStream.getMedia() != null) {
                                    if (enxStream.getMedia().videoTracks.size() > 0) {
                                        enxStream.getMedia().videoTracks.get(0).setEnabled(false);
                                    }
                                }
                                enxPlayerView.createVideoOverlayIcons();
                                if (enxStream.getReasonForMuteVideo().contains("bandwidth")) {
                                    enxPlayerView.createBandwidthOverlayIcons(R.drawable.enxlowbandwidth);
                                }
                            } else {
                                if (enxStream.getMedia() != null) {
                                    if (enxStream.getMedia().videoTracks.size() > 0) {
                                        enxStream.getMedia().videoTracks.get(0).setEnabled(true);
                                    }
                                }
                                enxPlayerView.removeVideoOverlayIcons();
                                enxPlayerView.removeBandwidthOverlayIcons();
                            }
                        } else {
                            if (enxStream.mEnxPlayerView != null) {
                                if (!isAudioOnlyRoom) {
                                    enxStream.mEnxPlayerView.createScreenShotOverlayIcons();
                                }
                                if (stasEnable) {
                                    enxStream.mEnxPlayerView.createStatsOverlayIcons();
                                } else {
                                    enxStream.mEnxPlayerView.removeStatsOverlayIcons();
                                }

                                if (!enxStream.mVideoActive) {
                                    if (enxStream != null) {
                                        if (enxStream.getMedia() != null) {
                                            if (enxStream.getMedia().videoTracks.size() > 0) {
                                                enxStream.getMedia().videoTracks.get(0).setEnabled(false);
                                            }
                                        }
                                        enxStream.mEnxPlayerView.createVideoOverlayIcons();
                                        if (enxStream.getReasonForMuteVideo().contains("bandwidth")) {
                                            enxStream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxlowbandwidth);
                                        }
                                    }

                                } else {
                                    if (enxStream != null) {
                                        if (enxStream.getMedia() != null) {
                                            if (enxStream.getMedia().videoTracks.size() > 0) {
                                                enxStream.getMedia().videoTracks.get(0).setEnabled(true);
                                            }
                                        }
                                        enxStream.mEnxPlayerView.removeVideoOverlayIcons();
                                        enxStream.mEnxPlayerView.removeBandwidthOverlayIcons();
                                    }
                                }
                                // Pinned overlays are only updated for streams that already had a
                                // view before this event.
                                if (enxStream.isPinned()) {
                                    enxStream.mEnxPlayerView.createPinnedOverlayIcons();
                                } else {
                                    enxStream.mEnxPlayerView.removePinnedOverlayIcons();
                                }
                            }
                        }
                    }
                    if (isPlayerViewReturns.equalsIgnoreCase("view")) {
                        if (enxStreamList.size() != 0) {
                            // The RecyclerView is built and handed to the observer only on the
                            // first non-empty list. Later lists update the same view through the
                            // adapter and styling.
                            if (!isSdkFirst) {
                                RecyclerView recyclerView = handleView(enxStreamList);
                                if (mEnxActiveTalkerViewObserver != null) {
                                    mEnxActiveTalkerViewObserver.onActiveTalkerList(recyclerView);
                                }
                                isSdkFirst = true;
                            } else {
                                if (enxStreamList.size() == 0 && storedActiveList.size() == 0) {
                                    return;
                                }
                                // The same size with different members means one stream was
                                // replaced by another, so the grid is patched in place instead of
                                // rebuilt. For example, stored [A,B,C] and new [A,D,C] give
                                // departed [B] at slot [1] and new [D].
                                if (storedActiveList.size() == enxStreamList.size()) {
                                    // streams that left the list, and the slots they held
                                    List<EnxStream> list = new ArrayList<>();
                                    List<Integer> list1 = new ArrayList<>();
                                    for (int i = 0; i < storedActiveList.size(); i++) {
                                        boolean isPresent = false;
                                        for (int j = 0; j < enxStreamList.size(); j++) {
                                            if (storedActiveList.get(i).getId().equalsIgnoreCase(enxStreamList.get(j).getId())) {
                                                isPresent = true;
                                            }
                                        }

                                        if (!isPresent) {
                                            list.add(storedActiveList.get(i));
                                            list1.add(i);
                                        }
                                    }

                                    // streams that are new in the list
                                    List<EnxStream> diffList = new ArrayList<>();
                                    for (int i = 0; i < enxStreamList.size(); i++) {
                                        boolean isPresent = false;
                                        for (int j = 0; j < storedActiveList.size(); j++) {
                                            if (enxStreamList.get(i).getId().equalsIgnoreCase(storedActiveList.get(j).getId())) {
                                                isPresent = true;
                                            }
                                        }

                                        if (!isPresent) {
                                            diffList.add(enxStreamList.get(i));
                                        }
                                    }

                                    // Detach and release the player view of each departed stream
                                    // and clear its reference, so a later list that brings the
                                    // stream back gets a fresh view from the creation loop.
                                    for (int i = 0; i < list.size(); i++) {
                                        for (int j = 0; j < storedActiveList.size(); j++) {
                                            if (list.get(i).getId().equalsIgnoreCase(storedActiveList.get(j).getId())) {
                                                EnxStream enxStream = storedActiveList.get(j);
                                                enxStream.detachRenderer();

                                                if (enxStream.mEnxPlayerView != null) {
                                                    enxStream.mEnxPlayerView.clearImage();
                                                    enxStream.mEnxPlayerView.release();
                                                    enxStream.mEnxPlayerView = null;
                                                    mEnxUtilityManager.d(EnxConstant.LogId, "PlayerView removed");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Each slot that lost a stream is overwritten in
                                    // storedActiveList and only that row is notified, so the other
                                    // tiles keep their positions. In the example above, slot 1
                                    // becomes D and row 1 is redrawn.
                                    for (int i = 0; i < list1.size(); i++) {
                                        for (int j = 0; j < diffList.size(); j++) {
                                            int index = list1.get(i);
                                            storedActiveList.set(index, diffList.get(j));
                                            mEnxRecyclerViewAdapter.setItems(storedActiveList);
                                            mEnxRecyclerViewAdapter.notifyItemChanged(index);
                                        }
                                    }
                                    // Every stream here has a player view because the creation
                                    // loop above gave one to each. The first entry gets the wider
                                    // padding and the selected background, and the others get the
                                    // unselected style.
                                    for (int i = 0; i < enxStreamList.size(); i++) {

                                        if (i == 0) {
                                            enxStreamList.get(i).mEnxPlayerView.setPadding(5, 5, 5, 5);
                                            enxStreamList.get(i).mEnxPlayerView.setSelectedColorBackground();
                                        } else {
                                            enxStreamList.get(i).mEnxPlayerView.setPadding(2, 2, 2, 2);
                                            enxStreamList.get(i).mEnxPlayerView.setUnSelectedColorBackground();

                                        }
                                    }

                                    // This early return skips the shrink cleanup and the snapshot
                                    // below, so storedActiveList stays as the in-place edited list
                                    // rather than a copy of enxStreamList.
                                    return;
                                }
                                // A size change outside the in-place path only restyles the tiles
                                // and reflows the layout with the stored screen size.
                                if (enxStreamList.size() > 0)

                                {
                                    for (int i = 0; i < enxStreamList.size(); i++) {

                                        if (i == 0) {
                                            enxStreamList.get(0).mEnxPlayerView.setPadding(5, 5, 5, 5);
                                            enxStreamList.get(0).mEnxPlayerView.setSelectedColorBackground();
                                        } else {
                                            enxStreamList.get(i).mEnxPlayerView.setPadding(2, 2, 2, 2);
                                            enxStreamList.get(i).mEnxPlayerView.setUnSelectedColorBackground();

                                        }
                                    }
                                }
                                adjustLayout(mScreenWidth, mScreenHeight);
                            }
                        } else {
                            // An empty list resets the first-time flag and passes null, so the
                            // next non-empty list builds and delivers a new RecyclerView.
                            isSdkFirst = false;
                            if (mEnxActiveTalkerViewObserver != null) {
                                mEnxActiveTalkerViewObserver.onActiveTalkerList(null);
                            }
                        }
                    } else {
                        if (mEnxActiveTalkerListObserver != null) {

                            mEnxActiveTalkerListObserver.onActiveTalkerList(enxStreamList);
                        }
                    }
                    // Runs in both view and list mode. When the list shrinks, for example stored
                    // [A,B,C] to new [A,C], B's renderer is detached, its view released and B
                    // dropped from storedActiveList.
                    if (storedActiveList != null) {
                        if (storedActiveList.size() > enxStreamList.size()) {
                            List<EnxStream> list = new ArrayList<>();
                            for (int i = 0; i < storedActiveList.size(); i++) {
                                boolean isPresent = false;
                                for (int j = 0; j < enxStreamList.size(); j++) {
                                    if (storedActiveList.get(i).getId().equalsIgnoreCase(enxStreamList.get(j).getId())) {
                                        isPresent = true;
                                    }
                                }

                                if (!isPresent) {
                                    list.add(storedActiveList.get(i));
                                }
                            }

                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < storedActiveList.size(); j++) {
                                    if (list.get(i).getId().equalsIgnoreCase(storedActiveList.get(j).getId())) {
                                        EnxStream enxStream = storedActiveList.get(j);
                                        enxStream.detachRenderer();
                                        enxStream.mEnxPlayerView.clearImage();
                                        enxStream.mEnxPlayerView.release();
                                        enxStream.mEnxPlayerView = null;
                                        // The break right after remove stops the inner loop from
                                        // indexing past the end of the shortened list.
                                        storedActiveList.remove(enxStream);
                                        mEnxUtilityManager.d(EnxConstant.LogId, "PlayerView removed");
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Snapshot the current list into a separate ArrayList so the next event is
                    // compared against this call's members, even if the caller later changes its
                    // own list.
                    storedActiveList = new ArrayList<>();
                    storedActiveList.addAll(enxStreamList);
                }
            });
        }
    }

}
