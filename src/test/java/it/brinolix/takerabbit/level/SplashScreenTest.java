/*
 * Checks that the splash screen stays for at least 2.5 seconds and gives way to MenuScreen by 4
 * seconds with the nature music playing. It also checks that a saved music-off setting keeps the
 * music silent.
 */
package it.brinolix.takerabbit.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.audio.Music;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.device.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Reads the private natureMusic field of the sound manager through reflection. The menu tests
     * also use this helper to see whether music is playing.
     */
    static boolean musicPlaying() throws Exception {
        Field music = RabbitGame.getInstance().getSoundManager().getClass().getDeclaredField("natureMusic");
        music.setAccessible(true);
        return ((Music) music.get(RabbitGame.getInstance().getSoundManager())).isPlaying();
    }

    @Test
    public void splashFadesIntoMainMenuWithMusic() throws Exception {
        GameDriver driver = new GameDriver();
        driver.frames(1);
        assertEquals(SplashScreen.class, RabbitGame.getInstance().getScreen().getClass());
        driver.seconds(2.5);
        assertEquals(SplashScreen.class, RabbitGame.getInstance().getScreen().getClass());
        driver.seconds(1.5);
        assertEquals(MenuScreen.class, RabbitGame.getInstance().getScreen().getClass());
        assertTrue(musicPlaying());
    }

    @Test
    public void savedMusicOffKeepsMusicSilent() throws Exception {
        // Committed before the driver starts, so the game already reads music as off on its first
        // frame.
        RuntimeEnvironment.getApplication().getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE)
                .edit().putBoolean("musicenabled", false).commit();
        new GameDriver().frames(1);
        assertFalse(musicPlaying());
    }
}
