/*
 * Shows a centred logo on a grey background, fades it in over 0.3 s, holds it for 2 s, fades it
 * out over 1 s and then asks the game to switch to the main menu, about 3.3 s in all. show() loads
 * the texture and builds the stage, and render() only clears the screen and advances the stage,
 * whose action sequence drives everything.
 */
package it.brinolix.takerabbit.level;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import it.brinolix.takerabbit.RabbitGame;

public class SplashScreen implements Screen {

    private Stage stage;
	private Image logo;
	
	private RabbitGame game;
	
	public SplashScreen(RabbitGame game, Activity activity) {
		this.game = game;
	}
	
    @Override
	public void dispose() {
    	// The logo texture was loaded by hand in show(), so it is released separately through the
    	// image's drawable; both steps assume show() has run.
    	stage.dispose();
    	((TextureRegionDrawable) logo.getDrawable()).getRegion().getTexture().dispose();
    }

    @Override
	public void hide() {
    }

    @Override
	public void render(float delta) {
    	Gdx.gl.glClearColor(0.282352941f, 0.282352941f, 0.282352941f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act() with no argument uses the frame's delta time.
        stage.act();
        stage.draw();
    }

    @Override
	public void resize(int width, int height) {}

    @Override
	public void show() {
    	stage = new Stage();
    	
    	logo = new Image(new Texture(Gdx.files.internal("data/images/brinolix_logo.png")));
    	logo.setPosition((Gdx.graphics.getWidth() - logo.getWidth()) / 2f, (Gdx.graphics.getHeight() - logo.getHeight()) / 2f); 
    	// Alpha starts at zero so the logo is not shown at full opacity before the fade-in begins.
    	logo.getColor().a = 0f;

    	// fade the logo in and out, then continue to the main menu
    	logo.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(2f, Actions.fadeOut(1f)), Actions.run(
			new Runnable() {
				@Override
				public void run() {
					game.showMainMenu();
				}
			}
		)));
    	
    	stage.addActor(logo);

        RabbitGame.getInstance().adVisibility.setBannerVisible(false);
    }

    @Override
	public void pause() {}
    
    @Override
	public void resume() {}
}
