/*
 * Stand-in for the GPU behind android.opengl.GLES20 under Robolectric, where GLES20's methods are
 * native and no GL exists. Every call the map library makes is accepted and nothing is drawn; the
 * stand-in hands out object names (shaders, programs, textures). Registered
 * through robolectric.properties (shadows=...,stubs.device.ShadowGLES20,stubs.device.ShadowGLUtils);
 * it replaces Robolectric's own GLES20 shadow.
 */
package stubs.device;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {

    private static final AtomicInteger nextName = new AtomicInteger(1);

    private static void names(int n, int[] out, int offset) {
        for (int i = 0; i < n; i++) out[offset + i] = nextName.getAndIncrement();
    }

    @Implementation
    protected static void glClear(int mask) {
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
    }

    @Implementation
    protected static void glClearDepthf(float depth) {
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        // Only GL_ALIASED_LINE_WIDTH_RANGE is answered, with 1 to 8; for any other pname params
        // keeps its old values, whereas GLES20 writes the asked state into it.
        if (pname == GLES20.GL_ALIASED_LINE_WIDTH_RANGE) {
            params[offset] = 1;
            params[offset + 1] = 8;
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return nextName.getAndIncrement();
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
    }

    @Implementation
    protected static void glCompileShader(int shader) {
    }

    @Implementation
    protected static int glCreateProgram() {
        return nextName.getAndIncrement();
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
    }

    @Implementation
    protected static void glLinkProgram(int program) {
    }

    @Implementation
    protected static void glUseProgram(int program) {
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        // Gives 0 to 15 from the name's hash, so distinct names can collide and -1 never comes
        // back, unlike GL, which returns -1 for a name that is not an active attribute.
        return name.hashCode() & 0xF;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return name.hashCode() & 0xF;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        names(n, textures, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
    }

    @Implementation
    protected static void glTexParameteri(int target, int pname, int param) {
    }

    @Implementation
    protected static void glEnable(int cap) {
    }

    @Implementation
    protected static void glBlendFunc(int sfactor, int dfactor) {
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
    }

    @Implementation
    protected static void glUniform4f(int location, float x, float y, float z, float w) {
    }

    @Implementation
    protected static void glEnableVertexAttribArray(int index) {
    }

    @Implementation
    protected static void glDisableVertexAttribArray(int index) {
    }

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
    }

    @Implementation
    protected static void glLineWidth(float width) {
    }
}
