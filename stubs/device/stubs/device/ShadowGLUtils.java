/*
 * Stand-in for the GPU upload in android.opengl.GLUtils under Robolectric (native there): a
 * bitmap handed to texImage2D is taken, nothing more. Registered
 * with ShadowGLES20 through robolectric.properties.
 */
package stubs.device;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        if (bitmap == null) throw new NullPointerException("texImage2D can't be used with a null Bitmap");
    }
}
