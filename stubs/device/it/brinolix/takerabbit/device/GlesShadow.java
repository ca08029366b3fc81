// Stand-in for the device's GLES 2.0 driver (there is no GPU here), as a Robolectric shadow: it
// names a GLES 2.0 version and reports every shader compiled and every program linked; all other
// calls draw nothing.
package it.brinolix.takerabbit.device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GlesShadow extends ShadowGLES20 {
    @Implementation
    protected static String glGetString(int name) {
        return glString(name);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    static String glString(int name) {
        switch (name) {
            case GLES20.GL_VERSION:
                return "OpenGL ES 2.0";
            case GLES20.GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 1.00";
            case GLES20.GL_EXTENSIONS:
                return "";
            default:
                return "stand-in";
        }
    }
}
