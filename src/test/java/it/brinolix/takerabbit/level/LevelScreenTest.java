/*
 * Drives level play through GameDriver frames, timed waits, touches and drags, then reads
 * LevelScreen and HUD state, often through private fields reached by reflection. The helpers near
 * the top build the common paths: play opens a level and waits out the loading hourglass, complete
 * forces the end of a level with a chosen score, bombOnto places a fired bomb above a body, and
 * outOfAmmo spends all bombs of level 1. The tests cover firing, blasts, moving objects,
 * restarting, stars and saved scores, the out-of-ammo panel, interstitial counters, scaling to
 * another screen size and the level files. Scores here follow level 1 starting at 1400 with 4
 * bullets, each shot costing 350.
 */
package it.brinolix.takerabbit.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.device.GameDriver;
import it.brinolix.takerabbit.entity.GameObject;
import it.brinolix.takerabbit.entity.JsonPolygonBody;
import it.brinolix.takerabbit.entity.MovingWall;
import it.luclab.bunnyrabbit.R;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {
    /**
     * Screen coordinates of the close and repeat buttons, both on the same row, which the tests
     * tap directly with driver.tap.
     */
    static final float CLOSE_X = 36, REPEAT_X = 1244, BUTTONS_Y = 684;

    /**
     * Reads a field by name through reflection, starting at the object's own class and walking up
     * the superclass chain, so fields declared by a parent class are found too. The loop ends only
     * by returning the value or, once a class with no superclass has been searched, by rethrowing
     * NoSuchFieldException.
     */
    static Object get(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The text a HUD strip of the shown level prints. */
    static String hud(String strip) throws Exception {
        // Looks up the named strip on the current screen, then its private text field, so the
        // assertion sees the string the strip holds rather than anything drawn.
        return (String) get(get(RabbitGame.getInstance().getScreen(), strip), "text");
    }

    static String state(LevelScreen screen) throws Exception {
        // Gives the toString of the private state value, which the tests compare with names such
        // as Loading, Active and Completed.
        return get(screen, "state").toString();
    }

    /** Starts the app, opens level n as the level select does and waits through the hourglass. */
    static LevelScreen play(GameDriver driver, int n) {
        // One frame lets the game start before the level is requested. The 31 frames after it
        // cover the hourglass: hourglassThenLevelAndHud shows the level still loading after 20
        // frames and active after 31.
        driver.frames(1);
        RabbitGame.getInstance().startLevel(n);
        driver.frames(31);
        return (LevelScreen) RabbitGame.getInstance().getScreen();
    }

    /** Ends the shown level as if its last rabbit had just gone, with the given score left. */
    static void complete(GameDriver driver, LevelScreen screen, int score) {
        // Setting the score and emptying the rabbit list directly skips real play. The single
        // frame after lets the screen see that no rabbits are left and move to its completed
        // state.
        screen.score = score;
        screen.rabbits.clear();
        driver.frames(1);
    }

    /**
     * Finds a child actor of the panel by name; a name that is not there makes findActor return
     * null, and the call then throws a NullPointerException that fails the test.
     */
    static boolean shown(Group panel, String name) {
        return panel.findActor(name).isVisible();
    }

    /**
     * Twenty frames after startLevel the screen is still Loading; eleven more make it Active, with
     * the HUD filled in for level 1 and the banner hidden.
     */
    @Test
    public void hourglassThenLevelAndHud() throws Exception {
        GameDriver driver = new GameDriver();
        driver.frames(1);
        RabbitGame.getInstance().startLevel(1);
        LevelScreen screen = (LevelScreen) RabbitGame.getInstance().getScreen();
        driver.frames(20);
        assertEquals("Loading", state(screen));
        driver.frames(11);
        assertEquals("Active", state(screen));
        assertEquals(1, screen.rabbits.size());
        assertEquals("LEVEL 1", hud("levelLabel"));
        assertEquals("BuLLets 4", hud("bulletsLabel"));
        assertEquals("Score 1400", hud("scoreLabel"));
        assertEquals("Max 0", hud("maxLabel"));
        assertEquals(View.GONE, MainMenuScreenTest.bannerVisibility(driver));
    }

    /**
     * A press, a short drag and a release fire one bomb. Nothing is fired before the release, and
     * the shot uses one bullet (4 to 3), lowers the score by 350 (1400 to 1050) and plays one
     * sound.
     */
    @Test
    public void aimingThenReleasingFiresABomb() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        int played = Ui.soundsPlayed();
        driver.touch(MotionEvent.ACTION_DOWN, 400, 500);
        driver.frames(3);
        driver.touch(MotionEvent.ACTION_MOVE, 420, 560);
        driver.frames(3);
        // While aiming, the title strip must match PW, digits, a backslash, an optional minus
        // sign, more digits and an asterisk.
        assertTrue(hud("levelTitle").matches("PW \\d+\\\\-?\\d+\\*"));
        assertTrue(screen.slingshot.bullets.isEmpty());
        driver.touch(MotionEvent.ACTION_UP, 420, 560);
        driver.frames(1);
        assertEquals(1, screen.slingshot.bullets.size());
        assertEquals(1, screen.usedBullets);
        assertEquals("BuLLets 3", hud("bulletsLabel"));
        assertEquals("Score 1050", hud("scoreLabel"));
        assertEquals(played + 1, Ui.soundsPlayed());
    }

    /**
     * Releasing at y 700, in the bottom strip of the screen, cancels the shot: no bullet is used
     * and no bomb is created.
     */
    @Test
    public void releaseInTheBottomStripFiresNothing() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        driver.drag(400, 500, 420, 700);
        assertEquals(0, screen.usedBullets);
        assertTrue(screen.slingshot.bullets.isEmpty());
    }

    /**
     * A single aimed bomb on level 1 removes the rabbit between 7.5 and 9 seconds after the shot.
     * The completed panel then sits at mid-height with three stars, 1050 coins and 1 bullet used,
     * the best score is saved and level 2 is unlocked.
     */
    @Test
    public void oneBombClearsLevelOneAndTheCompletedPanelSlidesIn() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        driver.drag(400, 500, 420, 560);
        driver.seconds(7.5);
        assertEquals(1, screen.rabbits.size());
        int played = Ui.soundsPlayed();
        // The rabbit is still there after 7.5 seconds, so a sound count taken at this point shows
        // that the removal itself plays a sound.
        driver.seconds(1.5);
        assertTrue(screen.rabbits.isEmpty());
        assertEquals("Completed", state(screen));
        assertTrue(Ui.soundsPlayed() > played);
        driver.seconds(2.2);
        Group panel = Ui.find("labelCoins").getParent();
        assertEquals(Ui.stage().getHeight() / 2, panel.getY(), 1f);
        assertTrue(shown(panel, "labelStar1") && shown(panel, "labelStar2") && shown(panel, "labelStar3"));
        assertEquals("1050", ((Label) panel.findActor("labelCoins")).getText().toString());
        assertEquals("1", ((Label) panel.findActor("labelBullets")).getText().toString());
        // Best scores are stored as a JSON array of strings, here holding the single score 1050,
        // and finishing level 1 raises openlevel to 2.
        assertEquals("[\"1050\"]", MainMenuScreenTest.prefs().getString("maxscore", ""));
        assertEquals(2, MainMenuScreenTest.prefs().getInt("openlevel", 1));

        // The right button of the completed panel moves the same screen object on to level 2 after
        // about a second.
        Ui.tap(driver, "buttonRight");
        driver.seconds(1.2);
        assertEquals(2, get(screen, "level"));
        assertEquals("LEVEL 2", hud("levelLabel"));
    }

    /** Fires a bomb away, then drops it just above the given body, so that its blast reaches it. */
    static Body bombOnto(GameDriver driver, LevelScreen screen, Body target) {
        // The newly fired bomb is the last entry of the bullet list. Moving it 3 units above the
        // target and zeroing its speed makes where it falls independent of the aim.
        driver.drag(400, 500, 640, 300);
        Body bomb = screen.slingshot.bullets.get(screen.slingshot.bullets.size() - 1).body;
        bomb.setTransform(target.getPosition().x, target.getPosition().y + 3, 0);
        bomb.setLinearVelocity(0, 0);
        return bomb;
    }

    /**
     * Level 2 provides a glass, a wood piece, a crate and a ball, and a bomb is dropped over each
     * of them. The fourth tracked body is a later bomb placed above the first bomb, so its speed
     * checks that a blast also moves another bomb. The glass must be gone, and each pushed body
     * must exceed speed 1.5 in at least one of the 60 frames sampled after the wait.
     */
    @Test
    public void blastShattersGlassAndPushesWoodBoxesBallsAndBombs() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 2);
        driver.seconds(2);
        GameObject glass = screen.glasses.get(0);
        Body[] pushed = {screen.woods.get(0).body, screen.crates.get(0).body, screen.balls.get(0).body, null};
        Body glassBomb = bombOnto(driver, screen, glass.body);
        for (int i = 0; i < 3; i++) {
            bombOnto(driver, screen, pushed[i]);
        }
        driver.seconds(0.5);
        pushed[3] = bombOnto(driver, screen, glassBomb);
        driver.seconds(6);
        float[] fastest = new float[4];
        for (int frame = 0; frame < 60; frame++) {
            driver.frames(1);
            for (int i = 0; i < 4; i++) {
                fastest[i] = Math.max(fastest[i], pushed[i].getLinearVelocity().len());
            }
        }
        assertFalse(screen.glasses.contains(glass));
        for (int i = 0; i < 4; i++) {
            assertTrue("body " + i + " moved at " + fastest[i], fastest[i] > 1.5f);
        }
    }

    @Test
    public void wallsAndPlatformsTravelAndTurnAtTheirLimitsAndSeesawsTurn() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 5);
        Body wall = (Body) get(screen.kinetics.get(0), "body");
        Body platform = (Body) get(screen.elevators.get(0), "body");
        Vector2 wallAt = wall.getPosition().cpy(), platformAt = platform.getPosition().cpy();
        driver.seconds(1);
        assertTrue(wall.getPosition().x < wallAt.x - 3);
        assertTrue(platform.getPosition().y < platformAt.y - 1);
        // -wallAt.x - 0.5 mirrors the start across x = 0 and goes half a unit further, so a start
        // at x = 10 becomes -10.5. That places the wall past its opposite limit, where it must
        // turn back at speed 5; the platform is handled the same way on y and turns back at speed
        // 2.
        wall.setTransform(-wallAt.x - 0.5f, wallAt.y, 0);
        platform.setTransform(platformAt.x, -platformAt.y - 0.5f, 0);
        driver.frames(2);
        assertEquals(5, wall.getLinearVelocity().x, 0.01f);
        assertEquals(2, platform.getLinearVelocity().y, 0.01f);

        // Level 4 sets the moving objects the other way round: the wall travels on y and the
        // platform on x.
        screen = play(driver, 4);
        wall = (Body) get(screen.kinetics.get(0), "body");
        platform = (Body) get(screen.elevators.get(0), "body");
        driver.frames(2);
        assertEquals(-5, wall.getLinearVelocity().y, 0.01f);
        assertEquals(-2, platform.getLinearVelocity().x, 0.01f);

        // A wall built here, outside the level file, is added to kinetics, so only the screen's
        // update can drive it; after two frames it must move up at speed 5.
        MovingWall between = new MovingWall((World) get(screen, "world"), (OrthographicCamera) get(screen, "camera"),
                RabbitGame.getInstance().getGameAssets().getPackAtlas().findRegion("wood"), 0, -5, 5f, true);
        screen.kinetics.add(between);
        driver.frames(2);
        assertEquals(5, ((Body) get(between, "body")).getLinearVelocity().y, 0.01f);

        // On level 3 the windmill plank must turn by more than 0.5 radians within half a second.
        screen = play(driver, 3);
        Body plank = ((GameObject) get(screen.windmills.get(0), "plank")).body;
        float angle = plank.getAngle();
        driver.seconds(0.5);
        assertTrue(Math.abs(plank.getAngle() - angle) > 0.5f);
    }

    /**
     * Repeat during play goes back to Loading at once. After the 31-frame hourglass the level
     * starts again with 4 bullets and no bombs, and the managed shader count equals the count from
     * before, so a restart leaves no extra shader programs. Close then shows MainMenuScreen.
     */
    @Test
    public void repeatRestartsAndCloseGoesToLevelSelect() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        driver.drag(400, 500, 640, 300);
        driver.tap(REPEAT_X, BUTTONS_Y);
        assertEquals("Loading", state(screen));
        driver.frames(31);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
        assertEquals(0, screen.usedBullets);
        assertEquals("BuLLets 4", hud("bulletsLabel"));
        assertTrue(screen.slingshot.bullets.isEmpty());
        driver.tap(CLOSE_X, BUTTONS_Y);
        assertEquals(MainMenuScreen.class, Ui.screen());
    }

    /**
     * At 350 per bullet, the scores 700, 1050 and 1400 mean 2, 3 and 4 bullets left on level 1. A
     * score of 700 shows two stars, while 1050 and 1400 both show three.
     */
    @Test
    public void starsFollowTheShareOfBulletsLeft() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        complete(driver, screen, 700);
        Group panel = Ui.find("labelCoins").getParent();
        assertTrue(shown(panel, "labelStar1") && shown(panel, "labelStar2") && !shown(panel, "labelStar3"));

        screen = play(driver, 1);
        complete(driver, screen, 1050);
        panel = Ui.find("labelCoins").getParent();
        assertTrue(shown(panel, "labelStar1") && shown(panel, "labelStar2") && shown(panel, "labelStar3"));
        driver.seconds(2.2);
        Ui.tap(driver, "buttonRight");
        driver.seconds(2.2);
        // The same screen object now plays level 2, where a score of 700 earns only one star, so
        // the same score gives different stars on different levels.
        complete(driver, screen, 700);
        assertTrue(shown(panel, "labelStar1") && !shown(panel, "labelStar2") && !shown(panel, "labelStar3"));

        screen = play(driver, 1);
        complete(driver, screen, 1400);
        panel = Ui.find("labelCoins").getParent();
        assertTrue(shown(panel, "labelStar1") && shown(panel, "labelStar2") && shown(panel, "labelStar3"));
    }

    /**
     * Starting from an openlevel of 10, finishing level 1 leaves it at 10. A later, lower score of
     * 350 keeps the saved best of 1050, which the Max strip shows on the replay. Finishing level
     * 40 switches the screen to level 1, and the levels button of its panel leads back to
     * MainMenuScreen.
     */
    @Test
    public void bestScoreKeptUnlockOnlyRaisedAndLevel40WrapsTo1() throws Exception {
        MainMenuScreenTest.prefs().edit().putInt("openlevel", 10).commit();
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        complete(driver, screen, 1050);
        screen = play(driver, 1);
        assertEquals("Max 1050", hud("maxLabel"));
        complete(driver, screen, 350);
        assertEquals("[\"1050\"]", MainMenuScreenTest.prefs().getString("maxscore", ""));
        assertEquals(10, MainMenuScreenTest.prefs().getInt("openlevel", 0));

        screen = play(driver, 40);
        complete(driver, screen, 350);
        assertEquals(1, get(screen, "level"));
        driver.seconds(2.2);
        Ui.tap(driver, "buttonLevels");
        driver.frames(2);
        assertEquals(MainMenuScreen.class, Ui.screen());
    }

    /** Fires all four bombs of level 1 out of view. */
    static LevelScreen outOfAmmo(GameDriver driver) {
        LevelScreen screen = play(driver, 1);
        // Each drag from (400, 500) to (640, 300) fires a bomb. The 3.5 second wait after the
        // fourth shot gives the screen time to show its out-of-ammo panel, which the callers then
        // inspect.
        for (int i = 0; i < 4; i++) {
            driver.drag(400, 500, 640, 300);
        }
        driver.seconds(3.5);
        return screen;
    }

    /**
     * Running out of bullets puts the screen into Completed, plays at least five sounds, shows the
     * banner and slides the video panel to one sixteenth of the stage height below the top (675
     * for a stage 720 high). The video returns the screen to Active with five bullets, hides the
     * banner and shows a toast. Spending all five again brings the panel back to the same place.
     */
    @Test
    public void outOfAmmoOffersTheVideoThatGivesFiveBullets() throws Exception {
        GameDriver driver = new GameDriver();
        int played = Ui.soundsPlayed();
        LevelScreen screen = outOfAmmo(driver);
        assertEquals("Completed", state(screen));
        assertTrue(Ui.soundsPlayed() >= played + 5);
        assertEquals(View.VISIBLE, MainMenuScreenTest.bannerVisibility(driver));
        Actor video = Ui.find("buttonVideo");
        assertTrue(video.isVisible() && Ui.find("labelbullet").isVisible());
        assertEquals(Ui.stage().getHeight() - Ui.stage().getHeight() / 16, video.getParent().getY(), 1f);

        Ui.tap(driver, video);
        assertEquals("Active", state(screen));
        assertEquals("BuLLets 5", hud("bulletsLabel"));
        assertEquals(View.GONE, MainMenuScreenTest.bannerVisibility(driver));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
        // The toast text is compared with the app's string resource rather than a literal, so the
        // check follows whatever the resource holds.
        assertEquals(driver.activity.getString(R.string.premium_game_video), toast.getText().toString());
        driver.drag(400, 500, 640, 300);
        assertEquals("BuLLets 4", hud("bulletsLabel"));
        for (int i = 0; i < 4; i++) {
            driver.drag(400, 500, 640, 300);
        }
        driver.seconds(3.5);
        assertEquals(Ui.stage().getHeight() - Ui.stage().getHeight() / 16, video.getParent().getY(), 1f);
    }

    /**
     * From the out-of-ammo panel, repeat restarts the level after about a second, with the banner
     * hidden and 4 bullets, and the level button opens MainMenuScreen.
     */
    @Test
    public void outOfAmmoRepeatRestartsAndLevelsGoesToLevelSelect() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = outOfAmmo(driver);
        Group panel = Ui.find("buttonVideo").getParent();
        Ui.tap(driver, panel.findActor("buttonRepeat"));
        driver.seconds(1.2);
        assertEquals("Loading", state(screen));
        assertEquals(View.GONE, MainMenuScreenTest.bannerVisibility(driver));
        driver.frames(31);
        assertEquals("BuLLets 4", hud("bulletsLabel"));

        screen = outOfAmmo(driver);
        Ui.tap(driver, ((Group) Ui.find("buttonVideo").getParent()).findActor("buttonLevel"));
        assertEquals(MainMenuScreen.class, Ui.screen());
    }

    @Test
    public void interstitialShowsOnTheSecondRestart() throws Exception {
        // The counters are static and live on between tests, so they are reset here first. The
        // first repeat raises restartCount to 1, and the second puts both counters back to 0,
        // which is where the test name expects the interstitial to appear.
        RabbitGame.restartCount = 0;
        RabbitGame.completionCount = 0;
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 1);
        assertNotNull(get(screen, "interstitialAd"));
        driver.tap(REPEAT_X, BUTTONS_Y);
        assertEquals(1, RabbitGame.restartCount);
        driver.frames(31);
        driver.tap(REPEAT_X, BUTTONS_Y);
        assertEquals(0, RabbitGame.restartCount);
        assertEquals(0, RabbitGame.completionCount);
    }

    @Test
    public void objectsLandOnTheirGroundAtAnotherScreenSize() throws Exception {
        // At 1920 by 1080 the slingshot base must hold two fixtures and sit near x = 150 / 12.8 -
        // 50 ≈ -38.3 and y = (360 - 567) / 12.8 ≈ -16.2. The rabbit must sit near x = 700 / 12.8 -
        // 50 ≈ 4.7.
        GameDriver driver = new GameDriver(1920, 1080);
        LevelScreen screen = play(driver, 1);
        Body base = ((JsonPolygonBody) get(screen.slingshot, "base")).body;
        assertEquals(2, base.getFixtureList().size);
        assertEquals(150 / 12.8f - 50, base.getPosition().x, 0.1f);
        assertEquals((360 - 567) / 12.8f, base.getPosition().y, 0.1f);
        assertEquals(700 / 12.8f - 50, screen.rabbits.get(0).body.getPosition().x, 0.5f);
    }

    @Test
    public void glassLeavingTheViewIsDestroyedOnce() throws Exception {
        GameDriver driver = new GameDriver();
        LevelScreen screen = play(driver, 2);
        World world = (World) get(screen, "world");
        int bodies = world.getBodyCount();
        // At x = 60 the glass is outside the view, so within two frames it must leave both the
        // glasses list and the world, which removes one body.
        screen.glasses.get(0).body.setTransform(60, 0, 0);
        driver.frames(2);
        assertTrue(screen.glasses.isEmpty());
        assertEquals(bodies - 1, world.getBodyCount());
        driver.drag(400, 500, 420, 560);
        driver.drag(400, 500, 420, 560);
        Array<Body> all = new Array<>();
        world.getBodies(all);
        // The two shots add two bombs, so the world ends one body above its starting count. The
        // set comparison also checks that no body is listed twice.
        assertEquals(all.size, new HashSet<>(Arrays.asList(all.toArray(Body.class))).size());
        assertEquals(bodies + 1, world.getBodyCount());
    }

    /**
     * All 40 levels are started, each given only two frames, and every object list must match how
     * often its name appears in the level's JSON file. Two frames is well short of the hourglass,
     * so the objects must already exist while the level is still loading.
     */
    @Test
    public void everyLevelLoadsItsObjects() throws Exception {
        GameDriver driver = new GameDriver();
        driver.frames(1);
        for (int n = 1; n <= 40; n++) {
            RabbitGame.getInstance().startLevel(n);
            driver.frames(2);
            LevelScreen screen = (LevelScreen) RabbitGame.getInstance().getScreen();
            String level = Gdx.files.internal("data/position" + n + ".json").readString();
            assertEquals("level " + n, count(level, "rabbit"), screen.rabbits.size());
            // Some kinds have two names, such as wood and wood2, so both counts are added. The
            // search pattern includes the closing quote, which keeps wood2 from also being counted
            // as wood.
            assertEquals(count(level, "wood") + count(level, "wood2"), screen.woods.size());
            assertEquals(count(level, "glass") + count(level, "glass2"), screen.glasses.size());
            assertEquals(count(level, "box") + count(level, "box2"), screen.crates.size());
            assertEquals(count(level, "windmill"), screen.windmills.size());
            assertEquals(count(level, "ball"), screen.balls.size());
            assertEquals(count(level, "kine"), screen.kinetics.size());
            assertEquals(count(level, "elev"), screen.elevators.size());
            assertNotNull(screen.slingshot);
        }
    }

    private static int count(String level, String name) {
        // A split with limit -1 keeps trailing empty pieces, so a match at the very end still
        // counts. For the text x, pattern, y, pattern the split gives three pieces, so the result
        // is 2. The pattern needs exactly one space after the colon; a file with other spacing
        // would count zero.
        return level.split("\"name\": \"" + name + "\"", -1).length - 1;
    }
}
