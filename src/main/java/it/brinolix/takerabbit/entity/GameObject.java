/*
 * Abstract base for a physics object: a Box2D body built from triangles listed in a JSON file, a
 * sprite and a rectangle used for overlap tests. render either draws the sprite following the body
 * or, while animating is set, draws the explosion animation at the body's screen position. In that
 * case it clears alive once the animation finishes. renderExplosion uses animator, which only
 * setAnimation creates, so setAnimation must be called before animating is set. Subclasses decide
 * isDone.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameObject {

    protected Rectangle bounds;
    public boolean alive = true;
    private AnimatedSprite animator;
    public boolean animating;
    JSONArray shapeData;
    /**
     * JSON vertex coordinates are pixels on this design size and get scaled to the camera
     * viewport.
     */
    float designWidth = 1280;
    float designHeight = 720;

    boolean isStatic = true;
    private FixtureDef fixtureDef;
    OrthographicCamera camera;
    World world;
    public Body body;
    public Sprite sprite;
    Vector2 position;
    String dataName;
    float scaleX;
    float scaleY;


    GameObject(World world,OrthographicCamera camera, TextureRegion sprite, FixtureDef fixtureDef, float width, float height, String dataName, float orgx, float orgy, float angle, boolean isStatic) {
        this.fixtureDef = fixtureDef;
        // With a viewport 12.8 units wide, scaleX is 0.01, so a JSON x of 100 becomes 1.0 world
        // units.
        scaleX = camera.viewportWidth / designWidth;
        scaleY = camera.viewportHeight / designHeight;

        this.camera = camera;
        this.world = world;
        this.isStatic = isStatic;
        this.dataName = dataName;
        if (sprite != null) {
            this.sprite = new Sprite(sprite);
            this.sprite.setSize(width, height);
            this.sprite.setOrigin(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
        }
        bounds = new Rectangle();
        // bounds is 1.5 times the given size and is only centred on the body inside render. Until
        // then it sits at (0,0).
        bounds.width = width * 1.5f;
        bounds.height = height * 1.5f;
        // createBody comes last because it reads dataName, scaleX, scaleY, world and fixtureDef,
        // which are set above.
        createBody(new Vector2(orgx, orgy), angle);
    }

    protected void renderExplosion(SpriteBatch batch) {

        // The explosion is placed in projected screen coordinates. The batch is ended around
        // animator.draw so the two draws don't share one begin/end pair.
        Vector2 explPos = CameraUtils.projectPoint(camera, body.getWorldCenter());

        animator.setPosition(explPos.x, explPos.y);
        batch.end();
        animator.draw();
        batch.begin();

        alive = !animator.finished;


    }

    public void render(SpriteBatch batch) {
        if (!animating) {
            position = body.getWorldCenter();
            // The sprite is centred horizontally on the body, but only 40% of its height lies
            // below the centre.
            sprite.setPosition(position.x - sprite.getWidth() / 2, position.y - sprite.getHeight() * (0.4f));
            sprite.setRotation(body.getAngle()* MathUtils.radiansToDegrees);

            bounds.setCenter(position.x, position.y);
            sprite.draw(batch);
        } else
            renderExplosion(batch);
    }

    public abstract boolean isDone();

    public boolean overlaps(Rectangle other) {
        return bounds.overlaps(other);
    }

    public void destroy() {
        body.setActive(false);
        world.destroyBody(body);
    }

    void createBody(Vector2 pos, float angle) {
        try {
            // If the file fails to parse, shapeData stays null. The loop below then throws inside
            // its try, leaving the body without fixtures. A missing file raises a libGDX runtime
            // exception, which this catch does not handle.
            shapeData = new JSONArray(Gdx.files.internal("data/" + dataName + ".json").readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;

        bodyDef.angle = angle;
        bodyDef.position.set(pos);
        body = world.createBody(bodyDef);
        position = body.getWorldCenter();
        try {
            // The density is divided among the triangles. A density of 10 over 5 triangles gives 2
            // each.
            float density = fixtureDef.density / shapeData.length();
            for (int i = 0; i < shapeData.length(); i++) {
                JSONObject o = shapeData.getJSONObject(i);

                // Each JSON entry holds one triangle as integer x1..y3. y is multiplied by
                // -scaleY, which flips the y axis.
                Vector2 p1 = new Vector2(o.getInt("x1") * scaleX, o.getInt("y1") * -scaleY);
                Vector2 p2 = new Vector2(o.getInt("x2") * scaleX, o.getInt("y2") * -scaleY);
                Vector2 p3 = new Vector2(o.getInt("x3") * scaleX, o.getInt("y3") * -scaleY);

                Shape shape = BodyFactory.createPolygonShape(new Vector2[]{p1, p2, p3});
                FixtureDef fixtureD = BodyFactory.createFixtureDef(shape, density, fixtureDef.friction, fixtureDef.restitution, fixtureDef.isSensor);
                body.createFixture(fixtureD);
                // Box2D copies the shape into the fixture, so the shape can be freed at once.
                shape.dispose();
            }
        } catch (Exception e) {}
    }

    public void setAnimation(Texture explosionTexture, int rows, int cols, int size) {
        // The same size is used for frame width and height, at 0.025 s per frame.
        animator = new AnimatedSprite(explosionTexture, rows, cols, 0, 0, size, size, 0.025f, true);
    }
}
