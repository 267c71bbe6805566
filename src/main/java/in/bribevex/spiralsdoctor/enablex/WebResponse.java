package in.bribevex.spiralsdoctor.enablex;

/** Receives the reply of a WebCall, with the request code it was started with. */
public interface WebResponse {
    void onWebResponse(String response, int requestCode);

    void onWebResponseError(String error, int requestCode);
}
