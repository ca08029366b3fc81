// Stand-in for the device's GL binding: android-all's GLImpl loads a native library when EGL10's
// constants are built. This one is an empty GL, as nothing here draws.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
