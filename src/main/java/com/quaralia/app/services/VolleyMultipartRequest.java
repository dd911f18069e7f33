/*
 * Builds a multipart/form-data body by hand and hands the raw NetworkResponse to the caller's
 * listener. Subclasses override getParams for text fields and getByteData for files; getBody
 * writes every text part first, then every file part, each opened by the per-request boundary, and
 * ends with the closing delimiter. Either map may be null, and if both are, the body is just the
 * closing line. An IOException while writing is rethrown as AuthFailureError, the only checked
 * exception getBody may declare.
 */
package com.quaralia.app.services;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data POST: getParams() become text parts and getByteData() file parts. The raw
 * response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * The timestamp varies the boundary between requests; it must never appear inside a part's
     * bytes, because the server splits the body on it.
     */
    private final String boundary = "quaralia-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts, keyed by form field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, and getBody then skips that section.
        return null;
    }

    @Override
    public String getBodyContentType() {
        // This header and getBody read the same field, so the boundary the server is told matches
        // the one in the body.
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For key "name" and value "A" this writes the boundary line, a
                    // Content-Disposition line naming the field, a blank line, then "A" and CRLF.
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(out, "--" + boundary + "\r\n");
                    // Unlike a text part, a file part also carries the filename and its own
                    // Content-Type line before the blank line.
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.getFileName() + "\"\r\n");
                    write(out, "Content-Type: " + part.getType() + "\r\n\r\n");
                    // The bytes go in raw, not as text, and the CRLF after them ends the part
                    // before the next boundary.
                    out.write(part.getContent());
                    write(out, "\r\n");
                }
            }
            // Two dashes after the boundary mark the end of the whole body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may only declare AuthFailureError, so the write failure is carried in its
            // message.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Every parsed response counts as success here, with cache entries taken from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its name, bytes and MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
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
