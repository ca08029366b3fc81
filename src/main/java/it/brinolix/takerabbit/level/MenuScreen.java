/*
 * Builds and runs the main menu. show() creates the batch, camera, stage and skin, assembles a
 * play panel, a bar of four link buttons, an exit button and music and sound toggles, and starts
 * their slide-in animations. render() draws the full-screen background with its own camera, then
 * lets the stage act and draw on top. Play, exit and the toggles report to the game object through
 * ChangeListeners, and the toggles save their state in preferences; the link buttons hand Android
 * intents to the activity. show() must run before render(), since every drawing field is created
 * there.
 */
package it.brinolix.takerabbit.level;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.texture.TextureManager;
import it.brinolix.takerabbit.widget.DebouncedButton;
import it.brinolix.takerabbit.widget.ImageGroup;
import it.brinolix.takerabbit.widget.SizedImageButton;

public class MenuScreen implements Screen {

	private ImageGroup playPanel;

	private ImageGroup socialBar;

	private Activity activity;

	private TextureManager assets;

    private SpriteBatch batch;
    private OrthographicCamera camera;
    private Stage stage;

    private Skin skin;

    private RabbitGame game;

    private TextureRegion background;

    /**
     * Ratio of the stage size to a 1280×720 reference layout, set in show(); the exit button and
     * toggles are positioned in reference units multiplied by these.
     */
    private float scaleY;

    private float scaleX;

	/**
	 * Only stores the references; no graphics object exists until show() runs.
	 */
	public MenuScreen(RabbitGame game, Activity activity) {
		super();
		this.activity = activity;
		this.game = game;
	}

	private void createPlayPanel() {

		// Panel is a third of the stage width and three fifths of its height, and the square play
		// button is half the panel width, e.g. on a 1280×720 stage the panel is about 426.7×432
		// and the button about 213.3.
		final float panelWidth = (this.stage.getWidth() * 1f/3f);
		final float panelHeight = (this.stage.getHeight() * 3f/5f);
        final float playButtonSize = panelWidth * 0.5f;
		final TextureRegion panelRegion = assets.getPackAtlas().findRegion("panelT");

		// starts above the visible area and slides down in show()
		playPanel = new ImageGroup(this.stage.getWidth()/2, stage.getHeight() + panelHeight/2f, panelWidth, panelHeight);
		playPanel.addImage(panelRegion);

		// Child positions are relative to the group's origin: minus half the size centres the
		// button horizontally on it, and y lowers it by a third of its size.
		final Button playButton = new DebouncedButton(skin, "buttonPlay", -playButtonSize/2f, -(1f*playButtonSize/3f), playButtonSize, playButtonSize);
		playButton.setName("buttonPlay");
		playButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.showLevelSelect();
			}

		});

		playPanel.addActor(playButton);
	}

	private void createSocialBar() {
		// The bar is 0.6 of the stage height wide, and the bar and each button are 8% of that
		// height, e.g. 432 and 57.6 on a 720-high stage.
		final float socialBarwidth = this.stage.getHeight() * 0.15f * 4f;
		final float socialBarheight = this.stage.getHeight() * 8f/100f;

        final float buttonSize = this.stage.getHeight() * 8f/100;

		// starts right of the visible area and slides in from show()
		socialBar = new ImageGroup(this.stage.getWidth() + socialBarwidth/2f, 0, socialBarwidth, socialBarheight);

		// The four buttons sit at x = -3, -1, 1 and 3 times the button size, leaving a gap of one
		// button width between neighbours.
		Button starsButton = new DebouncedButton(skin, "buttonStars", -buttonSize * 3f, 0, buttonSize, buttonSize);

		// Returning true from touchDown consumes the touch, so the link opens as soon as the
		// finger lands. The intent is posted to the Android UI thread because scene2d delivers
		// input on the render thread.
		starsButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent rate = new Intent(Intent.ACTION_VIEW);
						rate.setData(Uri.parse("https://play.google.com/store/apps/details?id=it.brinolix.takerabbit"));

						activity.startActivity(rate);
					}
				});
				return true;
			}
		});

		Button shareButton = new DebouncedButton(skin, "buttonShare", -buttonSize, 0, buttonSize, buttonSize);

		shareButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "RABBIT");
						emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
						// The rfc822 type limits the chooser to email apps; the empty recipient
						// list and single-space body are left for the user to fill in.
						emailIntent.setType("message/rfc822");
						activity.startActivity(Intent.createChooser(emailIntent, "Choose :"));
					}
				});
				return true;
			}
		});

		Button faceButton = new DebouncedButton(skin, "buttonFace", buttonSize, 0, buttonSize, buttonSize);

		faceButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplestudio/"));
						activity.startActivity(browserIntent);
					}
				});
				return true;
			}
		});

		Button moreButton = new DebouncedButton(skin, "buttonMore", buttonSize * 3f, 0, buttonSize, buttonSize);

		moreButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent rate = new Intent(Intent.ACTION_VIEW);
						rate.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));

						activity.startActivity(rate);
					}
				});
				return true;
			}
		});

		socialBar.addActor(starsButton);
		socialBar.addActor(shareButton);
		socialBar.addActor(faceButton);
		socialBar.addActor(moreButton);
	}

	@Override
	public void dispose() {
		// The null checks cover dispose() being called before show() has created these objects.
		if (batch != null) batch.dispose();
		if (stage != null) stage.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {}

	@Override
	public void render(float delta) {
	    Gdx.gl.glClearColor(1, 1, 1, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        // The camera is centred on the origin, so drawing from minus half the viewport to plus
        // half fills it exactly.
        batch.draw(background, -camera.viewportWidth / 2f, -camera.viewportHeight / 2f, camera.viewportWidth, camera.viewportHeight);

        batch.end();

		// Drawn after the background so the widgets appear on top; act() advances the slide-in
		// animations.
		stage.act(delta);
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void resume() {}

	private DebouncedButton exitButton;

	@Override
	public void show() {

		// Routes the Android back key to the input processor instead of letting it leave the
		// activity.
		Gdx.input.setCatchBackKey(true);

        batch = new SpriteBatch();

		assets = game.getGameAssets();

		background = assets.getBackgroundAtlas().findRegion("background");

		camera = new OrthographicCamera(game.getGameAssets().getDesignWidth(), game.getGameAssets().getDesignHeight() * ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth()));
		camera.update();

		// The stage world is the design width wide and that width times the screen's
		// height-to-width ratio tall, truncated to an int, e.g. 1280 on a 1920×1080 screen gives
		// 720, so widgets keep their proportions.
		stage = new Stage(new StretchViewport(assets.getDesignWidth(), (int)((float)game.getGameAssets().getDesignWidth() * ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth()))));

		Gdx.input.setInputProcessor(stage);

		skin = assets.createSkin();

        // Both builders read the stage size and the skin, so they must follow the creation of
        // both.
        createPlayPanel();
        createSocialBar();

		scaleX = stage.getWidth() / 1280f;
		scaleY = stage.getHeight() / 720f;

		// ChangeEvents bubble from each button up to the stage root, so this one listener plays
		// the click for every button, the toggles included.
		stage.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (actor instanceof Button) {
					game.getSoundManager().playClick();
				}
			}

        });

		// After one second the panel drops by half the stage height plus half its own height and
		// ends vertically centred, e.g. from 936 to 360 with a 720 stage and a 432 panel.
		playPanel.addAction(Actions.delay(1f, Actions.moveBy(0, -(stage.getHeight()/2f + playPanel.getHeight() /2f), 1f, Interpolation.swingOut)));
		// The bar slides left from stage width plus half its width to three quarters of the stage
		// width, e.g. from 1496 to 960 on a 1280×720 stage.
		socialBar.addAction(Actions.delay(1f, Actions.moveBy(-((stage.getWidth() + socialBar.getWidth()/2f) - (3f * stage.getWidth()/4f)), 0, 1f, Interpolation.swingOut)));

		// Starts one width left of the screen at the top edge; the moveBy below slides it right by
		// 1.5 widths over two seconds, leaving its left edge at 30 units at scale 1.
		exitButton = new DebouncedButton(skin, "close", -60f * scaleX, stage.getHeight() - 60f * scaleY, 60f * scaleX, 60f * scaleY);
		exitButton.setName("buttonExit");

		exitButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.requestExit();
			}

		});

		exitButton.addAction(Actions.moveBy(60f * scaleX + (60f * scaleX)/2f, 0, 2f, Interpolation.swingOut));

		SizedImageButton checkBoxMusic = new SizedImageButton(skin, "music", 1246 * scaleX, 698 * scaleY - 50 * scaleX / 4f, 50 * scaleX, 50 * scaleY);
		checkBoxMusic.setName("checkBoxMusic");
		// The saved state is set before the listener is attached and before the toggle joins the
		// stage, so loading it neither writes preferences nor plays a click.
		checkBoxMusic.setChecked(game.preferences.getBoolean("musicenabled", true));

		checkBoxMusic.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

                if (((Button) actor).isChecked()) {
                	game.getSoundManager().setMusicPlaying(true);

					// commit() writes the preference synchronously on the calling thread.
					game.preferences.edit().putBoolean("musicenabled", true).commit();

                } else {
					game.getSoundManager().setMusicPlaying(false);
					game.preferences.edit().putBoolean("musicenabled", false).commit();

                }
			}

		});

		SizedImageButton checkBoxSound = new SizedImageButton(skin, "sound", 1246 * scaleX, 630 * scaleY, 50 * scaleX, 50 * scaleY);
		checkBoxSound.setChecked(game.preferences.getBoolean("soundenabled", true));
		// Unlike music, the saved sound setting is also pushed to the sound manager here, each
		// time the menu is shown.
		game.getSoundManager().setEnabled(game.preferences.getBoolean("soundenabled", true));

		checkBoxSound.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				if (((Button) actor).isChecked()) {
					game.getSoundManager().setEnabled(true);
					game.preferences.edit().putBoolean("soundenabled", true).commit();

				} else {
					game.getSoundManager().setEnabled(false);

					game.preferences.edit().putBoolean("soundenabled", false).commit();

				}
			}

		});


		// Actors draw in the order they are added, so the play panel, added last, draws above the
		// others where they overlap.
		stage.addActor(exitButton);
		stage.addActor(checkBoxSound);
		stage.addActor(checkBoxMusic);
        stage.addActor(socialBar);
        stage.addActor(playPanel);

        RabbitGame.getInstance().adVisibility.setBannerVisible(false);
	}

}
