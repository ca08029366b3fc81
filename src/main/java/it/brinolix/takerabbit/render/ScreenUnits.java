package it.brinolix.takerabbit.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Utility per convertire le unita di screen
 *
 */
public class ScreenUnits {

	/**
	 * Metodo richiamato per convertire le unita x dello screen, in world coordinate
	 * 
	 * @param camera
	 * @param screenX
	 * @return
	 */
	public static float screenToWorldX(OrthographicCamera camera, float screenX) {
		// Unprojects the point screenX pixels right of the screen center. The result is an
		// absolute world x, which equals a world length only when the camera is centered on x 0.
		Vector2 center = new Vector2(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		center.sub(new Vector2(-screenX, 0));
		Vector3 point3D = new Vector3(center, 0);
		camera.unproject(point3D);
		return point3D.x;
	}

}
