/*
 * Runs one level of a libGDX and Box2D slingshot game on Android. show builds the camera, HUD,
 * scene2d Stage and panels, then loadLevel makes a fresh World and fills typed entity lists from
 * data/positionN.json. render draws and steps those lists each frame; touchUp fires the launcher
 * and charges score and bullets. The state goes from Loading (hourglass) to Active (play) to
 * Completed, where the Stage takes input and a panel slides in, either for a finished level or for
 * empty ammo. Ad loads and shows run on the Android UI thread, and the reward result is posted
 * back to the render thread; best scores and the unlocked level are kept in SharedPreferences.
 */
package it.brinolix.takerabbit.level;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.p;

import it.luclab.bunnyrabbit.R;
import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.audio.SoundManager;
import it.brinolix.takerabbit.texture.TextureManager;
import it.brinolix.takerabbit.entity.AnimatedBody;
import it.brinolix.takerabbit.entity.AnimatedSprite;
import it.brinolix.takerabbit.entity.Cannon;
import it.brinolix.takerabbit.entity.Character;
import it.brinolix.takerabbit.entity.GameObject;
import it.brinolix.takerabbit.entity.MovingPlatform;
import it.brinolix.takerabbit.entity.MovingWall;
import it.brinolix.takerabbit.entity.OutOfViewBody;
import it.brinolix.takerabbit.entity.PhysicsBody;
import it.brinolix.takerabbit.entity.SawHazard;
import it.brinolix.takerabbit.entity.ScreenUtils;
import it.brinolix.takerabbit.entity.Seesaw;
import it.brinolix.takerabbit.entity.SpikeHazard;
import it.brinolix.takerabbit.entity.StaticBodyLoader;
import it.brinolix.takerabbit.entity.SurfaceLoader;
import it.brinolix.takerabbit.entity.AffineMapper;
import it.brinolix.takerabbit.font.FontAtlas;
import it.brinolix.takerabbit.render.TextStrip;
import it.brinolix.takerabbit.widget.DebouncedButton;
import it.brinolix.takerabbit.widget.ImageGroup;
import it.brinolix.takerabbit.widget.SizedLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the Screen, drawing in render, and as the input processor during play. Input moves
 * to the Stage while a panel is shown and comes back here on restart or resume.
 */
public class LevelScreen extends InputAdapter implements Screen {
    private Image noBulletsImage;
    /**
     * Remaining score. loadLevel starts it at totalBullets * 350 and touchUp takes 350 per shot.
     * Example: 2 rabbits at 4 bullets each start at 2800, and after 3 shots it is 1750.
     */
    int score;
    /**
     * Targets of the level. render removes a rabbit once it is no longer visible, and the level
     * counts as complete when this list is empty.
     */
    ArrayList<AnimatedBody> rabbits;
    /**
     * Wood planks from "wood" and "wood2" entries. A blast pushes them with twice the normal
     * impulse, and render drops them once alive is false.
     */
    ArrayList<GameObject> woods;
    /**
     * Built from "box" and "box2" entries. They are pushed by a blast like balls, and removed when
     * alive is false.
     */
    ArrayList<SpikeHazard> crates;
    /**
     * Built from "glass" and "glass2" entries. A blast sets animating on these instead of pushing
     * them; render destroys and removes them once alive is false.
     */
    ArrayList<GameObject> glasses;
    /**
     * Seesaw objects from "windmill" entries. render only draws them.
     */
    ArrayList<Seesaw> windmills;
    /**
     * Built from "ball" entries. render pushes them on a blast, calls removeIfOffscreen, and drops
     * them when alive is false.
     */
    ArrayList<PhysicsBody> balls;
    /**
     * Animations that are drawn until finished and then removed. restartLevel and the out-of-ammo
     * branch clear it; loadLevel does not.
     */
    ArrayList<AnimatedSprite> particles;
    /**
     * MovingWall objects from "kine" entries, which render only draws.
     */
    ArrayList<MovingWall> kinetics;
    /**
     * MovingPlatform objects from "elev" entries, which render only draws.
     */
    ArrayList<MovingPlatform> elevators;
    /**
     * Bounds of the bullet that expired this frame. Each entity loop in the same render pass tests
     * overlap with it, and the pass sets it back to null so a blast acts for one frame only.
     */
    Rectangle impactArea;
    /**
     * Default of 4. loadSettings replaces it from the "mX" preference before the first loadLevel.
     */
    int bulletsPerRabbit = 4;
    private String scoreText = "";
    private String bulletsText = "";
    private String maxText = "";
    /**
     * Set to rabbitCount * bulletsPerRabbit in loadLevel; bullets left are totalBullets -
     * usedBullets.
     */
    int totalBullets = 0;
    /**
     * Goes up by one per shot in touchUp and down by 5 in resumeAfterVideo. clearWorld sets it
     * back to 0.
     */
    int usedBullets = 0;
    /**
     * Magnitude given to pushBody; woods get twice this value.
     */
    float impulse = 100f;
    /**
     * Loading draws the hourglass for 30 frames, Active runs play, and Completed draws the Stage
     * with whichever panel slid in.
     */
    private enum LevelState { Loading, Active, Paused, Completed }
    private LevelState state;
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private Skin skin;
    /**
     * One-based level number. It names the JSON file, indexes "maxscore" at level-1 and sets
     * slingshot.weaponType, and render moves it on when a level is completed.
     */
    private int level;
    Cannon slingshot;
    private World world;
    /**
     * Counts the rabbits loaded; it does not drop as rabbits are removed. Both totalBullets and
     * the star percentage use it.
     */
    private int rabbitCount;
    private TextureManager assets;
    private final Activity activity;
    private Stage stage;
    private ImageGroup outOfAmmoPanel;
    private ImageGroup completedPanel;
    /**
     * Static, so every constructed screen reassigns the same reference to the "BunnyRabbit"
     * preferences.
     */
    static SharedPreferences prefs;
    private SoundManager audio;
    private TextureRegion background;
    private TextureRegion completedBackground;
    private TextStrip levelLabel;
    private TextStrip bulletsLabel;
    private TextStrip scoreLabel;
    private TextStrip maxLabel;
    private TextStrip levelTitle;
    private RabbitGame game;
    private Image hourglass;
    /**
     * Counts render calls spent in Loading and is reset to 0 when it reaches 30.
     */
    private int loadingFrames;
    private DebouncedButton repeatButton;
    private DebouncedButton closeButton;

    /**
     * Screen pixels per design unit; every level JSON coordinate is multiplied by these before
     * unprojecting. The design size is read as (getDesignHeight, getDesignWidth) for (x, y) here,
     * in the stage viewport and in the AffineMapper in show, so change all of them together.
     */
    private float scaleX, scaleY;

    // ads
    private com.google.android.gms.ads.v.c_2 interstitialAd;
    /**
     * Null until a rewarded load succeeds. rewardedListener sets it back to null before loading
     * the next one, and showRewardedAd does nothing while it is null.
     */
    private com.google.android.gms.ads.d0.b_2 rewardedAd;

    /**
     * Its b callback calls loadInterstitial, which registers this same field on the next ad, so
     * each ad loaded through loadInterstitial starts the following load.
     */
    final k interstitialListener = new k(){
        @Override
        public void b() {
            loadInterstitial();
        }
    };
    /**
     * Its b callback drops the held rewarded ad and starts loading a new one; e is left empty.
     */
    k rewardedListener = new k() {
        @Override
        public void b() {
            rewardedAd = null;
            loadRewarded();
        }
        @Override
        public void e() {
        }
    };

    /**
     * Only stores references, reads scales and preferences, and starts both ad loads here. The
     * camera, Stage, panels and lists are created later in show, so show must run before any level
     * logic.
     */
    public LevelScreen(RabbitGame game, Activity activity, int level) {
        this.activity = activity;
        this.game = game;
        this.level = level;
        // Also supplies the atlases used by loadLevel and the design size used for the scales.
        assets = game.getGameAssets();
        skin = assets.createSkin();
        audio = game.getSoundManager();
        // Example: a 1920-pixel-wide screen over the design value of 1280 gives 1.5.
        scaleX = (float) Gdx.graphics.getWidth() / assets.getDesignHeight();
        scaleY = (float) Gdx.graphics.getHeight() / assets.getDesignWidth();
        // Same preference file that loadSettings reads for "mX".
        prefs = activity.getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE);

        // the first interstitial is not reloaded when dismissed
        final k interstitialListener = new k(){
            @Override
            public void b() {
            }
        };

        // runOnUiThread only queues the Runnable, so this catch covers the posting and not the ad
        // callbacks that run later.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When callback b delivers the ad, it is stored, c(true) is called on it and
                    // the local listener is attached. Callback a, which receives a value named
                    // loadAdError, does nothing, so no retry happens here.
                    com.google.android.gms.ads.v.c_2.e(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", new com.google.android.gms.ads.v.a_2.a_3().c(), new com.google.android.gms.ads.v.d() {
                        @Override
                        public void a(l loadAdError) {
                        }
                        @Override
                        public void b(com.google.android.gms.ads.v.c_2 interstitialAd) {
                            LevelScreen.this.interstitialAd = interstitialAd;
                            LevelScreen.this.interstitialAd.c(true);
                            LevelScreen.this.interstitialAd.b(interstitialListener);
                        }
                    });
                }
            });
        } catch (Exception ignored) {
        }
        // Load initial ads for the first level
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // When callback b delivers a rewarded ad, it is stored and given rewardedListener. The
            // video button and "+5 bullets" label are made visible and rewardReady is set, so show
            // must already have built outOfAmmoPanel by then.
            com.google.android.gms.ads.d0.b_2.a(activity, "YOUR_REWARDED_AD_UNIT_ID", new f.a_2().c(), new com.google.android.gms.ads.d0.c_2() {
                @Override
                public void b(com.google.android.gms.ads.d0.b_2 rewardedAd) {
                    LevelScreen.this.rewardedAd = rewardedAd;
                    LevelScreen.this.rewardedAd.c(true);
                    LevelScreen.this.rewardedAd.b(LevelScreen.this.rewardedListener);
                    DebouncedButton button = outOfAmmoPanel.findActor("buttonVideo");
                    button.setVisible(true);
                    SizedLabel label = outOfAmmoPanel.findActor("labelbullet");
                    label.setVisible(true);
                    rewardReady = true;
                }
            });
                }
            });       } catch (Exception ignored) {       }

    }

    /**
     * Set by either rewarded load callback and cleared by resumeAfterVideo. The out-of-ammo branch
     * of render copies it into the visibility of the video button and its label.
     */
    private boolean rewardReady = false;

    /**
     * Does nothing when no rewarded ad is held; the reward callback resumes play through
     * resumeAfterVideo, on the render thread.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad call needs the Android UI thread. The callback a then hops back
                        // with postRunnable, because resumeAfterVideo changes Stage actors, labels
                        // and the input processor.
                        rewardedAd.d(activity, new p() {
                            @Override
                            public void a(com.google.android.gms.ads.d0.a_2 item) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        resumeAfterVideo();
                                    }
                                });
                            }
                        });                    }
                });
            } catch (Exception ignored) { }
        }
    }

    /**
     * Resets the bullet and rabbit counters and destroys every body in the current World, leaving
     * the World alive for disposeWorld. It also empties every entity list except particles; the
     * launcher is not touched.
     */
    private void clearWorld() {
        usedBullets=0;
        rabbitCount=0;
        // getBodies copies the references into this local Array, so destroyBody runs over a
        // snapshot and not over the world's own body list.
        Array<Body> bodies = new Array<>();
        world.getBodies(bodies);
        for (Body body : bodies)
        {
            world.destroyBody(body);
        }
        // The lists hold only wrappers here, because their bodies were destroyed above.
        rabbits.clear();
        woods.clear();
        crates.clear();
        balls.clear();
        kinetics.clear();
        elevators.clear();
        glasses.clear();
        windmills.clear();
    }

    /**
     * Same load as the first one in the constructor, but it registers the field
     * interstitialListener. Each dismissal-style b callback on that listener therefore loads the
     * next interstitial.
     */
    private void loadInterstitial() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            com.google.android.gms.ads.v.c_2.e(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", new com.google.android.gms.ads.v.a_2.a_3().c(), new com.google.android.gms.ads.v.d() {
                @Override
                public void a(l loadAdError) {
                }
                @Override
                public void b(com.google.android.gms.ads.v.c_2 interstitialAd) {
                    LevelScreen.this.interstitialAd = interstitialAd;
                    LevelScreen.this.interstitialAd.c(true);
                    LevelScreen.this.interstitialAd.b(LevelScreen.this.interstitialListener);
                }
            });
                }
            });       } catch (Exception ignored) { }
    }

    /**
     * Called from rewardedListener's b callback. On success it does the same things as the
     * constructor's rewarded load: it stores the ad, attaches the listener, shows the video button
     * and label, and sets rewardReady.
     */
    private void loadRewarded() {
        com.google.android.gms.ads.d0.b_2.a(activity, "YOUR_REWARDED_AD_UNIT_ID", new f.a_2().c(), new com.google.android.gms.ads.d0.c_2() {
            @Override
            public void b(com.google.android.gms.ads.d0.b_2 rewardedAd) {
                LevelScreen.this.rewardedAd = rewardedAd;
                LevelScreen.this.rewardedAd.c(true);
                LevelScreen.this.rewardedAd.b(LevelScreen.this.rewardedListener);
                DebouncedButton button = outOfAmmoPanel.findActor("buttonVideo");
                button.setVisible(true);
                SizedLabel label = outOfAmmoPanel.findActor("labelbullet");
                label.setVisible(true);
                rewardReady = true;
            }
        });
    }

    /**
     * "maxscore" holds a JSON array of score strings, where index level-1 belongs to that level.
     * If the array is shorter than level, the score is appended; otherwise it replaces the stored
     * value only when higher. Example: ["1400"] with level 1 and score 1750 gives ["1750"], and
     * with level 2 it gives ["1400","1750"].
     */
    private void saveScore()
    {
        JSONArray max;
        try
        {
            max = new JSONArray(prefs.getString("maxscore", "[]"));
            // Example: with two stored entries, level 3 appends, while level 2 compares against
            // index 1.
            if(level>max.length())
                max.put(String.valueOf(score));
            else
            {
                int val = Integer.parseInt(max.getString(level-1));
                if(score>val)
                    max.put(level-1, String.valueOf(score));
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("maxscore", max.toString());
            // commit writes the preferences synchronously before returning.
            editor.commit();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Built once in show. The panel starts one panel height above the top of the stage, and render
     * slides it into view when ammo runs out. The video button and "+5 bullets" label stay hidden
     * until a rewarded ad is loaded.
     */
    private void buildOutOfAmmoPanel()
    {
        float panelWidth = stage.getWidth();
        // The panel spans the full stage width and one eighth of its height, and buttons are 80%
        // of that height. Example: a 720-high stage gives a 90 panel and 72 buttons.
        float panelHeight = stage.getHeight()*1/8f;
        float buttonWH = panelHeight*0.8f;

        outOfAmmoPanel = new ImageGroup(
                stage.getWidth()/2,
                stage.getHeight()+panelHeight,
                panelWidth,
                panelHeight);

        outOfAmmoPanel.addImage(new TextureRegion(skin.getRegion("buttonD")));

        SizedLabel label = new SizedLabel("OUT OF AMMO",
                skin, "title-label",
                0,
                -buttonWH/2,
                buttonWH*3,
                buttonWH,
                Align.center);

        label.setName("labelMenu");
        outOfAmmoPanel.addActor(label);

        DebouncedButton repeatButton = new DebouncedButton(skin, "buttonRepeat",
                stage.getWidth()/2 - buttonWH,
                -buttonWH/2,
                buttonWH,
                buttonWH);

        repeatButton.setName("buttonRepeat");
        repeatButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                RabbitGame.getInstance().adVisibility.setBannerVisible(false);
                // The sequence runs the one-second upward slide first, so the restart and input
                // hand-back happen only after the panel has left; the zero delay adds no wait.
                outOfAmmoPanel.addAction(Actions.sequence(Actions.moveBy(0, 1.5f * panelHeight, 1f, Interpolation.swingOut),
                        Actions.delay(0, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Gdx.input.setInputProcessor(LevelScreen.this);
                                restartLevel();
                                // Counts toward the interstitial trigger; the count is checked at
                                // the next showInterstitialIfDue call.
                                RabbitGame.restartCount++;
                            }
                        }))));
            }
        });

        // Leaves the level entirely, hiding the banner first.
        DebouncedButton levelButton = new DebouncedButton(skin, "buttonLevels", -stage.getWidth()/2,
                -buttonWH/2,
                buttonWH,
                buttonWH);

        levelButton.setName("buttonLevel");
        levelButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                RabbitGame.getInstance().adVisibility.setBannerVisible(false);
                game.showLevelSelect();
            }
        });

        // Stays hidden until a rewarded ad is loaded, matching the video button beside it.
        SizedLabel bulletLabel = new SizedLabel("+5 bullets",
                skin, "title-label",
                buttonWH*3,
                -buttonWH*3/4,
                buttonWH*2,
                buttonWH,
                Align.center);

        bulletLabel.setName("labelbullet");
        outOfAmmoPanel.addActor(bulletLabel);
        bulletLabel.setVisible(false);

        DebouncedButton videoButtonView = new DebouncedButton(skin, "buttonVideo", panelWidth/4,
                -buttonWH/2,
                buttonWH,
                buttonWH);

        videoButtonView.setName("buttonVideo");
        // Uses touchDown instead of ChangeListener, so the ad is requested on press. Returning
        // true keeps this listener receiving the matching touch up.
        videoButtonView.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                showRewardedAd();
                return true;
            }
        });

        videoButtonView.setVisible(false);

        outOfAmmoPanel.addActor(label);
        outOfAmmoPanel.addActor(repeatButton);
        outOfAmmoPanel.addActor(levelButton);
        outOfAmmoPanel.addActor(videoButtonView);
    }

    /**
     * Built once in show. The panel is a third of the stage wide and four fifths high, starts half
     * a panel above the top, and render slides it down by stage height/2 + panel height/2.
     * Example: stage 720, panel 576 starts at 1008, moves down 648 and ends at 360, the stage
     * centre.
     */
    private void buildCompletedPanel()
    {
        float panelWidth = stage.getWidth()*1/3f;
        float panelHeight =stage.getHeight()*4/5f;
        // Buttons are one sixth of the panel width. Example: 1280-wide stage, 426.7 panel, about
        // 71.1 buttons.
        float buttonWH = panelWidth*0.5f*1/3f;

        completedPanel = new ImageGroup(
                stage.getWidth()/2,
                stage.getHeight()+panelHeight/2,
                panelWidth,
                panelHeight);

        completedPanel.addImage(assets.getPackAtlas().findRegion("panelcompleted"));

        SizedLabel label = new SizedLabel("COMPLETED",
                skin, "title-label",
                0,
                0.2f*panelHeight-(buttonWH/2),
                buttonWH*3,
                buttonWH,
                Align.center);

        label.setName("labelMenu");
        completedPanel.addActor(label);

        // All three stars start hidden; render turns on one to three of them for each completion.
        Image star1 = new Image(new TextureRegion(skin.getRegion("star")));
        star1.setSize(buttonWH, buttonWH);
        star1.setPosition(-(1.75f*buttonWH), -(buttonWH*1.25f));
        star1.setName("labelStar1");
        star1.setVisible(false);
        completedPanel.addActor(star1);

        Image star2 = new Image(new TextureRegion(skin.getRegion("star")));
        star2.setSize(buttonWH, buttonWH);
        star2.setPosition(-buttonWH/2, -(buttonWH*0.85f));
        star2.setName("labelStar2");
        star2.setVisible(false);
        completedPanel.addActor(star2);

        Image star3 = new Image(new TextureRegion(skin.getRegion("star")));
        star3.setSize(buttonWH, buttonWH);
        star3.setPosition(buttonWH*0.75f, -(buttonWH*1.25f));
        star3.setName("labelStar3");
        star3.setVisible(false);
        completedPanel.addActor(star3);

        SizedLabel coinsLabel = new SizedLabel("0",
                skin, "white-label",
                -buttonWH/2,
                -(buttonWH*2.2f),
                buttonWH*3,
                buttonWH,
                2);

        coinsLabel.setName("labelCoins");
        completedPanel.addActor(coinsLabel);

        SizedLabel usedBulletsLabel = new SizedLabel("0",
                skin, "white-label",
                -buttonWH/2,
                -(buttonWH*3),
                buttonWH*3,
                buttonWH,
                2);

        usedBulletsLabel.setName("labelBullets");
        completedPanel.addActor(usedBulletsLabel);

        // The buttons and the result label sit on the bottom edge row, half a panel height below
        // the group position.
        float buttonsY = -panelHeight/2;

        DebouncedButton levelButton = new DebouncedButton(skin, "buttonLevelsPanel", -buttonWH*1.5f,
                buttonsY,
                buttonWH,
                buttonWH);

        levelButton.setName("buttonLevels");
        levelButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.showLevelSelect();
            }
        });

        // By the time this is visible, render has already advanced level, so restartLevel here
        // loads the next level.
        DebouncedButton nextButton = new DebouncedButton(skin, "buttonNextPanel", buttonWH/2,
                buttonsY,
                buttonWH,
                buttonWH);

        nextButton.setName("buttonRight");
        nextButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Slides the panel back up by the same distance render moved it down, then sets
                // Active, returns input to this screen and restarts.
                completedPanel.addAction(Actions.sequence(Actions.delay(0, Actions.moveBy(0, stage.getHeight()/2 + completedPanel.getHeight()/2, 1f, Interpolation.swingOut)),
                        Actions.delay(0, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                state = LevelState.Active;
                                Gdx.input.setInputProcessor(LevelScreen.this);
                                restartLevel();
                            }
                        }))));
            }
        });

        Image labelResult = new Image(assets.getPackAtlas().findRegion("label"));
        labelResult.setSize(buttonWH*3, buttonWH);
        labelResult.setPosition(-(buttonWH*3)/2, buttonsY);
        completedPanel.addActor(labelResult);

        completedPanel.addActor(levelButton);
        completedPanel.addActor(nextButton);
    }

    /**
     * Shows a held interstitial once either counter reaches 2, and resets both. restartCount grows
     * on restarts and on running out of ammo, completionCount on completions. Example: two repeat
     * taps in a row show one ad on the second tap.
     */
    public void showInterstitialIfDue() {
        // Both counters are static on RabbitGame, so restarts and completions add up across
        // screens. Either one at 2 triggers the check.
        if (RabbitGame.restartCount >= 2 || RabbitGame.completionCount >= 2) {
            RabbitGame.restartCount = 0;
            RabbitGame.completionCount = 0;
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counters are reset even when no interstitial is held yet, so a
                        // missed show waits for two more events.
                        if (interstitialAd != null) interstitialAd.d(activity);
                    }
                });
            } catch (Exception ignored) { }
        }
    }

    /** Resumes the level after a rewarded video, granting five more bullets */
    public void resumeAfterVideo() {
        state = LevelState.Active;
        rewardReady = false;
        // Remaining bullets rise by 5 while score stays as it was. Example: total 8, used 8
        // becomes used 3 and 5 bullets left.
        usedBullets -= 5;
        bulletsText = String.valueOf(totalBullets-usedBullets);
        bulletsLabel.setText("BuLLets " + bulletsText);
        Gdx.input.setInputProcessor(this);
        DebouncedButton button = outOfAmmoPanel.findActor("buttonVideo");
        button.fireTouchUp();
        // Moves the panel back up the 1.5 panel heights that render moved it down.
        outOfAmmoPanel.addAction(Actions.moveBy(0, outOfAmmoPanel.getHeight()*1.5f, 1f, Interpolation.swingOut));
        RabbitGame.getInstance().adVisibility.setBannerVisible(false);
        RabbitGame.getInstance().showToast(R.string.premium_game_video);
    }

    /**
     * Frees the batch, stage and launcher and destroys the bodies; the World itself is disposed only
     * by disposeWorld.
     */
    @Override
    public void dispose() {
        if (batch != null)
            batch.dispose();

        if (stage != null)
            stage.dispose();

        if (slingshot != null)
            slingshot.dispose();

        clearWorld();
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Applies an impulse of size impulse at the body's centre, pointing away from position. The
     * Matrix3 is identity scaled by -impulse on its diagonal, so mul flips and scales the unit
     * vector. Example: position (0,0), centre (3,4) gives direction (-0.6,-0.8), and impulse 100
     * gives (60,80).
     */
    void pushBody(Vector2 position, Body body, float impulse) {
        // sub changes the Vector2 passed in, so callers hand a new Vector2 each time.
        Vector2 force = position.sub(body.getWorldCenter());
        force.nor();
        Matrix3 scale = new Matrix3();
        scale.scl(-impulse);
        force = force.mul(scale);
        body.applyLinearImpulse(force, body.getWorldCenter(), true);
    }

    /**
     * Destroys all bodies, then the World itself. The World cannot be stepped after this, so
     * loadLevel has to create a new one before the next render.
     */
    public void disposeWorld() {
        clearWorld();
        world.dispose();
    }

    @Override
    public void pause() {

    }

    /**
     * Read from the same "BunnyRabbit" file; it takes effect at the next loadLevel, which
     * multiplies it by rabbitCount.
     */
    void loadSettings() {
        bulletsPerRabbit = activity.getSharedPreferences("BunnyRabbit", Context.MODE_PRIVATE).getInt("mX", 4);
    }

    /**
     * Loading only draws the hourglass and returns before the world step. Active draws and updates
     * all lists, the launcher and HUD, then checks for completion or empty ammo. Completed draws
     * its background and the Stage. The world step at the end runs in every state except Loading.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (state == LevelState.Loading) {
            loadingFrames++;
            // At 60 frames per second the hourglass shows for half a second.
            if (loadingFrames == 30) {
                loadingFrames = 0;
                state = LevelState.Active;
            } else {
                batch.begin();
                hourglass.draw(batch, 1);
                batch.end();
            }
            return;
        }

        if (state == LevelState.Active) {
            // DRAWING
            batch.begin();
            // The camera is centred on the origin, so this corner and size cover the full
            // viewport.
            batch.draw(background, -camera.viewportWidth/2, -camera.viewportHeight/2, camera.viewportWidth, camera.viewportHeight);
            batch.end();

            batch.begin();
            // Walks backwards so that remove(i) does not skip the next element. An expired bullet
            // not yet caught records its bounds as the blast area; a live one is drawn and checked
            // for leaving the view; any other bullet loses its body and is removed.
            for (int i = slingshot.bullets.size()-1; i >= 0; --i) {
                Character bullet = slingshot.bullets.get(i);
                if (bullet.expired & !bullet.caught) {
                    impactArea = bullet.bounds;
                    bullet.onCaught();
                } else if (bullet.alive) {
                    bullet.render(batch, delta);
                    bullet.checkOutOfView();
                }
                else {
                    bullet.destroyBody();
                    slingshot.bullets.remove(i);
                }
                // While a blast area is set, other bullets overlapping it are pushed away from its
                // corner.
                if(impactArea != null) {
                    for (int j = slingshot.bullets.size() - 1; j >= 0; --j) {
                        Character stone = slingshot.bullets.get(j);
                        if (stone.overlaps(impactArea)) {
                            pushBody(new Vector2(impactArea.x, impactArea.y), stone.body, impulse);
                        }
                    }
                }
            }
            batch.end();

            batch.begin();

            // Draw order sets layering: later loops draw over earlier ones, so balls and the
            // launcher end up on top.
            for(int i=kinetics.size()-1; i>=0; --i)
            {
                MovingWall m = kinetics.get(i);
                m.render(batch);
            }

            for(int i=elevators.size()-1; i>=0; --i)
            {
                MovingPlatform e = elevators.get(i);
                e.render(batch);
            }

            for(int i=windmills.size()-1; i>=0; --i)
            {
                Seesaw w = windmills.get(i);
                w.draw(batch);
            }

            for(int i=rabbits.size()-1; i>=0; --i)
            {
                AnimatedBody rabbit = rabbits.get(i);
                if(impactArea!=null)
                {
                    // A rabbit in the blast area is flagged exploding; it is removed in a later
                    // frame once visible turns false.
                    if(rabbit.overlaps(impactArea))
                        rabbit.exploding = true;
                }
                if(!rabbit.visible)
                {
                    rabbit.destroy();
                    rabbits.remove(i);
                    continue;
                }
                rabbit.draw(batch);
            }

            for(int i=woods.size()-1; i>=0; --i)
            {
                GameObject wood = woods.get(i);
                if(impactArea!=null)
                {
                    if(wood.overlaps(impactArea)) {
                        // Wood takes double the impulse of other pushed objects.
                        pushBody(new Vector2(impactArea.x, impactArea.y), wood.body, impulse * 2);
                    }
                }
                wood.render(batch);
                wood.isDone();
                if(!wood.alive)
                    woods.remove(i);
            }

            for(int i=glasses.size()-1; i>=0; --i)
            {
                GameObject glass = glasses.get(i);
                if(impactArea!=null)
                {
                    if(glass.overlaps(impactArea)) {
                        // Glass reacts to a blast by starting its animation, not by being pushed.
                        glass.animating = true;
                    }
                }
                glass.render(batch);
                glass.isDone();
                if(!glass.alive)
                {
                    glass.destroy();
                    glasses.remove(i);
                }
            }

            for(int i=particles.size()-1; i>=0; --i)
            {
                AnimatedSprite explosion = particles.get(i);
                if(!explosion.finished)
                    explosion.drawTo(batch);
                else
                    particles.remove(i);
            }

            for(int i=crates.size()-1; i>=0; --i)
            {
                SpikeHazard crate = crates.get(i);
                if(impactArea!=null)
                {
                    if(crate.overlaps(impactArea))
                        pushBody(new Vector2(impactArea.x, impactArea.y), crate.body, impulse);
                }
                crate.render(batch);
                if(!crate.alive)
                    crates.remove(i);
            }

            for(int i=balls.size()-1; i>=0; --i)
            {
                PhysicsBody ball = balls.get(i);
                if(impactArea!=null)
                {
                    if(ball.overlaps(impactArea))
                        pushBody(new Vector2(impactArea.x, impactArea.y), ball.body, impulse);
                }
                ball.render(batch,delta);
                ball.removeIfOffscreen();
                if(!ball.alive)
                    balls.remove(i);
            }
            // Cleared here, after every list has tested it, so the next frame starts without a
            // blast.
            impactArea=null;
            batch.end();

            batch.begin();
            // Receives raw screen coordinates of the pointer, not unprojected world coordinates.
            slingshot.render(batch, delta, Gdx.input.getX(), Gdx.input.getY());
            batch.end();

            // Completion wins over the empty-ammo check because of the else-if, so clearing the
            // last rabbit with the last shot counts as a win.
            if(rabbits.size()==0)
            {
                Gdx.input.setInputProcessor(stage);
                SizedLabel label = completedPanel.findActor("labelMenu");
                label.setText("COMPLETED");
                audio.playSuccess();

                float finalScore = score;
                // The percentage is remaining score over the full starting score. Example: 2
                // rabbits, 4 bullets each, 3 shots gives 1750/2800 = 62.5, so two stars. With no
                // rabbits it is 0/0, NaN, which fails all three comparisons and shows no star.
                float percent =  100.0f * finalScore / (float)(bulletsPerRabbit * 350 * rabbitCount);
                // Saved before level changes below, so the score goes to the completed level's
                // slot.
                saveScore();
                Image star;
                // The panel is reused across levels, so the stars from a previous result are
                // hidden first.
                for (int i = 1; i <= 3; i++) completedPanel.findActor("labelStar" + i).setVisible(false);
                // Below 0.35 one star is shown, below 0.65 two, and from 0.65 up three.
                if(percent/100<0.35f)
                {
                    star = completedPanel.findActor("labelStar1");
                    star.setVisible(true);
                }
                else if(percent/100<0.65f)
                {
                    star = completedPanel.findActor("labelStar1");
                    star.setVisible(true);
                    star = completedPanel.findActor("labelStar2");
                    star.setVisible(true);
                }
                else if(percent/100>=0.65f)
                {
                    star = completedPanel.findActor("labelStar1");
                    star.setVisible(true);
                    star = completedPanel.findActor("labelStar2");
                    star.setVisible(true);
                    star = completedPanel.findActor("labelStar3");
                    star.setVisible(true);
                }
                label = completedPanel.findActor("labelCoins");
                label.setText(String.valueOf(score));
                label = completedPanel.findActor("labelBullets");
                label.setText(String.valueOf(usedBullets));

                Gdx.input.setInputProcessor(stage);
                // Waits one second, then slides the panel down to the stage centre, as worked out
                // in buildCompletedPanel.
                completedPanel.addAction(Actions.delay(1, Actions.moveBy(0, -(stage.getHeight()/2 + completedPanel.getHeight()/2), 1f, Interpolation.swingOut)));

                state = LevelState.Completed;

                RabbitGame.completionCount++;
                showInterstitialIfDue();
                // Levels 1 to 39 move to the next; level 40 or higher wraps to 1.
                if(level<=39)
                    ++level;
                else
                    level = 1;

                // "openlevel" only grows. Example: stored 5, finishing level 5 makes level 6 and
                // writes 6; wrapping from 40 to 1 leaves 40 stored.
                int openlevel = prefs.getInt("openlevel", 1);
                if (openlevel<=level)
                    prefs.edit().putInt("openlevel", level).commit();
            }
            else if(slingshot.bullets.size()==0 & totalBullets-usedBullets==0) {
                Gdx.input.setInputProcessor(stage);
                SequenceAction slideDown = new SequenceAction();
                game.getSoundManager().playFail();

                // Moves the panel down 1.5 panel heights from its start at stage height + panel
                // height. Example: stage 720 and panel 90 start at 810 and stop at 675.
                slideDown.addAction(Actions.moveBy(0, -(outOfAmmoPanel.getHeight() * 1.5f), 1f, Interpolation.swingOut));
                outOfAmmoPanel.addAction(slideDown);
                RabbitGame.restartCount++;
                showInterstitialIfDue();
                // Ensure reward button state reflects availability
                DebouncedButton button = outOfAmmoPanel.findActor("buttonVideo");
                // The video button and label appear only if a rewarded ad finished loading before
                // this point.
                button.setVisible(rewardReady);
                SizedLabel label = outOfAmmoPanel.findActor("labelbullet");
                label.setVisible(rewardReady);
                particles.clear();
                RabbitGame.getInstance().adVisibility.setBannerVisible(true);
                state = LevelState.Completed;
            }

            batch.begin();
            // Copies the launcher's hudText into the title label every frame.
            levelTitle.setText(slingshot.hudText);
            // Each banner is drawn at 75% of its width and 130% of its height, centred on its
            // position. Example: width 20 at x 10 is drawn 15 wide from x 2.5.
            batch.draw(bulletsBanner, bulletsBanner.getX()-bulletsBanner.getWidth()*0.75f/2,
                    bulletsBanner.getY()-bulletsBanner.getHeight()/2,
                    bulletsBanner.getWidth()*0.75f,
                    bulletsBanner.getHeight()*1.3f);

            batch.draw(scoreBanner, scoreBanner.getX()-scoreBanner.getWidth()*0.75f/2,
                    scoreBanner.getY()-scoreBanner.getHeight()/2,
                    scoreBanner.getWidth()*0.75f,
                    scoreBanner.getHeight()*1.3f);

            batch.draw(maxBanner, maxBanner.getX()-maxBanner.getWidth()*0.75f/2,
                    maxBanner.getY()-maxBanner.getHeight()/2,
                    maxBanner.getWidth()*0.75f,
                    maxBanner.getHeight()*1.3f);

            batch.draw(levelBanner, levelBanner.getX()-levelBanner.getWidth()*0.75f/2,
                    levelBanner.getY()-levelBanner.getHeight()/2,
                    levelBanner.getWidth()*0.75f,
                    levelBanner.getHeight()*1.3f);

            // close and repeat
            closeButton.draw(batch, 1f);
            // During play these Stage buttons are drawn with the game batch, because the Stage is
            // not being drawn and does not get input; touchDown routes taps to them by hand.
            repeatButton.draw(batch, 1f);

            //Level label
            levelLabel.draw(batch, 1);
            levelTitle.draw(batch, 1);
            bulletsLabel.draw(batch, 1);
            scoreLabel.draw(batch, 1);
            maxLabel.draw(batch, 1);

            batch.end();
        }
        else if(state == LevelState.Completed) {
            // stage.act after this background advances the panel slide actions, so panels move
            // only while Completed.
            batch.begin();
            batch.draw(completedBackground, -camera.viewportWidth/2, -camera.viewportHeight/2,
                    camera.viewportWidth, camera.viewportHeight);
            batch.end();
            stage.act(delta);
            stage.draw();
        }

        // Fixed step of 1/30 s that ignores delta, so simulated time advances by that amount for
        // each rendered frame.
        float timeStep = 0.033333335f;
        int velocityIterations = 6;
        int positionIterations = 2;


        world.step(timeStep, velocityIterations, positionIterations);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    private Sprite bulletsBanner;
    private Sprite levelBanner;
    private Sprite scoreBanner;
    private Sprite maxBanner;

    /**
     * Order matters. The camera comes first, then the HUD labels that loadLevel writes to, the
     * Stage and panels, the lists, loadSettings, and finally loadLevel. levelTitle is built after
     * loadLevel because it reads the launcher's hudText.
     */
    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // The world view is 100 units wide with height set by the screen ratio. Example: 1920x1080
        // gives 56.25.
        camera = new OrthographicCamera(100.0f, (float) Gdx.graphics.getHeight()/Gdx.graphics.getWidth()*100.0f);
        camera.update();

        // Pairs the camera's centred rectangle with a design-size rectangle and a viewport-size
        // rectangle at the origin; the new object is not stored here.
        new AffineMapper(new Vector2(-camera.viewportWidth/2, -camera.viewportHeight/2),
                new Vector2(camera.viewportWidth/2, camera.viewportHeight/2),
                new Vector2(0, 0),
                new Vector2(game.getGameAssets().getDesignHeight(), game.getGameAssets().getDesignWidth()),
                new Vector2(0, 0),
                new Vector2(camera.viewportWidth, camera.viewportHeight));

        // With a 100-unit viewport both scale arguments come to about 0.06.
        new FontAtlas(assets, camera.viewportWidth/1666.0f, camera.viewportWidth/1666.0f);

        // Every HUD row sits 1/25 of the viewport height below the top, with text 1/60 of the
        // height. Example: height 56.25 gives y 25.875 and size about 0.94.
        levelLabel = new TextStrip(camera, assets, Color.BLACK);
        levelLabel.setLayout(0.0f,
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f,
                camera.viewportHeight/60.0f, "LEVEL " + level);

        bulletsLabel = new TextStrip(camera, assets, Color.BLACK);
        // The HUD x positions on a 100 x 56.25 view are: level title -35, bullets -19, level 0,
        // score 14.06 (a quarter of the height) and max 32.5.
        bulletsLabel.setLayout(-(camera.viewportWidth*0.38f/2),
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f,
                camera.viewportHeight/60.0f, "BuLLets 0");

        bulletsBanner = new Sprite(new TextureRegion(assets.getPackAtlas().findRegion("label")));
        bulletsBanner.setSize(camera.viewportWidth/5, camera.viewportHeight/30);
        bulletsBanner.setPosition(-(camera.viewportWidth*0.38f/2),
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f);

        scoreLabel = new TextStrip(camera, assets, Color.BLACK);
        scoreLabel.setLayout(camera.viewportHeight/4.0f,
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f,
                camera.viewportHeight/60.0f, "Score 0");

        scoreBanner = new Sprite(new TextureRegion(assets.getPackAtlas().findRegion("label")));
        scoreBanner.setSize(camera.viewportWidth/5, camera.viewportHeight/30);
        scoreBanner.setPosition(camera.viewportHeight/4.0f,
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f);

        maxLabel = new TextStrip(camera, assets, Color.BLACK);
        maxLabel.setLayout(camera.viewportWidth*0.65f/2,
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f,
                camera.viewportHeight/60.0f, "Max 0");

        maxBanner = new Sprite(new TextureRegion(assets.getPackAtlas().findRegion("label")));
        maxBanner.setSize(camera.viewportWidth/5, camera.viewportHeight/30);
        maxBanner.setPosition(camera.viewportWidth*0.65f/2,
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f);

        noBulletsImage = new Image(assets.getPackAtlas().findRegion("nobullets"));
        noBulletsImage.setSize(camera.viewportWidth*1/3f, camera.viewportHeight/4);
        noBulletsImage.setPosition(-noBulletsImage.getWidth()/2, 0);

        hourglass = new Image(skin.getRegion("hourglass"));
        hourglass.setSize(camera.viewportHeight*2/10f*0.6f,
                camera.viewportHeight*2/10f);

        hourglass.setPosition(-hourglass.getWidth()/2, -hourglass.getHeight()/2.0f);

        // The scales are the same as in the constructor; they are recomputed against the current
        // graphics size.
        scaleX = (float) Gdx.graphics.getWidth() / assets.getDesignHeight();
        scaleY = (float) Gdx.graphics.getHeight() / assets.getDesignWidth();

        // The Stage works in design units through its own stretched viewport, separate from the
        // 100-unit game camera that the batch uses.
        stage = new Stage(new StretchViewport(assets.getDesignHeight(), assets.getDesignWidth()));
        // ChangeEvents bubble up to the Stage, so any Button change in either panel plays the
        // click sound here.
        stage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(actor instanceof Button)
                    game.getSoundManager().playClick();
            }
        });

        // Replaces the skin made in the constructor; the panels built below use this one.
        skin = assets.createSkin();
        batch = new SpriteBatch();
        // Set once here. The camera is never moved, so the projection stays valid for the rest of
        // the screen.
        batch.setProjectionMatrix(camera.combined);

        //Buttons(Back, repeat, levels...)
        float buttonWH = camera.viewportHeight/12f;
        // Buttons are 1/12 of the viewport height and sit 0.5 units in from the bottom corners, in
        // world units because this batch draws them.
        closeButton = new DebouncedButton(skin, "close", -camera.viewportWidth/2 + 0.5f,
                -camera.viewportHeight/2 + 0.5f,
                buttonWH,
                buttonWH);

        closeButton.setName("buttonClose");
        // Plays its own click and opens level select. Returning false means it does not claim the
        // touch, so it gets no touch up.
        closeButton.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                game.getSoundManager().playClick();
                game.showLevelSelect();
                return false;
            }
        });

        stage.addActor(closeButton);

        repeatButton = new DebouncedButton(skin, "repeat",
                camera.viewportWidth/2 - 0.5f - buttonWH,
                -camera.viewportHeight/2 + 0.5f,
                buttonWH,
                buttonWH);

        repeatButton.setName("buttonRepeat");
        // Sets Loading first so the hourglass shows. It counts a restart, may show an
        // interstitial, takes input back and reloads the same level.
        repeatButton.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                state = LevelState.Loading;
                RabbitGame.restartCount++;
                showInterstitialIfDue();
                Gdx.input.setInputProcessor(LevelScreen.this);
                restartLevel();
                return true;
            }
        });

        stage.addActor(repeatButton);

        // The panels need the Stage and the new skin, so they are built after both.
        buildCompletedPanel();
        buildOutOfAmmoPanel();

        stage.addActor(completedPanel);
        stage.addActor(outOfAmmoPanel);

        new Box2DDebugRenderer().dispose();
        rabbits = new ArrayList<>();
        woods = new ArrayList<>();
        glasses = new ArrayList<>();
        crates = new ArrayList<>();
        particles = new ArrayList<>();
        windmills = new ArrayList<>();
        balls = new ArrayList<>();
        kinetics = new ArrayList<>();
        elevators = new ArrayList<>();
        // Must run before loadLevel so that totalBullets uses the stored per-rabbit count.
        loadSettings();

        completedBackground = game.getGameAssets().getBackground2Atlas().findRegion("background2");
        loadLevel(level);

        audio.setMusicPlaying(prefs.getBoolean("musicenabled", true));
        audio.setEnabled(prefs.getBoolean("soundenabled", true));

        // Created after loadLevel because its initial text comes from the launcher, which only
        // exists once the level is loaded.
        levelTitle = new TextStrip(camera, assets, Color.BLACK);
        levelTitle.setLayout(-(camera.viewportWidth*0.7f/2),
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f,
                camera.viewportHeight/60.0f, slingshot.hudText);

        levelBanner = new Sprite(new TextureRegion(assets.getPackAtlas().findRegion("label")));
        levelBanner.setSize(camera.viewportWidth/6, camera.viewportHeight/30);
        levelBanner.setPosition(-(camera.viewportWidth*0.7f/2),
                camera.viewportHeight/2.0f - camera.viewportHeight/25.0f);
        RabbitGame.getInstance().adVisibility.setPlaceholderVisible(false);
    }

    /**
     * Expects the previous World to be gone already: show calls this first on a fresh screen, and
     * restartLevel calls disposeWorld before it. Entry 0 of the JSON is the launcher. Later
     * entries are matched by "name", ignoring case, and names that match nothing are skipped.
     */
    void loadLevel(int level)
    {

        JSONArray positions = null;
        background = null;
        if (slingshot != null) slingshot.dispose();
        slingshot = null;
        // New World with gravity -9.81 on y, and sleeping bodies allowed.
        world = new World(new Vector2(0, -9.81f),true);

        // Both loaders receive the new World, camera and level number before any entity is
        // created.
        new SurfaceLoader(world, camera, level);
        new StaticBodyLoader(world, camera, level);

        background = assets.createLevelAtlas(level).findRegion("backgroundlevel");

        // Example: level 3 reads data/position3.json from internal assets.
        String jsonFile = Gdx.files.internal("data/position"+String.valueOf(level)+".json").readString();
        try {
            positions = new JSONArray(jsonFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rabbits.clear();
        woods.clear();
        glasses.clear();
        crates.clear();
        windmills.clear();
        balls.clear();
        kinetics.clear();
        elevators.clear();
        // Needed here because the first load from show does not go through clearWorld.
        rabbitCount = 0;

        TextureRegion rabbitRegion = assets.getRabbitAtlas().findRegion("rabbitSheet");
        TextureRegion blastRabbitRegion = assets.getExplRabbitAtlas().findRegion("explRabbit");
        TextureRegion blastGlassRegion = assets.getExplGlassAtlas().findRegion("exploGlass");

        try {
            JSONObject launcherProperties = positions.getJSONObject(0);
            // JSON coordinates are design units. getLong drops any fraction, the result is scaled
            // to screen pixels, then unprojected to world units. Example: x 640.7 is read as 640.
            Vector2 position = ScreenUtils.unprojectPoint(camera, launcherProperties.getLong("x")*scaleX, launcherProperties.getLong("y")*scaleY);
            slingshot = new Cannon(game, world, camera, position.x, position.y);
            slingshot.setSoundManager(audio);

            for (int i=1; i < positions.length(); i++)
            {
                JSONObject entity = positions.getJSONObject(i);

                // Rabbit size is 50 by 70 design units. Density 50 makes rabbits much heavier than
                // wood at 6 or glass at 4.
                if(entity.getString("name").equalsIgnoreCase("rabbit"))
                {
                    FixtureDef fixtureDef = new FixtureDef();
                    fixtureDef.density = 50f;
                    fixtureDef.friction = 0.3f;
                    fixtureDef.restitution = 0.01f;
                    fixtureDef.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    AnimatedBody rabbit = new AnimatedBody(world, camera, rabbitRegion.getTexture(), fixtureDef,
                            ScreenUtils.unprojectX(camera, 50*scaleX),
                            ScreenUtils.unprojectX(camera, 70*scaleY),
                            "rabbit",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    rabbit.initAnimator(blastRabbitRegion.getTexture(), 1, 2, 70);
                    rabbits.add(rabbit);
                    rabbitCount++;
                }
                else if(entity.getString("name").equalsIgnoreCase("wood"))
                {
                    FixtureDef fixtureDef = new FixtureDef();
                    fixtureDef.density = 6f;
                    fixtureDef.friction = 0.1f;
                    fixtureDef.restitution = 0.1f;
                    fixtureDef.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    // "wood" is 100 by 12 design units; "wood2" below uses the same region at
                    // double size, 200 by 24.
                    OutOfViewBody wood = new OutOfViewBody(world, camera, assets.getPackAtlas().findRegion("wood"), fixtureDef,
                            ScreenUtils.unprojectX(camera, 100*scaleX),
                            ScreenUtils.unprojectX(camera, 12*scaleY),
                            "wood",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    woods.add(wood);
                }
                else if(entity.getString("name").equalsIgnoreCase("wood2"))
                {
                    FixtureDef fixtureDef = new FixtureDef();
                    fixtureDef.density = 6f;
                    fixtureDef.friction = 0.1f;
                    fixtureDef.restitution = 0.1f;
                    fixtureDef.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    OutOfViewBody wood = new OutOfViewBody(world, camera, assets.getPackAtlas().findRegion("wood"), fixtureDef,
                            ScreenUtils.unprojectX(camera, 200*scaleX),
                            ScreenUtils.unprojectX(camera, 24*scaleY),
                            "wood2",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    woods.add(wood);
                }
                else if(entity.getString("name").equalsIgnoreCase("glass"))
                {
                    FixtureDef glassFixture = new FixtureDef();
                    glassFixture.density = 4;
                    glassFixture.friction = 2;
                    glassFixture.restitution = 0.1f;
                    glassFixture.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    // Glass uses the same sizes as wood but grips harder, with friction 2, and
                    // gets the shattering animation sheet.
                    SawHazard glass = new SawHazard(world, camera, assets.getPackAtlas().findRegion("glass"), glassFixture,
                            ScreenUtils.unprojectX(camera, 100*scaleX),
                            ScreenUtils.unprojectX(camera, 12*scaleY),
                            "glass",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    glass.setAnimation(blastGlassRegion.getTexture(), 3, 6, 50);
                    glasses.add(glass);
                }
                else if(entity.getString("name").equalsIgnoreCase("glass2"))
                {
                    FixtureDef glassFixture = new FixtureDef();
                    glassFixture.density = 4;
                    glassFixture.friction = 2;
                    glassFixture.restitution = 0.1f;
                    glassFixture.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    SawHazard glass = new SawHazard(world, camera, assets.getPackAtlas().findRegion("glass"), glassFixture,
                            ScreenUtils.unprojectX(camera, 200*scaleX),
                            ScreenUtils.unprojectX(camera, 24*scaleY),
                            "glass2",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    glass.setAnimation(blastGlassRegion.getTexture(), 3, 6, 50);
                    glasses.add(glass);
                }
                else if(entity.getString("name").equalsIgnoreCase("box"))
                {
                    FixtureDef boxFixture = new FixtureDef();
                    boxFixture.density = 10;
                    boxFixture.friction = 2;
                    boxFixture.restitution = 0.5f;
                    boxFixture.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    // "box" is 40 by 40 with density 10, and "box2" is 60 by 60 with density 3;
                    // both bounce with restitution 0.5.
                    SpikeHazard crate = new SpikeHazard(world, camera, assets.getPackAtlas().findRegion("box"), boxFixture,
                            ScreenUtils.unprojectX(camera, 40*scaleX),
                            ScreenUtils.unprojectX(camera, 40*scaleY),
                            "box",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    crates.add(crate);
                }
                else if(entity.getString("name").equalsIgnoreCase("box2"))
                {
                    FixtureDef boxFixture = new FixtureDef();
                    boxFixture.density = 3f;
                    boxFixture.friction = 0.5f;
                    boxFixture.restitution = 0.5f;
                    boxFixture.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    SpikeHazard crate = new SpikeHazard(world, camera, assets.getPackAtlas().findRegion("box"), boxFixture,
                            ScreenUtils.unprojectX(camera, 60*scaleX),
                            ScreenUtils.unprojectX(camera, 60*scaleY),
                            "box2",
                            entityPosition.x, entityPosition.y, entity.getLong("ang"), false);
                    crates.add(crate);
                }
                else if(entity.getString("name").equalsIgnoreCase("windmill"))
                {
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    // Only the position is read; "ang" is ignored for windmills.
                    Seesaw seesaw = new Seesaw(world, camera, assets.getPackAtlas().findRegion("wood"), entityPosition.x, entityPosition.y);
                    windmills.add(seesaw);
                }
                else if(entity.getString("name").equalsIgnoreCase("ball"))
                {
                    FixtureDef fixtureDef = new FixtureDef();
                    fixtureDef.density = 0.1f;
                    fixtureDef.friction = 0.1f;
                    fixtureDef.restitution = 0.01f;
                    fixtureDef.isSensor = false;
                    Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                    // For balls, "ang" is not an angle here: it is scaled by scaleX and
                    // unprojected as a length for the last argument.
                    PhysicsBody ball = new PhysicsBody(world, camera, assets.getPackAtlas().findRegion("ball"),
                            fixtureDef,
                            entityPosition.x,
                            entityPosition.y,
                            ScreenUtils.unprojectX(camera, entity.getLong("ang")*scaleX));
                    balls.add(ball);
                }
                else if(entity.getString("name").equalsIgnoreCase("kine"))
                {
                    // An "ang" of exactly 1 selects the true flag; any other value gives false.
                    // The same rule applies to "elev" entries below.
                    if((int)entity.getLong("ang")==1)
                    {
                        Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                        MovingWall kine = new MovingWall(world, camera, assets.getPackAtlas().findRegion("wood"),
                                entityPosition.x,
                                entityPosition.y,
                                5f, true);
                        kinetics.add(kine);
                    }
                    else
                    {
                        Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                        MovingWall kine = new MovingWall(world, camera, assets.getPackAtlas().findRegion("wood"),
                                entityPosition.x,
                                entityPosition.y,
                                5f, false);
                        kinetics.add(kine);
                    }
                }
                else if(entity.getString("name").equalsIgnoreCase("elev"))
                {
                    if((int)entity.getLong("ang")==1)
                    {
                        Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                        MovingPlatform platform = new MovingPlatform(world, camera,
                                entityPosition.x,
                                entityPosition.y,
                                2f,
                                assets.getPackAtlas().findRegion("elevat"),
                                true);
                        elevators.add(platform);
                    }
                    else
                    {
                        Vector2 entityPosition = ScreenUtils.unprojectPoint(camera, entity.getLong("x")*scaleX, entity.getLong("y")*scaleY);
                        MovingPlatform platform = new MovingPlatform(world, camera,
                                entityPosition.x,
                                entityPosition.y,
                                2f,
                                assets.getPackAtlas().findRegion("elevat"),
                                false);
                        elevators.add(platform);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: 3 rabbits at 4 bullets each give 12 bullets and a starting score of 4200.
        totalBullets = rabbitCount * bulletsPerRabbit;
        score = totalBullets * 350;

        scoreText = String.valueOf(score);
        bulletsText = String.valueOf(totalBullets);
        bulletsLabel.setText("BuLLets " +bulletsText);
        scoreLabel.setText("Score " + scoreText);

        // Loading makes render show the hourglass for 30 frames before play resumes.
        state = LevelState.Loading;
        levelLabel.setText("LEVEL " + String.valueOf(level));
        refreshMaxLabel();
    }

    /**
     * Unprojects the touch into world units, flipping y, so it can be compared with the
     * batch-drawn buttons. Taps are routed only while Active, and the method returns true in every
     * state.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        super.touchDown(screenX, screenY, pointer, button);
        Vector3 touchPoint = new Vector3();
        touchPoint.set(screenX, screenY, 0);
        camera.unproject(touchPoint);
        if(state == LevelState.Active)
        {
                if(closeButton.isTapped(touchPoint))
                {
                    closeButton.fireTouchDown();
                }
                else if(repeatButton.isTapped(touchPoint))
                {
                    repeatButton.fireTouchDown();
                }
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Fires one shot on release when bullets remain and the touch is above the bottom 8.5% of the
     * screen. screenY counts down from the top, so on a 1080-high screen the cutoff is 988.2; a
     * release at 1000 fires nothing. The bullets text is refreshed either way.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        if(totalBullets-usedBullets>0) {
            if (screenY < Gdx.graphics.getHeight() - Gdx.graphics.getHeight() * 0.085f & slingshot != null) {
                // The launcher gets the current level number as its weapon type on every shot.
                slingshot.weaponType = level;
                slingshot.fire();
                score -= 350;
                scoreText = String.valueOf(score);
                scoreLabel.setText("Score " + scoreText);
                usedBullets++;
            }
            bulletsText = String.valueOf(totalBullets - usedBullets);
            bulletsLabel.setText("BuLLets " + bulletsText);
        }
        // Both HUD buttons get a release on every touch up, whether or not they were pressed.
        closeButton.fireTouchUp();
        repeatButton.fireTouchUp();
        return true;
    }

    /**
     * Uses the same "maxscore" layout as saveScore. A level with no entry yet shows 0, and a parse
     * error leaves the label unchanged.
     */
    void refreshMaxLabel()
    {
        JSONArray max;
        try
        {
            max = new JSONArray(prefs.getString("maxscore", "[]"));
            maxText = "";
            if(level>max.length())
                maxText = "0";
            else
            {
                maxText = max.getString(level-1);
            }
            maxLabel.setText("Max " + maxText);
        }
        catch (JSONException e)
        {

        }
    }

    /**
     * Reloads the current value of level. After a completion this is already the next level, and
     * after running out of ammo it is the same one.
     */
    void restartLevel()
    {
        particles.clear();
        // Must come before loadLevel, which builds the new World that replaces the disposed one.
        disposeWorld();
        loadLevel(level);
    }
}
