/*
 * Test helpers that find actors on the stage now taking input and touch them through a GameDriver,
 * which turns screen pixels into touch events. find tries an actor name first, then walks the
 * actor tree for a button whose skin style matches. tap maps an actor's centre to screen
 * coordinates. soundsPlayed reads, by reflection, the list of played sounds that Robolectric's
 * shadow keeps for the audio backend's SoundPool.
 */
package it.brinolix.takerabbit.level;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.lang.reflect.Field;
import java.util.List;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.device.GameDriver;

/** Finds the shown screen's actors and touches them at their screen positions. */
final class Ui {
    static Stage stage() {
        // The input processor must be a Stage; anything else makes this cast throw
        // ClassCastException.
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** The actor with this name, or else the button with this skin style. */
    @SuppressWarnings("unchecked")
    static <T extends Actor> T find(String nameOrStyle) {
        Actor named = stage().getRoot().findActor(nameOrStyle);
        // A name match wins over a style match; when neither matches, the result is null.
        return (T) (named != null ? named : byStyle(stage().getRoot(), nameOrStyle));
    }

    private static Actor byStyle(Group group, String style) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Button) {
                Button button = (Button) actor;
                // A button matches only if its skin holds a style of that name for the button's
                // style class and that entry is the very object the button uses, so an equal copy
                // of the style does not match; buttons with no skin are skipped.
                if (button.getSkin() != null && button.getSkin().has(style, button.getStyle().getClass())
                        && button.getSkin().get(style, button.getStyle().getClass()) == button.getStyle()) {
                    return actor;
                }
            }
            // A Button is itself a Group, so the children of a button that does not match are
            // searched too; the search is depth-first and the first match in child order wins.
            if (actor instanceof Group) {
                Actor found = byStyle((Group) actor, style);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(GameDriver driver, Actor actor) {
        // The centre in the actor's own coordinates, e.g. (100, 40) for a 200×80 actor, is taken
        // to stage and then to screen coordinates (y down), which GameDriver.tap expects; the
        // actor must be on a stage.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        driver.tap(point.x, point.y);
    }

    static void tap(GameDriver driver, String nameOrStyle) {
        tap(driver, find(nameOrStyle));
    }

    static Class<?> screen() {
        return RabbitGame.getInstance().getScreen().getClass();
    }

    /** Starts the app and waits through the splash until the main menu's panels have slid in. */
    static GameDriver mainMenu() {
        GameDriver driver = new GameDriver();
        driver.seconds(6.5);
        return driver;
    }

    /** How many sound effects the game has played so far. */
    static int soundsPlayed() throws Exception {
        Field pool = Gdx.audio.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        // soundPool is a private field of the audio backend, so it is read by reflection, and the
        // same goes for the shadow's playedSounds.
        Field played = shadowOf((SoundPool) pool.get(Gdx.audio)).getClass().getDeclaredField("playedSounds");
        played.setAccessible(true);
        return ((List<?>) played.get(shadowOf((SoundPool) pool.get(Gdx.audio)))).size();
    }
}
