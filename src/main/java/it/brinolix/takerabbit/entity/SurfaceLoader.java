/*
 * Reads data/surfaceN.json, an array of chains of points, and turns each chain of two or more
 * points into a body with one ChainShape fixture. Points are scaled by the window size over
 * 1280x720 and moved so the JSON origin is the window centre. BodyFactory.unprojectPoint then maps
 * them to world coordinates. Bodies are kept in bodies and each one's user data points at this
 * loader.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurfaceLoader {
    JSONArray data;

    ArrayList<Body> bodies;
    ArrayList<PointChain> chains;
    float refWidth = 1280f, refHeight = 720f, scaleX, scaleY;

    public SurfaceLoader(World world, OrthographicCamera camera, int level) {
        bodies = new ArrayList<Body>();
        // Unlike the camera-based scale used for triangles, this scale uses the window size in
        // pixels.
        scaleX = Gdx.graphics.getWidth() / refWidth;
        scaleY = Gdx.graphics.getHeight() / refHeight;

        try {
            // Level 2 reads data/surface2.json.
            String uri = "data/surface" + String.valueOf(level) + ".json";
            String input = Gdx.files.internal(uri).readString();

            data = new JSONArray(input);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        chains = new ArrayList<PointChain>();

        for (int i = 0; i < data.length(); i++) {
            ArrayList<Vector2> points = new ArrayList<Vector2>();
            try {

                JSONArray chain = data.getJSONArray(i);

                for (int j = 0; j < chain.length(); j++) {
                    JSONObject point = chain.getJSONObject(j);
                    // In a 1280x720 window the scale is 1, so the point (-100, 50) becomes (540,
                    // 410); the half-size offset uses integer division.
                    points.add(new Vector2(
                            point.getInt("x") * scaleX + Gdx.graphics.getWidth() / 2,
                            point.getInt("y") * scaleY + Gdx.graphics.getHeight() / 2));

                }


            } catch (JSONException e) {
            }

            // A chain whose parse stopped midway is still added with the points read before the
            // error, as long as it has the two that Box2D needs.
            if (points.size() >= 2) chains.add(new PointChain(points));
        }

        for (int i = 0; i < chains.size(); i++) {
            PointChain chain = chains.get(i);
            Vector2[] vertices = new Vector2[chain.points.size()];

            for (int j = 0; j < vertices.length; j++) {
                vertices[j] = BodyFactory.unprojectPoint(camera, chain.points.get(j).x, chain.points.get(j).y);
            }


            // createChain makes an open chain whose ends are not joined.
            ChainShape cs = new ChainShape();
            cs.createChain(vertices);

            BodyDef bd = new BodyDef();
            // At the origin the unprojected vertices are world positions.
            bd.position.set(0, 0);
            Body body = world.createBody(bd);


            // Each surface fixture gets density 10, friction 0.5 and restitution 0.1, and is not a
            // sensor.
            FixtureDef fd = BodyFactory.createFixtureDef(cs, 10f, 0.5f, 0.1f, false);
            body.createFixture(fd);
            // The fixture holds its own copy, so disposing the shape here is safe for the body.
            cs.dispose();
            body.setUserData(this);

            bodies.add(body);
        }


    }

    /**
     * Points are in window pixels and are not yet unprojected.
     */
    class PointChain {
        ArrayList<Vector2> points;

        PointChain(ArrayList<Vector2> points) {
            this.points = points;
        }
    }
}
