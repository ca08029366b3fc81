/*
 * Game object that destroys its body and marks itself not alive once its position goes past the
 * left or right half-width, or above the half-height, of the viewport, measured from the origin.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class OutOfViewBody extends GameObject {

    public OutOfViewBody(World world, OrthographicCamera camera, TextureRegion texture, FixtureDef fixtureDef, float width, float height, String name, float x, float y, float angle, boolean isStatic) {
        super(world, camera, texture, fixtureDef, width, height, name, x, y, angle, isStatic);
    }

    /**
     * There is no lower limit; a viewport 20 wide and 10 high gives done when x < -10, x > 10 or y
     * > 5.
     */
    @Override
    public boolean isDone() {
        // if is out of view
        if(position.x < -camera.viewportWidth / 2
                || position.x > camera.viewportWidth / 2
                || position.y > camera.viewportHeight / 2) {

            destroy();
            alive = false;

            return true;
        } else {
            return false;
        }
    }

}
