/*
 * Streams a file as an OkHttp request body and reports upload progress to a listener on the
 * Android main thread. The declared length and media type come straight from the file and the
 * given MIME string. writeTo copies the file in 4 KB chunks and, for each chunk, queues a
 * ProgressUpdater on the main looper, whose run hands the listener the fraction uploaded as a
 * float.
 */
package ru.valdatix.social.saransk.data.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import ru.valdatix.social.saransk.domain.responces.ProgressListener;

public class ProgressRequestBody extends RequestBody {
    private final String mimeType;
    private final ProgressListener listener;
    private final File mFile;

    public ProgressRequestBody(String mimeType, File mFile, ProgressListener listener) {
        this.mimeType = mimeType;
        this.mFile = mFile;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mimeType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[4096];
        try (FileInputStream in = new FileInputStream(mFile)) {
            long uploaded = 0;

            Handler handler = new Handler(Looper.getMainLooper());

            int read;
            while ((read = in.read(buffer)) != -1) {
                // The fraction is posted before the chunk is counted, so a 10000-byte file makes
                // the listener receive 0, 4096/10000 and 8192/10000; an empty file skips the loop
                // and posts nothing.
                handler.post(new ProgressUpdater(uploaded, fileLength));
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        }

    }

    private class ProgressUpdater implements Runnable {
        private final long mUploaded;
        private final long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            listener.transferred((float) mUploaded / mTotal);
        }
    }
}
