package pelvania.Controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * Stand-in for the EnableX SDK's player view: a frame holding a SurfaceViewRenderer (which
 * EnxStream.attachRenderer finds and feeds), an avatar shown for audio-only players, and a row
 * of overlay icons that the room switches on and off (each only if the room's player
 * configuration allows it), plus a stats line.
 */
public class EnxPlayerView extends FrameLayout {

    public enum ScalingType {SCALE_ASPECT_FILL, SCALE_ASPECT_FIT, SCALE_ASPECT_BALANCED}

    private final SurfaceViewRenderer renderer;
    private final ImageView avatar;
    private final LinearLayout icons;
    private final TextView stats;
    private JSONObject options = new JSONObject();
    private EnxScreenShotObserver screenShotObserver;
    private View annotationView;
    private String playerId;
    private PeerConnection peerConnection;

    public EnxPlayerView(Context context, ScalingType scalingType, boolean mirror) {
        super(context);
        avatar = new ImageView(context);
        avatar.setImageResource(android.R.drawable.ic_menu_myplaces);
        avatar.setVisibility(GONE);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        renderer = new SurfaceViewRenderer(context);
        renderer.init(EnxEglBased.getInstance().getEglBaseContext(), null);
        renderer.setScalingType(RendererCommon.ScalingType.valueOf(scalingType.name()));
        renderer.setMirror(mirror);
        addView(renderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        icons = new LinearLayout(context);
        addView(icons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        stats = new TextView(context);
        stats.setTextColor(Color.WHITE);
        stats.setVisibility(GONE);
        addView(stats, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setPlayerViewOptions(JSONObject options) {
        if (options != null) this.options = options;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public void setScreenShotObserver(EnxScreenShotObserver observer) {
        screenShotObserver = observer;
    }

    public void setIsAudioOnlyPlayer(boolean audioOnly) {
        updateAudioOnlyPlayer(audioOnly);
    }

    public void updateAudioOnlyPlayer(boolean audioOnly) {
        renderer.setVisibility(audioOnly ? GONE : VISIBLE);
        avatar.setVisibility(audioOnly && options.optBoolean("avatar", true) ? VISIBLE : GONE);
    }

    private void icon(String tag, String option, int drawable, View.OnClickListener click) {
        if (!options.optBoolean(option, true) || icons.findViewWithTag(tag) != null) return;
        ImageView icon = new ImageView(getContext());
        icon.setTag(tag);
        icon.setImageResource(drawable);
        icon.setOnClickListener(click);
        int size = options.optInt("iconWidth", 30) * (int) getResources().getDisplayMetrics().density;
        icons.addView(icon, new LinearLayout.LayoutParams(size, size));
    }

    private void remove(String tag) {
        View icon = icons.findViewWithTag(tag);
        if (icon != null) icons.removeView(icon);
    }

    public void createAudioOverlayIcons() {
        icon("audio", "audiomute", android.R.drawable.ic_lock_silent_mode, null);
    }

    public void removeAudioOverlayIcons() {
        remove("audio");
    }

    public void createAudioApiOverlayIcons() {
        icon("audioApi", "audiomute", android.R.drawable.ic_lock_silent_mode_off, null);
    }

    public void removeAudioApiOverlayIcons() {
        remove("audioApi");
    }

    public void createVideoOverlayIcons() {
        icon("video", "videomute", android.R.drawable.ic_menu_camera, null);
    }

    public void removeVideoOverlayIcons() {
        remove("video");
    }

    public void createBandwidthOverlayIcons(int drawable) {
        remove("bandwidth");
        icon("bandwidth", "bandwidth", drawable, null);
    }

    public void removeBandwidthOverlayIcons() {
        remove("bandwidth");
    }

    public void createPinnedOverlayIcons() {
        icon("pinned", "pinned", android.R.drawable.star_on, null);
    }

    public void removePinnedOverlayIcons() {
        remove("pinned");
    }

    public void createScreenShotOverlayIcons() {
        icon("screenshot", "screenshot", android.R.drawable.ic_menu_crop,
                v -> { if (screenShotObserver != null) captureScreenShot(screenShotObserver); });
    }

    public void removeScreenShotOverlayIcons() {
        remove("screenshot");
    }

    public void createStatsOverlayIcons() {
        stats.setVisibility(VISIBLE);
    }

    public void removeStatsOverlayIcons() {
        stats.setVisibility(GONE);
    }

    public void setPlayerViewStats(JSONObject data) {
        stats.setText(data.toString());
    }

    public void setSelectedColorBackground() {
        setBackgroundColor(Color.YELLOW);
    }

    public void setUnSelectedColorBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** The next frame the renderer draws, as a bitmap (a frame listener is called once). */
    public void captureScreenShot(EnxScreenShotObserver observer) {
        renderer.addFrameListener(bitmap -> post(() -> observer.OnCapturedView(bitmap)), 1f);
    }

    /** A transparent layer over the video for drawing annotations on. */
    public void initAnnotationView() {
        if (annotationView != null) return;
        annotationView = new View(getContext());
        addView(annotationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeAnnotationView() {
        if (annotationView != null) removeView(annotationView);
        annotationView = null;
    }

    public void clearImage() {
        renderer.clearImage();
    }

    public void release() {
        renderer.release();
    }
}
