/*
 * Runs the libGDX game: create loads textures and sounds, builds the menu, splash and level-select
 * screens and opens the splash screen, and startLevel gives every level a fresh LevelScreen. The
 * hosting MainActivity is kept both as activity and as adVisibility, and exit and toast requests
 * go to it on its UI thread. showScreenLater hands a screen change to the render thread, while
 * startLevel and showMainMenu switch at once. Music and sound switches and the last started level
 * are stored in SharedPreferences.
 */
package it.brinolix.takerabbit;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import it.brinolix.takerabbit.texture.TextureManager;
import it.brinolix.takerabbit.audio.SoundManager;
import it.brinolix.takerabbit.level.LevelScreen;
import it.brinolix.takerabbit.level.MainMenuScreen;
import it.brinolix.takerabbit.level.MenuScreen;
import it.brinolix.takerabbit.level.SplashScreen;
import it.brinolix.takerabbit.render.UiUtils;

public class RabbitGame extends Game {

    /**
     * Set at the end of create, so getInstance returns null until the game has been created.
     */
    public static RabbitGame instance;
    private TextureManager gameAssets;
    private SoundManager soundManager;
    public MainActivity activity;
    public SharedPreferences preferences;
    public AdVisibilityListener adVisibility;
    private MenuScreen menuScreen;
    private MainMenuScreen levelSelectScreen;
    private SplashScreen splashScreen;
    private LevelScreen gameScreen;
    public static int restartCount, completionCount;

    public RabbitGame(MainActivity activity) {
        this.activity = activity;
        adVisibility = activity;
    }

    public static RabbitGame getInstance() {
        return instance;
    }

    // Safe way to change current screen to the specified one
    private void showScreenLater(final Screen targetScreen) {
        // postRunnable runs the switch on the render thread at its next frame, so callers on any
        // thread can use it.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setScreen(targetScreen);
            }
        });
    }

    public void requestExit(){
        activity.showExitDialog();
    }

    public final void showToast(final int textId) {
        try {
            // Posted to the activity's UI thread, where Android toasts have to be shown.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showToast(activity, textId, Toast.LENGTH_LONG);
                }
            });
        }
        catch(Exception ex){

        }
    }

    public TextureManager getGameAssets() {
        return gameAssets;
    }

    @Override
    public void create() {
        gameAssets = new TextureManager();
        gameAssets.loadAll();
        soundManager = new SoundManager();
        soundManager.loadSounds();
        preferences = activity.getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE);
        menuScreen = new MenuScreen(this, activity);
        splashScreen = new SplashScreen(this, activity);
        levelSelectScreen = new MainMenuScreen(this, activity);
        // Both switches default to on when no preference has been saved.
        soundManager.setMusicPlaying(preferences.getBoolean("musicenabled", true));
        soundManager.setEnabled(preferences.getBoolean("soundenabled", true));
        instance = this;
        showScreenLater(splashScreen);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    @Override
    public void dispose() {
        gameAssets.disposeAll();
        soundManager.releaseSounds();
        splashScreen.dispose();
        // gameScreen stays null until the first startLevel call.
        if (gameScreen != null) {
            gameScreen.dispose();
        }
        if (menuScreen != null) {
            menuScreen.dispose();
        }
        if (levelSelectScreen != null) {
            levelSelectScreen.dispose();
        }
    }

    /**
     * Switches at once, so it has to run on the render thread; any earlier level screen is
     * disposed before a new one is built for levelNumber.
     */
    public void startLevel(int levelNumber) {
        if (gameScreen == null) {
            gameScreen = new LevelScreen(this, activity,levelNumber);
        }
        else
        {
            gameScreen.dispose();
            gameScreen = new LevelScreen(this, activity,levelNumber);
        }
        setScreen(gameScreen);
        // commit stores the started level under lastlevel synchronously, before this method
        // returns.
        preferences.edit().putInt("lastlevel", levelNumber).commit();
    }
    public void showLevelSelect() {
        showScreenLater(levelSelectScreen);
    }
    public void showMainMenu() {
        // Unlike showLevelSelect, this switches immediately and must be called on the render
        // thread.
        setScreen(menuScreen);
    }
}
