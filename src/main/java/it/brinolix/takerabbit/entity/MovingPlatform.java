/*
 * A kinematic box platform that shuttles back and forth along one axis. The constructor sizes it
 * from the viewport, creates the body, and picks the starting direction and a range from the start
 * point. Each render() call flips the velocity when the centre passes a bound, sends the velocity
 * to the body only when it has changed, and draws the sprite on the body.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class MovingPlatform {
	
	Sprite sprite;
	float referenceWidth = 1280;
	float referenceHeight = 720;
	World world;
	Body body;
	float width;
	float height;
	Vector2 center;
	Vector2 velocity = new Vector2();
	float speed, startX, startY, range;
	boolean vertical, velocityDirty = true;
	OrthographicCamera camera;
	
	
	public MovingPlatform(World world, OrthographicCamera camera, float x, float y, float speed, TextureRegion region, boolean vertical) {
		this.camera = camera;
		this.world = world;
		this.speed = speed;
		this.startX = x;
		this.startY = y;
		// Size depends only on viewport height: 720 gives a 90 by 36 box.
		this.width = camera.viewportHeight/4/2;
		this.height = camera.viewportHeight/4/5;
		sprite = new Sprite(region);
		sprite.setSize(width, height);

		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		this.vertical = vertical;
		
		createBody(new Vector2(startX, startY), width, height);
		body.setUserData(this);
		body.setGravityScale(0);
		Vector2 position = body.getPosition();
		if (this.vertical) {
			this.startX = position.x;
			// Vertical: above the origin it starts downward with range = h/2 - y, otherwise upward
			// with range = -y; with h = 720 and y = 100 the range is 260, so it turns up below
			// -100 and down above 260.
			if (y > 0) {
				velocity.y = -this.speed;
				this.range = camera.viewportHeight/2 - y;
			} else {
				velocity.y = this.speed;
				this.range = -y;
			}
		} else {
			this.startY = position.y;
			velocity.x = this.speed;
			// Horizontal: range works out to w/2 - |x|, so with w = 1280 and x = 200 or -200 it is
			// 440 and the platform turns at -200 and 200.
			if (x > 0) {
				this.range = camera.viewportWidth/2 - x;
				velocity.x = -this.speed;
			} else {
				velocity.x = this.speed;
				this.range = -(camera.viewportWidth/2) - x;
				this.range *= -1;
			}
		}
	}
	
	public void render(SpriteBatch batch) {
		center = body.getWorldCenter();
		if (this.vertical) {
			// Bounds are checked only here, so the platform turns only while render() runs and can
			// pass a bound by one step.
			if (center.y < (-(camera.viewportHeight/2) + this.range)) { 
				velocity.y = this.speed; 
				velocityDirty = true;
			} else if (center.y > this.range) {
				velocity.y = -this.speed;
				velocityDirty = true;
			}
		} else {
			if (center.x > camera.viewportWidth/2 - this.range) {
				velocity.x = -this.speed;
				velocityDirty = true;
			} else if (center.x < -(camera.viewportWidth/2) + this.range) {
				velocity.x = this.speed;
				velocityDirty = true;
			}
				
		}
		
		// velocityDirty starts true so the first render() sets the initial velocity.
		if (velocityDirty) {
			body.setLinearVelocity(velocity);
			velocityDirty = false;
		}
		center = body.getWorldCenter();
		sprite.setPosition (center.x - sprite.getWidth() / 2, center.y - sprite.getHeight() / 2);
	    sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
	    sprite.draw(batch);
	}
	
	void createBody(Vector2 position, float width, float height) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.KinematicBody;
		bodyDef.position.set(position);
		
		body = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width/2, height/2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 4;
		fixtureDef.restitution = 0.1f;
		
		body.createFixture(fixtureDef);
		shape.dispose();
	}
}
