/*
 * Builds a spinning bar from two SpikeHazard boxes, a dynamic plank and a static pivot, placed at
 * the same point. A revolute joint anchored at the plank's centre pins the plank to the pivot, and
 * its motor turns the plank at -3 rad/s with up to 10000 torque. draw renders both parts each
 * frame.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class Seesaw {
    float refWidth = 1280f, refHeight = 720f;
    SpikeHazard plank;
    SpikeHazard pivot;

    /**
     * Sizes are pixel amounts passed through ScreenUtils.unprojectX, heights included: plank 120
     * by 10, pivot 10 by 10, both 20 below posY.
     */
    public Seesaw(World world, OrthographicCamera camera, TextureRegion texture, float posX, float posY) {
        FixtureDef deathFixtureDef = new FixtureDef();
        deathFixtureDef.density = 0.01f;
        deathFixtureDef.friction = 0.1f;
        deathFixtureDef.restitution = 0.1f;
        plank = new SpikeHazard(world, camera, texture, deathFixtureDef,
                ScreenUtils.unprojectX(camera, 120),
                ScreenUtils.unprojectX(camera, 10),
                "box", posX, posY - ScreenUtils.unprojectX(camera, 20), 0.0f, false);
        pivot = new SpikeHazard(world, camera, texture, deathFixtureDef,
                ScreenUtils.unprojectX(camera, 10),
                ScreenUtils.unprojectX(camera, 10),
                "box", posX, posY - ScreenUtils.unprojectX(camera, 20), 0.0f, true);
        // Starting spin of 2 rad/s, which the joint motor then drives toward -3.
        plank.body.setAngularVelocity(2f);

        RevoluteJointDef rjd = new RevoluteJointDef();
        Body plankBody = plank.body;
        Body pivotBody = pivot.body;
        // Both bodies share a position, so the anchor at the plank's centre is also the pivot's
        // centre.
        rjd.initialize(plankBody, pivotBody, plankBody.getWorldCenter());
        rjd.motorSpeed = -3f;
        rjd.maxMotorTorque = 10000f;
        rjd.enableMotor = true;


        world.createJoint(rjd);



    }

    /**
     * Pivot first so the plank is drawn over it.
     */
    public void draw(SpriteBatch batch) {
        pivot.render(batch);
        plank.render(batch);
    }
}
