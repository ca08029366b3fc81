/*
 * A GameObject hazard that reports itself done once it leaves the view.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class SpikeHazard extends GameObject {
	public SpikeHazard (World world, OrthographicCamera camera, TextureRegion region, FixtureDef fixtureDef,
			float width, float height, String dataName, float x, float y, float angle, boolean isStatic) {
		super(world, camera, region, fixtureDef, width, height, dataName, x, y, angle, isStatic);

	}
	@Override
	public boolean isDone() {
		// Checks the same edges as SawHazard, left, right and top, but here destroy() is called
		// before alive is cleared.
		if ((position.x < -camera.viewportWidth / 2) || (position.x > camera.viewportWidth / 2) || (position.y > camera.viewportHeight / 2)) {
			this.destroy();
			this.alive = false;
			return true;
		}
		return false;
	}
}
