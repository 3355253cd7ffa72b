// Stand-in for the maker's MJPEG view (com.synera.mjpegviewer, not to be had here), with the members
// the app calls. The app gives this view no stream: CameraActivity's layout holds it, but the activity
// shows an MJPEG camera's vdourl in its WebView (an <img>, which draws the multipart/x-mixed-replace
// frames) and pauses and resumes that web view, so there is nothing for this view to read or draw.
package com.synera.mjpegviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MjpegView extends View {
    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
