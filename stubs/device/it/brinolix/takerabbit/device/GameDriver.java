// Stand-in for the device's GL thread: nothing in Robolectric runs it. This driver starts
// MainActivity, hands the game view its surface (onSurfaceCreated, then onSurfaceChanged, which
// calls the game's create()), then runs frames in real time, about 30 a second: onDrawFrame, then
// the main looper runs what is due. Touches reach the game view as MotionEvents. It adds nothing
// to the game.
package it.brinolix.takerabbit.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import it.brinolix.takerabbit.MainActivity;

public class GameDriver {
    public static final int WIDTH = 1280, HEIGHT = 720;
    private static final long FRAME_MS = 33;

    public final MainActivity activity;
    public final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? GlesShadow.glString((Integer) args[0]) : null);
    private long downTime;

    public GameDriver() {
        this(WIDTH, HEIGHT);
    }

    /** Starts the app with a surface of the given size in pixels. */
    public GameDriver(int width, int height) {
        // Media an hour long: at each end of a looping clip the shadow schedules its next events twice.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
    }

    /** Runs n frames in real time. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            long start = System.currentTimeMillis();
            graphics.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            long left = FRAME_MS - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Runs frames for the given real time, as the device does however long a frame takes. */
    public void seconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            frames(1);
        }
    }

    /** Hands the game view one touch event at screen pixels (y down). */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses and releases at one point within one frame. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** Presses at one point, moves to another and releases there, a few frames apart. */
    public void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frames(3);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        frames(3);
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames(1);
    }
}
