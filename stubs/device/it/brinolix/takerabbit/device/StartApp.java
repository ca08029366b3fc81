// The start: runs the app through the device stand-in for -Dseconds (default 20) and prints each
// screen as it opens. Run by the README's start command, not by the normal test run.
package it.brinolix.takerabbit.device;

import com.badlogic.gdx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinolix.takerabbit.RabbitGame;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        GameDriver driver = new GameDriver();
        Screen shown = null;
        long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("seconds", "20")) * 1000);
        while (System.currentTimeMillis() < end) {
            driver.frames(1);
            Screen screen = RabbitGame.getInstance() == null ? null : RabbitGame.getInstance().getScreen();
            if (screen != shown && screen != null) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
            }
            shown = screen;
        }
    }
}
