/*
 * Couples a Box2D body, whose triangle fixtures are read from a JSON file named after the body,
 * with a two-frame looping sprite drawn at the body's position and angle. The constructor works
 * out viewport scale factors, builds the body and fixtures, then cuts the texture into the
 * animation frames. Each draw call either renders the current frame and moves the overlap bounds,
 * or, once exploding is set and initAnimator has run, plays the explosion until it finishes and
 * clears visible. destroy takes the body out of the world.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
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

public class AnimatedBody {
    /**
     * Scale factors map the 1280x720 reference layout to the camera viewport; a 640x360 viewport
     * gives 0.5 on both axes.
     */
    float refWidth = 1280f, refHeight = 720f, scaleX, scaleY;
    private FixtureDef fixtureDef;
    JSONArray shapeData;
    private TextureRegion frame;

    /**
     * stateTime collects elapsed seconds and picks the animation frame.
     */
    float width, height, stateTime;
    String name;
    Vector2 position;
    /**
     * bounds is 1.5 times the sprite size and is what overlaps tests against.
     */
    protected Rectangle bounds;
    boolean isStatic = true;

    public boolean visible = true;
    public boolean exploding;
    public Body body;
    OrthographicCamera camera;
    World world;
    private Texture texture;
    private TextureRegion[] frames;
    private Animation animation;
    private AnimatedSprite animator;

    /**
     * createFixtures reads fixtureDef, name, isStatic and both scale factors, so they must be set
     * before it is called.
     */
    public AnimatedBody(World world, OrthographicCamera camera, Texture texture, FixtureDef fixtureDef, float width, float height, String name, float x, float y, float angle, boolean isStatic) {
        this.fixtureDef = fixtureDef;
        this.width = width;
        this.height = height;
        scaleX = camera.viewportWidth / refWidth;
        scaleY = camera.viewportHeight / refHeight;
        this.camera = camera;
        this.world = world;
        this.isStatic = isStatic;
        this.name = name;
        bounds = new Rectangle();
        bounds.width = this.width * 1.5f;
        bounds.height = this.height * 1.5f;
        createFixtures(new Vector2(x, y), angle);
        this.texture = texture;


        // One row, two columns: a 256x128 texture gives two 128x128 regions.
        TextureRegion[][] tmp = TextureRegion.split(
                texture,
                texture.getWidth() / 2,
                this.texture.getHeight() / 1);


        frames = new TextureRegion[2];

        int index = 0;
        // Copies the single row into frames left to right, so frame 0 is the left half.
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 2; j++) {
                frames[index++] = tmp[i][j];
            }
        }

        // Initialize the Animation with the frame interval and array of frames
        animation = new Animation<TextureRegion>(0.500f, frames);

    }

    /**
     * Projects the body centre to screen space, ends the batch around animator.draw() and begins
     * it again so the caller's begin/end pairing holds.
     */
    protected void drawExplosion(SpriteBatch b) {
        Vector2 pos = CameraUtils.projectPoint(camera, body.getWorldCenter());
        animator.setPosition(pos.x, pos.y);
        b.end();
        animator.draw();
        b.begin();
        // visible drops to false on the first draw after the explosion animation finishes.
        visible = !animator.finished;
    }

    public void draw(SpriteBatch b) {
        if (!exploding) {

            // The sprite's lower-left corner is set so the body position sits at its horizontal
            // centre and 40% of its height, the same point used as the rotation origin.
            position = body.getPosition();

            // Frames change every 0.5 s and loop: stateTime 0.7 picks frame 1, 1.2 picks frame 0.
            stateTime += Gdx.graphics.getDeltaTime();

            // Box2D angles are radians and SpriteBatch takes degrees, hence the radiansToDegrees
            // factor in the draw call.
            frame = (TextureRegion) animation.getKeyFrame(stateTime, true);
            // Draw the frame



            b.draw(frame.getTexture(),
                    position.x - width / 2, position.y - height * 0.40f, width / 2, height * 0.40f, width, height, 1, 1,
                    body.getAngle() * MathUtils.radiansToDegrees, frame.getRegionX(), frame.getRegionY(), frame
                            .getRegionWidth(), frame.getRegionHeight(), false, false
            );
            // Offset is half the sprite size but bounds is 1.5 times larger, so it reaches further
            // right and up than the sprite.
            bounds.setPosition(new Vector2(position.x - width / 2, position.y - height / 2));

        } else {
            // Without initAnimator an exploding body draws nothing.
            if (animator != null) {
                drawExplosion(b);
            }
        }
    }

    /**
     * Uses the bounds placed by the last non-exploding draw call.
     */
    public boolean overlaps(Rectangle r) {
        return bounds.overlaps(r);
    }

    public void destroy() {
        body.setActive(false);
        world.destroyBody(body);
    }

    /**
     * Builds the body at the given position and angle and adds one triangle fixture per JSON
     * entry.
     */
    void createFixtures(Vector2 position, float angle) {
         /* LOAD FIXTURES FROM DATA FILE */
        try {
            // A name of "box" reads data/box.json.
            String uri = "data/" + name + ".json";
            String input = Gdx.files.internal(uri).readString();

            shapeData = new JSONArray(input);
        } catch (JSONException e) {
            // After a parse error shapeData keeps its earlier value, null on the first call, and
            // the second catch swallows the failure, leaving a body with no fixtures.
            e.printStackTrace();
        }


        /* create body def */
        BodyDef bd = new BodyDef();
        bd.type = isStatic ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
        bd.angle = angle;
        bd.position.set(position);

        /* create body */
        body = world.createBody(bd);
        this.position = body.getWorldCenter();

            /* create fixtures at body */
        try {

            // Density is shared evenly among the triangles: 0.01 over 4 triangles gives 0.0025
            // each.
            float densityFactor = fixtureDef.density / shapeData.length();
            for (int i = 0; i < shapeData.length(); i++) {

                JSONObject fixtureObject = shapeData.getJSONObject(i);

                Vector2[] vertices = new Vector2[3];
                // Coordinates are scaled and y is negated; with scale 0.5, x1 = 100 and y1 = 40
                // give (50, -20).
                vertices[0] = new Vector2(fixtureObject.getInt("x1") * scaleX, fixtureObject.getInt("y1") * -scaleY);
                vertices[1] = new Vector2(fixtureObject.getInt("x2") * scaleX, fixtureObject.getInt("y2") * -scaleY);
                vertices[2] = new Vector2(fixtureObject.getInt("x3") * scaleX, fixtureObject.getInt("y3") * -scaleY);

                Shape polygonShape = BodyFactory.createPolygonShape(vertices);

                FixtureDef fd = BodyFactory.createFixtureDef(polygonShape, densityFactor, fixtureDef.friction, fixtureDef.restitution, fixtureDef.isSensor);

                body.createFixture(fd);
                // The fixture holds its own copy of the shape, so disposing it here frees the
                // native shape only.
                polygonShape.dispose();

            }

        } catch (Exception e) {

        }
    }

    /**
     * Explosion sheet of rows by cols frames, drawn size by size at 0.025 s per frame.
     */
    public void initAnimator(Texture deathTexture, int rows, int cols, int size) {
        animator = new AnimatedSprite(deathTexture, rows, cols, 0f, 0f, size, size, 0.025f, true);
    }
}
