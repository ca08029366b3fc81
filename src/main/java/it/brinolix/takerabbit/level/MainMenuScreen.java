/*
 * Shows the level-select menu over a full-screen background and lets the player page through
 * levels, start an unlocked one, open the options or credits, or return home. show() builds the
 * camera, the stage and the skin, then three overlays: the level panel, the options panel and the
 * credits window. render() draws the background with its own batch and then the stage. Panels
 * slide in from above the stage and back out with moveBy actions, and the settings and OK buttons
 * swap the two panels. A single stage-level touch listener handles paging and level choice,
 * sharing the page, openLevel and selectedLevel fields with the builders.
 */
package it.brinolix.takerabbit.level;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.audio.SoundManager;
import it.brinolix.takerabbit.texture.TextureManager;
import it.brinolix.takerabbit.widget.DebouncedButton;
import it.brinolix.takerabbit.widget.ImageGroup;
import it.brinolix.takerabbit.widget.SizedCheckBox;
import it.brinolix.takerabbit.widget.SizedLabel;
import it.brinolix.takerabbit.widget.SizedTextButton;
import it.brinolix.takerabbit.widget.SizedWindow;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MainMenuScreen implements Screen {

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private TextureRegion background;
    private Skin skin;

    private Stage stage;
    /**
     * Both panels are built centred above the top edge of the stage. A downward moveBy of half the
     * stage height plus half their own height brings them into view.
     */
    private ImageGroup levelPanel,optionsPanel;
    private SizedWindow creditsWindow;


    /**
     * Level slot buttons in build order, ten in all. Each is named with its zero-based slot index,
     * which the touch listener adds to the page offset.
     */
    private List<SizedTextButton> levelButtons;


    /**
     * page is the zero-based page of ten levels (0 to 3). openLevel is the highest unlocked level,
     * read in show(). selectedLevel holds the level chosen by the last valid tap until the start
     * action runs.
     */
    private int page, openLevel, selectedLevel = 1;
    private RabbitGame game;
    private TextureManager textures;
    private SoundManager audio;
    /**
     * Private preferences file of the activity, read for the unlocked level, the music and sound
     * flags and the euarea flag. Level highlighting and checkbox writes go through
     * game.preferences instead.
     */
    private SharedPreferences prefs;



    /**
     * Only fetches shared services and the preferences file; every stage object is built later, in
     * show().
     */
    public MainMenuScreen(RabbitGame game, Activity activity)
    {
        this.game = game;
        textures = game.getGameAssets();
        prefs = activity.getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE);
        // Fetch the audio manager for later use
        audio = game.getSoundManager();
    }

    /**
     * Builds the level panel, sized from the stage width. For a 1280-wide stage it is 768 x about
     * 507, with navigation buttons of about 76 and level slots of about 110 (one seventh of the
     * width). It must run after stage, skin and levelButtons exist, because it reads the first two
     * and appends to the third.
     */
    private void buildLevelPanel() {

        float levelPanelW = stage.getWidth() * 0.60f;
        float levelPanelH = levelPanelW * 0.66f;
        float buttonSize = levelPanelH * 0.15f;
        float spaceW = levelPanelW / 7;

        // Centred horizontally but half a panel above the top edge, so it starts off-screen until
        // show() slides it down.
        levelPanel = new ImageGroup(stage.getWidth() / 2, stage.getHeight() + levelPanelH / 2, levelPanelW, levelPanelH);
        levelPanel.addImage(textures.getPackAtlas().findRegion("panel"));

        Button leftButton, rightButton;
        leftButton = new DebouncedButton(skin, "buttonLeft", -levelPanelW / 2, 0, buttonSize, buttonSize);
        leftButton.setName("buttonLeft");
        rightButton = new DebouncedButton(skin, "buttonRight", (levelPanelW / 2) - buttonSize, 0, buttonSize, buttonSize);
        rightButton.setName("buttonRight");

        // Page range label, found again by its name labelCount when the page changes.
        SizedLabel label = new SizedLabel("1-10", skin, "title-label", 0, (levelPanelH / 2) - buttonSize, buttonSize, buttonSize, Align.center);
        label.setName("labelCount");
        levelPanel.addActor(label);


        // First row: slot ii sits at x = -3*spaceW + ii*spaceW - spaceW/2. Slot 1 starts at
        // -2.5*spaceW and slot 5 at 1.5*spaceW, so the five slots of width spaceW are symmetric
        // about zero.
        for (int ii = 1; ii <= 5; ii++) {

            SizedTextButton button;
            // Only the first page is built here, so slot ii is level ii. Locked slots are disabled
            // and left blank.
            if (ii <= openLevel) {
                button = new SizedTextButton(String.valueOf(ii), skin, "buttonLevel", (-spaceW * 3) + (ii * spaceW) - spaceW / 2, spaceW / 4, spaceW, spaceW);
                button.setName(String.valueOf(ii - 1));
            } else {
                button = new SizedTextButton("", skin, "buttonLevel", (-spaceW * 3) + (ii * spaceW) - spaceW / 2, spaceW / 4, spaceW, spaceW);
                button.setName(String.valueOf(ii - 1));
                button.setDisabled(true);
                button.setText("");

            }

            // The last played level (default 1) gets a green label; the rest are white.
            if(ii==game.preferences.getInt("lastlevel",1)) {
                button.getLabel().setColor(Color.GREEN);
            } else {
                button.getLabel().setColor(Color.WHITE);
            }


            levelPanel.addActor(button);
            levelButtons.add(button);
        }

        // Second row: ii from 6 to 10 reuses columns 1 to 5 through ii - 5, placed one and a
        // quarter slots below zero instead of a quarter above.
        for (int ii = 6; ii < 11; ii++) {
            SizedTextButton button;
            if (ii <= openLevel) {
                button = new SizedTextButton(String.valueOf(ii), skin, "buttonLevel", (-spaceW * 3) + ((ii - 5) * spaceW) - spaceW / 2, -(spaceW / 4 + spaceW), spaceW, spaceW);
                button.setName(String.valueOf(ii - 1));
            } else {
                button = new SizedTextButton("", skin, "buttonLevel", (-spaceW * 3) + ((ii - 5) * spaceW) - spaceW / 2, -(spaceW / 4 + spaceW), spaceW, spaceW);
                button.setName(String.valueOf(ii - 1));
                button.setDisabled(true);
                button.setText("");
            }


            if(ii==game.preferences.getInt("lastlevel",1)) {
                button.getLabel().setColor(Color.GREEN);
            } else {
                button.getLabel().setColor(Color.WHITE);
            }



            levelPanel.addActor(button);
            levelButtons.add(button);
        }


        // Strip three buttons wide, centred on the bottom edge. The home, settings and info
        // buttons sit at x = -2, -0.5 and +1 button widths.
        Image buttonsLabel = new Image(new TextureRegion(textures.getPackAtlas().findRegion("label")));
        buttonsLabel.setSize(buttonSize * 3, buttonSize);
        buttonsLabel.setPosition(-buttonSize * 3 / 2, -levelPanelH / 2);
        levelPanel.addActor(buttonsLabel);


        Button home = new DebouncedButton(skin, "buttonHome", -2f * buttonSize, -levelPanelH / 2, buttonSize, buttonSize);
        home.setName("buttonHome");


        // The panel waits 0.5 s, then rises off the top over 1 s. Because sequence runs its
        // actions in turn, showMainMenu runs only after the slide ends.
        home.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.getSoundManager().playClick();
                levelPanel.addAction(sequence(delay(0.5f, moveBy(0, stage.getHeight() / 2 + levelPanel.getHeight() / 2, 1f, Interpolation.swingOut)),
                        delay(0f, run(new Runnable() {
                    @Override
                    public void run() {
                        game.showMainMenu();
                    }
                }))));

                return true;
            }
        });

        Button info = new DebouncedButton(skin, "buttonInf", buttonSize, -levelPanelH / 2, buttonSize, buttonSize);
        info.setName("buttonInf");

        // Makes the credits window visible and modal; its own OK button hides it again.
        info.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.getSoundManager().playClick();
                creditsWindow.setVisible(true);
                creditsWindow.setModal(true);
                return true;
            }
        });

        Button option = new DebouncedButton(skin, "buttonSetting", -buttonSize / 2, -levelPanelH / 2, buttonSize, buttonSize);
        option.setName("buttonSetting");

        // A ChangeListener rather than touchDown, so it fires once the button's click completes.
        // The level panel rises at once, and the options panel drops 0.5 s later into the spot it
        // left.
        option.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                levelPanel.addAction(delay(0f, moveBy(0, stage.getHeight() / 2 + levelPanel.getHeight() / 2, 1f, Interpolation.swingOut)));
                optionsPanel.addAction(delay(0.5f,moveBy(0,-(stage.getHeight()/2+optionsPanel.getHeight()/2),1f,Interpolation.swingOut)));
            }
        });


        levelPanel.addActor(home);
        levelPanel.addActor(info);
        levelPanel.addActor(leftButton);
        levelPanel.addActor(rightButton);
        levelPanel.addActor(option);


    }

    /**
     * Builds the options panel at one third of the stage width and three fifths of its height, for
     * example about 427 x 432 on a 1280 x 720 stage. Labels are half the panel wide and a third as
     * tall as they are wide.
     */
    private void buildOptionsPanel() {
        float oPanelW = stage.getWidth()*1/3f;
        float oPanelH = stage.getHeight()*3f/5f;
        float labelW = oPanelW*1/2f;
        float labelH = labelW/3f;
        float buttonSize = oPanelH*0.15f;


        // Starts off-screen above the stage, like the level panel; the settings button drops it
        // in.
        optionsPanel = new ImageGroup(stage.getWidth()/2,stage.getHeight()+oPanelH/2,oPanelW,oPanelH);
        optionsPanel.addImage(new TextureRegion(textures.getPackAtlas().findRegion("panel")));

        SizedLabel oTitle = new SizedLabel("OPTIONS",skin, "title-label",0,(oPanelH/2)-labelH,labelW,labelH,Align.center);

        Image plImage = new Image(new TextureRegion(textures.getPackAtlas().findRegion("label")));
        plImage.setSize(buttonSize,buttonSize);
        plImage.setPosition(-buttonSize/2,-oPanelH/2);

        SizedLabel soundLabel;
        SizedCheckBox checkSound;

        float centralButtonWidth = oPanelW/3f;

        // Sits just above the OK button, with its bottom 1.3 button heights up from the panel's
        // bottom edge.
        SizedTextButton euAreaButton = new SizedTextButton("EU-GDPR",skin,"default",-centralButtonWidth/2,-oPanelH/2+buttonSize*1.3f,centralButtonWidth,labelH);
        euAreaButton.setName("buttonEUA");
        // Opens the consent form; this button is added only when the euarea preference allows it.
        euAreaButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                showConsentForm();

                return true;
            }
        });

        SizedTextButton ok = new SizedTextButton("OK",skin,"default",-buttonSize/2,-oPanelH/2,buttonSize,buttonSize);
        ok.setName("buttonOk");
        ok.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Reverses the settings button: the options panel rises at once and the level
                // panel drops back 0.5 s later.
                optionsPanel.addAction(delay(0f,moveBy(0,stage.getHeight()/2+optionsPanel.getHeight()/2,1f,Interpolation.swingOut)));
                levelPanel.addAction(delay(0.5f,moveBy(0,-(stage.getHeight()/2+levelPanel.getHeight()/2),1f,Interpolation.swingOut)));
                return true;
            }
        });

        soundLabel = new SizedLabel("Sound",skin,"default", -labelW/2,labelH/2,labelW,labelH,Align.top);
        checkSound = new SizedCheckBox("",skin,"default",buttonSize,labelH/2,buttonSize,buttonSize);
        checkSound.setName("checkBoxSound");
        // The stored state is applied before the listener is attached. Setting the box here
        // therefore fires no handled change event and writes nothing back.
        checkSound.setChecked(game.preferences.getBoolean("soundenabled",true));
        // The same stored flag, default on when the key is missing, is pushed to the sound manager
        // directly.
        game.getSoundManager().setEnabled(game.preferences.getBoolean("soundenabled",true));

        checkSound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean sound = ((Button)actor).isChecked();
                if(sound) {
                    game.getSoundManager().setEnabled(true);
                } else {
                    game.getSoundManager().setEnabled(false);
                }
                // commit writes the preference synchronously before returning.
                game.preferences.edit().putBoolean("soundenabled",sound).commit();
            }
        });

        SizedLabel musicLabel = new SizedLabel("Music",skin,"default",-labelW/2,-labelH,labelW,labelH,Align.top);
        SizedCheckBox checkMusic = new SizedCheckBox("",skin,"default",buttonSize,-labelH,buttonSize,buttonSize);
        checkMusic.setName("checkBoxMusic");
        // As with sound, the box is set before its listener exists, so this does not toggle music
        // or write the preference.
        checkMusic.setChecked(game.preferences.getBoolean("musicenabled",true));

        checkMusic.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean music = ((Button)actor).isChecked();
                if(music) {
                    game.getSoundManager().setMusicPlaying(true);
                } else {
                    game.getSoundManager().setMusicPlaying(false);
                }
                game.preferences.edit().putBoolean("musicenabled",music).commit();
            }
        });
        // Music state is applied through the sound manager directly, so no change event or
        // preference write occurs.
        game.getSoundManager().setMusicPlaying(game.preferences.getBoolean("musicenabled",true));


        optionsPanel.addActor(oTitle);
        optionsPanel.addActor(plImage);
        optionsPanel.addActor(ok);
        optionsPanel.addActor(soundLabel);
        optionsPanel.addActor(musicLabel);
        optionsPanel.addActor(checkSound);
        optionsPanel.addActor(checkMusic);
        // The consent button appears only when the euarea flag in the activity preferences is true
        // or absent.
        if(prefs.getBoolean("euarea",true))  optionsPanel.addActor(euAreaButton);


    }

    /**
     * Builds the credits window centred on the stage, at one third of its width and three quarters
     * of its height. Unlike the panels it does not slide; it is toggled with setVisible. Child
     * offsets here run from 0 to cW and 0 to cH rather than being centred on zero.
     */
    private void buildCreditsWindow () {

        float cW = stage.getWidth()*1/3f;
        float cH = stage.getHeight()*3f/4f;
        float buttonW = cW*0.5f;
        // Button height comes from the stage width alone: 1280 / 4 * 0.5 / 3 is about 53 on a
        // 1280-wide stage.
        float buttonH = stage.getWidth()*1/4f*0.5f*1/3f;


        creditsWindow = new SizedWindow("",skin,"default",stage.getWidth()/2,stage.getHeight()/2,cW,cH);
        creditsWindow.setName("windowsInfo");

        TextureRegionDrawable region =
                new TextureRegionDrawable(
                        new TextureRegion(textures.getPackAtlas().findRegion("panel")));
        creditsWindow.setBackground(region);

        SizedLabel creditsLabel = new SizedLabel("Credits", skin, "default", cW/2,cH-buttonH*1.5f,cW/2,buttonH*1.5f,Align.center);
        Image plImage = new Image(new TextureRegion(textures.getPackAtlas().findRegion("labeltitle")));
        plImage.setSize(cW,1.5f*buttonH);
        plImage.setPosition(0,cH-1.5f*buttonH);


        SizedTextButton okButton = new SizedTextButton("OK", skin, "default", cW/2-buttonW/4,buttonH/2,buttonW/2,buttonH);
        okButton.setName("buttonOk");

        okButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.getSoundManager().playClick();

                creditsWindow.setVisible(false);
                return true;
            }
        });

        // The credit text is built line by line; the doubled backslash yields one literal
        // backslash in the label.
        String text = "";
        text +="Music\\Sound:\n";
        text +="www.freesound.org\n\n";
        text +="Grafics:\n";
        text +="www.clker.com\n";
        text +="www.unluckystudio.com\n";


        SizedLabel labelText = new SizedLabel(text,skin,"default",cW/2,buttonH/2,cW,cH,Align.center);

        creditsWindow.addActor(creditsLabel);
        creditsWindow.addActor(labelText);
        creditsWindow.addActor(okButton);


    }


    /**
     * libGDX renders on its own thread, so the Android consent dialog is posted to the activity's
     * UI thread. Any exception while posting is caught and ignored, and the menu carries on.
     */
    private void showConsentForm() {
        // Run on the UI thread of the activity
        try {
            RabbitGame.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RabbitGame.getInstance().activity.showGdprConsent();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Frees the batch and stage made in show(); the null checks cover a dispose before show() has
     * ever run.
     */
    @Override
    public void dispose () {
        // Dispose of batch and stage if they are not null
        if(batch != null)batch.dispose();
        if(stage!=null)stage.dispose();
    }

    @Override
    public void hide () {}

    @Override
    public void pause () {}

    /**
     * Draws the background with the screen's camera and batch. It then advances and draws the
     * stage after batch.end(), since the stage draws with its own batch.
     */
    @Override
    public void render (float dt) {
        // Clear to white
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Apply camera to batch
        batch.setProjectionMatrix(camera.combined);

        // The camera is centred on the origin, so drawing from minus half the viewport fills the
        // whole view.
        batch.begin();
        // Draw background center on screen
        batch.draw(background, -camera.viewportWidth/2, -camera.viewportHeight/2, camera.viewportWidth, camera.viewportHeight);


        batch.end();

        // act advances the slide and delay actions, including those that start a level or return
        // home.
        stage.act(dt);
        stage.draw();

    }

    @Override
    public void resize (int width, int height) {}

    @Override
    public void resume () {}

    /**
     * Builds every per-visit object, so it must run before render. The order matters: the builders
     * read stage, skin and levelButtons, and the stage listener and slide action use the panels
     * they create.
     */
    @Override
    public void show () {

        // Catches the Android back key so it does not go to the system while this screen is shown.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // Create sprite batch to draw the background
        batch = new SpriteBatch();
        // Reset page counter to 0
        page = 0;

        // Open level is read from shared preferences
        openLevel = prefs.getInt("openlevel", 1);


        background = game.getGameAssets().getBackground2Atlas().findRegion("background2");

        // Camera width is the design height (1280); its height scales the design width (720) by
        // the screen's height-to-width ratio.
        camera = new OrthographicCamera(game.getGameAssets().getDesignHeight(), (Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()) * game.getGameAssets().getDesignWidth());
        camera.update();


        // The stage is 1280 units wide and 1280 times the screen's aspect ratio tall, for example
        // 720 on a 1920 x 1080 screen. StretchViewport stretches that to fill the screen.
        stage = new Stage(new StretchViewport(textures.getDesignHeight(), (int)(game.getGameAssets().getDesignHeight() * (Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()))));

        Gdx.input.setInputProcessor(stage);

        skin = game.getGameAssets().createSkin();

        // Must exist before buildLevelPanel, which appends the slot buttons to it.
        levelButtons = new ArrayList<SizedTextButton>();

        buildLevelPanel();
        buildOptionsPanel();
        buildCreditsWindow();
        // Credits start hidden until the info button shows them.
        creditsWindow.setVisible(false);


        // A touch bubbles up from the hit actor to this root listener, so the hit button has
        // already handled touchDown and isPressed is true here. Each touch first updates page,
        // then relabels every slot for that page, then starts a level if the pressed slot is
        // enabled.
        stage.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int mouseButton) {


                Array<Actor> children = levelPanel.getChildren();
                for(int i=0;i<children.size;i++) {

                    if(children.get(i) instanceof Button){
                        Button button = (Button) children.get(i);
                        if(button.isPressed()) {
                            game.getSoundManager().playClick();

                            // Left and right keep the page within 0 to 3, so the highest range
                            // shown is levels 31 to 40. Names are compared ignoring case.
                            if(button.getName().equalsIgnoreCase("buttonleft")) {
                                if(page>0) page--;
                            }
                            if(button.getName().equalsIgnoreCase("buttonRight")) {
                                if(page<3) page++;
                            }
                        }
                    }
                }



                // Runs after the page loop, so the slots and range label show the new page on the
                // same touch.
                for(int i=0;i<children.size;i++) {

                    if(children.get(i) instanceof TextButton) {
                        TextButton button = (TextButton) children.get(i);

                        // Slot name plus page offset gives the level: slot 4 on page 2 is 4 + 20 +
                        // 1 = level 25.
                        int buttonLevel = Integer.parseInt(button.getName()) + (page * 10) + 1;
                        if (buttonLevel <= openLevel) {
                            if(buttonLevel==game.preferences.getInt("lastlevel",1)) {
                                button.getLabel().setColor(Color.GREEN);
                            } else {
                                button.getLabel().setColor(Color.WHITE);
                            }
                            button.setText(String.valueOf(buttonLevel));
                            button.setDisabled(false);
                        } else {
                            button.setDisabled(true);
                            button.setText("");
                        }

                        // The disabled check uses the state just set above, so a locked level
                        // never starts.
                        if (button.isPressed() & !button.isDisabled()) {
                            selectedLevel = buttonLevel;

                            // startLevel reads the selectedLevel field when the run action fires,
                            // after the 1 s slide.
                            levelPanel.addAction(sequence(delay(0f, moveBy(0, stage.getHeight() / 2 + levelPanel.getHeight() / 2, 1f, Interpolation.swingOut)),
                                    delay(0f, run(new Runnable() {
                                @Override
                                public void run() {
                                    game.startLevel(selectedLevel);
                                }
                            }))));
                        }
                    } else if(children.get(i) instanceof Label) {
                        Label countLabel = (Label) children.get(i);
                        if(countLabel.getName().equalsIgnoreCase("labelCount")) {
                            // For example, page 2 gives the range 21-30.
                            countLabel.setText(String.valueOf(1+(page*10))+"-"+String.valueOf(10+(page*10)));
                        }
                    }
                }



                return true;
            }
        });

        // After 0.5 s, slides the level panel down by half the stage plus half its height, from
        // above the top edge to the stage centre.
        levelPanel.addAction(delay(0.5f,moveBy(0,-(stage.getHeight()/2+levelPanel.getHeight()/2),1f,Interpolation.swingOut)));

        // The stage draws actors in the order they are added, so the options panel draws above the
        // credits window and the level panel.
        stage.addActor(levelPanel);
        stage.addActor(creditsWindow);
        stage.addActor(optionsPanel);


        // Reapplies the stored audio settings from the activity preferences each time the menu is
        // shown.
        audio.setMusicPlaying(prefs.getBoolean("musicenabled",true));
        audio.setEnabled(prefs.getBoolean("soundenabled",true));
        // Shows the banner ad while the menu is up.
        RabbitGame.getInstance().adVisibility.setBannerVisible(true);

    }
}
