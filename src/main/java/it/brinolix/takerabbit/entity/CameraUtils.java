/*
 * Converts world coordinates to screen coordinates through OrthographicCamera.project, either for
 * a whole point or for an x value alone with y taken as 0.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraUtils {
    public static Vector2 projectPoint(OrthographicCamera camera, Vector2 vector2) {
        Vector3 object = new Vector3(vector2,0);
        camera.project(object);
        return new Vector2(object.x,object.y);
    }

    public static float projectX(OrthographicCamera camera, float x) {
        Vector3 object = new Vector3(new Vector2(x,0),0);
        camera.project(object);
        return object.x;
    }
}
