/*
 * Builds a Box2D body whose fixtures are triangles read from a JSON file, and draws a sprite that
 * follows it. The constructor sets scale factors from a 1280x720 layout to the camera viewport;
 * loadShapes() then reads data/<dataName>.json, creates the body and attaches each triangle using
 * the shared FixtureDef. render() moves the sprite and hit box to the body.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPolygonBody {
	
	JSONArray polygons;
	float scaleX, scaleY;
	float referenceWidth = 1280;
	float referenceHeight = 720;
	boolean isStatic = true;
	public Sprite sprite;
	FixtureDef fixtureDef;
	String dataName;
	World world;
	public Body body;
	private Shape shape;
	protected Rectangle bounds;
	
	public JsonPolygonBody(World world, OrthographicCamera camera, TextureRegion region, float frameX, float frameY, String dataName, FixtureDef fixtureDef, float x, float y, boolean isStatic) {
		this.scaleX = camera.viewportWidth / referenceWidth;
		this.scaleY = camera.viewportHeight / referenceHeight;
		
		this.world = world;
		this.fixtureDef = fixtureDef;
		this.isStatic = isStatic;
		this.dataName = dataName; 
		
		if (region != null) {
			sprite = new Sprite(region);
			sprite.setSize(frameX, frameY);

			sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		}
		
		bounds = new Rectangle();
		// The hit box is 1.5 times the sprite but anchored at its lower-left corner, so with
		// frameX = 40 it is 60 wide, starting 20 left of the centre.
		bounds.width = frameX * 1.5f;
		bounds.height = frameY * 1.5f;
		
		loadShapes(new Vector2(x, y));
	}
	
	public void attachShape(FixtureDef fixture) {
		
        // Writes the current shape into the caller's FixtureDef, so that definition is changed in
        // place.
        fixture.shape = shape;
        this.body.createFixture(fixture);
	}

	
	/**
	 * Needs a non-null region at construction; otherwise sprite is null.
	 */
	public void render(Batch batch) {
		Vector2 position = body.getWorldCenter();
	    sprite.setPosition (position.x - sprite.getWidth() / 2, position.y - sprite.getHeight() / 2);
	    sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		bounds.x = sprite.getX();
		bounds.y = sprite.getY();
	    sprite.draw(batch);
	}
	
	void loadShapes(Vector2 position) {
		try {
			polygons = new JSONArray(Gdx.files.internal("data/" + dataName + ".json").readString());
			} catch (JSONException e) {
				e.printStackTrace();
				}
		
		BodyDef bodyDef = new BodyDef();
        bodyDef.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
        bodyDef.position.set(position);
        body = world.createBody(bodyDef);
        
        // Any exception, including polygons still being null after a failed parse, ends the loop
        // quietly and keeps the triangles added so far.
        try {	
        	for (int i = 0; i < polygons.length(); i++) {
        		JSONObject vertex = polygons.getJSONObject(i);
				// Each object holds three integer points x1..y3 in layout pixels; y is negated, so
				// with scaleY 0.5 a y1 of 40 becomes -20.
				shape = BodyFactory.createPolygonShape(new Vector2[] {
						new Vector2(vertex.getInt("x1") * scaleX, vertex.getInt("y1") * -scaleY),
						new Vector2(vertex.getInt("x2") * scaleX, vertex.getInt("y2") * -scaleY),
						new Vector2(vertex.getInt("x3") * scaleX, vertex.getInt("y3") * -scaleY)
					});
				attachShape(fixtureDef);
				shape.dispose();
        		}
        	} catch (Exception e) { }
    }
    
}
