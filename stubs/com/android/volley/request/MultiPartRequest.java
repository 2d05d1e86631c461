// A stand-in for com.android.volley.request.MultiPartRequest of VolleyPlus, which no registry
// serves, on top of Google's volley: it writes its text and file parts as a real
// multipart/form-data body, and reports the file bytes written to its progress listener on the
// network thread. VolleyPlus declares that listener as Response.ProgressListener; Google's
// Response can't take it, so it stands here as MultiPartRequest.ProgressListener.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class MultiPartRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String CRLF = "\r\n";

    private final Map<String, MultiPartParam> multipartParams = new LinkedHashMap<>();
    private final Map<String, String> fileUploads = new LinkedHashMap<>();
    private final String boundary = "----VolleyBoundary" + UUID.randomUUID().toString().replace("-", "");
    private ProgressListener progressListener;

    public MultiPartRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public MultiPartRequest<T> addMultipartParam(String name, String contentType, String value) {
        multipartParams.put(name, new MultiPartParam(contentType, value));
        return this;
    }

    public MultiPartRequest<T> addFile(String name, String filePath) {
        fileUploads.put(name, filePath);
        return this;
    }

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, MultiPartParam> param : multipartParams.entrySet()) {
                writePartHeader(body, "name=\"" + param.getKey() + "\"", param.getValue().contentType);
                body.write(param.getValue().value.getBytes(PROTOCOL_CHARSET));
                body.write(CRLF.getBytes(PROTOCOL_CHARSET));
            }
            long totalSize = 0;
            for (String path : fileUploads.values()) {
                totalSize += new File(path).length();
            }
            long transferred = 0;
            byte[] buffer = new byte[64 * 1024];
            for (Map.Entry<String, String> upload : fileUploads.entrySet()) {
                File file = new File(upload.getValue());
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                writePartHeader(body, "name=\"" + upload.getKey() + "\"; filename=\"" + file.getName() + "\"",
                        contentType == null ? "application/octet-stream" : contentType);
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                        transferred += read;
                        if (progressListener != null) {
                            progressListener.onProgress(transferred, totalSize);
                        }
                    }
                }
                body.write(CRLF.getBytes(PROTOCOL_CHARSET));
            }
            body.write(("--" + boundary + "--" + CRLF).getBytes(PROTOCOL_CHARSET));
            return body.toByteArray();
        } catch (IOException e) {
            // Volley's dispatcher hands an exception from here to the error listener.
            throw new UncheckedIOException(e);
        }
    }

    private void writePartHeader(ByteArrayOutputStream body, String disposition, String contentType) throws IOException {
        String header = "--" + boundary + CRLF
                + "Content-Disposition: form-data; " + disposition + CRLF
                + "Content-Type: " + contentType + CRLF + CRLF;
        body.write(header.getBytes(PROTOCOL_CHARSET));
    }

    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    public static final class MultiPartParam {

        public String contentType;
        public String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }
}
