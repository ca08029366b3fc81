/*
 * A round dynamic body that falls under physics and draws as a rotated sprite while free, then
 * plays a one-shot sheet animation in place once caught. The constructor builds the sprite and a
 * body without a fixture, so createFixture() must follow; loadAnimation() and setSoundManager()
 * must come before onCaught(). expired is set after eight seconds; alive is cleared when
 * checkOutOfView() finds the body out of view or when the caught animation ends.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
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
import com.badlogic.gdx.utils.Timer;

import it.brinolix.takerabbit.audio.SoundManager;

public class Character {
	
	private TextureRegion region, frame;
	float referenceWidth = 1280;
	float referenceHeight = 720;
	private Sprite sprite;
	Vector2 position;
	public boolean alive = true, expired = false, caught;
	public Body body;
	private CircleShape shape;
	OrthographicCamera camera;
	World world;
	public Rectangle bounds;
	private Animation animation;
	private float stateTime, frameWidth, frameHeight;
	private AtlasRegion atlasRegion;
	private Object[] frames;
	private SoundManager soundManager;
		
	public Character(World world, OrthographicCamera camera, TextureRegion region, Vector2 position, float radius) {
		this.camera = camera;
		this.world = world;
			
		this.region = region;
		
		if (this.region != null) {
			sprite = new Sprite(this.region);
			sprite.setSize(radius * 2, radius * 2);
			sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		}
		
		bounds = new Rectangle();
		// The hit box is a square one eighth of the viewport height, independent of radius: 90
		// units for a 720-high viewport.
		bounds.width = camera.viewportHeight/8;
		bounds.height = camera.viewportHeight/8;
		
		createBody(position, radius);
		
		Timer.schedule(new Timer.Task(){
		    @Override
		    public void run() {
		        Character.this.expired = true;
		        cancel();
		    }
		}, 8, 0); // Marks this as expired after 8 seconds; the task cancels itself after its first run.
	}
	
	/**
	 * Uses the circle shape left by createBody() and disposes it, so call this exactly once per
	 * body.
	 */
	public void createFixture() {
		FixtureDef fixtureDef = BodyFactory.createFixtureDef(shape, 0.5f, 0.01f, 0.1f, false);
		body.createFixture(fixtureDef);
		shape.dispose();
	}
	
	/**
	 * Plays without looping at the last position render() took from the body; when the final frame
	 * passes, alive is cleared.
	 */
	protected void drawAnimation(SpriteBatch batch, float delta) {
		stateTime += delta;
		frame = (TextureRegion) animation.getKeyFrame(stateTime, false); 
		// frameWidth and frameHeight both hold the scale given to loadAnimation(), so the frame is
		// drawn as a square of that size centred on position.
		batch.draw (frame.getTexture(), position.x - frameWidth/2, position.y - frameHeight/2, 
				frameWidth/2, frameHeight/2,
				frameWidth, frameHeight, 1, 1, 0, frame.getRegionX(), frame.getRegionY(),
				frame.getRegionWidth(), frame.getRegionHeight(), false, false);
		if (animation.isAnimationFinished(stateTime)) {
			alive = false;
		}
	}
	
	public void render(SpriteBatch batch, float delta) {
		if (!caught) {
			position = body.getWorldCenter();
			sprite.setPosition (position.x - sprite.getWidth() / 2, position.y - sprite.getWidth() / 2);
			// bounds takes the sprite's lower-left corner, so the hit box starts there and extends
			// right and up by its own size.
			bounds.x = sprite.getX();
			bounds.y = sprite.getY();
		    sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		    sprite.draw(batch);
		} else {
			drawAnimation(batch, delta);
		}
	}
	
	/**
	 * Only the left, right and bottom edges count, for a view spanning -w/2 to w/2; the body stays
	 * in the world for the caller to remove.
	 */
	public boolean checkOutOfView() {
		if ((body.getPosition().x < -camera.viewportWidth / 2) ||
			(body.getPosition().x > camera.viewportWidth / 2) ||
			(body.getPosition().y < -camera.viewportHeight / 2)) {
			alive = false;
			return true;
		}
		return false;
	}
	
	public boolean overlaps(Rectangle r) {
		return this.bounds.overlaps(r);
	}
	
	/**
	 * body is null afterwards, so render() before being caught and checkOutOfView() must not run
	 * again.
	 */
	public void destroyBody() {
		world.destroyBody(this.body);
		this.body = null;
	}
	
	public void createBody(Vector2 position, float radius) {
		BodyDef def = new BodyDef();
		def.position.set(position);
		def.type = BodyType.DynamicBody;
		body = world.createBody(def);
		shape = new CircleShape();
		shape.setRadius(radius);
		body.setUserData(this);
		body.setAngularVelocity(0);
	}
	
	public void loadAnimation(AtlasRegion atlasRegion, int rows, int columns, float scale) {
		this.frameWidth = scale;
		this.frameHeight = scale;
		this.atlasRegion = atlasRegion;
       
        TextureRegion[][] tmp = atlasRegion.split(this.atlasRegion.getRegionWidth() / columns,
        		this.atlasRegion.getRegionHeight() / rows);
        frames = new TextureRegion[columns * rows];
        int index = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
            	frames[index++] = tmp[i][j];
            }
        }
        
        // Each cell shows for 0.04 s, so a 4 by 4 sheet plays for 0.64 s.
        animation = new Animation(0.04f, frames);
        }

	/**
	 * setSoundManager() must be called first. From now on render() draws the animation instead of
	 * the body.
	 */
	public void onCaught() {
		soundManager.playExplosion();
		this.caught = true;
	}
	
	public void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
	}
}
