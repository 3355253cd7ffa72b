/*
 * Renders the map through GLSurfaceView callbacks, which run on the GL thread. onSurfaceCreated
 * builds a fresh Map and the view matrix. onSurfaceChanged sizes the map and projection and, once
 * after each creation, starts the API key check and the ready callback. onDrawFrame clears the
 * screen and draws with the combined matrix. Render-mode requests from the map are forwarded to
 * the ISetRenderMode passed in, and a listener set before the map exists is applied when the map
 * is created.
 */
package com.synera.api;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.synera.api.key.Checker;
import com.synera.api.logging.LDLog;
import com.synera.api.type.MapLocation;

import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapGlRenderer implements GLSurfaceView.Renderer,ISetRenderMode {


    private Context context;
    private IMapListener listener;

    public Map map;

    private ZoomControlListener zoomListener;
    /**
     * Either flag, like an idle map, makes draw receive true.
     */
    public boolean isTouch = false;
    public boolean isFling = false;
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];

    private float[] backgroundColor = new float[]{0.7f, 0.7f, 0.7f, 1.0f};

    private IMapReadyListener mapReadyListener;

    private boolean calculateFPS = false;
    private long nLastTime;
    private int nFPS;

    /**
     * The camera sits on the z axis this far from the origin; the frustum's near and far planes
     * (64 and 3072) are derived from it.
     */
    private float dist = 1024;
    float upY,upX,upZ;

    private ISetRenderMode setRenderModeListener;

    public MapGlRenderer(Context context, ISetRenderMode setRenderModeListener, IMapReadyListener mapReadyListener,ZoomControlListener zoomListener) {
        this.context = context;
        //interface change rendermode map in class MapGLSurfaceView
        this.setRenderModeListener = setRenderModeListener;
        this.mapReadyListener = mapReadyListener;
        this.zoomListener = zoomListener;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        map.draw(mMVPMatrix, (isTouch || isFling) || map.isNoAnimation());

        // if map have not draw while no touch screen, switch rendermode to sleep
        if(map.isNoAnimation()&& setRenderModeListener.getRenderModeWhenNoAnimation() != GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
            setRenderModeListener.setRenderModeWhenNoAnimation(GLSurfaceView.RENDERMODE_WHEN_DIRTY, "no animation");
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        map.setMapWidth(width);
        map.setMapHeight(height);
        map.calculateOffset();
        map.calculateScaleBarDimension(true);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The frustum spans width/32 and height/32 on each side of centre, e.g. ±33.75 for a
        // 1080-pixel width, keeping the aspect ratio of the viewport.
        GLES20.glViewport(0, 0, width, height);
        // This projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        // set perspective
        Matrix.frustumM(mProjectionMatrix, 0, -(float) width / 32, (float) width / 32, -(float) height / 32, (float) height / 32, dist / 16, dist * 3);
        // Calculate the projection and view transformation
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        // isNewCreated is set only by onSurfaceCreated, so this runs once per surface creation,
        // after the map knows its size. onMapReady fires at once on the GL thread, while
        // onMapCreated waits for the key check and is posted to the UI thread when the context is
        // an Activity.
        if (isNewCreated) {
            isNewCreated = false;
            new Checker(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()),context).checkApiKey(() -> {
                if (listener != null) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(() -> listener.onMapCreated(map));
                    } else {
                        listener.onMapCreated(map);
                    }
                }
            });
            if (mapReadyListener != null) {
                mapReadyListener.onMapReady(map);
            }
        }

        // The range query writes two values, minimum and maximum; the loop always logs the first
        // value and logs later ones until it meets a zero.
        int[] sizes = new int[50];
        GLES20.glGetIntegerv(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, sizes, 0);
        for (int i = 0; i < sizes.length; i++) {
            if (i == 0 || sizes[i] != 0) {
                LDLog.i("OpenGL supports line width: " + sizes[i]);
            } else {
                break;
            }
        }
    }

    private float rotate = 90;
    private boolean isNewCreated = false;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Each new surface gets a new Map at the default location, replacing any earlier map
            // along with its state.
            map = new Map(context, Settings.DEFAULT_ZOOM_LEVEL, this,zoomListener);
            map.setLocation(new MapLocation(Settings.DEFAULT_COORDINATE_LONGITUDE, Settings.DEFAULT_COORDINATE_LATITUDE));

            map.setListener(listener);

            // Set the background clear color
            GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);

            // Set the camera position (View matrix)
            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, dist, 0f, 0f, 0f, 0f, 1f, 0.0f);


            // Lets the next onSurfaceChanged run the one-time setup.
            isNewCreated = true;

    }

    /**
     * Only rebuilds the view matrix; mMVPMatrix is combined in onSurfaceChanged, so the new up
     * vector reaches drawing after the next surface change.
     */
    protected void setLookAtUp(float upx,float upy,float upz){
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, dist, 0f, 0f, 0f, upx, upy, upz);
        this.upX = upx;
        this.upY = upy;
        this.upZ= upz;
    }

    /**
     * Kept for maps created later, and applied now to the current map.
     */
    public void setListener(IMapListener listener) {
        this.listener = listener;
        if (map != null) {
            map.setListener(listener);
        }
    }


    @Override
    public void setRenderModeWhenNoAnimation(int renderMode, String caller) {
       // The two-argument form never forces a render.
       setRenderModeWhenNoAnimation(renderMode, caller, false);
    }

    @Override
    public void setRenderModeWhenNoAnimation(int renderMode, String caller, boolean forceRenderOnce) {
       setRenderModeListener.setRenderModeWhenNoAnimation(renderMode, caller, forceRenderOnce);
    }

    @Override
    public int getRenderModeWhenNoAnimation() {
        return setRenderModeListener.getRenderModeWhenNoAnimation();
    }

    @Override
    public void requestRenderOnce(String requester) {
        setRenderModeListener.requestRenderOnce(requester);

    }


    public float[] getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * glClearColor reads this array only in onSurfaceCreated, so a new color applies from the next
     * surface creation.
     */
    public void setBackgroundColor(float[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void cancelUserFling() {
        setRenderModeListener.cancelUserFling();
    }

    public float getCameraRotate() {
        return rotate;
    }

    public void setCameraRotate(float rotate) {
        this.rotate = rotate;
    }

    public boolean isCalculateFPS() {
        return calculateFPS;
    }

    public void setCalculateFPS(boolean calculateFPS) {
        this.calculateFPS = calculateFPS;
    }


    interface IMapReadyListener {
        void onMapReady(Map map);
    }

}
