/*
 * Checks the main menu, MenuScreen, which Ui.mainMenu reaches. The tests cover the play button,
 * the buttons that start outside activities, the exit dialog, and the music and sound toggles.
 * ShadowActivity hands out started activities one at a time, so each one is checked right after
 * its tap.
 */
package it.brinolix.takerabbit.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.brinolix.takerabbit.device.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    /**
     * Play switches to the level select within two frames and plays one click sound.
     */
    @Test
    public void playOpensLevelSelect() throws Exception {
        GameDriver driver = Ui.mainMenu();
        assertEquals(MenuScreen.class, Ui.screen());
        int played = Ui.soundsPlayed();
        Ui.tap(driver, "buttonPlay");
        driver.frames(2);
        assertEquals(MainMenuScreen.class, Ui.screen());
        assertEquals(played + 1, Ui.soundsPlayed());
    }

    @Test
    public void socialButtonsStartTheirIntents() {
        GameDriver driver = Ui.mainMenu();
        ShadowActivity activity = shadowOf(driver.activity);
        Ui.tap(driver, "buttonStars");
        assertEquals("https://play.google.com/store/apps/details?id=it.brinolix.takerabbit",
                activity.getNextStartedActivity().getDataString());
        // Share starts a chooser that wraps an intent of type message/rfc822, the MIME type of an
        // email message.
        Ui.tap(driver, "buttonShare");
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Ui.tap(driver, "buttonFace");
        assertEquals("https://www.facebook.com/samplestudio/", activity.getNextStartedActivity().getDataString());
        Ui.tap(driver, "buttonMore");
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                activity.getNextStartedActivity().getDataString());
    }

    /**
     * The exit question is answered with the negative button. Within two frames the dialog is
     * gone, the activity is not finishing and the menu is still on screen.
     */
    @Test
    public void exitAsksAndNoKeepsTheGame() {
        GameDriver driver = Ui.mainMenu();
        Ui.tap(driver, "buttonExit");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to quit the game?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.frames(2);
        assertFalse(dialog.isShowing());
        assertFalse(driver.activity.isFinishing());
        assertEquals(MenuScreen.class, Ui.screen());
    }

    /**
     * Turning music off saves false and stops the music. Turning sound off saves false, so the
     * next play tap adds no sound. After a trip to the level select and back, both toggles come up
     * unchecked, and turning music on again saves true and restarts the music.
     */
    @Test
    public void musicAndSoundTogglesSwitchSaveAndComeBack() throws Exception {
        GameDriver driver = Ui.mainMenu();
        SharedPreferences prefs = driver.activity.getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE);
        Ui.tap(driver, "checkBoxMusic");
        assertFalse(prefs.getBoolean("musicenabled", true));
        assertFalse(SplashScreenTest.musicPlaying());
        // On this screen the sound toggle is named sound, unlike checkBoxSound in the level select
        // options.
        Ui.tap(driver, "sound");
        assertFalse(prefs.getBoolean("soundenabled", true));
        int played = Ui.soundsPlayed();
        Ui.tap(driver, "buttonPlay");
        driver.frames(2);
        assertEquals(played, Ui.soundsPlayed());

        driver.seconds(1.6);
        Ui.tap(driver, "buttonHome");
        driver.seconds(2);
        assertEquals(MenuScreen.class, Ui.screen());
        assertFalse(((Button) Ui.find("checkBoxMusic")).isChecked());
        assertFalse(((Button) Ui.find("sound")).isChecked());
        Ui.tap(driver, "checkBoxMusic");
        assertTrue(prefs.getBoolean("musicenabled", false));
        assertTrue(SplashScreenTest.musicPlaying());
    }
}
