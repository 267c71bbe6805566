/*
 * Copies the body of an HTTP(S) URL into a local file in one blocking call, so on Android it must
 * run off the main thread. The File argument is the output file itself; FileOutputStream opens it
 * and overwrites it. Nested try/finally blocks close the file, then the stream, then the
 * connection, even when a step throws.
 */
package in.bribevex.spiralsdoctor.data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    public static void downloadFile(String fileUrl, File directory){
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(directory);
                    try {
                        urlConnection.getContentLength();
                        byte[] buffer = new byte[MEGABYTE];
                        int bufferLength = 0;
                        // Reads up to one MiB at a time until read returns -1 at end of stream.
                        // Each chunk is written with its real length, so a short last read is not
                        // padded.
                        while((bufferLength = inputStream.read(buffer))>0 ){
                            fileOutputStream.write(buffer, 0, bufferLength);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (FileNotFoundException e) {
            // Failures are only printed and the method returns normally, so callers cannot tell a
            // failed or partial download from a complete one.
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
