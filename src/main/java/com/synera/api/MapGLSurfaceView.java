/*
 * Turns touch gestures on an OpenGL surface into map pan, pinch zoom, rotation, tilt and fling,
 * and runs animated zooms on the map held by a MapGlRenderer. onTouchEvent first offers each event
 * to a GestureDetectorCompat for double tap, long press, single tap and fling, then handles the
 * down, move, pointer-down, pointer-up and up actions itself, changing map translation, scale,
 * rotation and tilt while holding the map's lock. Animation threads and one shared Timer keep
 * moving the map after fingers lift, and they share fields such as diffDistance, center,
 * isTouching, isFlinging and isZooming with the touch path. Render mode is RENDERMODE_WHEN_DIRTY
 * while a finger or an animation drives the map and goes back to RENDERMODE_CONTINUOUSLY once they
 * stop. When the map reports ready, restoreState rebuilds location, zoom, layers, lines and pins
 * from a JSON string kept in savedState.
 */
package com.synera.api;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.synera.api.logging.LDLog;
import com.synera.api.type.CustomInterpolatorFling;
import com.synera.api.type.CustomInterpolatorZoom;
import com.synera.api.type.MapLocation;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * init passes this view three times to the MapGlRenderer constructor, so the renderer can reach
 * the render-mode, map-ready and zoom methods implemented below.
 */
public class MapGLSurfaceView extends GLSurfaceView implements ISetRenderMode, MapGlRenderer.IMapReadyListener, ZoomControlListener{

    /**
     * One java.util.Timer thread runs every delayed task in order: the deferred pan enable, the
     * render-mode restore 100 ms after a lift, and the extra refresh after a set-zoom animation.
     */
    private Timer timer;
    /**
     * Angle of the finger pair at pointer down, in degrees from 0 to 360; the twist since then is
     * added to angleBase to rotate the map.
     */
    private float angle = 0;
    /**
     * Touch-down position; zoom-bar drags test their total travel against it.
     */
    private PointF point0;
    /**
     * Reference point for single-finger moves: diffX and diffY are measured from it, and it is
     * moved after each zoom-bar step and whenever a pan is re-based.
     */
    private PointF point1;
    /**
     * Midpoint of the two fingers at the previous move; two-finger panning follows its change and
     * performPinchZoom zooms around it.
     */
    private PointF center;
    /**
     * Midpoint of the two fingers at pointer down; the vertical travel from it sets the tilt.
     */
    private PointF startCenter;
    private float baseDistance; // to check if user want to tilt
    /**
     * Used in two ways: as the zoom amount that performPinchZoom reads (positive zooms in,
     * negative zooms out), and between two-finger moves as the spacing of the previous move.
     */
    private float diffDistance;
    // for get user camera angle
    private float newCameraAngle;
    /**
     * Finger-pair angle at pointer down, used both for the camera twist and to decide whether a
     * vertical two-finger drag tilts.
     */
    private float cameraAngle = 0;
    private MapGlRenderer renderer;

    /**
     * Forwards to the renderer, which both constructors create through init, so it can be called
     * right after construction.
     */
    public void setListener(IMapListener listener) {
        renderer.setListener(listener);
    }

    /**
     * Order matters: GLSurfaceView only accepts the GLES version and config chooser before
     * setRenderer, and only accepts a render mode after it.
     */
    private void init(Context context) {
        // set client GLES version is needed before render
        this.setEGLContextClientVersion(2);
        // Requests RGBA8888 with 16-bit depth, falling back as described on the method.
        setEGLConfigChooser();
        // after set GLES version then set render to use
        renderer = new MapGlRenderer(context,this, this, this);
        // Creates the GL thread; no render-mode call can be made before this line.
        this.setRenderer(renderer);
        // renderModeListener is still null at this point, so the override below only passes the
        // mode to the superclass.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        // timer for delayed touch tasks
        timer = new Timer();
        // add point for move map
        point0 = new PointF(-1, -1);
        // (-1, -1) marks the points as unset until the first touch writes them.
        point1 = new PointF(-1, -1);
        // add point for rotate and tilt map
        center = new PointF(-1, -1);
        // Same unset marker for the two-finger midpoints, which are first written at pointer down.
        startCenter = new PointF(-1, -1);

        // MapGestureDetector reaches the outer fields directly, so it must be built after renderer
        // exists.
        mDetector = new GestureDetectorCompat(context, new MapGestureDetector());
    }

    /**
     * Tries an RGBA8888 config with a 16-bit depth buffer, falling back to the default chooser.
     */
    private void setEGLConfigChooser() {
        // Each attempt is wrapped so a rejected config only prints its stack trace and never stops
        // view construction.
        try {
            // Arguments are red, green, blue, alpha, depth and stencil sizes in bits: 8 each for
            // colour, 16 for depth, no stencil.
            this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The boolean form asks for any config that has a depth buffer.
                this.setEGLConfigChooser(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Resets scale to the base value of the current level, 1 / 2^(20 - zoomLevel); for example
     * level 18 gives 1/4 = 0.25 and level 20 gives 1.0. The map lock keeps render and animation
     * threads from seeing a half-done change.
     */
    protected void scaleToDefault() {
        synchronized (renderer.map) {
            renderer.map.scale(1.0f / (1 << (20 - renderer.map.zoomLevel)));
        }
    }

    /**
     * Code-only constructor; it leaves context null, and restoreState passes that field to Layer
     * and Pin.
     */
    public MapGLSurfaceView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Kept by the attribute constructor for restoreState, which passes it to Layer and Pin and
     * casts it to IPinListener.
     */
    private Context context;
    public MapGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Called from the UI thread, Timer tasks and animation threads, so the listener is told about
     * a change from whichever thread makes it.
     */
    @Override
    public void setRenderMode(int mode) {
        // The listener hears of the mode before GLSurfaceView applies it.
        if(renderModeListener!=null)
            renderModeListener.onRenderModeChanged(mode);
        super.setRenderMode(mode);
    }

    /**
     * True from the first finger down until the last finger lifts; while it holds, animation end
     * handlers and setRenderModeWhenNoAnimation leave the render mode alone.
     */
    private boolean isTouching = false;
    /**
     * In track mode (mode bit 1 set) this is false for a short time after a down or after a finger
     * lifts from a pinch, so a leftover finger does not jerk the map.
     */
    private boolean allowPan = true;
    /**
     * Milliseconds; a fresh touch down waits half of it (150 ms with the default), and lifting one
     * finger of a pinch waits all of it.
     */
    private long delayAfterPinchInTrackUserMode = 300;
    /**
     * Time and place of the previous down; a second down within 500 ms and 150 px of it turns on
     * zoom-bar mode 4.
     */
    private long lastActionDownTimestamp = 0;
    private PointF lastActionDownPoint = new PointF();
    /**
     * Set at down when the map reports a drag target under the finger; single-finger moves then
     * drag that target and flings are skipped.
     */
    private boolean isDrag = false;
    /**
     * Raised by MapGestureDetector on the second tap and acted on at ACTION_UP; zoom-bar steps
     * clear it so a double-tap-and-drag does not also zoom on release.
     */
    private boolean isDoubleTap;
    private boolean isFlinging;
    protected boolean cancelUserFling;
    private int vWidth = -1;
    private int vHeight = -1;
    /**
     * True while a two-finger vertical drag is changing tilt; performPinchZoom then leaves scale
     * alone and flings are skipped.
     */
    private boolean isTilt;
    private int zoombarMode = 0; // 0 = not use, 1 = left, 2 = right, 3 = bottom, 4 = around

    /**
     * Map translation when the current single-finger pan began; each move sets the absolute pan as
     * this plus the offset from point1, so rounding does not build up.
     */
    private float startPanX;
    private float startPanY;
    /**
     * Each task field holds the last thread started for that job, so a new touch or request can
     * interrupt it.
     */
    private FlingingTask animateTask;
    private ZoomFlingingTask zoomAnimateTask;
    private ZoomingTask animateTaskZoom;
    private SetZoomTask setZoomAnimationTask;

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Scale bounds within one level are base * sqrt(2)/2 and base * sqrt(2), with base = 1 / 2^(20
     * - zoomLevel). At level 18 (base 0.25) that range is 0.177 to 0.354; going past 0.354 steps
     * to level 19 and sets scale to 0.5 * sqrt(2)/2 = 0.354, so the size on screen does not jump.
     */
    public static double pointToChangeLevel = Math.sqrt(2);
    /**
     * Guards the check-then-set of isZooming in zoomInWithAnimation and zoomOutWithAnimation and
     * the clear in ZoomingTask.onPostExecute.
     */
    private Object zoomingLockObj = new Object();
    private boolean isZooming;
    private GestureDetectorCompat mDetector;
    private IRenderModeListener renderModeListener;
    /**
     * At most one deferred pan enable is pending; a new one cancels the old one before taking its
     * place.
     */
    private TimerTask allowPanTask;
    /**
     * Bundle whose "data" string restoreState parses when the map becomes ready; when null nothing
     * is restored.
     */
    private Bundle savedState;


    /**
     * Returns false only when there is no renderer or map, so the event can go elsewhere; every
     * other path consumes it. Each action updates shared gesture state, and all map changes of a
     * move are made while holding the map's lock because the render thread and animation threads
     * use the same map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a map there is nothing to move, so the event is left for other views.
        if (renderer  == null || renderer .map  == null)
            return false;
        // With touch disabled the event is consumed anyway, so views behind the map do not get it.
        if (!renderer.map.enableTouch)
            return true;

        // When the detector reports the event handled, for example a fling it answered with true,
        // the manual handling below is skipped for that event.
        if (mDetector.onTouchEvent(event)) {
            return true;
        }

        // A new gesture stops every running animation and sets the zoom bar, pan origin and drag
        // state it will use.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            renderer.isTouch = true;
            isTilt = false;
            // Stops scrolling parents from taking over the gesture, unless the map sits in a
            // drawer, which must still be able to slide.
            if (getParent() != null && !renderer.map.isDrawerChild())
                getParent().requestDisallowInterceptTouchEvent(true);
            // From here frames are drawn only when requestRender is called, once per handled
            // event.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            // cancel all animation task user touch mean not want fling map
            if (animateTask != null && animateTask.isAlive()) {
                animateTask.interrupt();
            }
            if (zoomAnimateTask != null && zoomAnimateTask.isAlive()) {
                zoomAnimateTask.interrupt();
            }
            if(setZoomAnimationTask!=null && setZoomAnimationTask.isAlive()){
                setZoomAnimationTask.interrupt();
            }

            renderer.map.cancelAnimation();

            // Hit test for the strip zoom bars: right 8% of the width for mode 2, left 8% for mode
            // 1, bottom 15% of the height for mode 3. Mode 4 has no strip and is not tested here.
            boolean isZoomBarMode = false;
            if(renderer.map.getZoomBarMode() == 2){

                if(event.getX() > renderer.map.getMapWidth() * 0.92){
                    isZoomBarMode = true;
                }
            }else if(renderer.map.getZoomBarMode() == 1){

                if(event.getX() < renderer.map.getMapWidth() * 0.08){
                    isZoomBarMode = true;
                }
            }else if(renderer.map.getZoomBarMode() == 3){

                if(event.getY() > renderer.map.getMapHeight() * 0.85){
                    isZoomBarMode = true;
                }
            }

            //start all when user touch down it hope user want to move map, but if in TRACK_USER mode it will allow only when user not try pinch
            if ((renderer.map.mode & 1) != 0 && !isZoomBarMode) {
                // In track mode a touch outside the zoom bar does not pan at once; the task below
                // turns panning on after half of delayAfterPinchInTrackUserMode, so a finger that
                // was only meant to pinch does not move the map.
                if (allowPanTask != null) {
                    allowPanTask.cancel();
                }
                // the framework recycles the event once this call returns
                final float downX = event.getX(), downY = event.getY();
                // When it fires it re-bases the pan on the down position and current translation
                // and sets ignoreOnce, so the next move re-bases again instead of jumping.
                allowPanTask = new TimerTask() {
                    @Override
                    public void run() {
                        point1.set(downX, downY);
                        startPanX = renderer.map.xTranslate;
                        startPanY = renderer.map.yTranslate;
                        ignoreOnce = true;
                        allowPan = true;
                    }
                };
                // point1 still gets the down point at once, since the zoom-bar choice below reads
                // it.
                point1.set(event.getX(), event.getY());
                allowPan = false;
                timer.schedule(allowPanTask, delayAfterPinchInTrackUserMode / 2);
            } else {
                // Outside track mode panning starts from this down: point0 marks the start for
                // zoom-bar travel, point1 and startPan mark the start for panning.
                point0.set(event.getX(), event.getY());
                point1.set(event.getX(), event.getY());

                startPanX = renderer.map.xTranslate;
                startPanY = renderer.map.yTranslate;
            }


            // use zoom bar if user touches on it
            if(renderer.map.getZoomBarMode() == 2){
                // point1 equals the down position in both branches above, so these tests place the
                // finger against the same strips as the hit test.
                if(point1.x > renderer.map.getMapWidth() * 0.92){
                    zoombarMode = 2;
                }else{

                    zoombarMode = 0;
                }
            }
            else if(renderer.map.getZoomBarMode() == 1){
                if(point1.x < renderer.map.getMapWidth() * 0.08){
                    zoombarMode = 1;
                }else{
                    zoombarMode = 0;
                }
            }
            else if(renderer.map.getZoomBarMode() == 3){
                if(point1.y > renderer.map.getMapHeight() * 0.85){
                    zoombarMode = 3;
                }else{
                    zoombarMode = 0;
                }
            }else if(renderer.map.getZoomBarMode() == 4){
                // Mode 4 is double-tap-and-drag: a down at (350, 420) 200 ms after one at (300,
                // 400) is within 500 ms and 150 px on each axis, so vertical drags then zoom.
                if(System.currentTimeMillis() - lastActionDownTimestamp < 500 && Math.abs(lastActionDownPoint.x - event.getX()) < 150 && Math.abs(lastActionDownPoint.y - event.getY()) < 150 ){
                    zoombarMode = 4;
                }else{
                    zoombarMode = 0;
                }
            }else{
                zoombarMode = 0;
            }

            // Asked once per gesture; isDrag holds until the next down.
            isDrag = renderer.map.isTouchDragTarget(event);

            // Recorded after the mode-4 check, so the check always compares with the previous
            // down.
            lastActionDownTimestamp = System.currentTimeMillis();
            lastActionDownPoint.set(event.getX(), event.getY());

        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // While the map ignores touch, moves are consumed without panning, zooming or
            // rotating.
            if(renderer.map.isIgnoreTouch()) {
                LDLog.d("Ignore touch");
                return true;
            }

            // Repeated on every move because a parent may have been allowed to intercept again
            // after a finger lifted.
            if(getParent() != null && !renderer.map.isDrawerChild())
                getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getPointerCount() == 1) {
                // Screen offset of the finger from point1, in pixels; also used below as the step
                // size of a zoom-bar drag.
                diffX = event.getX() - point1.x;
                diffY = event.getY() - point1.y;
                // A pan needs both: ignoreOnce asks for a re-base first, and allowPan is false
                // during the track-mode delay.
                if (!ignoreOnce && allowPan) {
                    synchronized (renderer.map) {
                        if(this.zoombarMode == 0){
                            // Dividing by scale turns pixels into map units, so at scale 0.5 a 100
                            // px drag moves 200 units.
                            x = diffX / renderer.map.scale;
                            y = diffY / renderer.map.scale;
                            // tmpRotate is the screen-to-map angle in degrees; 90 means north up
                            // with no rotation, for camera rotation as well as map rotation.
                            if(renderer.map.isCanRotateCamera()){
                                tmpRotate = renderer.getCameraRotate();
                            }else if(renderer.map.isCanRotate()){
                                tmpRotate = renderer.map.rotate + 90;
                            }else{
                                tmpRotate = renderer.map.rotate + 90;
                            }
                            // Without rotation the screen y axis points down while the map y axis
                            // points up, hence the minus on y.
                            if(tmpRotate == 90){
                                // Moves the drag target from its start instead of panning; its
                                // offset uses the opposite signs of the pan below.
                                if(isDrag && renderer.map.dragStart != null){
                                    PointF p = Map.mapLocationToTranslate(renderer.map.dragStart);
                                    renderer.map.drag(p.x - x, p.y + y);
                                }else{
                                    renderer.map.pan(startPanX + x, startPanY - y, true);
                                }
                            }else{
                                // Rotates the screen offset into map axes; at tmpRotate 90, cos is
                                // 0 and sin is 1, giving (x, -y), which matches the unrotated
                                // branch.
                                cos = (float) Math.cos(Math.toRadians(tmpRotate));
                                sin = (float) Math.sin(Math.toRadians(tmpRotate));
                                if(isDrag && renderer.map.dragStart != null){
                                    PointF p = Map.mapLocationToTranslate(renderer.map.dragStart);
                                    renderer.map.drag(p.x + (y * cos + x * sin), p.y + (x * cos - y * sin));
                                }else{
                                    renderer.map.pan(startPanX + (y * cos + x * sin), startPanY + (x * cos - y * sin), true);
                                }
                            }
                        }else{
                            // Local copies measured from the down point, not from point1: they
                            // decide when the zoom-bar drag has gone far enough, while the fields
                            // give the step size.
                            float diffY = event.getY() - point0.y;
                            float diffX = event.getX() - point0.x;
                            // distance dragged along the zoom bar since touch down
                            float dragDistance = 0;

                            // Vertical bars and mode 4 zoom on vertical movement, the bottom bar
                            // on horizontal movement; dragging down or right gives a positive
                            // distance and zooms in.
                            if (zoombarMode == 1 || zoombarMode == 2 || zoombarMode == 4) {
                                // The zoom step is twice the movement since point1.
                                this.diffDistance = this.diffY * 2;
                                dragDistance = diffY * 2;
                            } else if (zoombarMode == 3) {
                                this.diffDistance = this.diffX * 2;
                                dragDistance = diffX * 2;
                            }

                            // Nothing happens until the finger has moved more than 25 px from the
                            // down point; for example at 30 px the doubled distance is 60 and
                            // diffDistance becomes 60. After each step point1 moves up to the
                            // finger, so later steps use only the newest movement.
                            if (Math.abs(dragDistance) > 50) {
                                performPinchZoom();

                                point1.set(event.getX(), event.getY());
                                isDoubleTap = false;
                            }
                        }
                    }
                } else if (allowPan) {
                    // Re-base: no movement this time, just a new pan origin at the current finger
                    // and translation, so lifting one finger of a pinch does not jump the map by
                    // the distance between the fingers.
                    LDLog.v("Ignore once but allow pan");
                    point1.set(event.getX(), event.getY());
                    startPanX = renderer.map.xTranslate;
                    startPanY = renderer.map.yTranslate;
                    ignoreOnce = false;
                }
            } else if (event.getPointerCount() == 2) {

                // Two-finger moves pan by the midpoint, may tilt, always zoom by the spacing
                // change, and rotate if rotation is enabled.
                synchronized (renderer.map) {
                    // if on TRACK_USER mode then take pinch control to zoom only not pan
                    if ((renderer.map.mode & 1) == 0) {
                        // Midpoint movement since the last move, in map units; track mode skips
                        // this block, so a pinch there only zooms and rotates.
                        x = ((event.getX(1) + event.getX(0)) / 2 - center.x) / renderer.map.scale;
                        y = ((event.getY(1) + event.getY(0)) / 2 - center.y) / renderer.map.scale;
                        if (renderer.map.isCanRotateCamera()) {
                            tmpRotate = renderer.getCameraRotate();
                        } else if (renderer.map.isCanRotate()) {
                            tmpRotate = renderer.map.getRotate() + 90;
                        } else {
                            tmpRotate = renderer.map.getRotate() + 90;
                        }
                        // Same screen-to-map rotation as the single-finger pan, giving the pan
                        // step dx, dy.
                        if (tmpRotate != 90) {
                            cos = (float) Math.cos(tmpRotate * Math.PI / 180);
                            sin = (float) Math.sin(tmpRotate * Math.PI / 180);
                            dx = y * cos + x * sin;
                            dy = x * cos - y * sin;
                        } else {
                            dx = x;
                            dy = -y;
                        }
                        // A gesture may tilt until one move fails the tilt tests; from then on
                        // alreadyOutOfSetTilt keeps it panning until the next pointer down.
                        if (renderer.map.canTilt && !alreadyOutOfSetTilt) {
                            // Local x and y hide the fields and hold the midpoint travel since
                            // pointer down, not since the last move.
                            float x = (event.getX(1) + event.getX(0)) / 2 - startCenter.x;
                            float y = (event.getY(1) + event.getY(0)) / 2 - startCenter.y;
                            // Tilting needs the fingers roughly side by side at the start: within
                            // 20 degrees of horizontal in either direction.
                            boolean lockTiltByAngle = ((cameraAngle > 0 && cameraAngle < 20) ||
                                    (cameraAngle > 340 && cameraAngle < 360) ||
                                    (cameraAngle > 160 && cameraAngle < 200));

                            // The midpoint must stay within 100 px of its start horizontally.
                            boolean lockTiltByHorizontal = Math.abs(x) < 100;
                            // The fingers must not have twisted by 10 degrees or more.
                            boolean lockTiltByTwisting = Math.abs(getAngle(event) - cameraAngle) < 10;
                            // The spacing must not have changed by more than 100 px, which would
                            // make it a pinch.
                            boolean lockTiltByPinching = Math.abs(spacing(event) - baseDistance) > 100;
                            if (lockTiltByAngle && lockTiltByHorizontal && lockTiltByTwisting && !lockTiltByPinching) {
                                // Moving the midpoint up tilts more: 200 px up (y = -200) adds 20
                                // to startTilt. A value outside 0 to Map.MAX_TILT is dropped, not
                                // clamped, so tilt stays at its last valid value.
                                float tilt = (float) (startTilt - y / 10.0);
                                if (tilt >= 0 && tilt <= Map.MAX_TILT) {
                                    renderer.map.tilt = tilt;
                                    isTilt = true;
                                }
                            } else {
                                // Any failed test turns the rest of this gesture into a normal
                                // pan.
                                renderer.map.pan(renderer.map.xTranslate + dx, renderer.map.yTranslate + dy, true);
                                isTilt = false;
                                alreadyOutOfSetTilt = true;
                            }
                        } else {
                            renderer.map.pan(renderer.map.xTranslate + dx, renderer.map.yTranslate + dy, true);
                            isTilt = false;
                        }
                    }

                    // Zooming runs in every mode, track mode included.
                    tmpSpacing = spacing(event);
                    // Gives the spacing change since the last move; for example 300 px to 320 px
                    // gives +20, which zooms in.
                    diffDistance = tmpSpacing - diffDistance; // diffDistance holds the previous spacing

                    // Moving the fingers more than 20 px closer or apart means this is a pinch and
                    // not a two-finger tap.
                    if (Math.abs(tmpSpacing - baseDistance) > 20) {
                        doTwoPinchZoomOut = false;
                    }

                    // Zooms around the midpoint of the previous move, because center is only
                    // updated after this call.
                    performPinchZoom();
                    // Keeps this spacing so the next move measures its change from it.
                    diffDistance = tmpSpacing;

                    center.set((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2);

                    // Rotation is angleBase plus the twist since pointer down, wrapped by % 360,
                    // so it can come out negative.
                    if (renderer.map.canRotate) {
                        renderer.map.rotate((angleBase + (getAngle(event) - angle)) % 360,false);
                    } else if (renderer.map.canRotateCamera) {
                        // Camera rotation follows the same formula from cameraAngleBase.
                        newCameraAngle = (cameraAngleBase + (getAngle(event) - cameraAngle)) % 360;
                        // Snaps anything within 3 degrees of 90, or of -270 which is the same
                        // heading, to exactly 90, so the camera returns to its unrotated state.
                        if ((newCameraAngle > 87 && newCameraAngle < 93)
                                || (newCameraAngle > -273 && newCameraAngle < -267))
                            newCameraAngle = 90;
                        renderer.setCameraRotate(newCameraAngle);
                        // Up vector (-cos, sin, 0) of the camera angle; at 90 degrees it is about
                        // (0, 1, 0).
                        renderer.setLookAtUp(-(float) Math.cos(newCameraAngle * Math.PI / 180.0f), (float) Math.sin(newCameraAngle * Math.PI / 180.0f), 0.0f);
                        // Scale bar and cross are only drawn when the camera is exactly unrotated.
                        if (renderer.getCameraRotate() != 90) {
                            renderer.map.setDrawScaleBar(false);
                            renderer.map.setDrawCrossSign(false);
                        } else {
                            renderer.map.setDrawScaleBar(true);
                            renderer.map.setDrawCrossSign(true);
                        }
                    }
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Another finger joining also blocks parents from intercepting.
            if (getParent() != null && !renderer.map.isDrawerChild())
                getParent().requestDisallowInterceptTouchEvent(true);

            isTouching = true;
            renderer.isTouch = true;
            isTilt = false;

            // Both start at the current spacing, so the first move measures its change from here.
            baseDistance = diffDistance = spacing(event); // save base value
            center.set((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2);
            startCenter.set((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2);
            startPanX = renderer.map.xTranslate;
            startPanY = renderer.map.yTranslate;
            // Start values for tilt and rotation; moves always add to these and not to the
            // previous frame.
            startTilt = renderer.map.tilt;
            cameraAngleBase = renderer.getCameraRotate();
            angleBase = renderer.map.getRotate();
            // cameraAngle and angle both start at the same finger-pair angle, one for camera twist
            // and tilt tests, the other for map rotation.
            cameraAngle = angle = getAngle(event);
            // Every new pointer down lets the gesture try tilting again.
            alreadyOutOfSetTilt = false;
            // A second finger stops a pan fling or zoom-bar fling; the set-zoom animation is left
            // running.
            if (animateTask != null && animateTask.isAlive()) {
                animateTask.interrupt();
            }
            if (zoomAnimateTask != null && zoomAnimateTask.isAlive()) {
                zoomAnimateTask.interrupt();
            }
            // Assume a two-finger tap until the spacing changes by more than 20 px.
            doTwoPinchZoomOut = true;
            if (event.getPointerCount() == 2) {
                // Only exactly two fingers start the tap timer; a third finger leaves the time
                // from the second.
                twoPointerDownTimestamp = System.currentTimeMillis();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Parents may intercept again, unless the map is in a drawer or never allows it.
            if (getParent() != null && !renderer.map.isDrawerChild() && !renderer.map.isNeverAllowParentInterceptTouchEvent())
                getParent().requestDisallowInterceptTouchEvent(false);
            // The remaining finger's next move re-bases the pan instead of jumping from point1.
            ignoreOnce = true;

            // In track mode panning stays off for the full delay after a pinch ends.
            if ((renderer.map.mode & 1) != 0) {
                if (allowPanTask != null)
                    allowPanTask.cancel();

                TimerTask task = allowPanTask = new TimerTask() {
                    @Override
                    public void run() {
                        allowPan = true;
                    }
                };

                allowPan = false;
                // Uses the whole delay, 300 ms by default, twice the wait after a single down.
                timer.schedule(task, delayAfterPinchInTrackUserMode);
            }

            long pinchTime = (System.currentTimeMillis() - twoPointerDownTimestamp);

            // The pointer count still includes the lifting finger, so 2 means the pinch is ending.
            // A lift within 100 ms of the second finger's down, with spacing unchanged, counts as
            // a two-finger tap and zooms out one level around the finger midpoint.
            if (event.getPointerCount() == 2 && pinchTime < 100 && doTwoPinchZoomOut) {
                // handle two finger tap for zoom control
                zoomOutWithAnimation(event);
            }

        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Letting parents intercept again is wrapped so an exception here cannot stop the
            // cleanup below.
            try {
                if (getParent() != null && !renderer.map.isDrawerChild() && !renderer.map.isNeverAllowParentInterceptTouchEvent()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Clears the touch flags that animation end handlers and setRenderModeWhenNoAnimation
            // check.
            isTouching = false;
            renderer.isTouch = false;
            // The fling thread has already been started by the detector on this same up event, so
            // after 100 ms the check sees it and leaves the mode for that task to restore.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // wait to check whether flinging has started before changing render mode
                    if ((animateTask != null && animateTask.isAlive())
                            || (animateTaskZoom != null && animateTaskZoom.isAlive())) {
                        return;
                    }
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                }
            }, 100);
            // A double tap the map does not handle itself zooms in one level around the tap,
            // replacing any level-zoom animation still running.
            if (isDoubleTap) {
                if (!renderer.map.doubleClickMap(event)) {
                    if (animateTaskZoom != null) {
                        animateTaskZoom.interrupt();
                    }
                    isDoubleTap = false;
                    // At the deepest level the method returns before requesting a frame.
                    if (!renderer.map.canZoomIn()) {
                        return false;
                    }
                    // Built from the up event, so the zoom is centred on where the second tap was
                    // released.
                    animateTaskZoom = new ZoomingTask(renderer, true, event);
                    animateTaskZoom.start();
                }
                // Keeps frames on demand while the zoom thread drives the map.
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }
        }

        // Every handled event asks for one frame, which WHEN_DIRTY mode needs to show the change.
        requestRender("user touch event");
        return true;
    }



    /**
     * Zoom amount that builds up over a smooth zoom; each tick passes the running total, so the
     * zoom speeds up the longer it runs.
     */
    float startZoomDiff = 0;
    /**
     * Set by performPinchZoom(float) and cleared by stopSmoothZoom; while true, pinch zoom stays
     * centred on the screen instead of following the fingers.
     */
    private boolean isSmoothZoom = false;
    Timer zoomTime;
    /**
     * Starts a new Timer, since a cancelled Timer cannot be reused, ticking every 10 ms after 100
     * ms; a positive speed zooms in, a negative one zooms out.
     */
    public void startSmoothZoom(float speed){

        startZoomDiff = 0;
        zoomTime = new Timer();
        zoomTime.scheduleAtFixedRate(new ZoomTask(speed), 100, 10);
    }

    /**
     * Cancels the Timer made by the last startSmoothZoom, so each start needs one matching stop.
     */
    public void stopSmoothZoom(){
        startZoomDiff = 0;
        zoomTime.cancel();
        isSmoothZoom = false;
    }

    /**
     * The first tick only records the clock; later ticks grow the amount by the elapsed
     * milliseconds times rate / 10.
     */
    class ZoomTask extends TimerTask{

        long startTime = 0;
        float rate;
        public ZoomTask( float rate){
            this.rate = rate;
        }

        @Override
        public void run() {

            long currentTime = System.currentTimeMillis();
            if(startTime==0)
                startTime = currentTime;
            else if(startTime+10<currentTime){
                // For example rate 2 and 20 ms since the last step add 4 to startZoomDiff.
                float timediff = (float)(currentTime-startTime)*rate/10;
                startZoomDiff += timediff;
                startTime = currentTime;
                performPinchZoom(startZoomDiff);
            }
        }
    }

    /**
     * Zooms by diff around the screen centre from outside touch handling, then restores
     * RENDERMODE_CONTINUOUSLY after 100 ms unless a pan fling or level zoom is still running.
     */
    public void performPinchZoom(float diff){
        // performPinchZoom reads diffDistance, so the amount has to be set before the call.
        diffDistance = diff;
        startPanX = renderer.map.xTranslate;
        startPanY = renderer.map.yTranslate;
        isDoubleTap = false;
        // Stays set after this call until stopSmoothZoom, keeping performPinchZoom from panning to
        // a focus point.
        isSmoothZoom = true;

        performPinchZoom();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // wait to check whether flinging has started before changing render mode
                if ((animateTask != null && animateTask.isAlive())
                        || (animateTaskZoom != null && animateTaskZoom.isAlive())) {
                    return;
                }

                setRenderMode(RENDERMODE_CONTINUOUSLY);
            }
        }, 100);

        requestRender("user zoom flinging");
    }

    private float panX;
    private float panY;

    /**
     * Changes scale by diffDistance and keeps the point under center fixed on screen. The change
     * diff * scale / zoomStep grows with the current scale. When the result would leave the
     * level's range (see pointToChangeLevel) the map changes level and scale goes to the matching
     * edge of the new level, so zooming carries on across levels. center must be set before the
     * call.
     */
    private void performPinchZoom() {

        // Stays zero in track mode, where zoom is always around the screen centre.
        panX = 0;
        panY = 0;

        if ((renderer.map.mode & 1) == 0) {
            // Translation that would put center in the middle of the view, in map units with y
            // flipped. For example, with a 1000 px wide view, center.x 600 and scale 0.5, it is
            // 200 units to the left of the current one.
            panX = renderer.map.xTranslate - (center.x - getWidth()/2) / renderer.map.scale;
            panY = renderer.map.yTranslate + (center.y - getHeight()/2) / renderer.map.scale;
        }

        // Positive amounts zoom in and check the upper edge of the level; zero and negative
        // amounts zoom out and check the lower edge.
        if (diffDistance > 0) {
            // Upper edge is base * sqrt(2), for example 0.354 at level 18.
            if ((renderer.map.scale + diffDistance / (renderer.map.zoomStep / renderer.map.scale) < (1.0f / (1 << (20 - renderer.map.zoomLevel)) * pointToChangeLevel))) {
                if((renderer.map.mode & 1) == 0 && this.zoombarMode == 0 && !isSmoothZoom)
                    renderer.map.pan(panX, panY, false);
                if(!this.isTilt) {
                    // Pan to the focus, scale, then pan back by the focus offset at the new scale,
                    // so the point under the fingers stays where it was.
                    renderer.map.scale(renderer.map.scale + diffDistance / (renderer.map.zoomStep / renderer.map.scale));
                }
                if((renderer.map.mode & 1) == 0 && this.zoombarMode == 0 && !isSmoothZoom) {
                    // Offset computed again with the new scale, so it is the right size at the new
                    // zoom.
                    panX = renderer.map.xTranslate + (center.x - getWidth()/2) / renderer.map.scale;
                    panY = renderer.map.yTranslate - (center.y - getHeight()/2) / renderer.map.scale;
                    renderer.map.pan(panX, panY, false);
                }
            } else {
                // Only when the map accepts the level change is scale set to the new level's lower
                // edge, 0.5 * sqrt(2)/2 = 0.354 going from 18 to 19, so the size on screen stays
                // the same.
                if (renderer.map._zoomIn(false)) {
                    if(!this.isTilt)
                        renderer.map.scale(1.0f / (1 << (20 - renderer.map.zoomLevel)) * (float) (pointToChangeLevel / 2));
                }
            }
        } else {
            // Lower edge is base * sqrt(2)/2; below it the map moves up one level and scale
            // becomes that level's upper edge.
            if ((renderer.map.scale - (-diffDistance) / (renderer.map.zoomStep / renderer.map.scale) > (1.0f / (1 << (20 - renderer.map.zoomLevel)) * pointToChangeLevel / 2))) {
                if((renderer.map.mode & 1) == 0 && this.zoombarMode == 0 && !isSmoothZoom)
                    renderer.map.pan(panX, panY, false);
                if(!this.isTilt)
                    renderer.map.scale(renderer.map.scale - (-diffDistance) / (renderer.map.zoomStep / renderer.map.scale));
                if((renderer.map.mode & 1) == 0 && this.zoombarMode == 0 && !isSmoothZoom) {
                    panX = renderer.map.xTranslate + (center.x - getWidth()/2) / renderer.map.scale;
                    panY = renderer.map.yTranslate - (center.y - getHeight()/2) / renderer.map.scale;
                    renderer.map.pan(panX, panY, false);
                }
            } else {
                // Going from level 18 to 17 sets scale to 0.125 * sqrt(2) = 0.177, equal to the
                // edge just crossed.
                if (renderer.map._zoomOut(false)) {
                    if(!this.isTilt)
                        renderer.map.scale(1.0f / (1 << (20 - renderer.map.zoomLevel)) * (float) (pointToChangeLevel));
                }
            }
        }
    }

    // For shift map
    boolean ignoreOnce = false;
    /**
     * Scratch values of the touch handler; FlingingTask also writes x, y, tmpRotate, cos and sin
     * from its own thread.
     */
    private float x = 0;
    private float y = 0;
    private float diffX = 0;
    private float diffY = 0;
    private float tmpSpacing;
    private boolean doTwoPinchZoomOut;
    /**
     * Screen-to-map angle where 90 means unrotated.
     */
    private float tmpRotate;

    private float cos;
    private float sin;
    private float dx;
    private float dy;


    /**
     * When the second finger went down; a two-finger tap must lift within 100 ms of it.
     */
    private long twoPointerDownTimestamp;

    // For get angle
    private float angleBase = 0;
    /**
     * Map rotation and camera rotation at pointer down; moves add the twist to these.
     */
    private float cameraAngleBase = 0;

    // For tilt map
    private float startTilt = 0;
    /**
     * Once set during a gesture, two-finger moves only pan until the next pointer down resets it.
     */
    private boolean alreadyOutOfSetTilt = false;


    // These functions use when twist or pinch map

    // get angle of touch event to calculate for rotate
    private float getAngle(MotionEvent event) {
        // -1 marks an event that does not have exactly two fingers.
        if (event.getPointerCount() != 2) {
            return -1;
        }

        double deltaX = event.getX(1) - event.getX(0);
        // Screen y grows downward, so it is negated to get normal counter-clockwise angles.
        double deltaY = -(event.getY(1) - event.getY(0));
        double radians = Math.atan2(deltaY, deltaX);
        // atan2 gives -180 to 180 degrees; adding 360 to negative values gives 0 to 360. For
        // example pointer 1 up and to the right of pointer 0 by the same amount gives 45, directly
        // left gives 180.
        radians = (radians >= 0) ? radians : (2 * Math.PI + radians);
        return (float) Math.toDegrees(radians);
    }

    // get distance between the two pointers of the touch event
    private float spacing(MotionEvent event) {
        // Straight-line distance in pixels between pointer 0 and pointer 1; the event must have at
        // least two pointers.
        return (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
    }


    /**
     * Pans for up to 61 steps 15 ms apart after a single-finger fling. Each step adds distance *
     * interpolation(step / 60) to the current translation, so the total travel is the sum over all
     * steps. A velocity of 2000 px/s at scale 0.5 gives 40 map units per step before
     * interpolation.
     */
    class FlingingTask extends Thread {

        private boolean cancel = false;
        private MapGlRenderer renderer;
        private CustomInterpolatorFling interpolator;
        private float velocityX;
        private float velocityY;

        public FlingingTask(MapGlRenderer renderer, float velocityX, float velocityY) {
            this.renderer = renderer;
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            this.interpolator = new CustomInterpolatorFling();
        }

        @Override
        public void run() {
            // Both flags are visible to other code: isFlinging to setRenderModeWhenNoAnimation and
            // the zoom end handler, renderer.isFling to the renderer.
            MapGLSurfaceView.this.isFlinging = true;
            renderer.isFling = true;

            // Dividing by scale keeps the fling the same length on screen at every zoom level.
            float distanceX = velocityX / 100.0f / renderer.map.scale;
            float distanceY = velocityY / 100.0f / renderer.map.scale;
            // Counts loop steps, not milliseconds.
            int elaspedTime = 0;

            while ((elaspedTime <= 60)&&(!this.cancel)) {
                synchronized(renderer.map) {
                    // Interpolation input runs from 0 to 1 inclusive.
                    float interpolation = interpolator.getInterpolation(elaspedTime / 60.0f);
                    x = (distanceX) * interpolation;
                    y = (distanceY) * interpolation;
                    if(renderer.map.isCanRotateCamera()){
                        tmpRotate = renderer.getCameraRotate();
                    }else if(renderer.map.isCanRotate()){
                        tmpRotate = renderer.map.getRotate() + 90;
                    }else{
                        tmpRotate = renderer.map.getRotate() + 90;
                    }
                    // Same screen-to-map rotation as the touch pan.
                    if(tmpRotate != 90) {
                        cos = (float) Math.cos(tmpRotate * Math.PI / 180);
                        sin = (float) Math.sin(tmpRotate * Math.PI / 180);
                        renderer.map.pan(renderer.map.xTranslate + (y * cos + x * sin), renderer.map.yTranslate + (x * cos - y * sin), false);
                    }else{
                        // Unrotated: y is flipped because the map y axis points up.
                        renderer.map.pan(renderer.map.xTranslate + x, renderer.map.yTranslate - y, false);
                    }
                }
                // Requested outside the lock so the render thread can take the map while this
                // thread sleeps.
                MapGLSurfaceView.this.requestRender("user flinging");
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    // Interrupted while sleeping: flags are cleared and the thread ends without
                    // onPostExecute, leaving the render mode to whoever interrupted it.
                    MapGLSurfaceView.this.isFlinging = false;
                    renderer.isFling = false;
                    return;
                }
                elaspedTime++;
            }

            MapGLSurfaceView.this.isFlinging = false;
            renderer.isFling = false;
            // Only a fling that runs to the end restores the render mode here.
            this.onPostExecute();
        }

        /**
         * Set render mode to RENDERMODE_CONTINUOUSLY when flinging and zooming is finished.
         */
        private void onPostExecute() {
            // Left alone while a finger is down or a level zoom runs, since those restore the mode
            // themselves.
            if(!isTouching && !isZooming) {
                setRenderMode(RENDERMODE_CONTINUOUSLY);
            }
        }

        @Override
        public void interrupt() {
            // cancel stops the loop even when the interrupt lands outside sleep, where no
            // InterruptedException is thrown.
            this.cancel = true;
            MapGLSurfaceView.this.isFlinging = false;
            renderer.isFling = false;
            super.interrupt();
        }
    }

    /**
     * After a fling on the zoom bar, zooms for up to 61 steps 15 ms apart, feeding a shrinking
     * share of the fling into performPinchZoom. A fling at 1500 px/s gives up to 15 per step;
     * positive values zoom in.
     */
    class ZoomFlingingTask extends Thread {

        private boolean cancel = false;
        private MapGlRenderer renderer;
        private CustomInterpolatorFling interpolator;
        private float velocity;

        public ZoomFlingingTask(MapGlRenderer renderer, float velocity) {
            this.renderer = renderer;
            this.velocity = velocity;
            this.interpolator = new CustomInterpolatorFling();
        }

        @Override
        public void run() {
            MapGLSurfaceView.this.isFlinging = true;
            renderer.isFling = true;

            // Unlike a pan fling this is not divided by scale, since performPinchZoom already
            // scales its step by the current scale.
            float distance = velocity / 100.0f;
            int elaspedTime = 0;

            while ((elaspedTime <= 60)&&!this.cancel) {
                synchronized(renderer.map) {
                    // Writes the shared diffDistance under the map lock just before
                    // performPinchZoom reads it; zoombarMode is non-zero, so the zoom stays
                    // centred on the screen.
                    diffDistance = (distance) * interpolator.getInterpolation(elaspedTime / 60.0f);

                    performPinchZoom();
                }
                MapGLSurfaceView.this.requestRender("user zoom flinging");
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    MapGLSurfaceView.this.isFlinging = false;
                    renderer.isFling = false;
                    return;
                }
                elaspedTime++;
            }

            MapGLSurfaceView.this.isFlinging = false;
            renderer.isFling = false;
            this.onPostExecute();
        }

        /**
         * Set render mode to RENDERMODE_CONTINUOUSLY when flinging and zooming is finished.
         */
        private void onPostExecute() {
            if(!isTouching && !isZooming) {
                setRenderMode(RENDERMODE_CONTINUOUSLY);
            }
        }

        @Override
        public void interrupt() {
            this.cancel = true;
            MapGLSurfaceView.this.isFlinging = false;
            renderer.isFling = false;
            super.interrupt();
        }
    }

    /**
     * Animates scale from its current value to the base of the next level up or down in 16 steps
     * 10 ms apart, keeping a focus point still, then commits the level in onPostExecute.
     */
    class ZoomingTask extends Thread {

        private boolean cancel = false;
        private boolean isZoomIn = false;
        private float diffScale;
        private float currentScale;
        private CustomInterpolatorZoom interpolator;
        private MapGlRenderer renderer;
        private float x;
        private float y;

        /**
         * The event only gives the focus point; it can be null.
         */
        public ZoomingTask(MapGlRenderer renderer, boolean isZoomIn, MotionEvent motionEvent) {
            this.renderer = renderer;
            this.isZoomIn = isZoomIn;
            // Target is the base scale one level away; from level 18 zooming in it is 1 / 2^(20 -
            // 19) = 0.5.
            float nextScale = 1.0f / (1 << (20 - (isZoomIn?renderer.map.zoomLevel+1:renderer.map.zoomLevel-1)));
            currentScale = renderer.map.scale;
            // Negative when zooming out.
            diffScale = nextScale - currentScale;
            // x and y are the focus offset from the view centre in pixels: zero without an event,
            // the finger midpoint for a two-finger event, otherwise the single pointer.
            if (motionEvent == null) {
                x = 0;
                y = 0;
            } else if (motionEvent.getPointerCount() == 2) {
                x = (motionEvent.getX(0)+motionEvent.getX(1)) / 2 - getWidth()/2;
                y = (motionEvent.getY(0)+motionEvent.getY(1)) / 2 - getHeight()/2;

            } else {
                x = motionEvent.getX() - getWidth()/2;
                y = motionEvent.getY() - getHeight()/2;
            }
            this.interpolator = new CustomInterpolatorZoom();
        }

        /**
         * Sets map.isZooming for the duration; an interrupt during sleep clears it and ends the
         * thread without committing the level.
         */
        @Override
        public void run() {

            renderer.map.isZooming = true;
            int elaspedTime = 0;
            // elaspedTime / 15 runs from 0 to 1 inclusive, so the last step reaches the target
            // scale.
            while ((elaspedTime <= 15)&&(!this.cancel)) {

                float panX = 0;
                float panY = 0;

                // Outside track mode the focus is moved to the centre, scaled, and moved back, as
                // in performPinchZoom.
                if ((renderer.map.mode & 1) == 0) {
                    panX = renderer.map.xTranslate - x / renderer.map.scale;
                    panY = renderer.map.yTranslate + y / renderer.map.scale;
                }

                synchronized(renderer.map) {
                    if ((renderer.map.mode & 1) == 0) {
                        renderer.map.pan(panX, panY, false);
                    }
                    // Sets scale along the curve from the starting scale, not by adding to the
                    // previous step, so every frame is measured from a fixed start.
                    renderer.map.scale(currentScale + (diffScale) * interpolator.getInterpolation(elaspedTime / 15.0f));

                    //pan after zooming
                    panX = renderer.map.xTranslate + x / renderer.map.scale;
                    // Offset computed with the new scale, so the focus point ends where it started
                    // on screen.
                    panY = renderer.map.yTranslate - y / renderer.map.scale;
                    if ((renderer.map.mode & 1) == 0) {
                        renderer.map.pan(panX, panY, false);
                    }
                }
                requestRender("zooming task");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Clears only the map's flag; the view's isZooming was already cleared by
                    // interrupt.
                    renderer.map.isZooming = false;
                    return;
                }
                elaspedTime++;
            }

            renderer.map.isZooming = false;
            this.onPostExecute();
        }


        /**
         * Set render mode to RENDERMODE_CONTINUOUSLY when flinging and zooming is finished.
         */
        protected void onPostExecute() {
            // Cleared under the same lock zoomInWithAnimation and zoomOutWithAnimation use, so a
            // new animated zoom can start from here on.
            synchronized (zoomingLockObj) {
                isZooming = false;
            }

            // The animation has only changed scale; the level itself changes here, with false
            // passed to the map.
            if(isZoomIn) {
                renderer.map.zoomIn(false);
            } else {
                renderer.map.zoomOut(false);
            }

            // Restores continuous rendering only when no finger is down and no pan fling runs.
            if(!isTouching && !isFlinging) {
                setRenderMode(RENDERMODE_CONTINUOUSLY);
                renderer.map.requestContinuously();
            }
        }

        @Override
        public void interrupt() {
            this.cancel = true;
            // Clearing isZooming here is why the start methods interrupt the old task before
            // setting the flag again.
            isZooming = false;
            super.interrupt();
        }
    }


    /**
     * Handles the gestures that need timing: double tap, long press, single tap and fling, all
     * checked before onTouchEvent does its own handling.
     */
    class MapGestureDetector extends GestureDetector.SimpleOnGestureListener implements GestureDetector.OnDoubleTapListener {


        /**
         * Runs on the second down; the zoom waits until that finger lifts in onTouchEvent.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            isDoubleTap = true;
            // false lets the second down go on into onTouchEvent's ACTION_DOWN handling.
            return false;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            // One frame is asked for because the long-press action is not followed by another
            // touch event that would ask for it.
            renderer.map.longClickOnMap(e);
            renderer.requestRenderOnce("user long press");
            super.onLongPress(e);
        }

        /**
         * Moves the tap to the point it would reach by turning it about the map centre by the
         * map's rotation, and passes that to clickOnMap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {


            float tapX = e.getX();
            float tapY = e.getY();
            // Centre of the map area, which the rotation turns about.
            float cX = renderer.map.getMapWidth() / 2;
            float cY = renderer.map.getMapHeight() / 2;

            // Radius of the circle the tap moves along.
            float distance = (float)Math.sqrt((cX - tapX) * (cX - tapX) + (cY - tapY) * (cY - tapY));

            float rotate = renderer.map.getRotate();
            float newTapX;
            float newTapY;

            // Taps on or below the centre and taps above it use opposite signs for the same
            // construction.
            if(tapY >= cY){
                // A half turn is handled apart because the formula below would divide by sin(0).
                if(rotate != 180)
                {
                    // Direction of the tap from the centre, in degrees.
                    float pointAngle = 90 - (float)Math.toDegrees(Math.atan((cX - tapX)/(cY - tapY)));
                    // Base angle of the isosceles triangle formed by the centre, the tap and the
                    // turned tap.
                    float square2TriangleAngle = (180 - rotate) / 2;
                    // Chord length: d * sin(r) / sin(90 - r/2) equals 2 * d * sin(r/2). With
                    // rotate 0 it is 0, so the tap is unchanged.
                    float square2TriangleX = (float)((float)(distance * Math.sin(Math.toRadians(rotate))) / Math.sin(Math.toRadians(square2TriangleAngle)));
                    // Direction of the chord, used to split it into x and y parts.
                    float square2PointDistanceAngle = 180 - (square2TriangleAngle * 2 + (180 - pointAngle - square2TriangleAngle));
                    float square2TapX = (float)(Math.cos(Math.toRadians(square2PointDistanceAngle)) * square2TriangleX);
                    float square2TapY = (float)(Math.sin(Math.toRadians(square2PointDistanceAngle)) * square2TriangleX);
                    newTapX = tapX - square2TapX;
                    newTapY = tapY - square2TapY;
                }else{
                    // A half turn reflects the tap through the centre: a tap 100 px right of
                    // centre lands 100 px left of it.
                    newTapX = tapX - 2*(tapX - cX);
                    newTapY = tapY - 2*(tapY - cY);
                }
            }else{

                // Offsets from tap to centre, with the sign matching the above-centre case.
                float tmpTapX = cX - tapX;
                float tmpTapY = cY - tapY;

                // Same chord construction as below the centre, added instead of subtracted.
                if(rotate != 180)
                {
                    float pointAngle = 90 - (float)Math.toDegrees(Math.atan(tmpTapX/tmpTapY));
                    float square2TriangleAngle = (180 - rotate) / 2;
                    float square2TriangleX = (float)((float)(distance * Math.sin(Math.toRadians(rotate))) / Math.sin(Math.toRadians(square2TriangleAngle)));
                    float square2PointDistanceAngle = 180 - (square2TriangleAngle * 2 + (180 - pointAngle - square2TriangleAngle));
                    float square2TapX = (float)(Math.cos(Math.toRadians(square2PointDistanceAngle)) * square2TriangleX);
                    float square2TapY = (float)(Math.sin(Math.toRadians(square2PointDistanceAngle)) * square2TriangleX);
                    newTapX = tapX + square2TapX;
                    newTapY = tapY + square2TapY;
                }else{

                    newTapX = tapX + 2 * tmpTapX;
                    newTapY = tapY + 2 * tmpTapY;
                }

            }


            // setLocation changes the event in place, so clickOnMap and any later reader get the
            // turned point.
            e.setLocation(newTapX, newTapY);

            // The result of super, which is false, is returned so the detector does not report the
            // tap as handled.
            renderer.map.clickOnMap(e);
            return super.onSingleTapUp(e);
        }

        /**
         * Starts a pan fling or a zoom-bar fling after the finger lifts, unless the map ignores
         * touch or the gesture was a tilt.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A tilt gesture never flings, so releasing a tilt does not also pan.
            if(!renderer.map.isIgnoreTouch() && !isTilt) {
                // Track mode without a zoom bar has no pan fling; continuous rendering resumes at
                // once and true is returned.
                if ((renderer.map.mode & 1) != 0 && MapGLSurfaceView.this.zoombarMode == 0) {
                    LDLog.d("Ignore fling gesture because user is in TRACK_USER mode.");
                    setRenderMode(RENDERMODE_CONTINUOUSLY);
                    return true;
                }
                // Fling maps
                MapGLSurfaceView.this.setRenderMode(RENDERMODE_WHEN_DIRTY);
                // A gesture that started on a zoom bar flings the zoom: the bottom bar uses
                // horizontal speed, the others vertical.
                if (MapGLSurfaceView.this.zoombarMode != 0) {
                    // On-demand rendering is already set, so frames come from the task's
                    // requestRender calls.
                    MapGLSurfaceView.this.zoomAnimateTask = new ZoomFlingingTask(renderer, (MapGLSurfaceView.this.zoombarMode == 3) ? velocityX : velocityY);
                    MapGLSurfaceView.this.zoomAnimateTask.start();
                } else if (!isDrag) {
                    // A target drag never turns into a pan fling.
                    MapGLSurfaceView.this.animateTask = new FlingingTask(renderer, velocityX, velocityY);
                    MapGLSurfaceView.this.animateTask.start();
                }
            }else{
                // Ignored flings still restore continuous rendering, after 100 ms.
                LDLog.d("Ignore fling");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        setRenderMode(RENDERMODE_CONTINUOUSLY);
                    }
                }, 100);
                return  true;
            }
            // super returns false, so onTouchEvent still runs its ACTION_UP handling after a fling
            // starts.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Animates scale toward the base scale of a target level, stepping every 16 ms with a step
     * that grows by 2 each frame and crossing levels as performPinchZoom does; at the end it
     * reports the reached level to the listener.
     */
    class SetZoomTask extends Thread {
        int targetZoomLevel;
        int currentZoomLevel;
        boolean cancel;
        IZoomListener listener;
        Map map;
        boolean isZoomIn;

        SetZoomTask(int targetZoomLevel, int currentZoomLevel, Map map,IZoomListener listener){
            this.targetZoomLevel = targetZoomLevel;
            this.currentZoomLevel = currentZoomLevel;
            this.listener = listener;
            this.map = map;
            // Equal levels count as zooming out: the loop then runs while scale is above the
            // target.
            isZoomIn = targetZoomLevel > currentZoomLevel;
        }

        @Override
        public void run() {
            // Per-frame renders are requested only when this task got the manual-render permit; it
            // holds the permit for the whole loop and releases it after.
            boolean isManualRender = map.semaphoreManualRender.tryAcquire();
            float diffscale = 0;

            // Target scale is the target level's base; level 17 gives 1 / 2^3 = 0.125.
            float targetScale = 1.0f / (1 << (20 - targetZoomLevel));

            // The loop ends on the scale reaching the target; the level changes along the way
            // through _zoomIn and _zoomOut.
            while (isZoomIn ? (renderer.map.scale < targetScale):(renderer.map.scale > targetScale)) {

                // Set by interrupt; the loop stops but the listener still gets the level reached
                // so far.
                if(cancel == true)
                    break;

                // The step grows every frame, so the zoom speeds up: 2, 4, 6, and so on.
                if (isZoomIn)
                    diffscale += 2;
                else
                    diffscale -= 2;

                // Same level-edge rules as performPinchZoom, without a focus point, so the zoom is
                // around the view centre.
                if (diffscale > 0) {
                    if ((renderer.map.scale + diffscale / (renderer.map.zoomStep / renderer.map.scale) < (1.0f / (1 << (20 - renderer.map.zoomLevel)) * pointToChangeLevel))) {
                        renderer.map.scale(renderer.map.scale + diffscale / (renderer.map.zoomStep / renderer.map.scale));
                    } else {
                        if (renderer.map._zoomIn(false)) {
                            renderer.map.scale(1.0f / (1 << (20 - renderer.map.zoomLevel)) * (float) (pointToChangeLevel / 2));
                        }
                    }
                } else {
                    if ((renderer.map.scale - (-diffscale) / (renderer.map.zoomStep / renderer.map.scale) > (1.0f / (1 << (20 - renderer.map.zoomLevel)) * pointToChangeLevel / 2))) {
                        renderer.map.scale(renderer.map.scale - (-diffscale) / (renderer.map.zoomStep / renderer.map.scale));
                    } else {
                        if (renderer.map._zoomOut(false)) {
                            renderer.map.scale(1.0f / (1 << (20 - renderer.map.zoomLevel)) * (float) (pointToChangeLevel));
                        }
                    }
                }

                // Without the permit this task changes scale but asks for no frames.
                if(isManualRender) {
                    requestRender("set zoom animation");
                }

                // An interrupt during sleep is swallowed; the loop sees cancel on the next pass.
                try{
                    Thread.sleep(16);
                }catch (Exception ex){

                }
            }
            // Called from this thread, not the UI thread.
            if(listener!=null)
                listener.finishZoomAnimation(renderer.map.zoomLevel);

            // Released only if it was acquired, so the permit count stays the same.
            if(isManualRender)
                map.semaphoreManualRender.release();

            // One render now and another after 500 ms, so the last change is drawn.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestRender("after set zoom animation");
                }
            }, 500);

            requestRender("after set zoom animation");

        }

        /**
         * cancel is set first so the loop stops even if the interrupt does not land during sleep.
         */
        @Override
        public void interrupt() {
            cancel = true;
            super.interrupt();
        }
    }

    /**
     * Starts a one-level zoom-in centred on the event, or on the view centre when the event is
     * null. Returns false when there is no map, the level cannot go deeper, or another animated
     * zoom is running.
     */
    protected boolean zoomInWithAnimation(MotionEvent e) {
        if (renderer != null && renderer.map != null && renderer.map.canZoomIn()) {
            // The isZooming check and set happen under one lock, so two callers cannot both start
            // a zoom.
            synchronized (zoomingLockObj) {
                if (isZooming) {
                    LDLog.w("Can not zoom in/out while current zoom in/out has not done yet.");
                    return false;
                }
                // the last task is stopped before the flag is set, as its interrupt clears it
                if (animateTaskZoom != null) {
                    animateTaskZoom.interrupt();
                }
                // Stays true until ZoomingTask.onPostExecute or interrupt clears it.
                isZooming = true;
            }

            // The zoom thread asks for its own frames while it runs.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            animateTaskZoom = new ZoomingTask(renderer, true, e);
            animateTaskZoom.start();

            // true means an animation started, not that the zoom has finished.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as zoomInWithAnimation for one level out, checking canZoomOut.
     */
    protected boolean zoomOutWithAnimation(MotionEvent e) {
        if (renderer != null && renderer.map != null && renderer.map.canZoomOut()) {
            synchronized (zoomingLockObj) {
                if (isZooming) {
                    LDLog.w("Can not zoom in/out while current zoom in/out has not done yet.");
                    return false;
                }
                // the last task is stopped before the flag is set, as its interrupt clears it
                if (animateTaskZoom != null) {
                    animateTaskZoom.interrupt();
                }
                isZooming = true;
            }

            setRenderMode(RENDERMODE_WHEN_DIRTY);
            // A two-finger tap passes its event here, so the zoom is centred on the finger
            // midpoint.
            animateTaskZoom = new ZoomingTask(renderer, false, e);
            animateTaskZoom.start();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any running set-zoom animation with one toward zoomlevel; the result is false even
     * when an animation starts.
     */
    protected boolean setZoomWithAnimation(int zoomlevel, IZoomListener zoomListener) {
        if(setZoomAnimationTask!=null)
            setZoomAnimationTask.interrupt();

        // The start level is read now; the task decides the direction from it once.
        setZoomAnimationTask = new SetZoomTask(zoomlevel, renderer.map.zoomLevel, renderer.map, zoomListener);
        setZoomAnimationTask.start();
        return false;
    }

    /**
     * Expects savedState's "data" to be a JSON object with lon, lat, zoomlevel, scale as a string,
     * and base as a JSON string; layers, lines and pins are optional arrays of JSON strings. A
     * JSONException stops at that point, and everything applied before it stays on the map.
     */
    private void restoreState(Map map){
        if(savedState == null)
            return;

        try {
            JSONObject savedInstance = new JSONObject(savedState.getString("data"));

            // Location and level first; the scale read next then replaces the level's scale.
            map.setLocation(new MapLocation(savedInstance.getDouble("lon"), savedInstance.getDouble("lat")));
            map.setZoom(savedInstance.getInt("zoomlevel"));
            // Scale is stored as a string, so it is parsed rather than read with getDouble.
            map.scale(Float.parseFloat(savedInstance.getString("scale")));

            JSONObject baseInstance = new JSONObject(savedInstance.getString("base"));
            // Base layer is rebuilt from id, type, weight, URL and level range, and its params
            // object becomes extra GET parameters.
            Layer base = new Layer(context, baseInstance.getString("layerid"), baseInstance.getInt("layertype"), baseInstance.getInt("weight"), baseInstance.getString("layerurl"), baseInstance.getInt("minlevel"), baseInstance.getInt("maxlevel"));
            JSONObject params = baseInstance.getJSONObject("params");
            // One Hashtable is filled for the base layer and cleared and refilled for each later
            // layer.
            Hashtable<String, String> getExtraparams = new Hashtable<String, String>();
            for(Iterator iterator = params.keys(); iterator.hasNext();) {
                String key = iterator.next().toString();
                String value = params.getString(key);
                getExtraparams.put(key, value);
            }
            base.setGETExtraParams(getExtraparams);
            map.setBase(base);

            // Each entry is itself a JSON string and is parsed again, and layers are added in
            // array order.
            if(savedInstance.has("layers")){
                JSONArray layers = new JSONArray(savedInstance.getString("layers"));
                for(int i = 0; i < layers.length(); i++){
                    JSONObject layerInstance = new JSONObject(layers.getString(i));

                    Layer layer = new Layer(context, layerInstance.getString("layerid"), layerInstance.getInt("layertype"), layerInstance.getInt("weight"), layerInstance.getString("layerurl"), layerInstance.getInt("minlevel"), layerInstance.getInt("maxlevel"));
                    JSONObject layerParams = layerInstance.getJSONObject("params");
                    getExtraparams.clear();
                    for(Iterator iterator = layerParams.keys(); iterator.hasNext();) {
                        String key = iterator.next().toString();
                        String value = layerParams.getString(key);
                        getExtraparams.put(key, value);
                    }
                    layer.setGETExtraParams(getExtraparams);
                    map.addLayer(layer);
                }
            }

            // Each line's locations are a JSON array string of objects holding lon and lat.
            if(savedInstance.has("lines")){
                JSONArray lines = new JSONArray(savedInstance.getString("lines"));
                for(int i = 0; i < lines.length(); i++){
                    JSONObject lineInstance = new JSONObject(lines.getString(i));
                    JSONArray locations = new JSONArray(lineInstance.getString("locations"));
                    int length = locations.length();
                    MapLocation[] mapLocations = new MapLocation[length];
                    for(int j = 0; j < length; j++){
                        JSONObject mapLocation = new JSONObject(locations.getString(j));
                        mapLocations[j] = new MapLocation(mapLocation.getDouble("lon"), mapLocation.getDouble("lat"));
                    }
                    Line line = new Line(lineInstance.getString("name"), mapLocations);
                    line.setWeight(lineInstance.getInt("weight"));
                    line.setWidth(lineInstance.getInt("width"));
                    line.setTag(lineInstance.getString("tag"));
                    // Colour is stored as four red, green, blue, alpha values and passed on in
                    // that order.
                    float[] color = new float[4];
                    color[0] = (float) lineInstance.getDouble("red");
                    color[1] = (float) lineInstance.getDouble("green");
                    color[2] = (float) lineInstance.getDouble("blue");
                    color[3] = (float) lineInstance.getDouble("alpha");
                    line.setColor(color);
                    map.addLine(line);
                }
            }

            if(savedInstance.has("pins")) {
                JSONArray pins = new JSONArray(savedInstance.getString("pins"));
                for(int i = 0; i < pins.length(); i++){
                    JSONObject pinInstance = new JSONObject(pins.getString(i));
                    Pin pin;
                    int pinTypeIcon = pinInstance.getInt("resourcetype");
                    // resourcetype 2 builds the pin icon from a resource id through context; any
                    // other value builds it from a URL.
                    if(pinTypeIcon == 2){
                        pin = new Pin(new MapLocation(pinInstance.getDouble("lon"), pinInstance.getDouble("lat")), context
                                , pinInstance.getInt("resourceid"), new PointF((float)pinInstance.getDouble("offsetx"), (float)pinInstance.getDouble("offsety")));
                    }else{
                        pin = new Pin(new MapLocation(pinInstance.getDouble("lon"), pinInstance.getDouble("lat")),pinInstance.getString("url"), new PointF((float)pinInstance.getDouble("offsetx"), (float)pinInstance.getDouble("offsety")));
                    }
                    pin.setTag(pinInstance.getString("tag"));
                    pin.setWeight(pinInstance.getInt("weight"));
                    try {

                        // The pin listener is set only when context can be cast; otherwise the
                        // error is logged and the pin is still added.
                        pin.setListener((IPinListener)context);
                    } catch (Exception ex) {
                        LDLog.e("Can not cast context to IPinListener: " + ex.getMessage());
                    }
                    map.pushPin(pin);
                }
            }

        } catch(JSONException ex){
            // Only printed; the caller gets no sign that the restore stopped early.
            ex.printStackTrace();
        }
    }

    /**
     * Restoring waits for this callback, so the map exists before state is applied to it.
     */
    @Override
    public void onMapReady(Map map) {
        restoreState(map);
    }

    /**
     * Delegates without force, so it gives way to touches and animations.
     */
    @Override
    public void setRenderModeWhenNoAnimation(int mode, String reason) {
        setRenderModeWhenNoAnimation(mode, reason, false);
    }

    /**
     * Without force the call is dropped while a finger is down, a pan fling runs or an animated
     * zoom is in progress, so those keep their on-demand rendering.
     */
    @Override
    public void setRenderModeWhenNoAnimation(int mode, String reason, boolean force) {
        if(!force && (isTouching || isFlinging || isZooming))
            return;
        setRenderMode(mode);
    }

    /**
     * Current mode of the surface, whether or not an animation set it.
     */
    @Override
    public int getRenderModeWhenNoAnimation() {
        return getRenderMode();
    }

    @Override
    public void requestRenderOnce(String reason) {
        requestRender(reason);
    }

    /**
     * Milliseconds; a new touch down waits half of this before panning in track mode, and lifting
     * one finger of a pinch waits all of it.
     */
    public long getDelayAfterPinchInTrackUserMode() {
        return delayAfterPinchInTrackUserMode;
    }

    public void setDelayAfterPinchInTrackUserMode(long delayAfterPinchInTrackUserMode) {
        this.delayAfterPinchInTrackUserMode = delayAfterPinchInTrackUserMode;
    }

    /**
     * No event, so the zoom is centred on the view.
     */
    @Override
    public boolean zoomIn() {
        return zoomInWithAnimation(null);
    }

    @Override
    public boolean zoomOut() {
        return zoomOutWithAnimation(null);
    }

    /**
     * Result comes from setZoomWithAnimation, which returns false.
     */
    @Override
    public boolean setZoom(int zoom, IZoomListener zoomListener) {
        return setZoomWithAnimation(zoom, zoomListener);
    }

    /**
     * Interrupts the pan fling and the level-zoom animation; each task's interrupt clears its own
     * flags.
     */
    @Override
    public void cancelUserFling() {
        if (animateTask != null) {
            animateTask.interrupt();
        }
        if (animateTaskZoom != null) {
            animateTaskZoom.interrupt();
        }
    }

    public static final int GOOGLE_ZOOM_MSEC = 500;

    /**
     * Gives the renderer that init created.
     */
    public MapGlRenderer getRenderer() {
        return this.renderer;
    }

    public IRenderModeListener getRenderModeListener() {
        return renderModeListener;
    }

    /**
     * Called on every setRenderMode from then on, from any thread that changes the mode.
     */
    public void setRenderModeListener(IRenderModeListener listener) {
        this.renderModeListener = listener;
    }

    /**
     * Logs the reason at warning level, then asks GLSurfaceView for one frame; in
     * RENDERMODE_WHEN_DIRTY this call is what makes a change visible.
     */
    public void requestRender(String reason){
        LDLog.w("requestRender"+reason);
        requestRender();
    }

}
