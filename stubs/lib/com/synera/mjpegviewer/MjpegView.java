// Stand-in for the maker's MJPEG view (com.synera.mjpegviewer, not to be had here), with the members
// the app calls. The app gives this view no stream: CameraActivity shows an MJPEG camera's vdourl in
// its WebView (an <img>, which draws the multipart/x-mixed-replace frames) and only starts and stops
// this view with the activity, so there is nothing for it to read or draw.
package com.synera.mjpegviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MjpegView extends View {
    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startStream() {
        // no stream given: nothing to start
    }

    public void stopStream() {
        // nothing started: nothing to stop
    }
}
