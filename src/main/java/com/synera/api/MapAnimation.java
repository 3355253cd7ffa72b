/*
 * Animates the map's scale and pan on its own thread, taking one step about every 16 ms until each
 * reaches its target or the animation is cancelled. The constructor snapshots start and target
 * values from the map. Then run, inside synchronized(map), adds a fixed scale step per frame,
 * changes zoom level when the scale leaves the current level's window, and moves the pan along an
 * interpolator curve. It shares the map's ignoreTouch flag and manual-render semaphore with other
 * code, restores both when the loop ends, and runs the finish callback last, even after a cancel.
 */
package com.synera.api;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.synera.api.logging.LDLog;
import com.synera.api.type.CustomInterpolatorPan;
import com.synera.api.type.CustomInterpolatorZoom;

public class MapAnimation extends Thread {
    private Map map;
    
    private Runnable callback;

    private CustomInterpolatorZoom ipZoom;
    private CustomInterpolatorPan ipMove;

    /**
     * Cleared by run once the scale target is met or no further zoom level exists.
     */
    boolean doScaling;
    private float targetScale;
    private float startScale;
    private Point scaleOrigin;

    boolean doTranslation;
    private double distance;
    private float currentXTranslate, targetXTranslate;
    private float currentYTranslate, targetYTranslate;

    private boolean cancel;

    MapAnimation(final Map map, final PointF targetTranslate, final float targetScale, final Point scaleOrigin) {
        this.map = map;

        ipMove = new CustomInterpolatorPan();
        ipZoom = new CustomInterpolatorZoom();

        // A null target means no panning; the start point is the map's translate at construction
        // time, not at run start.
        doTranslation = targetTranslate != null;

        if (doTranslation) {
            currentXTranslate = map.xTranslate;
            currentYTranslate = map.yTranslate;
            targetXTranslate = targetTranslate.x;
            targetYTranslate = targetTranslate.y;

            //distance between 2 translate
            distance = Math.sqrt(Math.abs(targetXTranslate - currentXTranslate) * Math.abs(targetXTranslate - currentXTranslate) + Math.abs(targetYTranslate - currentYTranslate) * Math.abs(targetYTranslate - currentYTranslate));
        }

        // A target scale of zero or less turns scaling off, so 0 requests a pan-only animation.
        doScaling = targetScale > 0f;

        if (doScaling) {
            this.targetScale = targetScale;
            this.startScale = map.scale;

            if (scaleOrigin == null) {
                //if no change scaleOrigin parameter, will assume map view center
                this.scaleOrigin = new Point(map.getMapWidth() / 2, map.getMapHeight() / 2);
            } else {
                this.scaleOrigin = scaleOrigin;
            }
        }
    }

    @Override
    public void run() {
        if (map.disableTouchWhenMoving) {
            map.ignoreTouch = true;
            LDLog.v("start ignoring touch when map is animating");
        }

        final int scaleStep = getScaleStep();
        final int moveStep = getMoveStep();

        // Direction is fixed once, against the map's scale when run starts; stepScale uses
        // startScale from construction, so both agree unless the map changed in between.
        final boolean isZoomIn = targetScale - map.scale > 0;
        final float stepScale = (targetScale - startScale) / scaleStep;

        float scaleRequired;

        // The scale is clamped to just beyond the outer zoom levels: level 1's scale divided by
        // pointToChangeLevel, and level 20's scale multiplied by it.
        final float real_zoom_in_level1_scale = Map.zoomLevelToScale(1) / (float)MapGLSurfaceView.pointToChangeLevel;
        final float real_zoom_in_level20_scale = Map.zoomLevelToScale(20) * (float)MapGLSurfaceView.pointToChangeLevel;

        int animationCount = 0;
        //check if current thread has lock
        boolean hasLock = map.semaphoreManualRender.tryAcquire(); //set true when this thread has a lock
        if (hasLock) {
            map.renderModeListener.setRenderModeWhenNoAnimation(GLSurfaceView.RENDERMODE_WHEN_DIRTY, "start map animation");
        }
        // This is a non-short-circuit OR: the loop runs while either part is active, and a cancel
        // is seen only at the top of an iteration.
        while (doScaling | doTranslation) {
            if (cancel) break;
                synchronized (map) {
                    if (doScaling) {
                        scaleRequired = map.scale + stepScale;
                        // scaleRequired < limited level ? scaleRequired : limited level
                        scaleRequired = Math.min(Math.max(scaleRequired, real_zoom_in_level1_scale), real_zoom_in_level20_scale);

                        // The current level covers scales from its base scale divided by
                        // pointToChangeLevel up to the base times pointToChangeLevel; crossing
                        // either edge changes the level instead of scaling further.
                        final double LevelWindowUp = Map.zoomLevelToScale(map.zoomLevel) * MapGLSurfaceView.pointToChangeLevel;
                        final double LevelWindowDown = Map.zoomLevelToScale(map.zoomLevel) / MapGLSurfaceView.pointToChangeLevel;

                        //true if zoom in
                        if (isZoomIn) {
                            if (scaleRequired < LevelWindowUp) {
                                map.scale(scaleRequired);
                            } else {
                                if (map._zoomIn(false)) {
                                    //zoomed in
                                    scaleRequired = 1f / (1 << (20 - map.zoomLevel)) / ((float) MapGLSurfaceView.pointToChangeLevel);
                                    map.scale(scaleRequired);
                                } else {
                                    //zoom fail (current level already max level)
                                    //end animation
                                    map.scale(targetScale);
                                    //end animation
                                    doScaling = false;
                                }
                            }
                        } else { // zoom out
                            if (scaleRequired > LevelWindowDown) {
                                map.scale(scaleRequired);
                            } else {
                                if (map._zoomOut(false)) {
                                    //zoomed out true
                                    scaleRequired = 1f / (1 << (20 - map.zoomLevel)) * ((float) MapGLSurfaceView.pointToChangeLevel);
                                    map.scale(scaleRequired);
                                } else {
                                    //zoom fail (current level already min level)
                                    //end animation
                                    map.scale(targetScale);
                                    //end animation
                                    doScaling = false;
                                }
                            }
                        }

                        // Stops once the target is reached or passed, so the last step may
                        // overshoot by up to one stepScale.
                        if ((isZoomIn && map.scale >= this.targetScale) || (!isZoomIn && map.scale <= this.targetScale)) {
                            doScaling = false;
                        }
                    }

                    if (doTranslation) {
                        // Progress is the frame count over moveStep, interpolated from the
                        // captured start point. Panning therefore ends on frame moveStep if the
                        // interpolator returns 1 for input 1.
                        float interpolatedTime = ipMove.getInterpolation((float) animationCount / moveStep);
                        map.pan(currentXTranslate + (targetXTranslate - currentXTranslate) * interpolatedTime, currentYTranslate + (targetYTranslate - currentYTranslate) * interpolatedTime, false);
                        animationCount++;
                        if (interpolatedTime >= 1f) {
                            doTranslation = false;
                        }
                    }
                }

            if (hasLock) {
                map.requestRenderOnce("perform map animation");
            }

            try {
                // Gives about 60 steps per second. An interrupt wakes the sleep and the exception
                // is ignored; cancel then ends the loop at the next check.
                Thread.sleep(16);
            } catch (Exception ignored) {
            }
        }

        // Cleanup runs whether the loop finished or was cancelled, so the permit is released and
        // the finish callback still fires after an interrupt.
        if (map.disableTouchWhenMoving) {
            LDLog.v("stop ignoring touch when map is animating");
            map.ignoreTouch = false;
        }
        if (hasLock) {
            map.semaphoreManualRender.release();
        }
        
        map.requestContinuously();

        if (callback != null) {
            callback.run();
        }

        super.run();
    }

    @Override
    public void interrupt() {
        LDLog.d("Interrupt map animation");
        if (map.disableTouchWhenMoving) {
            map.ignoreTouch = false;
        }

        cancel = true;

        super.interrupt();
    }

    private int getMoveStep() {
        //step from distance X scale render
        //defined min step = 20
        //defined max step = 80
        int step = Math.min(Math.max((int) (distance * map.scale) / 40, 20), 80);

        LDLog.v("MapAnimation: move step = " + step);
        return step;
    }

    private int getScaleStep() {
        //step from |targetScale - startScale|
        //defined min step = 20
        //defined max step = 60
        int step = Math.min(Math.max((int) (Math.abs(targetScale - startScale) * 60f), 20), 60);

        LDLog.v("MapAnimation: zoom step = " + step);
        return step;
    }

    public Runnable getOnFinishListener() {
        return callback;
    }

    public void setOnFinishListener(Runnable callback) {
        this.callback = callback;
    }
}
