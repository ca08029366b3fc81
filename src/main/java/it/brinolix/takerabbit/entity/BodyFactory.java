/*
 * Static helpers for Box2D setup that build fixture definitions, build polygon shapes from vertex
 * arrays and turn screen points into world points through a camera.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class BodyFactory {
	public static FixtureDef createFixtureDef(Shape shape, float density, float friction, float restitution, boolean isSensor) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.isSensor = isSensor;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		
		return fixtureDef;
	}
	
	/**
	 * The caller owns the returned shape and must dispose it once a fixture has been made from it.
	 */
	public static Shape createPolygonShape(Vector2[] shape) {
		PolygonShape polygon = new PolygonShape();
		polygon.set(shape);
		return polygon;
		}

	public static Vector2 unprojectPoint(OrthographicCamera camera,
			float x, float y) {
		// The screen point goes in with z = 0; only x and y of the world result are kept.
		Vector3 point = new Vector3(new Vector2(x, y),0);
		camera.unproject(point);
		
		return new Vector2(point.x, point.y);
	}
}
