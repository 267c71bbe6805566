package pelvania.Controller;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;

//Class representing a room in the Enablex system
public class EnxRoom implements EnxSignalingObserver {

	protected volatile Activity mActivity;
	protected JSONObject eventState;

	private volatile String mState = "kUninitialized";  //Represents the current state of the room
	private String defaultPayload;
	private String changedPayload;
	private JSONArray userList;
	private Timer reConnectTimer;
	private int closePeersDuringReconnect;
	private int mMaxVideoLayers;
	private EnxSignaling enxSignaling;
	private EnxStream publishedStream;
	private HashMap<String, String> storedProcessFloorRequest;
	private EnxBreakoutRoom enxBreakoutRoom;
	protected void setBreakoutRoom(EnxBreakoutRoom breakoutRoom){enxBreakoutRoom = breakoutRoom; }


	private EnxUtilityManager mEnxUtilityManager  = null;
	List<String> clientList = new ArrayList<>();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private  JSONObject activeTalkerJsonObject;

	private ConcurrentHashMap<String,EnxStream> mRemoteStream = new ConcurrentHashMap<String,EnxStream>();
	private ConcurrentHashMap<String,EnxStream> mLocalStream = new ConcurrentHashMap<String,EnxStream>();

	//Modifies a session description to comply with certain video bitrate, codec and simulcast requirements.
	private SessionDescription modifySDP(SessionDescription sdp, String sdpSwitch, String maxBitrate) {

		String sdpDescription = sdp.description;
		int index = 0;
		int maxVideoLayers=mMaxVideoLayers;
		StringBuffer sb = new StringBuffer();

		//Sets the maximum bitrate (in kbps) for video streams. It iterates through each line of the SDP description and 
		//inserts "b=AS:<maxBitrate>" after each video line.
		if(sdpSwitch == null) {
			List intList = new ArrayList();
			String[] lines = sdpDescription.split("\r\n");
			for(int i=0;i<lines.length;i++) {
				if (lines[i].startsWith("m=video")) {
					sb.append(lines[i]+"\r\n");
					sb.append("b=AS:"+maxBitrate+"\r\n");
				} else {
					intList.add(i);
					sb.append(lines[i]+"\r\n");
				}
			}

		} else  if(maxBitrate.equalsIgnoreCase("switchMediaCodec")){
			//If sdpSwitch is "default", it removes the changed payload.
			if(sdpSwitch.equalsIgnoreCase("default")){
				if(changedPayload==null){
					return sdp;
				}
				List intList = new ArrayList();
				String[] lines = sdpDescription.split("\r\n");
				for(int i=0;i<lines.length;i++) {
					if (lines[i].startsWith("m=video")) {
						intList.add(i);
						if(lines[i].contains(changedPayload)){
							lines[i] = lines[i].replace(changedPayload, "");
						}
						if(lines[i].contains("  ")){
							lines[i] = lines[i].replace("  ", " ");
						}
						sb.append(lines[i]+"\r\n");
					} else {
						// The rtpmap, fmtp and rtcp-fb lines for the removed payload are dropped,
						// so the description no longer refers to it.
						if(lines[i].startsWith("a=rtpmap:"+changedPayload)
								|| lines[i].startsWith("a=fmtp:"+changedPayload) || lines[i].startsWith("a=rtcp-fb:"+changedPayload)) {

						} else {
							intList.add(i);
							sb.append(lines[i]+"\r\n");
						}
					}
				}

			}else {
				if(defaultPayload==null){//Otherwise it removes the defaultPayload
					return sdp;
				}
				List intList = new ArrayList();
				String[] lines = sdpDescription.split("\r\n");
				for(int i=0;i<lines.length;i++) {
					if (lines[i].startsWith("m=video")) {//If a line starts with "m=video," it removes the default payload.
						intList.add(i);
						if(lines[i].contains(defaultPayload)){
							lines[i] = lines[i].replace(defaultPayload, "");
						}
						if(lines[i].contains("  ")){
							lines[i] = lines[i].replace("  ", " ");
						}
						sb.append(lines[i]+"\r\n");
					} else {
						// Unlike the branch above, a=fmtp lines for the payload are kept; only the
						// rtpmap and rtcp-fb lines are dropped.
						if(lines[i].startsWith("a=rtpmap:"+defaultPayload)
								|| lines[i].startsWith("a=rtcp-fb:"+defaultPayload)
						) {

						} else {
							intList.add(i);
							sb.append(lines[i]+"\r\n");
						}
					}
				}
			}

		} else if (maxBitrate.equalsIgnoreCase("simulcast") && maxVideoLayers > 1) {//Handles the "simulcast" option.
			List intList = new ArrayList();

			//Simulcast refers to a technique where multiple video streams with different qualities or resolutions are sent 
			// for a single video source.
			//The purpose of simulcast is to allow receivers (e.g., viewers or endpoints) to choose the stream that best matches their capabilities
			// It provides flexibility and enables better quality of service, especially in scenarios with varying network conditions or device capabilities.
			String[] sslines = sdpDescription.split("\r\n");
			long ssrc0 = 0 ;
			long ssrc1= 0 ;
			long ssrc2 = 0;
			long ssrcRtx1=0;
			long originalssrc=0;
			int fidLineIndex = 0;
			for(index = 0; index < sslines.length; index++) {//If maxVideoLayers is greater than 1, it iterates through each line of the SDP description.
				if (sslines[index].startsWith("a=ssrc-group:FID")) {//It extracts SSRC (Synchronization Source) information for simulcast streams.
					String[] splitLine = sslines[index].split(" ");
					String splitLineZero ="";
					String splitLineOne ="";
					if (splitLine.length > 1) {
						splitLineZero = splitLine[1];
						splitLineOne = splitLine[2];
						// A non-numeric SSRC in the FID line throws NumberFormatException out of
						// this method, since nothing here catches it.
						ssrc0 = Long.parseLong(splitLineZero);
						ssrcRtx1 = Long.parseLong(splitLineOne);
						originalssrc=Long.parseLong(splitLineZero);

						// The SIM group is written only for 2 or 3 layers. Example:
						// "a=ssrc-group:FID 1111 2222" with 3 layers gives "a=ssrc-group:SIM 1111
						// 2111 3111".
						if(maxVideoLayers==2) {
							ssrc1 = originalssrc + 1000;
							sb.append("a=ssrc-group:SIM "+ originalssrc+" "+ ssrc1);
							sb.append("\r\n");
						} else if(maxVideoLayers==3) {
							ssrc1 = originalssrc + 1000;
							ssrc2 = ssrc1 + 1000;
							sb.append("a=ssrc-group:SIM "+ originalssrc+" "+ ssrc1+" "+ ssrc2);
							sb.append("\r\n");
						}
					}
					//It then constructs and appends FID (flow identification) groups for each simulcast stream.
					sb.append(sslines[index]);
					sb.append("\r\n");
					long tempSSRC0 ;
					long tempSSRCRtx;

					tempSSRC0 = ssrc0;
					tempSSRCRtx = ssrcRtx1;
					// Each extra layer shifts both the primary and the RTX SSRC by 1000. For the
					// example above this adds "FID 2111 3222" and "FID 3111 4222".
					for (int i = 0; i < maxVideoLayers - 1; i++) {
						tempSSRC0 = tempSSRC0 + 1000;
						tempSSRCRtx = tempSSRCRtx + 1000;
						sb.append("a=ssrc-group:FID " + tempSSRC0 + " " + tempSSRCRtx);
						sb.append("\r\n");
					}
					fidLineIndex = index;
				}else{
					sb.append(sslines[index]+"\r\n");
				}
			}


			if(maxVideoLayers>1) {
				//In the case of simulcast, it iterates through each simulcast stream and copies the SSRC lines following the FID group, replacing the original SSRC with the corresponding stream's SSRC.
				for (int layerIndex = 0; layerIndex < maxVideoLayers-1; layerIndex++) {
					for (int ssrcIndex = 0; ssrcIndex < 2; ssrcIndex++) {
						long ssrc = 0;
						// Layer indexes 0 and 1 match the second and third layers built above,
						// using the same +1000 steps.
						if (layerIndex == 0) {
							ssrc = (ssrcIndex == 0) ? ssrc1 : ssrcRtx1+1000;
						} else if (layerIndex == 1) {
							ssrc = (ssrcIndex == 0) ? ssrc2 : ssrcRtx1+1000+1000;
						}
						for (int line = 0; line < 4; line++) {
							if (line == 0) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							} else if (line == 1) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							} else if (line == 2) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							} else if (line == 3) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							}
						}
					}
				}

			}


		}


		// If neither the switch branches nor the simulcast branch ran, sb is still empty, so the
		// returned description is empty.
		return new SessionDescription(sdp.type, sb.toString());  //returns a modified session description with the modified SDP description.
	}


	//Parses room metadata: collects raised and approved hands and strips result and iceServers
	private JSONObject parseMetaData(JSONObject metaDataObject ) {

		try {
			// The list is cleared first so it holds only the clients from this metadata. A client
			// listed in both arrays is added twice.
			clientList.removeAll(clientList);
			//Handling RaisedHands
			JSONArray raisedHands = metaDataObject.getJSONArray("raisedHands");
			if(raisedHands.length()>0) {
				for (int a = 0; a < raisedHands.length(); a++) {
					JSONObject raisedhandobj = raisedHands.getJSONObject(a);
					clientList.add(raisedhandobj.getString("clientId"));
				}
			}

			//Handling ApprovedHands
			JSONArray approvedHands = metaDataObject.getJSONArray("approvedHands");
			if(approvedHands.length()>0) {
				for (int b = 0; b < approvedHands.length(); b++) {
					JSONObject approvedHandobj = approvedHands.getJSONObject(b);
					clientList.add(approvedHandobj.getString("clientId"));
					// Approved hands are also recorded as granted floor requests, keyed by
					// clientId.
					storedProcessFloorRequest.put(approvedHandobj.getString("clientId"),"grantedfloorrequest");//to store list of granted floor requests
				}
			}
			// result and iceServers are removed before the log line, so they are never logged. The
			// caller's object is changed in place.
			if (metaDataObject.has("result")){
				metaDataObject.remove("result");
			}
			if (metaDataObject.has("iceServers")){
				metaDataObject.remove("iceServers");
			}

			mEnxUtilityManager.d(EnxConstant.LogId, "Room MetaData: "+metaDataObject);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return metaDataObject;

	}

	//Handling Active talker list
	private void parseActiveTalkerList() {
		if(activeTalkerJsonObject == null){
			return;
		}
		try {
			EnxStream st;
			List<EnxStream> atlArray = new ArrayList<>();
			JSONArray jsonArray = activeTalkerJsonObject.getJSONArray("activeList");

			Log.d("jsonArray",""+jsonArray.length()+"======================================================");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String mediatype = jsonObj.getString("mediatype");

				st = mRemoteStream.get(jsonObj.getString("streamId"));
				// One unknown streamId stops the whole update, so triggerActiveTalkerList gets no
				// partial list.
				if(st==null){return;}

				st.setPinned(jsonObj.getBoolean("pinned"));
				String clientID = jsonObj.getString("clientId");
				for(int j = 0; j<userList.length(); j++){
					JSONObject userObj = userList.getJSONObject(j);
					if(userObj.getString("clientId").equalsIgnoreCase(clientID)){
						st.mAudioActive = userObj.getBoolean("audioMuted");
					}

				}
				st.mClientId = clientID;
				st.setMediaType(mediatype);
				st.setAudioOnlyStream(getAudioOnly(mediatype));
				String name = jsonObj.getString("name");
				String videoMuteReason = jsonObj.getString("reason");

				// "bw" maps to a fixed bandwidth message, an empty reason stays empty, and any
				// other value is treated as the name of whoever muted the video.
				if(videoMuteReason.equalsIgnoreCase("bw")){
					videoMuteReason = "Video muted due to low bandwidth";
				}else if(!videoMuteReason.equalsIgnoreCase("")){
					videoMuteReason = "Video muted by "+videoMuteReason;
				}

				String videoAspectRatio = jsonObj.optString("videoaspectratio");
				st.getAttributes().put("name",name);
				st.setName(name);
				st.setReasonForMuteVideo(videoMuteReason);
				st.setVideoAspectRatio(videoAspectRatio);
				// The server flag means muted, so it is inverted here.
				st.mVideoActive = !(jsonObj.getBoolean("videomuted"));
				atlArray.add(st);
			}
			triggerActiveTalkerList(atlArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean getAudioOnly(String mediatype) {
		// Matching ignores case; any other media type counts as not audio-only.
		if(mediatype.equalsIgnoreCase("audio") || mediatype.equalsIgnoreCase("audioOnly"))
			return true;
		else
			return false;
	}

	//Disabling audio in a room
	protected void disableAudio() {
		mEnxUtilityManager.d(EnxConstant.LogId,"disableAudio from onAudioFocusChange");
		if (publishedStream != null && publishedStream.getMedia()!=null && publishedStream.getMedia().audioTracks.size() >0) {
			try {
				// The local track is touched only when eventState exists. If a self_mute_audio
				// state is recorded, it is changed only when that state is an unmuted one, so a
				// mic the user muted stays as the user left it.
				if (eventState != null) {
					if (eventState.has("self_mute_audio")) {
						if (eventState.getString(

								"self_mute_audio").equalsIgnoreCase
								("self_unmute_audio") || eventState.getString("self_mute_audio").equalsIgnoreCase("self_unmuted_audio")) {
							publishedStream.getMedia().audioTracks.get(0).setEnabled(false);
						}
					} else {
						publishedStream.getMedia().audioTracks.get(0).setEnabled(false);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// Remote audio is switched off only when the local stream has an audio track. Only the
			// first track of each stream is changed.
			for(Map.Entry<String,EnxStream> entry : mRemoteStream.entrySet()) {

				EnxStream stream = (EnxStream)entry.getValue();
				if (stream.getMedia()!=null && stream.getMedia().audioTracks != null && stream.getMedia().audioTracks.size() >0) {
					stream.getMedia().audioTracks.get(0).setEnabled(false);
				}
			}
		}

	}

	//Enabling audio in a room
	protected void enableAudio() {
		mEnxUtilityManager.d(EnxConstant.LogId,"enableAudio from onAudioFocusChange");
		if (publishedStream != null && publishedStream.getMedia()!=null && publishedStream.getMedia().audioTracks.size() >0) {
			try {
				if (eventState != null) {
					if (eventState.has("self_mute_audio")) {
						if (eventState.getString(

								"self_mute_audio").equalsIgnoreCase
								("self_unmute_audio") || eventState.getString("self_mute_audio").equalsIgnoreCase("self_unmuted_audio")) {
							publishedStream.getMedia().audioTracks.get(0).setEnabled(true);
						}
					} else {
						publishedStream.getMedia().audioTracks.get(0).setEnabled(true);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			for(Map.Entry<String,EnxStream> entry : mRemoteStream.entrySet()) {

				EnxStream stream = (EnxStream)entry.getValue();
				if (stream.getMedia() != null && stream.getMedia().audioTracks != null && stream.getMedia().audioTracks.size() >0) {
					stream.getMedia().audioTracks.get(0).setEnabled(true);
				}
			}



		}

	}

	//Closes the given stream
	private void removeStream(EnxStream stream) {
		stream.onClosing();
	}

	//Creating a video capturer
	private VideoCapturer getVideoCapturer() {
		VideoCapturer videoCapturer = null;
		try {
			// The false argument asks Camera1 to deliver frames as byte buffers, not textures.
			videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
			mEnxUtilityManager.d(EnxConstant.LogId,"Creating capturer using camera1 API.");
		} catch (Exception e) {
			mEnxUtilityManager.d(EnxConstant.LogId,"Creating capturer using camera1 API."+e.getMessage());
			e.printStackTrace();
		}
		return videoCapturer;
	}
	
	//Creating a camera capturer
	private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
		final String[] deviceNames = enumerator.getDeviceNames();

		// First, try to find front facing camera
		mEnxUtilityManager.d(EnxConstant.LogId,"Looking for front facing cameras.");
		// Front cameras are tried first. Back or other cameras are used only when no front
		// capturer can be created.
		for (String deviceName : deviceNames) {
			if (enumerator.isFrontFacing(deviceName)) {
				mEnxUtilityManager.d(EnxConstant.LogId,"Creating front facing camera capturer.");
				CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if (videoCapturer != null) {
					return videoCapturer;
				}
			}
		}

		// Front facing camera not found, try something else
		mEnxUtilityManager.d(EnxConstant.LogId,"Looking for other cameras.");
		for (String deviceName : deviceNames) {
			if (!enumerator.isFrontFacing(deviceName)) {
				mEnxUtilityManager.d(EnxConstant.LogId,"Creating other camera capturer.");
				CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if (videoCapturer != null) {
					return videoCapturer;
				}
			}
		}

		throw new RuntimeException("Failed to open capturer");
	}
	
	//Mutes or unmutes the video track of the published stream
	private void requestToMuteVideo(boolean status){

		// status true disables the first video track, false enables it. The single-thread executor
		// applies requests in call order. A stream without a video track only logs the exception.
		if(!status) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						if(publishedStream.getMedia()!=null) {
							publishedStream.getMedia().videoTracks.get(0).setEnabled(true);

						}
					}catch (Exception e){
						mEnxUtilityManager.d(EnxConstant.LogId,"MuteUnMuteVideo: "+e);
					}
					}


			});
		}else{
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if(publishedStream.getMedia()!=null) {
							publishedStream.getMedia().videoTracks.get(0).setEnabled(false);

						}
					}catch (Exception e){
						mEnxUtilityManager.d(EnxConstant.LogId,"MuteUnMuteVideo: "+e);
					}
				}
			});
		}


	}
	 
	/**
	 * Returns the line number containing "m=audio|video", or -1 if no such line exists.
	 */
	private static int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
		// The trailing space makes the match cover the whole media keyword. Only the first
		// matching line is returned.
		final String mediaDescription = isAudio ? "m=audio " : "m=video ";
		for (int i = 0; i < sdpLines.length; ++i) {
			if (sdpLines[i].startsWith(mediaDescription)) {
				return i;
			}
		}
		return -1;
	}
	
	private static String joinString(
			Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
		    Iterator<? extends CharSequence> iter = s.iterator();
		    // An empty input gives "", even when delimiterAtEnd is true.
		    if (!iter.hasNext()) {
		      return "";
		    }
		    StringBuilder buffer = new StringBuilder(iter.next());
		    while (iter.hasNext()) {
		      buffer.append(delimiter).append(iter.next());
		    }
		    if (delimiterAtEnd) {
		      buffer.append(delimiter);
		    }
		    return  buffer.toString();
	}
	
	//Moves the preferred payload types to the front of the media description line
	private static String movePayloadTypesToFront(List<String> preferredPayloadTypes, String mLine) {
			    // The format of the media description line should be: m=<media> <port> <proto> <fmt> ...
			    final List<String> origLineParts = Arrays.asList(mLine.split(" "));
			    // Three parts or fewer means the line lists no payload types, and null tells the
			    // caller to leave the SDP unchanged.
			    if (origLineParts.size() <= 3) {
			      return null;
			    }
			    final List<String> header = origLineParts.subList(0, 3);
			    final List<String> unpreferredPayloadTypes =
			        new ArrayList<String>(origLineParts.subList(3, origLineParts.size()));
			    // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with preferred [98] becomes
			    // "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97".
			    unpreferredPayloadTypes.removeAll(preferredPayloadTypes);
			    // Reconstruct the line with |preferredPayloadTypes| moved to the beginning of the
			    // payload types.
			    final List<String> newLineParts = new ArrayList<String>();
			    newLineParts.addAll(header);
			    newLineParts.addAll(preferredPayloadTypes);
			    newLineParts.addAll(unpreferredPayloadTypes);
			    return joinString(newLineParts, " ", false /* delimiterAtEnd */);
	 }
	
	 private static String preferCodec(String sdp, String codec, boolean isAudio) {
			    final String[] lines = sdp.split("\r\n");
			    final int mLineIndex = findMediaDescriptionLine(isAudio, lines);
			    if (mLineIndex == -1) {
			      return sdp;
			    }
			    // A list with the payload types of |codec|, stored as strings.
			    final List<String> codecPayloadTypes = new ArrayList<String>();
			    // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
			    final Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
			    for (int i = 0; i < lines.length; ++i) {
			      Matcher codecMatcher = codecPattern.matcher(lines[i]);
			      if (codecMatcher.matches()) {
 			        if(codecMatcher.group(1).trim().contains("H264")){
 			        	codecPayloadTypes.add(codecMatcher.group(1));
 			        }
			      }
			    }
			    if (codecPayloadTypes.isEmpty()) {
			      return sdp;
			    }
			    
			    final String newMLine = movePayloadTypesToFront(codecPayloadTypes, lines[mLineIndex]);
			    if (newMLine == null) {
			      return sdp;
			    }
			     lines[mLineIndex] = newMLine;
			    // The rejoined SDP ends with CRLF, as each line is followed by the delimiter.
			    return joinString(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);

	}

	private void closePeersDuringReconnect(){
		List<String> keyList = new ArrayList<>();
		// keyset is a live view of mRemoteStream. After the removals below, its size counts the
		// streams still present.
		Set<String> keyset = mRemoteStream.keySet();
		// Keys are gathered first and removed in a second pass, after the removed-stream events
		// have fired.
		for(String key:keyset){
			EnxStream enxStream = mRemoteStream.get(key);
			if(enxStream!=null && enxStream.pc!=null){
				mEnxUtilityManager.d(EnxConstant.LogId,"closePeersDuringReconnect: "+enxStream.pc.iceConnectionState());
				if(enxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.DISCONNECTED || enxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.FAILED) {
					triggerStreamRemoved(enxStream,key);
					keyList.add(key);
				}
			}
		}
		mEnxUtilityManager.d(EnxConstant.LogId, "KeyList Size: "+keyList.size());
		for( int i=0; i<keyList.size(); i++){
			if(mRemoteStream != null && mRemoteStream.size() > 0){
				EnxStream enxStream = mRemoteStream.get(keyList.get(i));
				if(enxStream !=null && enxStream.mEnxPlayerView != null){
					// The player view is released and cleared before the stream is dropped from
					// the map.
					enxStream.mEnxPlayerView.release();
					enxStream.mEnxPlayerView.clearImage();
					enxStream.mEnxPlayerView = null;
				}
				mRemoteStream.remove(keyList.get(i));
			}

		}
		mEnxUtilityManager.d(EnxConstant.LogId, "Keyset Size: "+keyset.size());
		// No remote streams remain. The local stream is unpublished, the socket is closed, and a
		// fresh reconnect starts only if the network is up.
		if(keyset.size() == 0){

			if(mRemoteStream != null){
				if(mRemoteStream.size() > 0 ){
					mRemoteStream.clear();
				}
				mEnxUtilityManager.d(EnxConstant.LogId, "remoteStream cleared : "+mRemoteStream.size());

			}
			mEnxUtilityManager.d(EnxConstant.LogId, "local stream unpublishing : "+ mLocalStream.size());
			if(mLocalStream.size() > 0) {
				unpublish();
				// The state moves to kConnecting only when a local stream was published.
				mState = "kConnecting";

			}
			if(enxSignaling != null){
				enxSignaling.disconnect();
				enxSignaling.closeSocket();
			}
			if(reConnectTimer !=null) {
				reConnectTimer.cancel();
				reConnectTimer = null;
			}
			if(EnxUtils.isNetworkAvailable(mActivity))
				triggerReconnect(0);
			else {
				onConnectionLostInRoom();
				onRoomErrorInRoom(getCustomJsonObject("Network disconnected", 1161, "Network Not responding"), 0);
			}
		}else{
			closePeersDuringReconnect += 1;
			// The test is equality, so the reconnect failure is reported once, on the 50th call
			// that still finds remote streams.
			if(closePeersDuringReconnect == 50){
				if (reConnectTimer !=null) {
					reConnectTimer.cancel();
					reConnectTimer = null;
				}
				onRoomErrorInRoom(getCustomJsonObject("Network disconnected", 5087,
						"Failed to reconnect Server"),0);
			}
		}
	}
	
}
