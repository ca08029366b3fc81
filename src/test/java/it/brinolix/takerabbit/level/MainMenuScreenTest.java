/*
 * Tests the level select screen, MainMenuScreen, which the main menu's play button opens. Saved
 * progress is set up by writing the game's BunnyRabbit shared preferences before the app starts,
 * and results are read back from the same file. Level slots are actors named by their index on the
 * page, 0 to 9, and the count label shows the page's range. Waits of 1.7 seconds let a panel
 * finish sliding before the next tap.
 */
package it.brinolix.takerabbit.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.device.GameDriver;
import it.luclab.bunnyrabbit.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {
    static SharedPreferences prefs() {
        // The same preference file the game reads, so values committed here before the driver
        // starts act as saved progress.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE);
    }

    /** Starts the app and opens the level select, waiting until its panel has slid in. */
    static GameDriver levelSelect() {
        GameDriver driver = Ui.mainMenu();
        Ui.tap(driver, "buttonPlay");
        driver.seconds(1.7);
        return driver;
    }

    static int bannerVisibility(GameDriver driver) {
        // The first child of the banner layout is the ad view, and its visibility shows whether
        // the current screen shows the banner.
        return ((ViewGroup) driver.activity.findViewById(R.id.bannerLayout)).getChildAt(0).getVisibility();
    }

    private static TextButton slot(int index) {
        return Ui.find(String.valueOf(index));
    }

    private static String count() {
        return ((Label) Ui.find("labelCount")).getText().toString();
    }

    /**
     * With levels 1 to 12 unlocked and level 3 last played, the first page enables all ten slots
     * and colours the third one green. The banner is hidden on the menu and shown on the level
     * select. The second page shows 11-20, where slot 1 reads 12 and slot 2 is blank and disabled.
     * Four pages cover levels 1 to 40, and four left taps return to the first page.
     */
    @Test
    public void pagesShowUnlockedLevelsAndTheLastPlayedInGreen() {
        prefs().edit().putInt("openlevel", 12).putInt("lastlevel", 3).commit();
        GameDriver driver = Ui.mainMenu();
        assertEquals(View.GONE, bannerVisibility(driver));
        Ui.tap(driver, "buttonPlay");
        driver.seconds(1.7);
        assertEquals(View.VISIBLE, bannerVisibility(driver));
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i + 1), slot(i).getText().toString());
            assertFalse(slot(i).isDisabled());
        }
        assertEquals(Color.GREEN, slot(2).getLabel().getColor());
        assertEquals(Color.WHITE, slot(3).getLabel().getColor());

        Ui.tap(driver, "buttonRight");
        assertEquals("11-20", count());
        assertEquals("12", slot(1).getText().toString());
        assertTrue(slot(2).isDisabled());
        assertEquals("", slot(2).getText().toString());
        for (int i = 0; i < 3; i++) {
            Ui.tap(driver, "buttonRight");
        }
        assertEquals("31-40", count());
        for (int i = 0; i < 4; i++) {
            Ui.tap(driver, "buttonLeft");
        }
        assertEquals("1-10", count());
        assertEquals("3", slot(2).getText().toString());
    }

    /**
     * With no openlevel saved, slot 1 is disabled, so tapping it keeps the level select on screen.
     * Tapping slot 0 opens LevelScreen on level 1 and replaces the saved last level of 7 with 1.
     */
    @Test
    public void levelButtonStartsThatLevel() throws Exception {
        prefs().edit().putInt("lastlevel", 7).commit();
        GameDriver driver = levelSelect();
        assertTrue(slot(1).isDisabled());
        Ui.tap(driver, slot(1));
        driver.seconds(1.2);
        assertEquals(MainMenuScreen.class, Ui.screen());
        Ui.tap(driver, slot(0));
        driver.seconds(1.2);
        assertEquals(LevelScreen.class, Ui.screen());
        Field level = LevelScreen.class.getDeclaredField("level");
        level.setAccessible(true);
        assertEquals(1, level.getInt(RabbitGame.getInstance().getScreen()));
        assertEquals(1, prefs().getInt("lastlevel", 0));
    }

    @Test
    public void infoShowsTheCreditsUntilOk() {
        GameDriver driver = levelSelect();
        Actor credits = Ui.find("windowsInfo");
        assertFalse(credits.isVisible());
        Ui.tap(driver, "buttonInf");
        assertTrue(credits.isVisible());
        Ui.tap(driver, (Actor) ((Group) credits).findActor("buttonOk"));
        assertFalse(credits.isVisible());
    }

    /**
     * Settings slides the options panel to mid-height, and each checkbox saves false at once; the
     * music also stops. The consent button opens a new dialog. Ok slides the options back,
     * returning the level panel to the Y it had before. After going home and back, both checkboxes
     * come up unchecked from the saved values.
     */
    @Test
    public void settingsSwitchAndSaveSoundAndMusicShowTheConsentFormAndSlideBack() throws Exception {
        GameDriver driver = levelSelect();
        Actor levelPanel = Ui.find("buttonHome").getParent();
        float shownY = levelPanel.getY();
        Ui.tap(driver, "buttonSetting");
        driver.seconds(1.7);
        Actor options = Ui.find("checkBoxSound").getParent();
        assertEquals(Ui.stage().getHeight() / 2, options.getY(), 1f);

        Ui.tap(driver, "checkBoxSound");
        assertFalse(prefs().getBoolean("soundenabled", true));
        Ui.tap(driver, (Actor) ((Group) options).findActor("checkBoxMusic"));
        assertFalse(prefs().getBoolean("musicenabled", true));
        assertFalse(SplashScreenTest.musicPlaying());

        Dialog before = ShadowDialog.getLatestDialog();
        Ui.tap(driver, "buttonEUA");
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Ui.tap(driver, (Actor) ((Group) options).findActor("buttonOk"));
        driver.seconds(1.7);
        assertEquals(shownY, levelPanel.getY(), 1f);

        Ui.tap(driver, "buttonHome");
        driver.seconds(3.7);
        Ui.tap(driver, "buttonPlay");
        driver.seconds(1.7);
        assertFalse(((Button) Ui.find("checkBoxSound")).isChecked());
        assertFalse(((Button) Ui.find("checkBoxMusic")).isChecked());
    }

    /**
     * With euarea saved as false the consent button is never created, so find returns null.
     */
    @Test
    public void consentButtonOnlyInTheEuArea() {
        prefs().edit().putBoolean("euarea", false).commit();
        levelSelect();
        assertNull(Ui.find("buttonEUA"));
    }
}
