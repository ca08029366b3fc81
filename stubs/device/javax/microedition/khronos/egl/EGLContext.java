// Stand-in for the device's EGL (there is no GPU here). It comes before android-all on the test
// class path, whose EGLContext would load EGL's native library. getEGL() returns an EGL10 that
// reports one GLES 2 config and lets every call succeed; it draws nothing.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return new EGLDisplay() {};
                    case "eglChooseConfig":
                        if (args[2] != null) {
                            ((EGLConfig[]) args[2])[0] = new EGLConfig() {};
                        }
                        ((int[]) args[4])[0] = 1;
                        return true;
                    default:
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
