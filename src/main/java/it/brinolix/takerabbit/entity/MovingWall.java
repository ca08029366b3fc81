/*
 * A kinematic box that slides back and forth along x, or along y when vertical, on a path set by
 * its start position. The constructor works out a turn-around limit and a starting direction from
 * the origin. Each render flips the velocity when the centre passes either bound, pushes the
 * velocity to the body only when it changed, and draws the sprite on the body.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class MovingWall {
    Vector2 velocity = new Vector2();
    /**
     * Starting true makes the first render apply the initial velocity.
     */
    boolean velocityChanged = true;
    OrthographicCamera camera;
    World world;
    Body body;
    Sprite sprite;
    float speed;
    Vector2 worldCenter;
    float originX;
    float originY;
    float width;
    float height;
    float limit;
    boolean vertical;
    float angle;


    public MovingWall(World world,
                      OrthographicCamera camera,
                      TextureRegion sprite,
                      float xorigin,
                      float yorigin,
                      float speed,
                      boolean isVertical
    ) {
        this.camera = camera;
        this.speed = speed;
        this.world = world;
        this.originX = xorigin;
        this.originY = yorigin;
        float baseY = camera.viewportHeight;
        // With a viewport height of 8, the wall is 2 by 0.2 units.
        width = baseY / 4f;
        height = baseY / 4f / 10f;
        this.sprite = new Sprite(sprite);
        this.sprite.setSize(width, height);
        this.sprite.setOrigin(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);

        vertical = isVertical;
        createBody(new Vector2(xorigin, yorigin), width, height);
        // The wall stores itself as user data, so code holding only the body can get back to the
        // wall.
        body.setUserData(this);

        body.setGravityScale(0);

        Vector2 pos2 = body.getPosition();

        if (isVertical) {
            this.originX = pos2.x;
            angle = MathUtils.HALF_PI;
            body.setTransform(body.getPosition(), angle);
            // Trace with viewportHeight 10 and originY 2: limit is 3, the wall moves down first,
            // and it turns at y below -2 and above 3. With originY -2, limit is 2 and it turns at
            // -3 and 2.
            if (this.originY > 0) {
                limit = camera.viewportHeight / 2 - this.originY;
                velocity.y = -this.speed;
            } else {
                limit = -this.originY;
                velocity.y = this.speed;
            }
            // The sprite is turned 90 degrees to match the body's HALF_PI angle.
            this.sprite.rotate(90);
        } else {
            this.originY = pos2.y;
            // Trace with viewportWidth 10 and originX 3: limit is 2, the wall moves left first and
            // turns at x above 3 and below -3. originX -3 gives limit (-5+3)*-1 = 2, the same
            // range.
            if (this.originX > 0) {
                limit = camera.viewportWidth / 2 - this.originX;
                velocity.x = -this.speed;
            } else {
                velocity.x = this.speed;
                limit = (-camera.viewportWidth / 2 - this.originX) * -1;
            }

        }


    }

    public void render(SpriteBatch batch) {
        worldCenter = body.getWorldCenter();
        if (vertical) {
            if (worldCenter.y < -(camera.viewportHeight / 2) + limit) {
                velocity.y = speed;
                velocityChanged = true;
            } else if (worldCenter.y > limit) {
                velocity.y = -speed;
                velocityChanged = true;
            }
        } else {

            if (worldCenter.x > camera.viewportWidth / 2 - limit) {
                velocity.x = -speed;
                velocityChanged = true;
            } else if (worldCenter.x < -(camera.viewportWidth / 2) + limit) {
                velocity.x = speed;
                velocityChanged = true;
            }

        }
        // The velocity is only set on a turn. Between turns the kinematic body keeps the velocity
        // it was given.
        if (velocityChanged) {
            body.setLinearVelocity(velocity);
            velocityChanged = false;
        }
        // The sprite is centred on the body position.
        sprite.setPosition(body.getPosition().x - width / 2,
                body.getPosition().y - height / 2);
        sprite.draw(batch);
    }

    void createBody(Vector2 pos, float width, float height) {
        BodyDef bodyDef = new BodyDef();
        // A kinematic body moves only by its set velocity and is not pushed by collisions.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(pos);
        body = world.createBody(bodyDef);

        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so the box matches the full width and height.
        poly.setAsBox(width / 2, height / 2);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = poly;
        fixture.density = 1f;
        fixture.friction = 0f;
        fixture.restitution = 0.01f;
        body.createFixture(fixture);
        poly.dispose();
    }
}
