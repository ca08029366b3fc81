package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class SawHazard extends GameObject {
	public SawHazard (World world, OrthographicCamera camera, TextureRegion region, FixtureDef fixtureDef,
			float width, float height, String dataName, float x, float y, float angle, boolean isStatic) {
		super(world, camera, region, fixtureDef, width, height, dataName, x, y, angle, isStatic);

	}
	/**
	 * Done once past the left or right edge or above the top; below is ignored. When this returns
	 * true it is no longer alive, and the caller destroys it.
	 */
	@Override
	public boolean isDone() {
		if ((position.x < -camera.viewportWidth / 2) || (position.x > camera.viewportWidth / 2) || (position.y > camera.viewportHeight / 2)) {
			this.alive = false;
			return true;
		}
		return false;
	}
}
