/*
 * Builds a cannon from a physics base, a barrel sprite and a six-frame firing animation. Each
 * frame, render turns a screen point into a world point, measures the aim angle around a fixed
 * pivot, draws the aim line while the screen is touched and draws the barrel and base. fire reads
 * the touchPoint, angle, aimValid and aimDistance that render left behind, so render must run at
 * least once first. fire then launches a bullet and adds it to the public bullets list.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import it.brinolix.takerabbit.RabbitGame;
import it.brinolix.takerabbit.audio.SoundManager;
import it.brinolix.takerabbit.texture.TextureManager;

public class Cannon {
    public int weaponType;
    private boolean firing;
    private float aimDistance;
    private SoundManager soundManager;
    private float elapsed;
    private float fireTime;
    private TextureRegion currentFrame;
    private Vector2 drawPos;
    private float angle = 0;
    private float scaleX;
    private float scaleY;
    private OrthographicCamera camera;
    private World world;
    private Vector3 touchPoint;
    private ShapeRenderer shapeRenderer;
    public ArrayList<Character> bullets;

    private float baseWidth;
    private float baseHeight;
    private float cannonWidth;
    private float cannonHeight;
    private Sprite cannonSprite;
    private float cannonWorldWidth;
    private float cannonWorldHeight;
    private Animation firingAnimation;
    private Sprite aimLine;
    private TextureRegion bulletRegion;
    private JsonPolygonBody base;

    private Vector2 pivot;

    public Cannon(RabbitGame game, World world, OrthographicCamera camera, float x, float y) {

        // These factors turn the design-size pixel numbers below into pixels for the current
        // screen.
        scaleX = (float) Gdx.graphics.getWidth() / game.getGameAssets().getDesignHeight();
        scaleY = (float) Gdx.graphics.getHeight() / game.getGameAssets().getDesignWidth();

        hudText = "PW";

        this.camera = camera;
        this.world = world;

        touchPoint = new Vector3();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);

        bullets = new ArrayList<>();
        FixtureDef cannonFixDef = new FixtureDef();
        cannonFixDef.density = 10.0f;
        cannonFixDef.friction = 10.0f;
        cannonFixDef.restitution = 0.3f;

        baseWidth = scaleX*100;
        baseHeight = scaleY*65;

        cannonWidth = scaleX *100;
        cannonHeight = scaleY*35;

        cannonSprite = new Sprite(game.getGameAssets().getPackAtlas().findRegion("wood"));
        // The pixel sizes are turned into world sizes so the sprite can be drawn with the world
        // camera.
        cannonWorldWidth = ScreenUtils.unprojectX(this.camera,cannonWidth);
        cannonWorldHeight = ScreenUtils.unprojectX(this.camera,cannonHeight);
        cannonSprite.setSize(cannonWorldWidth, cannonWorldHeight);
        // The rotation origin at 40% of the width and half the height is repeated in the
        // batch.draw calls in render and in the muzzle point in fire, so all of them must change
        // together.
        cannonSprite.setOrigin(cannonSprite.getWidth() * 0.4f, cannonSprite.getHeight() * 1 / 2);

        TextureRegion cregion = game.getGameAssets().getPackAtlas().findRegion("cannon");
        // The cannon region is cut into 6 equal columns in one row. At 0.03 s per frame, the
        // animation lasts 0.18 s.
        TextureRegion[][] tmp = cregion.split(cregion.getRegionWidth()/6, cregion.getRegionHeight()/1);

        TextureRegion[] cannonFrames = new TextureRegion[6 * 1];
        int index = 0;
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 6; j++) {
                cannonFrames[index++] = tmp[i][j];
            }
        }
        firingAnimation = new Animation(0.03f, cannonFrames);


        aimLine = new Sprite(game.getGameAssets().getPackAtlas().findRegion("linea"));
        bulletRegion = game.getGameAssets().getPackAtlas().findRegion("bullet");

        base = new JsonPolygonBody(world, camera, game.getGameAssets().getPackAtlas().findRegion("baseT"), ScreenUtils.unprojectX(this.camera,baseWidth ), ScreenUtils.unprojectX(this.camera,baseHeight), "baseT", cannonFixDef , x,y, true);


        // The pivot is set once, 40% of the base sprite height above the base body's centre. It
        // does not follow the body afterwards.
        pivot = new Vector2(base.body.getWorldCenter().x, base.body.getWorldCenter().y + base.sprite.getHeight() * 0.4f);

    }

    public void render(SpriteBatch batch, float delta, float x, float y) {

        // x and y are screen coordinates with y measured from the top, as unproject expects. The
        // result stays in touchPoint for fire.
        touchPoint.set(x, y, 0);
        camera.unproject(touchPoint);
        // here input control
        drawPos =  new Vector2(pivot.x - cannonSprite.getOriginX(), pivot.y - cannonSprite.getOriginY());
        Vector2 center = new Vector2(CameraUtils.projectX(camera, pivot.x), CameraUtils.projectX(camera, pivot.y));
        Vector2 touch = new Vector2(CameraUtils.projectX(camera, touchPoint.x), CameraUtils.projectX(camera, touchPoint.y));
        touch.sub(center);
        // atan2 gives degrees in (-180,180]. A touch straight above the pivot gives 90 and is
        // accepted. One straight to the left gives 180 and is rejected. Down-right at -30 is
        // accepted, while -40 is rejected.
        float unjudgedDegrees = MathUtils.atan2(touch.y, touch.x)*MathUtils.radiansToDegrees;

        // Outside the arc (-35,135], angle keeps its last accepted value, so the barrel stays
        // where it was, and aimValid false makes fire do nothing.
        if (unjudgedDegrees > -35 & unjudgedDegrees <= 135) {
            angle = MathUtils.atan2(touch.y, touch.x);
            aimValid = true;
        }
        else aimValid = false;

        if (Gdx.input.isTouched()) {
            // This uses the live pointer position, not the x and y passed to render.
            Vector2 dPos = ScreenUtils.unprojectPoint(camera,Gdx.input.getX(),Gdx.input.getY());
            float distance = ScreenUtils.distance(dPos,pivot);
            // calculating line
            aimDistance = (int)(distance);

            // the aim line is not drawn while touching the bottom UI strip
            if (aimValid) {
                // Java's "\\" is one backslash, so a distance of 12.7 at 45.3 degrees reads "PW
                // 12\45*".
                hudText = "PW " + (int) (distance) + "\\" + (int) unjudgedDegrees + "*";
                // Gdx y grows downward, so touches in the bottom 8.5% of the screen are excluded.
                // On a 1000 px high screen, y must be below 915.
                if (Gdx.input.getY() < (Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() * 0.085f))) {
                    //draw aim line
                    aimLine.setPosition(pivot.x - cannonSprite.getOriginX() + cannonSprite.getWidth() * 0.4f, pivot.y - cannonSprite.getOriginY() + cannonSprite.getHeight() * 1 / 2);
                    // The line is as long as the world distance to the touch and 0.2 units thick.
                    // Origin (0,0) makes it rotate about its start.
                    aimLine.setSize(distance, 0.2f);
                    aimLine.setOrigin(0.0f, 0.0f);
                    aimLine.setRotation(angle * MathUtils.radiansToDegrees);
                    aimLine.draw(batch);
                }
            }

        }

        // elapsed keeps growing, and getKeyFrame with looping off returns the last frame after
        // 0.18 s, so while idle the barrel shows its final frame.
        elapsed += delta;

        //if SHOT animate
        if (firing) {
            // fire resets fireTime to 0, so each shot replays the six frames once before firing is
            // cleared.
            fireTime += delta;
            currentFrame = (TextureRegion) firingAnimation.getKeyFrame(fireTime, false);
            batch.draw(currentFrame.getTexture(), drawPos.x, drawPos.y,0.4f*cannonWorldWidth,cannonWorldHeight*1/2, cannonWorldWidth, cannonWorldHeight, 1.0f, 1.0f,angle* MathUtils.radiansToDegrees, currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, false);
            if (firingAnimation.isAnimationFinished(fireTime))
                firing = false;
        } else {
            // animate
            currentFrame = (TextureRegion) firingAnimation.getKeyFrame(elapsed, false);
            batch.draw(currentFrame.getTexture(), drawPos.x, drawPos.y,0.4f*cannonWorldWidth,cannonWorldHeight*1/2, cannonWorldWidth, cannonWorldHeight, 1.0f, 1.0f,angle* MathUtils.radiansToDegrees, currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, false);
        }
        // The base is drawn after the barrel, so it covers the barrel's pivot end.
        base.render(batch);
    }

    /**
     * hudText only changes while the screen is touched and the aim is valid.
     */
    public String hudText = "PW";
    public boolean aimValid=true;

    /**
     * Only fires while aimValid. It needs setSoundManager called first, because the sound manager
     * is handed to each bullet and plays the boop.
     */
    public void fire() {
        // Because the sprite origin is (0.4 width, 0.5 height), these terms cancel, and fPos
        // equals the pivot.
        Vector2 fPos =  new Vector2(pivot.x - cannonSprite.getOriginX() + cannonSprite.getWidth() * 0.4f, pivot.y - cannonSprite.getOriginY() + cannonSprite.getHeight() * 1 / 2);
        if (aimValid) {
            fireTime = 0;
            firing = true;

            // The aim vector runs from the muzzle to the world touchPoint stored by the last
            // render.
            Vector2 forceVector =  new Vector2(touchPoint.x,touchPoint.y).sub( fPos);

            Character b = new Character(world, camera, bulletRegion, fPos, camera.viewportHeight * 1 / 85);

            b.loadAnimation(TextureManager.getInstance().getExplBulletAtlas().findRegion("explBullet"), 3, 3, camera.viewportHeight / 10);
            b.setSoundManager(soundManager);
            b.createFixture();

            // nor scales forceVector in place, so both names refer to one vector. A zero vector,
            // from touching exactly at the pivot, stays zero and gives no impulse.
            Vector2 bulletForce = forceVector.nor();
            // With an aimDistance of 10, weaponType 8 gives an impulse length of 35, and any other
            // type gives 15.
            Vector2 direction = new Vector2(bulletForce).scl(weaponType == 8 ? aimDistance * 3.5f : aimDistance * 1.5f);
            bullets.add(b);
            Vector2 worldCentre = b.body.getWorldCenter();
            // The impulse is applied at the centre of mass, so it adds no spin, and true wakes the
            // body.
            b.body.applyLinearImpulse(direction,worldCentre, true);
            soundManager.playBoop();
        }
    }

    public void setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void dispose() {
        shapeRenderer.dispose();
    }
}
