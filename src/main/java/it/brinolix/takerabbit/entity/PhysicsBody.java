/*
 * A circular dynamic body drawn as a rotated sprite, with a square hit box kept centred on it. The
 * constructor sizes both from size and gives a new circle fixture the passed FixtureDef's
 * settings. render() moves sprite and box to the body unless hidden, and removeIfOffscreen()
 * destroys the body once it leaves the view.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class PhysicsBody {
	
	TextureRegion region;
	float referenceWidth = 1280;
	float referenceHeight = 720;
	private Sprite sprite;
	FixtureDef fixtureDef;
	protected Rectangle bounds;
	private Vector2 center;
	public boolean alive = true, hidden;
	public Body body;
	private CircleShape shape;
	OrthographicCamera camera;
	World world;
	
		
	public PhysicsBody(World world, OrthographicCamera camera, TextureRegion region, FixtureDef fixtureDef, float x, float y, float size) {
		this.region = region;
		this.fixtureDef = fixtureDef;
		this.camera = camera;
		this.world = world;
		
		sprite = new Sprite(this.region);
		sprite.setSize(size*2, size*2);
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		
		bounds = new Rectangle();
		// The hit box is 2.5 times size, while the sprite is 2 times size: size 10 gives a 20-unit
		// sprite inside a 25-unit box.
		bounds.height = size * 2.5f;
		bounds.width = size * 2.5f;
		
		createBody(new Vector2(x, y), size);
	}
	
	public void render(SpriteBatch batch, float delta) {
		// While hidden the body is still simulated, but neither sprite nor hit box moves.
		if (!hidden) {
			center = body.getWorldCenter();
			sprite.setPosition (center.x - sprite.getWidth() / 2, center.y - sprite.getHeight() / 2);
			bounds.setCenter(center.x, center.y);
		    sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		    sprite.draw(batch);
		}
	}
	
	public boolean removeIfOffscreen() {
		// Left, right and top edges only, for a view spanning -w/2 to w/2; body still refers to
		// the destroyed body afterwards, so don't call render() or this again.
		if ((body.getPosition().x < -camera.viewportWidth / 2) || (body.getPosition().x > camera.viewportWidth / 2) || (body.getPosition().y > camera.viewportHeight / 2)) {
			destroyBody();
			alive = false;
			return true;
		}
		return false;
	}
	
	public boolean overlaps(Rectangle r) {
		return this.bounds.overlaps(r);
	}
	
	public void destroyBody() {
		body.setActive(false);
		world.destroyBody(this.body);
	}
	
	public void createBody(Vector2 position, float radius) {
		BodyDef def = new BodyDef();
		def.position.set(position);
		def.type = BodyType.DynamicBody;
		body = world.createBody(def);
		shape = new CircleShape();
		shape.setRadius(radius);
		// Only density, friction, restitution and the sensor flag come from the passed definition;
		// its shape is replaced by the new circle.
		FixtureDef fixtureDef = BodyFactory.createFixtureDef(shape, this.fixtureDef.density, this.fixtureDef.friction, this.fixtureDef.restitution, this.fixtureDef.isSensor);
		body.createFixture(fixtureDef);
		shape.dispose();
	}
}
