// Stand-in for the maker's MJPEG view (com.synera.mjpegviewer, not to be had here): reads a multipart
// (multipart/x-mixed-replace) stream of JPEG frames from its source and draws the latest frame.
package com.synera.mjpegviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MjpegView extends View {
    private String source;
    private volatile Thread reader;
    private volatile Bitmap frame;

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(String url) {
        source = url;
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void startStream() {
        stopStream();
        if (source == null) return;
        Thread t = new Thread(() -> read(source), "mjpeg");
        reader = t;
        t.setDaemon(true);
        t.start();
    }

    public void stopStream() {
        Thread t = reader;
        reader = null;
        if (t != null) t.interrupt();
    }

    private void read(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            while (reader == Thread.currentThread()) {
                byte[] jpeg = nextJpeg(in);
                if (jpeg == null) break;
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                if (bitmap != null) {
                    frame = bitmap;
                    postInvalidate();
                }
            }
        } catch (IOException ignored) {
            // the stream ended or was cut: the last frame stays
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The bytes from the next JPEG start marker (FF D8) to its end marker (FF D9), or null at the end. */
    static byte[] nextJpeg(InputStream in) throws IOException {
        int previous = -1;
        for (int b; (b = in.read()) != -1; previous = b) {
            if (previous == 0xFF && b == 0xD8) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0xFF);
                out.write(0xD8);
                int p = -1;
                for (int c; (c = in.read()) != -1; p = c) {
                    out.write(c);
                    if (p == 0xFF && c == 0xD9) return out.toByteArray();
                }
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
