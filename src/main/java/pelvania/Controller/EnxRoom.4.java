package pelvania.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Room state and floor-control checks for the local end point. Each public floor or quality method
 * validates its preconditions in a fixed order (connected, not chat-only, then mode and role) and
 * reports the first failure through reportEventError instead of throwing.
 */
public class EnxRoom implements EnxSignalingObserver {
  private EnxRoomObserver mEnxRoomObserver;
  private EnxSignaling enxSignaling;
  private JSONArray userList;
  private String mClientId;
  List<String> clientList = new ArrayList<>();
  private HashMap<String, String> storedProcessFloorRequest;

  protected boolean isChatOnly;
  protected JSONObject eventState;
  private String mVideoQuality;
  /**
   * Returned by getReceiveVideoQuality for talker until setReceiveVideoQuality changes it. The
   * value is kept exactly as the caller passed it.
   */
  private String videoQualityForTalker = "Auto";
  private String videoQualityForCanvas = "HD";

  protected JSONObject subscriptionJsonObject;
  /**
   * A single worker thread runs quality changes one at a time, in the order they are submitted. So
   * the reads and writes of eventState and the quality fields in setReceiveVideoQuality never
   * overlap with each other.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /** Sets the video quality to receive for talker or canvas streams. */
  public void setReceiveVideoQuality(final JSONObject jsonObject) {
    if (isConnected()) {
      if (!isChatOnly) {
        executor.execute(
            new Runnable() {
              @Override
              public void run() {
                try {
                  if (jsonObject.has("streamType") && jsonObject.has("videoQuality")) {
                    String videoQuality = jsonObject.getString("videoQuality");
                    String streamType = jsonObject.getString("streamType");
                    // The HD subscription check runs before the empty-value check. A null
                    // subscriptionJsonObject, or one without an "hd" key, lets HD through.
                    if (videoQuality.equalsIgnoreCase("HD")
                        && subscriptionJsonObject != null
                        && subscriptionJsonObject.has("hd")
                        && !subscriptionJsonObject.getBoolean("hd")) {
                      reportEventError(
                          "Feature not supported",
                          1170,
                          "Current Subscription doesn't support hd video");
                      return;
                    }
                    if (videoQuality == null
                        || videoQuality.length() == 0
                        || streamType == null
                        || streamType.length() == 0) {
                      reportEventError(
                          "Invalid Param",
                          1200,
                          "Invalid Param - StreamType");
                      return;
                    }
                    if (streamType.equalsIgnoreCase("talker")) {
                      // The first call for talker finds no "current_video_quality" key and applies
                      // the value without comparing. Later calls with the same value, compared
                      // case-insensitively (e.g. "hd" after "HD"), report 5057 and send nothing.
                      if (eventState.has("current_video_quality")) {
                        String currentState = eventState.getString("current_video_quality");
                        if (currentState.equalsIgnoreCase(videoQuality)) {
                          reportEventError(
                              "Non-Contextual Method Call",
                              5057,
                              "Retrying to set receivable Audio to the same quality");

                        } else {
                          // The state is stored before anything is sent, so it changes even when
                          // enxSignaling is null or there are no remote streams. A repeat call
                          // then reports 5057.
                          mVideoQuality = videoQuality;
                          videoQualityForTalker = videoQuality;
                          eventState.put("current_video_quality", videoQualityForTalker);
                          Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                          while (mapIterator.hasNext()) {
                            Map.Entry mapElement = (Map.Entry) mapIterator.next();
                            EnxStream remoteStream = (EnxStream) mapElement.getValue();
                            String streamId = remoteStream.getId();
                            // Talker quality applies to every remote stream that carries neither
                            // screen nor canvas.
                            if (!remoteStream.hasScreen() && !remoteStream.hasCanvas()) {
                              if (enxSignaling != null) {
                                enxSignaling.setVideoQuality(videoQuality, streamId);
                              }
                            }
                          }
                        }
                      } else {
                        mVideoQuality = videoQuality;
                        videoQualityForTalker = videoQuality;
                        eventState.put("current_video_quality", videoQualityForTalker);
                        Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                        while (mapIterator.hasNext()) {
                          Map.Entry mapElement = (Map.Entry) mapIterator.next();
                          EnxStream remoteStream = (EnxStream) mapElement.getValue();
                          String streamId = remoteStream.getId();
                          if (!remoteStream.hasScreen() && !remoteStream.hasCanvas()) {
                            if (enxSignaling != null) {
                              enxSignaling.setVideoQuality(videoQuality, streamId);
                            }
                          }
                        }
                      }
                    } else if (streamType.equalsIgnoreCase("canvas")) {
                      // For canvas, only the first remote stream with canvas gets the new quality,
                      // and the method returns right after. With no canvas stream, or a null
                      // enxSignaling, the stored canvas quality and eventState stay unchanged and
                      // no error is reported.
                      if (eventState.has("canvas_video_quality")) {
                        String currentState = eventState.getString("canvas_video_quality");

                        if (currentState.equalsIgnoreCase(videoQuality)) {
                          reportEventError(
                              "Non-Contextual Method Call",
                              5057,
                              "Retrying to set receivable Audio to the same quality");

                        } else {
                          Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                          while (mapIterator.hasNext()) {
                            Map.Entry mapElement = (Map.Entry) mapIterator.next();
                            EnxStream remoteStream = (EnxStream) mapElement.getValue();
                            String streamId = remoteStream.getId();
                            if (enxSignaling != null) {
                              if (remoteStream.hasCanvas()) {
                                videoQualityForCanvas = videoQuality;
                                eventState.put("canvas_video_quality", videoQualityForCanvas);
                                enxSignaling.setVideoQuality(videoQuality, streamId);
                                return;
                              }
                            }
                          }
                        }
                      } else {
                        Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                        while (mapIterator.hasNext()) {
                          Map.Entry mapElement = (Map.Entry) mapIterator.next();
                          EnxStream remoteStream = (EnxStream) mapElement.getValue();
                          String streamId = remoteStream.getId();
                          if (enxSignaling != null) {
                            if (remoteStream.hasCanvas()) {
                              videoQualityForCanvas = videoQuality;
                              eventState.put("canvas_video_quality", videoQualityForCanvas);
                              enxSignaling.setVideoQuality(videoQuality, streamId);
                              return;
                            }
                          }
                        }
                      }
                    } else {
                      reportEventError(
                          "Invalid Param",
                          1200,
                          "Invalid Param - StreamType");
                    }
                  } else {
                    reportEventError(
                        "Invalid Param - StreamType",
                        1200,
                        "Invalid Param - StreamType");
                  }
                } catch (Exception err) {
                  err.printStackTrace();
                }
              }
            });
      } else {
        reportEventError(
            "Non-Contextual Method Call",
            5097,
            "Audio Video methods are not available in a Chat-Only Room");
      }

    } else {
      reportEventError(
          "Room is not connected",
          5086,
          "End-Point application is not connected to a Room");
    }
  }

  /** Returns the receivable video quality for the given stream type. */
  public String getReceiveVideoQuality(String streamType) {
    if (isConnected()) {
      if (streamType == null || streamType.length() == 0) {
        return ("Invalid Param - StreamType");
      }
      if (streamType.equalsIgnoreCase("talker")) {
        return videoQualityForTalker;
      } else if (streamType.equalsIgnoreCase("canvas")) {
        return videoQualityForCanvas;
      } else {
        return ("Invalid Param - StreamType");
      }
    } else {
      reportEventError(
          "Room is not connected",
          5086,
          "End-Point application is not connected to a Room");
      return null;
    }
  }

  /**
   * Participant-side floor request in a lecture-mode room. Progress is tracked under the
   * "requestfloor" key of eventState. A request is sent only when that state is neither
   * "requestfloor_in_progress" nor "requestedfloor".
   */
  public void requestFloor() {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          boolean moderatorRole = false;
          // The call goes ahead only if some entry in userList has the role moderator. A null
          // userList, or an entry without "role", ends in the catch block with nothing reported.
          for (int i = 0; i < userList.length(); i++) {
            JSONObject userInfo = userList.getJSONObject(i);
            if (userInfo.getString("role").equalsIgnoreCase("moderator")) {
              moderatorRole = true;
              break;
            }
          }
          if (moderatorRole) {
            // If signaling, the observer or the mode is null, the method returns without sending
            // or reporting anything.
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                if (getRole().equalsIgnoreCase("participant")) {
                  if (eventState.has("requestfloor")) {

                    String currentState = eventState.getString("requestfloor");
                    if (currentState.equalsIgnoreCase("requestfloor_in_progress")) {
                      reportEventError(
                          "Request for Floor Access is in process",
                          5041,
                          "Wait for completion of previous request before retrying");
                      return;
                    }

                    if (currentState.equalsIgnoreCase("requestedfloor")) {
                      reportEventError(
                          "Floor Access Request is pending with Moderator ",
                          5042,
                          "Wait for Moderators approval or denial before requesting again");
                      return;
                    }
                    // The state is marked in progress after sending. This rejects a second call
                    // until the state is changed elsewhere.
                    enxSignaling.processFloorRequest("requestFloor", this.mClientId);
                    eventState.put("requestfloor", "requestfloor_in_progress");
                    return;
                  }
                  // A missing "requestfloor" key is treated as idle, so the request is sent just
                  // as in the branch above.
                  enxSignaling.processFloorRequest("requestFloor", this.mClientId);
                  eventState.put("requestfloor", "requestfloor_in_progress");
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5003,
                      "A User with moderator role is not authorized to request floor access");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5082,
                    "Floor Access Request is not available in Group mode Rooms");
              }
            }
          } else {
            reportEventError(
                "Request for Floor Access is in process",
                5041,
                "Wait for completion of previous request before retrying");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Participant-side cancellation of a pending floor request. Unlike requestFloor, the moderator
   * scan of userList runs before the connection check.
   */
  public void cancelFloor() {
    try {
      boolean moderatorRole = false;
      for (int i = 0; i < userList.length(); i++) {
        JSONObject userInfo = userList.getJSONObject(i);
        if (userInfo.getString("role").equalsIgnoreCase("moderator")) {
          moderatorRole = true;
          break;
        }
      }
      if (isConnected()) {
        if (!isChatOnly) {
          if (moderatorRole) {
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                if (getRole().equalsIgnoreCase("participant")) {
                  // Once a cancellation has been recorded, the cancellation is sent only when the
                  // request state is "requestedfloor". Progress is then tracked under
                  // "cancelfloor".
                  if (eventState.has("cancelfloor")) {
                    if (eventState
                        .getString("requestfloor")
                        .equalsIgnoreCase("requestfloor_in_progress")) {
                      reportEventError(
                          "Cancellation Request for Floor Access is in process",
                          5041,
                          "Wait for completion of previous request before retrying");
                      return;
                    } else if (eventState
                        .getString("cancelfloor")
                        .equalsIgnoreCase("cancelfloor_in_progress")) {
                      reportEventError(
                          "Cancelling Floor Access Request is pending/in progress ",
                          5042,
                          "Wait for completion of previous request before retrying");
                      return;
                    }
                    if (eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("cancelFloor", this.mClientId);
                      eventState.put("cancelfloor", "cancelfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5117,
                          "Trying to unlock an unlocked Room is illegible");
                      return;
                    }
                  }
                  // Without a "cancelfloor" key, the cancellation is sent only for a
                  // "requestedfloor" state, and progress is recorded under "requestfloor". Until
                  // that state changes, requestFloor and this method see an in-progress request.
                  if (eventState.has("requestfloor")) {
                    if (eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("cancelFloor", this.mClientId);
                      eventState.put("requestfloor", "requestfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5117,
                          "Trying to unlock an unlocked Room is illegible");
                      return;
                    }
                  } else {
                    reportEventError(
                        "Non-Contextual Method Call",
                        5117,
                        "Trying to unlock an unlocked Room is illegible");
                    return;
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5003,
                      "A User with moderator role is not authorized to cancel floor access request");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5082,
                    "Floor Access Request cancellation is not available in Group mode Rooms");
              }
            }
          } else {
            reportEventError(
                "Cancellation Request for Floor Access is in process",
                5041,
                "Wait for completion of previous request before retrying");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moderator grants the floor to a client. clientId must match an entry of clientList, ignoring
   * case. A null or empty id, or a null signaling, observer or mode, is reported as 5045.
   */
  public void grantFloor(String clientId) {

    try {
      if (isConnected()) {
        if (!isChatOnly) {
          if (clientId == null || clientId.equalsIgnoreCase("")) {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to grant Floor Access to an invalid Client ID");
            return;
          }
          if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
            if (getMode().equalsIgnoreCase("lecture")) {
              boolean isValidUser = false;
              for (int i = 0; i < clientList.size(); i++) {
                if (clientList.get(i).equalsIgnoreCase(clientId)) {
                  isValidUser = true;
                  break;
                }
              }
              if (isValidUser) {
                if (getRole().equalsIgnoreCase("moderator")) {

                  // Both branches do the same thing. On an empty map, get returns null anyway, so
                  // the size check changes nothing.
                  if (storedProcessFloorRequest.size() > 0) {
                    String state = storedProcessFloorRequest.get(clientId);
                    // Any recorded state for this client blocks a grant. Releasing reports 5069,
                    // granting reports 5043, and granted reports 5044. Any other recorded state,
                    // such as "deningfloorrequest", returns without a report.
                    if (state != null) {
                      if (state.equalsIgnoreCase("releasingfloorrequest")) {
                        reportEventError(
                            "Non-Contextual Method Call",
                            5069,
                            "Floor Access is  being released from a user. Granting Floor Access to same user is illegible");
                        return;
                      } else if (state.equalsIgnoreCase("grantingfloorrequest")) {
                        reportEventError(
                            "Granting Floor Access is in process",
                            5043,
                            "Wait for completion of previous request before retrying");
                        return;
                      } else if (state.equalsIgnoreCase("grantedfloorrequest")) {
                        reportEventError(
                            "Non-Contextual Method Call",
                            5044,
                            "To grant Froor Access to a user again after granting previously is illegible");
                      }
                      return;
                    }
                    // The grant is sent first and then recorded as "grantingfloorrequest", which
                    // blocks a repeat grant or a release for this client.
                    processFloorRequest("grantFloor", clientId);
                    storedProcessFloorRequest.put(clientId, "grantingfloorrequest");
                  } else {
                    processFloorRequest("grantFloor", clientId);
                    storedProcessFloorRequest.put(clientId, "grantingfloorrequest");
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5004,
                      "A User with participant role is not authorized to grant floor access");
                }
              } else {
                reportEventError(
                    "Invalid Client ID",
                    5045,
                    "Failed to grant Floor Access to an invalid Client ID");
              }
            } else {
              reportEventError(
                  "Non-Contextual Method Call",
                  5067,
                  "You are in group mode so your request is not processed");
            }
          } else {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to grant Floor Access to an invalid Client ID");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moderator denies a client's floor request, with the same id, mode and role checks as
   * grantFloor.
   */
  public void denyFloor(String clientId) {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          if (clientId == null || clientId.equalsIgnoreCase("")) {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to deny Floor Access to an invalid Client ID");
            return;
          }
          if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
            if (getMode().equalsIgnoreCase("lecture")) {
              boolean isValidUser = false;
              for (int i = 0; i < clientList.size(); i++) {
                if (clientList.get(i).equalsIgnoreCase(clientId)) {
                  isValidUser = true;
                  break;
                }
              }
              if (isValidUser) {
                if (getRole().equalsIgnoreCase("moderator")) {

                  if (storedProcessFloorRequest.size() > 0) {
                    String state = storedProcessFloorRequest.get(clientId);

                    // Granted reports 5048, and a denial in progress reports 5047. Any other
                    // recorded state, such as granting or releasing, returns without a report.
                    if (state != null) {
                      if (state.equalsIgnoreCase("grantedfloorrequest")) {
                        reportEventError(
                            "Non-Contextual Method Call",
                            5048,
                            "Floor Access is  already granted to user. Denial Floor Access is illegible");
                        return;
                      } else if (state.equalsIgnoreCase("deningfloorrequest")) {
                        reportEventError(
                            "Denial of Floor Access Request is in process",
                            5047,
                            "Wait for completion of previous request before retrying");
                      }
                      return;
                    }
                    // Here the state is recorded before the request is sent, the reverse of
                    // grantFloor. The client is marked even if processFloorRequest throws.
                    storedProcessFloorRequest.put(clientId, "deningfloorrequest");
                    processFloorRequest("denyFloor", clientId);
                  } else {
                    storedProcessFloorRequest.put(clientId, "deningfloorrequest");
                    processFloorRequest("denyFloor", clientId);
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5005,
                      "A User with participant role is not authorized to deny floor access");
                }
              } else {
                reportEventError(
                    "Invalid Client ID",
                    5045,
                    "Failed to deny Floor Access to an invalid Client ID");
              }
            } else {
              reportEventError(
                  "Non-Contextual Method Call",
                  5067,
                  "You are in group mode so your request is not processed");
            }
          } else {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to deny Floor Access to an invalid Client ID");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moderator releases floor access from a client. Only a client recorded as "grantedfloorrequest"
   * gets a release. It is then marked "releasingfloorrequest", which blocks both a grant and a
   * second release.
   */
  public void releaseFloor(String clientId) {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          {
            if (clientId == null || clientId.equalsIgnoreCase("")) {
              reportEventError(
                  "Invalid Client ID",
                  5045,
                  "Failed to release Floor Access from an invalid Client ID");
              return;
            }
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                boolean isValidUser = false;
                for (int i = 0; i < clientList.size(); i++) {
                  if (clientList.get(i).equalsIgnoreCase(clientId)) {
                    isValidUser = true;
                    break;
                  }
                }
                if (isValidUser) {
                  if (getRole().equalsIgnoreCase("moderator")) {

                    if (storedProcessFloorRequest.size() > 0) {
                      String state = storedProcessFloorRequest.get(clientId);

                      // Granting reports 5043, and releasing reports 5049. Any other recorded
                      // state, and a client with no entry, report 5050.
                      if (state != null) {
                        if (state.equalsIgnoreCase("grantingfloorrequest")) {
                          reportEventError(
                              "Granting Floor Access is in process",
                              5043,
                              "Wait for completion of previous request before retrying");
                          return;
                        } else if (state.equalsIgnoreCase("releasingfloorrequest")) {
                          reportEventError(
                              "Releasing of Floor Access  is in process",
                              5049,
                              "Wait for completion of previous request before retrying");
                          return;
                        } else if (state.equalsIgnoreCase("grantedfloorrequest")) {
                          processFloorRequest("releaseFloor", clientId);
                          storedProcessFloorRequest.put(clientId, "releasingfloorrequest");
                          return;

                        } else {
                          reportEventError(
                              "Non-Contextual Method Call ",
                              5050,
                              "Floor Access is not granted. Trying to Release Floor Access is illegible");
                          return;
                        }
                      }
                      reportEventError(
                          "Non-Contextual Method Call ",
                          5050,
                          "Floor Access is not granted. Trying to Release Floor Access is illegible");
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call ",
                          5050,
                          "Floor Access is not granted. Trying to Release Floor Access is illegible");
                    }
                  } else {
                    reportEventError(
                        "Unauthorized Access",
                        5006,
                        "A User with participant role is not authorized to release granted floor access");
                  }
                } else {
                  reportEventError(
                      "Invalid Client ID",
                      5045,
                      "Failed to release Floor Access from an invalid Client ID");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5067,
                    "You are in group mode so your request is not processed");
              }
            } else {
              reportEventError(
                  "Invalid Client ID",
                  5045,
                  "Failed to release Floor Access from an invalid Client ID");
            }
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Participant side of ending floor access, tracked under "finishfloor" and "requestfloor" in
   * eventState.
   */
  public void finishFloor() {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          boolean moderatorRole = false;
          for (int i = 0; i < userList.length(); i++) {
            JSONObject userInfo = userList.getJSONObject(i);
            if (userInfo.getString("role").equalsIgnoreCase("moderator")) {
              moderatorRole = true;
              break;
            }
          }
          if (moderatorRole) {
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                if (getRole().equalsIgnoreCase("participant")) {
                  // Once "finishfloor" exists, "requestfloor" must already be set or getString
                  // throws into the catch block. An in-progress request reports 5041, and an
                  // in-progress finish reports 5042.
                  if (eventState.has("finishfloor")) {

                    String currentState = eventState.getString("requestfloor");
                    if (currentState.equalsIgnoreCase("requestfloor_in_progress")) {
                      reportEventError(
                          "Finishing Floor Access is in process",
                          5041,
                          "Wait for completion of previous request before retrying");
                      return;
                    }

                    if (eventState.getString("finishfloor").equalsIgnoreCase("finishfloor_in_progress")) {
                    reportEventError(
                    "Finishing Floor Access is pending/in progress ",
                    5042,
                    "Wait for completion of previous request before retrying");
                    return;
                    }
                    // The finish is sent only from the "requestedfloor" state. Progress is then
                    // recorded under "requestfloor", not "finishfloor".
                    if (currentState.equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("finishFloor", this.mClientId);
                      eventState.put("requestfloor", "requestfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5118,
                          "Trying to finish floor request is illegible");
                      return;
                    }
                  }
                  // Without a "finishfloor" key the same rule applies. Only "requestedfloor" sends
                  // the finish, and a missing or other state reports 5118.
                  if (eventState.has("requestfloor")) {
                    if (eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("finishFloor", this.mClientId);
                      eventState.put("requestfloor", "requestfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5118,
                          "Trying to finish floor request is illegible");
                      return;
                    }
                  } else {
                    reportEventError(
                        "Non-Contextual Method Call",
                        5118,
                        "Trying to finish floor request is illegible");
                    return;
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5003,
                      "A User with moderator role is not authorized to finish granted floor access");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5082,
                    "Finish Floor Access  is not available in Group mode Rooms");
              }
            }
          } else {
            reportEventError(
                "Finishing Floor Access is in process",
                5041,
                "Wait for completion of previous request before retrying");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
