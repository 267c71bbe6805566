/*
 * Builds the whole multipart body in memory on each getBody call: text parts first, then file
 * parts, then the closing boundary. Subclasses supply content by overriding getParams and
 * getByteData. The reply body is not parsed; it is wrapped with cache headers and passed unchanged
 * to the listener given at construction.
 */
package in.bribevex.spiralsdoctor.volleynetwork;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request: each getParams() entry is a text part, each getByteData() entry
 * a file part named by its key. The raw reply is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * One boundary per request object, made from its creation time in milliseconds. Both the
     * content-type header and the body read this same field, so they always agree.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /** File parts: part name to file. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, and getBody then skips that section.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's Request.getParams returns null unless overridden, so a subclass that
            // overrides neither method sends only the closing boundary.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is the boundary line, a disposition header, a blank line, the
                    // value and a CRLF. For example, key name and value A give --boundary,
                    // Content-Disposition: form-data; name="name", an empty line, then A.
                    write(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.getFileName() + "\"\r\n"
                            + "Content-Type: " + part.getType() + "\r\n\r\n");
                    // Raw file bytes sit between the headers' blank line and the trailing CRLF, so
                    // the part's content must be non-null.
                    bos.write(part.getContent());
                    write(bos, "\r\n");
                }
            }
            // The final boundary carries two extra dashes, which marks the end of the multipart
            // body.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // ByteArrayOutputStream writes to memory but write declares IOException, which is
            // rethrown as the AuthFailureError that getBody is allowed to declare.
            throw new AuthFailureError("multipart body", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body stays raw bytes; parseCacheHeaders only builds Volley's cache entry from
            // the reply headers.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With a queue from Volley.newRequestQueue this runs on the main thread; failures go to
        // the error listener handed to super instead.
        mListener.onResponse(response);
    }

    /** A file part: its name, bytes and content type. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String name, byte[] data) {
            // Without a MIME type the part is labelled application/octet-stream.
            this(name, data, "application/octet-stream");
        }

        public DataPart(String name, byte[] data, String mimeType) {
            fileName = name;
            content = data;
            type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
