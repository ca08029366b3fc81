/*
 * Converts screen pixels to world coordinates through OrthographicCamera.unproject and measures
 * the distance between two points.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class ScreenUtils {
    public static float unprojectX(OrthographicCamera camera,float x) {
        // Integer division drops the half pixel on odd screen sizes.
        Vector2 d_center = new Vector2(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/2);
        // Subtracting (-x,0) adds x to the screen centre. On an 800 px wide screen, x=100
        // unprojects pixel 500, so the result is a world length only when the camera is centred on
        // world x 0.
        d_center.sub(new Vector2(-x,0));
        Vector3 object = new Vector3(d_center,0);
        camera.unproject(object);
        return object.x;
    }
    public static Vector2 unprojectPoint(OrthographicCamera camera,float x,float y) {
        // unproject expects y measured from the top of the screen.
        Vector3 object = new Vector3(new Vector2(x,y),0);
        camera.unproject(object);
        return new Vector2(object.x,object.y);
    }
    public static float distance(Vector2 a, Vector2 b){
        // Working on a copy leaves a unchanged.
        Vector2 dPos = new Vector2(a.x,a.y).sub(b);
        return dPos.len();
    }
}
