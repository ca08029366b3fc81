/*
 * Loads and owns every texture atlas the game draws from and hands them out through getters, with
 * a static instance for shared access. loadAll must run before any getter, createSkin or
 * getFranklinRegion, because the fields stay null until then. disposeAll frees the same atlases at
 * the end. Level backgrounds are not preloaded; createLevelAtlas builds one per level.
 */
package it.brinolix.takerabbit.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class TextureManager {
    private TextureAtlas uiAtlas;
    private TextureAtlas packAtlas;

    private TextureAtlas backgroundAtlas, background2Atlas;
    private TextureAtlas fontPackAtlas;

    private TextureAtlas rabbitAtlas;
    private TextureAtlas explRabbitAtlas, explGlassAtlas, explBulletAtlas;

    private static TextureManager instance;

    // Franklin font
    private TextureAtlas franklinAtlas;


    /**
     * Each construction replaces the shared instance, so the last one built wins.
     */
    public TextureManager() {
        // Assign this object to singleton instance
        instance = this;
    }

    /**
     * Creates an instance lazily when none exists; the new one has no atlases until loadAll is
     * called on it.
     */
    public static TextureManager getInstance() {

        // If TextureManager hasn't been created, do it now
        if(instance == null) {
            new TextureManager();
        }
        // Return singleton instance
        return instance;
    }

    /**
     * Assumes loadAll ran, since every field is dereferenced without a null check.
     */
    public void disposeAll()
    {
        uiAtlas.dispose();
        packAtlas.dispose();
        fontPackAtlas.dispose();
        backgroundAtlas.dispose();
        background2Atlas.dispose();
        franklinAtlas.dispose();
        rabbitAtlas.dispose();
        explRabbitAtlas.dispose();
        explGlassAtlas.dispose();
        explBulletAtlas.dispose();
    }

    // Getters for use by external classes
    public TextureAtlas getPackAtlas() { return packAtlas; }
    public TextureAtlas getBackgroundAtlas() { return backgroundAtlas; }
    public TextureAtlas getBackground2Atlas() { return background2Atlas; }

    /**
     * Builds a one-region atlas from data/images/level<N>.jpg; for example, level 3 reads
     * level3.jpg. Each call loads a new Texture, and nothing here keeps a reference to the result.
     */
    public TextureAtlas createLevelAtlas(int level)
    {
        String levelPic = "data/images/level"+String.valueOf(level)+".jpg";
        TextureAtlas levelAtlas = new TextureAtlas();
        levelAtlas.addRegion("backgroundlevel", new TextureRegion(new Texture(Gdx.files.internal(levelPic))));
        return levelAtlas;
    }

    public TextureAtlas getExplBulletAtlas() {
        return explBulletAtlas;
    }

    public TextureAtlas getExplRabbitAtlas() {
        return explRabbitAtlas;
    }

    public TextureAtlas getExplGlassAtlas() {
        return explGlassAtlas;
    }

    public TextureAtlas getRabbitAtlas() { return rabbitAtlas; }

    /**
     * Design resolution is 720 x 1280; the menu uses the height as its stage width.
     */
    public int getDesignWidth()
    {
        return 720;
    }
    public int getDesignHeight()
    {
        return 1280;
    }

    // Create a skin object for creating UI elements
    public Skin createSkin() {
        // Makes a new Skin on each call, built from uiAtlas, so loadAll must come first.
        Skin skin = new Skin(Gdx.files.internal("data/ui/uiskin.json"), uiAtlas);
        return skin;
    }


    /**
     * Looks up the region named atlas with the given index, which gives null when that index is
     * absent.
     */
    public TextureRegion getFranklinRegion(int index) {
        return franklinAtlas.findRegion("atlas", index);
    }



    public void loadAll() {

        uiAtlas = new TextureAtlas(Gdx.files.internal("data/ui/uiskin.pack"));


        packAtlas = new TextureAtlas(Gdx.files.internal("data/images/pack.atlas"));

        fontPackAtlas = new TextureAtlas(Gdx.files.internal("data/fonts/atlasPack.atlas"));

        // Single images are wrapped in hand-built atlases so callers fetch them by region name,
        // like packed ones.
        backgroundAtlas = new TextureAtlas();
        backgroundAtlas.addRegion("background", new TextureRegion(new Texture(Gdx.files.internal("data/images/background.jpg"))));
        background2Atlas = new TextureAtlas();
        background2Atlas.addRegion("background2", new TextureRegion(new Texture(Gdx.files.internal("data/images/back2.jpg"))));

        franklinAtlas = new TextureAtlas(Gdx.files.internal("data/fonts/FranklinDC.atlas"));

        rabbitAtlas = new TextureAtlas();
        rabbitAtlas.addRegion("rabbitSheet", new TextureRegion(new Texture(Gdx.files.internal("data/images/rabbitsheet.png"))));

        explRabbitAtlas = new TextureAtlas();
        explRabbitAtlas.addRegion("explRabbit", new TextureRegion(new Texture(Gdx.files.internal("data/images/explrabbit.png"))));

        explGlassAtlas = new TextureAtlas();
        explGlassAtlas.addRegion("exploGlass", new TextureRegion(new Texture(Gdx.files.internal("data/images/explglass.png"))));

        explBulletAtlas = new TextureAtlas();
        explBulletAtlas.addRegion("explBullet", new TextureRegion(new Texture(Gdx.files.internal("data/images/explosionenemy.png"))));

    }
}
