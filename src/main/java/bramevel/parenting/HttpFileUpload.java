/*
 * Builds a multipart/form-data POST by hand. The constructor fixes the target, file name and
 * description. Send_Now writes the two text parts through writeField, then the file part read from
 * the caller's stream in 1 KB chunks, then the closing boundary. It reads the whole answer into
 * memory only to log it. Send_Now closes the given stream, including when the upload fails.
 */
package bramevel.parenting;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one file to the server as a multipart/form-data POST. The form holds the text fields
 * "title" (the file name the server gave for the question) and "description", then the file
 * itself in the field "uploadedfile" under that same file name.
 */
public class HttpFileUpload {

    String Url;
    String FileName;
    String Description;
    String lineEnd = "\r\n";
    String twoHyphens = "--";
    /**
     * Made per instance from the current time in hex. The body must not contain this text, since
     * it marks where each part starts.
     */
    String boundary = "HttpFileUpload" + Long.toHexString(System.currentTimeMillis());

    public HttpFileUpload(String url, String fileName, String desc) {
        Url = url;
        FileName = fileName;
        Description = desc;
    }

    /** Throws when the upload fails or the server answers with an error status. */
    public void Send_Now(InputStream fStream) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The header names the boundary bare; each delimiter in the body adds a leading "--",
            // and the last one also a trailing "--" (see the write after the file bytes).
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            writeField(dos, "title", FileName);
            writeField(dos, "description", Description);

            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + FileName + "\"" + lineEnd);
            dos.writeBytes("Content-Type: application/octet-stream" + lineEnd);
            dos.writeBytes(lineEnd);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies until read returns -1, writing only the bytesRead bytes filled on each pass.
            while ((bytesRead = fStream.read(buffer)) != -1) {
                dos.write(buffer, 0, bytesRead);
            }
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            fStream.close();
            dos.flush();
            dos.close();

            // Read the server's answer
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                b.write(ch);
            }
            is.close();
            Log.d("HttpFileUpload", "Response " + conn.getResponseCode() + ": " + b.toString("UTF-8"));
            conn.disconnect();
        } catch (IOException e) {
            Log.e("HttpFileUpload", "Upload failed", e);
            // Rethrown after logging so the caller learns of the failure.
            throw e;
        } finally {
            // Runs on success and on failure. Any exception from closing the stream here is
            // ignored.
            try {
                fStream.close();
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeField(DataOutputStream dos, String name, String value) throws java.io.IOException {
        dos.writeBytes(twoHyphens + boundary + lineEnd);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
        dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
        dos.writeBytes(lineEnd);
        // A null value is sent as an empty part; text is UTF-8 encoded, matching the part's
        // charset header.
        dos.write((value == null ? "" : value).getBytes("UTF-8"));
        dos.writeBytes(lineEnd);
    }
}
