/*
 * Stand-in for the device's GPU side of android.opengl.GLSurfaceView under Robolectric, which runs
 * no GL: instead of GLSurfaceView's EGL render thread, a plain thread plays its part. Once the view
 * is attached and laid out it calls the renderer's onSurfaceCreated and onSurfaceChanged (again on
 * each size change), then onDrawFrame continuously or, in RENDERMODE_WHEN_DIRTY, once per
 * requestRender(), about 60 frames a second at most; detaching the view ends it. GL10/EGLConfig arguments are null: the renderer draws through
 * GLES20, whose stand-in is ShadowGLES20. Registered through robolectric.properties
 * (shadows=stubs.device.ShadowGLSurfaceView,...).
 */
package stubs.device;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

    private static final List<RenderThread> THREADS = new ArrayList<>();
    private static final long FRAME_MSEC = 16;

    @RealObject
    private GLSurfaceView realView;

    private RenderThread thread;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        if (thread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        thread = new RenderThread(realView, renderer);
        thread.renderMode = renderMode;
        synchronized (THREADS) {
            THREADS.add(thread);
        }
        thread.start();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // Before setRenderer the mode is only kept, and setRenderer hands it to the new thread;
        // requestRender is likewise dropped until then, whereas GLSurfaceView itself may only take
        // these calls after setRenderer.
        if (thread != null) {
            synchronized (thread) {
                thread.renderMode = renderMode;
                thread.notifyAll();
            }
        }
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        if (thread != null) {
            synchronized (thread) {
                thread.requestRender = true;
                thread.notifyAll();
            }
        }
    }

    // The holder callbacks would reach GLSurfaceView's own GL thread, which never starts here.
    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // Runs the callback at once, without waiting for a frame to be drawn as GLSurfaceView's GL
        // thread does.
        finishDrawing.run();
    }

    @Resetter
    public static void reset() {
        synchronized (THREADS) {
            for (RenderThread t : THREADS) {
                t.exit();
            }
            THREADS.clear();
        }
    }

    private static final class RenderThread extends Thread {
        private final GLSurfaceView view;
        private final GLSurfaceView.Renderer renderer;
        int renderMode;
        boolean requestRender = true;
        private boolean exit;
        private boolean created;
        private boolean wasAttached;
        private int width;
        private int height;

        RenderThread(GLSurfaceView view, GLSurfaceView.Renderer renderer) {
            super("GLThread (stand-in)");
            this.view = view;
            this.renderer = renderer;
            setDaemon(true);
        }

        synchronized void exit() {
            exit = true;
            notifyAll();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int w, h;
                    synchronized (this) {
                        while (!exit && !surfaceAvailable()) {
                            // Once the view has been attached and is then detached, the thread
                            // ends for good and reattaching starts no new one, whereas
                            // GLSurfaceView starts a fresh GL thread when it is attached again.
                            if (wasAttached && !view.isAttachedToWindow()) exit = true;
                            else wait(FRAME_MSEC);
                        }
                        if (exit) return;
                        w = view.getWidth();
                        h = view.getHeight();
                        boolean draw = renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || requestRender || !created
                                || w != width || h != height;
                        requestRender = false;
                        if (!draw) {
                            wait(FRAME_MSEC);
                            continue;
                        }
                    }
                    if (!created) {
                        created = true;
                        renderer.onSurfaceCreated(null, null);
                    }
                    if (w != width || h != height) {
                        height = h;
                        renderer.onSurfaceChanged(null, w, h);
                        width = w;
                    }
                    renderer.onDrawFrame(null);
                    Thread.sleep(FRAME_MSEC);
                }
            } catch (InterruptedException e) {
                // ends the thread
            }
        }

        private boolean surfaceAvailable() {
            boolean attached = view.isAttachedToWindow();
            if (attached) wasAttached = true;
            return attached && view.getWidth() > 0 && view.getHeight() > 0;
        }
    }
}
