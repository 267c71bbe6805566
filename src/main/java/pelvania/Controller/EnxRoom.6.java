package pelvania.Controller;
import android.view.View;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Room controller: screen share, canvas, annotation and room-management operations.
public class EnxRoom implements EnxSignalingObserver {
    /**
     * When true, startCanvas is refused with 5104.
     */
    private boolean startAnnotationSharing;


    protected boolean isChatOnly;


    private JSONArray userList;

    private EnxSignaling enxSignaling;

    private String mRole;
    /**
     * The "canvas" boolean gates startCanvas, stopCanvas, startAnnotation and stopAnnotations. A
     * null object or a missing key counts as unsupported.
     */
    protected JSONObject subscriptionJsonObject;

    /**
     * When non-null, startScreenShare is refused with 5108.
     */
    private JSONObject screenSharedJsonObject;
    /**
     * When non-null, both startScreenShare and startAnnotation are refused with 5108.
     */
    private JSONObject canvasJsonObject;
    /**
     * startCanvas sets this to true before capture begins. While it is true, further startCanvas
     * calls get 5105.
     */
    private boolean localCanvasStarted;
    private EnxStream canvasStream;
    private EnxStream annotationSharingStream;
    /**
     * The "annotations" key holds one state slot that screen share, annotation and their stop
     * methods read and write. Its values run through the *_in_progress and *_started forms and
     * annotations_stopped.
     */
    protected JSONObject eventState;

    /**
     * Gates both startScreenShare and stopScreenShare with 1170.
     */
    private boolean roomScreenShareEnable;

    /**
     * lockRoom and unLockRoom read this to refuse a request that would not change the lock state.
     */
    private boolean rooomLock = false;

   /**
     *
     This method is used to start screen share.
     */
    public void startScreenShare() {
        // The guards run in a fixed order. The first failing one raises an event error, writes an
        // error log and returns. Only when every guard passes is the shared state marked and the
        // publisher created.
        try {

            // This check runs before the connection and feature checks, so an existing canvas
            // object is reported as 5108 even when the room is also disconnected. This guard and
            // the next share the 5108 event text; only the log description tells them apart.
            if (canvasJsonObject != null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Annotation is already running in Room";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            if (screenSharedJsonObject != null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Screen share is already running in the room";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Room is not connected";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (!roomScreenShareEnable) {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support screen share");
                int errorCode = 1170;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Feature is not enabled because of room config or no licence";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // The "annotations" value in eventState is one slot shared by screen share, canvas and
            // annotation. Here every in-progress or started value blocks. Any other value, for
            // example annotations_stopped, lets screen share start, and comparisons ignore case.
            // eventState must be non-null; a null one ends in the catch below with no room event.
            if (eventState.has("annotations")) {
                if (eventState.getString("annotations")
                        .equalsIgnoreCase("annotations_in_progress")) {
                    /* Fire Event [5094] on Annotation start in progress */
                    reportEventError("In process to stop Annotation", 5094,
                            "Wait for completion of previous Stop Annotation request " +
                                    " before retrying");
                    int errorCode = 5094;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Annotations is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_in_progress")) {
                    /* Fire Event [5107] on Canvas Start in progress */
                    reportEventError("Canvas is in process", 5107,
                            "Wait for completion of previous screen share request before retrying");
                    int errorCode = 5107;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Canvas is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("screenshare_in_progress")) {
                    /* Fire Event [5107] on Screen Share Start in progress */
                    reportEventError("Screen Share is in process", 5107,
                            "Wait for completion of previous screen share request before retrying");
                    int errorCode = 5107;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Screen Sharing is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                    /* Fire Event [5103] on Canvas already started */
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another " +
                                    "Canvas Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Canvas is already in progress. Please stop this first";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("annotations_started")) {
                    /* Fire Event [5094] on Annotation already started */
                    reportEventError("In process to stop Annotation", 5094,
                            "Wait for completion of previous Stop Annotation request " +
                                    " before retrying");
                    int errorCode = 5094;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Annotation is already in progress";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("screenshare_started")) {
                    /* Fire Event [5103] on Screen Share already started */
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another " +
                                    "Canvas Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Screen Share is already in progress";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else {
                    // The shared state becomes screenshare_in_progress before the publisher is
                    // created. A second startScreenShare or a stopScreenShare that arrives
                    // meanwhile hits its in-progress branch and is turned away, so it cannot start
                    // a second publisher or tear this one down.
                    eventState.put("annotations", "screenshare_in_progress");
                    createScreenSharePublisher();
                }
            } else {
                eventState.put("annotations", "screenshare_in_progress");
                createScreenSharePublisher();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  This method is used to stop screen share.
     */
    public void stopScreenShare() {
        try {

            // Stop has no screenSharedJsonObject or canvasJsonObject guard; only the connection,
            // chat-only, feature flag and eventState checks decide. Chat-only is checked before
            // the feature flag here, the reverse of start, so a chat-only room without the feature
            // gets 5097 on stop but 1170 on start.
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_stop_screenshare_failed";
                String result = "Stop Screen shared failed";
                String resultDescription = "Room is not connected ";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_stop_screenshare_failed";
                String result = "Stop Screen shared failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (!roomScreenShareEnable) {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support screen share");
                int errorCode = 1170;
                String action = "event_stop_screenshare_failed";
                String result = "Stop Screen shared failed";
                String resultDescription = "Feature is not enabled because of room config or no licence";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // Stop is blocked for screenshare_in_progress, canvas_in_progress, canvas_started,
            // annotations_started and the bare value "annotations". Every other value goes on to
            // teardown, including screenshare_started, annotations_in_progress,
            // annotations_stopped and a missing key.
            if (eventState.has("annotations")) {
                if (eventState.getString("annotations").equalsIgnoreCase("screenshare_in_progress")) {
                    /*Fire Event [5107] on Screen Share Start in progress */
                    reportEventError("Screen Share is in process", 5107,
                            "Wait for completion of previous screen share request before retrying");
                    int errorCode = 1170;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Screen Share is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_in_progress")) {
                    /*Fire Event [5107] on Canvas Start in progress */
                    reportEventError("Canvas is in process", 5107,
                            "Wait for completion of previous Canvas request before retrying");
                    int errorCode = 5107;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Canvas is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                /*Fire Event [5103] when a Canvas Stream is already in progress
                Stop the current Canvas first*/
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another Canvas " +
                                    "Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Canvas is already in progress. Please stop this first";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("annotations_started")) {
                /*Fire Event [5103] when an Annotation is already in progress*/
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another Canvas " +
                                    "Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Canvas is already in progress. Please stop this first";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("annotations")) {
                /*Fire Event [5094] when screen share is not in progress*/
                    reportEventError("In process to stop Annotation", 5094,
                            "Wait for completion of previous Stop Annotation request " +
                                    " before retrying");
                    int errorCode = 5094;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "screen share is not in progress";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else {
                    // This path leaves eventState unchanged. It runs the same unPublishCanvas then
                    // doStopCanvas pair that stopAnnotations uses.
                    unPublishCanvas();
                    doStopCanvas();
                }
            } else {
                unPublishCanvas();
                doStopCanvas();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCanvas(View view) {
        // A null view returns with no error event or log.
        if (view == null) {
            return;
        }
        /* Fire Event [5086] when Room is not connected
        Reconnect to the Room before retrying*/
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            int errorCode = 5086;
            String action = "event_start_canvas_failed";
            String result = "Start canvas failed";
            String resultDescription = "Room is not connected";
            reportErrorEventLogs(String.valueOf(errorCode), action,
                    result, resultDescription);
            return;
        }


        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            int errorCode = 5097;
            String action = "event_start_canvas_failed";
            String result = "Start canvas failed";
            String resultDescription = "Room is chat only";
            reportErrorEventLogs(String.valueOf(errorCode), action,
                    result, resultDescription);
            return;
        }

        if (startAnnotationSharing) {
            /*Fire Event [5104] when Annotations is already started
             Stop the Annotations before starting a new Stream*/
            reportEventError("In process to start Annotation", 5104,
                    "Wait for completion of previous Annotation " +
                            " before starting another");
            int errorCode = 5104;
            String action = "event_start_canvas_failed";
            String result = "Start canvas failed";
            String resultDescription = "Annotations is already in progress. " +
                    "Please stop annotation first";
            reportErrorEventLogs(String.valueOf(errorCode), action,
                    result, resultDescription);
            return;
        }
        // Only JSONException is caught in this block. Any other exception from the capture call
        // propagates to the caller, with localCanvasStarted already true.
        try {
            // Check canvas feature support by current subscription
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    // Check if canvas stream is already running

                    if (!localCanvasStarted) {
                        // The flag is set before capture begins, so a repeat call during or after
                        // it gets 5105. Canvas start is gated only by this flag and
                        // startAnnotationSharing. It does not read or write eventState,
                        // canvasJsonObject or screenSharedJsonObject.
                        localCanvasStarted = true;
                        canvasStream = startTakingViewScreenShot(view);
                    } else {
                        /* Fire Event [5105] when Canvas stream is already in progress
                        Stop the current Canvas Streaming before starting a new one*/
                        reportEventError("Canvas Streaming is in progress", 5105,
                                "Wait for completion of previous canvas streaming " +
                                        " before retrying");
                        int errorCode = 5105;
                        String action = "event_start_canvas_failed";
                        String result = "Start canvas failed";
                        String resultDescription = "Canvas is already in progress";
                        reportErrorEventLogs(String.valueOf(errorCode), action,
                                result, resultDescription);
                    }
                } else {
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support canvas share");
                    int errorCode = 1170;
                    String action = "event_start_canvas_failed";
                    String result = "Start canvas failed";
                    String resultDescription = "Not supported";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support canvas share");
                int errorCode = 1170;
                String action = "event_start_canvas_failed";
                String result = "Start canvas failed";
                String resultDescription = "Not supported";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopCanvas() {
        try {
            // No connection or chat-only check runs here, and eventState is not consulted.
            // canvasStream is whatever the last startCanvas stored, or null if none ran. This
            // method clears neither localCanvasStarted nor canvasStream.
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    doUnpublish(canvasStream);
                    unPublishStream(canvasStream, false);
                } else {
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support canvas share");
                    int errorCode = 1170;
                    String action = "event_stop_canvas_failed";
                    String result = "Stop canvas failed";
                    String resultDescription = "Not supported";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support canvas share");
                int errorCode = 1170;
                String action = "event_stop_canvas_failed";
                String result = "Stop canvas failed";
                String resultDescription = "Not supported";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method is used for starting the Annotation Sharing on the given stream.
     */
    public void startAnnotation(EnxStream enxStream) {
        try {
            // This check runs first, even before the null-stream check, so a running canvas object
            // is reported for a null stream argument too. Both cases share the 5108 event text.
            if (canvasJsonObject != null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Annotation is already running in Room";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);

                return;

            }
            if (enxStream == null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Stream is not valid";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;

            }
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Room is not connected";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;

            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // Check canvas feature support by current subscription
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    // Check if an annotation, canvas or screen share is already running
                    if (eventState.has("annotations")) {
                        if (eventState.getString("annotations")
                                .equalsIgnoreCase("annotations_in_progress")) {
                            /* 5094 -- Annotation is starting */
                            reportEventError("In process to stop Annotation", 5094,
                                    "Wait for completion of previous Stop Annotation request " +
                                            " before retrying");
                            int errorCode = 5094;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Annotations is starting";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);


                        } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_in_progress")) {
                            /* 5107 -- Canvas Streaming is in process */
                            reportEventError("Canvas Streaming is in process", 5107,
                                    "Wait for completion of previous canvas streaming " +
                                            " request before retrying");
                            int errorCode = 5107;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Canvas is starting";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                            /* 5103 -- Method call not permitted while a canvas stream is in progress */
                            reportEventError("Method call not permitted", 5103,
                                    "A new Canvas Stream is not permitted when another " +
                                            "Canvas Stream or Screen Share is in progress");
                            int errorCode = 5103;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Canvas is already in progress. Please stop this first";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else if (eventState.getString("annotations").equalsIgnoreCase("annotations_started")) {
                            /* 5094 -- Annotation is already in progress */
                            reportEventError("In process to stop Annotation", 5094,
                                    "Wait for completion of previous Stop Annotation request " +
                                            " before retrying");
                            int errorCode = 5094;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Annotation is already in progress";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else {
                            // The state is marked in progress and the stream is stored before the
                            // publisher is created. stopAnnotations reaches through
                            // annotationSharingStream.mEnxPlayerView, so this assignment has to
                            // come before any stop can reach teardown.
                            eventState.put("annotations", "annotations_in_progress");
                            this.annotationSharingStream = enxStream;
                            createScreenPublisher();
                        }
                    } else {
                        eventState.put("annotations", "annotations_in_progress");
                        this.annotationSharingStream = enxStream;
                        createScreenPublisher();
                    }
                } else {
                    // For an unsupported subscription only the event error is raised; no error log
                    // entry is written, unlike the connection and chat-only checks above.
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support Annotation");
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support Annotation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  This Method is used for stopping the Annotation Sharing.
     */
    public void stopAnnotations() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_stop_annotation_failed";
                String result = "Stop annotation failed";
                String resultDescription = "Room is not connected";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_stop_annotation_failed";
                String result = "Stop annotation failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // Check canvas feature support by current subscription
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    // Check the current annotation state
                    if (eventState.has("annotations")) {
                        if (eventState.getString("annotations")
                                .equalsIgnoreCase("canvas_in_progress")) {
                       /* 5107 -- Canvas is in process */
                            reportEventError("Canvas Streaming is in process", 5107,
                                    "Wait for completion of previous canvas streaming " +
                                            " request before retrying");
                            int errorCode = 5107;
                            String action = "event_stop_annotation_failed";
                            String result = "Stop annotation failed";
                            String resultDescription = "Canvas is starting";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                          /*5103 -- Method call not permitted while a canvas stream is in progress */
                            reportEventError("Method call not permitted", 5103,
                                    "A new Canvas Stream is not permitted when another " +
                                            "Canvas Stream or Screen Share is in progress");
                            int errorCode = 5103;
                            String action = "event_stop_annotation_failed";
                            String result = "Stop annotation failed";
                            String resultDescription = "Canvas is already in progress. Please stop this first";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);

                        } else if (eventState.getString("annotations")
                                .equalsIgnoreCase("annotations_stopped") || eventState.getString("annotations").equalsIgnoreCase("annotations")) {
                              /*5094 -- Annotation is not in progress */
                            reportEventError("In process to stop Annotation", 5094,
                                    "Wait for completion of previous Stop Annotation request " +
                                            " before retrying");
                            int errorCode = 5094;
                            String action = "event_stop_annotation_failed";
                            String result = "Stop annotation failed";
                            String resultDescription = "Annotation is not in progress";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else {
                            // The state is written first, so it reads annotations_stopped even if
                            // a later step throws. annotationSharingStream must be non-null here,
                            // and it is set only by startAnnotation. A null one ends in the catch
                            // below after unPublishCanvas has already run.
                            eventState.put("annotations", "annotations_stopped");
                            unPublishCanvas();
                            annotationSharingStream.mEnxPlayerView.removeAnnotationView();
                            doStopCanvas();
                        }
                    } else {
                        eventState.put("annotations", "annotations_stopped");
                        unPublishCanvas();
                        annotationSharingStream.mEnxPlayerView.removeAnnotationView();
                        doStopCanvas();
                    }
                } else {
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support Annotation");
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support Annotation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to switch the user role while the session is active.
     * Only a moderator can switch the role, and not of another moderator.
     */
    public void switchUserRole(String userID) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        try {
            // Only a role equal to moderator, ignoring case, may switch roles. A null role or a
            // null userList throws, and the exception is only printed.
            if (getRole().equalsIgnoreCase("moderator")) {
                // A target is refused only when both its clientId and its role match. An ID found
                // nowhere in userList is still sent to signaling. Both refusals use 5085.
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject users = userList.getJSONObject(i);
                    if (users.getString("clientId").equalsIgnoreCase(userID)
                            && users.getString("role").equalsIgnoreCase("moderator")) {
                        int errorCode = 5085;
                        String errorDesc = "A User with participant role is not authorized " +
                                "to switch user role ";
                        reportEventError("Unauthorized Access", errorCode, errorDesc);
                        //Report Event Error: Unauthorized Attempt to Switch role of a moderator role
                        return;
                    }
                }

                // The field is read once into a local, so the null check and the call use the same
                // reference even if the field is reassigned between them. The same pattern appears
                // in extendConferenceDuration, lockedRoom and dropUser.
                EnxSignaling enxSignaling1 = enxSignaling;
                if (enxSignaling1 != null)
                    enxSignaling1.switchUserRole(userID);
            } else {
                int errorCode = 5085;
                String errorDesc = "A User with participant role is not authorized " +
                        "to switch user role ";
                reportEventError("Unauthorized Access", errorCode, errorDesc);
                //Report Event Error: Unauthorized Attempt to Switch role by a participant
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an extension of the conference duration.
     */
    public void extendConferenceDuration() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        EnxSignaling enxSignaling1 = enxSignaling;
        if (enxSignaling1 != null) {
            enxSignaling1.extendConferenceDuration();
        }
    }

    /**
     * The moderator of the Room can lock the room.
     */
    public void lockRoom() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5115;
            String errorDesc = "A User with participant role is not authorized to lock or unlock Room";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        } else {
            if (rooomLock) {
                int errorCode = 5117;
                String errorDesc = "Trying to lock a locked Room is illegible";
                reportEventError("Non-Contextual Method Call", errorCode, errorDesc);
                return;
            }
        }
        lockedRoom(true);
    }

    /**
     * The moderator of the Room can unlock the room.
     */
    public void unLockRoom() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5115;
            String errorDesc = "A User with participant role is not authorized to lock or unlock Room";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        } else {
            // An unlocked room gets 5118 and no request is sent. The role rule matches lockRoom.
            if (!rooomLock) {
                int errorCode = 5118;
                String errorDesc = "Trying to unlock an unlocked Room is illegible";
                reportEventError("ontextual Method Call", errorCode, errorDesc);
                return;
            }
        }
        lockedRoom(false);

    }

    /**
     * true asks signaling to lock and false to unlock. With no signaling object the request is
     * dropped without any event.
     */
    private void lockedRoom(boolean isLock) {
        EnxSignaling enxSignaling1 = enxSignaling;
        if (enxSignaling1 != null) {
            enxSignaling1.lockRoom(isLock);
        }
    }

    /**
     * As a moderator of the Room one can drop participants from the Room.
     */
    public void dropUser(List<String> clientIds) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5116;
            String errorDesc = "A User with participant role is not authorized to " +
                    "drop another user from Room";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        }

        try {
            // The role is checked before the list, so a participant passing null gets 5116, not
            // 1155.
            if (clientIds == null) {
                int errorCode = 1155;
                String errorDesc = "Failed to pin a User Stream with an Invalid Client ID";
                reportEventError("Invalid Client ID", errorCode, errorDesc);
                return;
            }
            // Example: ["c1","c2"] becomes {"all":false,"clientIds":["c1","c2"]}. An empty list is
            // not rejected and sends an empty clientIds array.
            JSONObject data = new JSONObject();
            data.put("all", false);
            JSONArray clientIdsArray = new JSONArray();
            for (int i = 0; i < clientIds.size(); i++) {
                clientIdsArray.put(clientIds.get(i));
            }
            data.put("clientIds", clientIdsArray);

            EnxSignaling enxSignaling1 = enxSignaling;
            if (enxSignaling1 != null) {
                enxSignaling1.dropUser(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * As a moderator of the Room one can destroy the session by dropping all users.
     */
    public void destroy() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5116;
            String errorDesc = "A User with participant role is not authorized to destroy Session";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        }

        try {
            // destroy uses the same participant-only role rule as dropUser, then sends one drop
            // request for all users. With no signaling object nothing is sent and no event is
            // raised.
            if (enxSignaling != null) {
                JSONObject data = new JSONObject();
                data.put("all", true);
                // org.json's put with a null value removes the key instead of storing JSON null,
                // so this request carries only {"all":true}, with no clientIds entry at all.
                data.put("clientIds", null);
                enxSignaling.dropUser(data);
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }


    public void pinUsers(List<String> clientIds) {

        try {
            // A null or empty list fails with 5126 before the role is checked. No connection check
            // runs here. The role is read from mRole directly and must equal moderator, ignoring
            // case, so a null or any other role gets 5003.
            if (clientIds != null && clientIds.size() > 0) {
                if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                    if (enxSignaling != null) {
                        // Example: ["c1"] sends
                        // {"clientIds":["c1"],"id":"update-pin-users","request":"add"} through
                        // setAdvanceOption. With a moderator role but no signaling object, nothing
                        // is sent and no error is raised.
                        JSONObject data = new JSONObject();
                        JSONArray clientIdsArray = new JSONArray();
                        for (int i = 0; i < clientIds.size(); i++) {
                            clientIdsArray.put(clientIds.get(i));
                        }
                        data.put("clientIds", clientIdsArray);
                        data.put("id", "update-pin-users");
                        data.put("request", "add");
                        enxSignaling.setAdvanceOption(data);
                    }
                } else {
                    int errorCode = 5003;
                    String errorDesc = "A User with participant role is not authorized " +
                            "to pin or unpin user streams";
                    reportEventError("Unauthorised Access", errorCode, errorDesc);
                }
            } else {
                int errorCode = 5126;
                String errorDesc = "Failed to pin a User Stream with an Invalid Client ID";
                reportEventError("Invalid Client ID", errorCode, errorDesc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
