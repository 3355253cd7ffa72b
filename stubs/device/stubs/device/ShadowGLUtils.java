/*
 * Stand-in for the GPU upload in android.opengl.GLUtils under Robolectric (native there): a
 * bitmap handed to texImage2D is counted and kept as the last upload, nothing more. Registered
 * with ShadowGLES20 through robolectric.properties.
 */
package stubs.device;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(GLUtils.class)
public class ShadowGLUtils {

    private static final AtomicInteger uploads = new AtomicInteger();
    private static volatile Bitmap lastUpload;

    /**
     * Bitmaps uploaded as textures so far.
     */
    public static int getUploadCount() {
        return uploads.get();
    }

    public static Bitmap getLastUpload() {
        return lastUpload;
    }

    @Resetter
    public static void reset() {
        uploads.set(0);
        lastUpload = null;
    }

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        if (bitmap == null) throw new NullPointerException("texImage2D can't be used with a null Bitmap");
        uploads.incrementAndGet();
        lastUpload = bitmap;
    }
}
