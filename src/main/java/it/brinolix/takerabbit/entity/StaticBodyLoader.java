/*
 * Reads data/staticbodyN.json, an array of groups where each group is an array of triangles.
 * Coordinates are scaled from the 1280x720 reference to the camera viewport with y negated. Each
 * group becomes one static body at the origin with one fixture per triangle. The bodies are kept
 * in file order in bodies, and each one's user data points at this loader.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticBodyLoader {
    JSONArray data;

    /**
     * One body per group that parsed, in file order.
     */
    ArrayList<Body> bodies;
    ArrayList<Polygon> groups;
    /**
     * Scale is the camera viewport over the reference; a 640x360 viewport gives 0.5 on both axes.
     */
    float refWidth = 1280f, refHeight = 720f, scaleX, scaleY;

    public StaticBodyLoader(World world, OrthographicCamera camera, int level) {
        bodies = new ArrayList<Body>();

        scaleX = camera.viewportWidth / refWidth;
        scaleY = camera.viewportHeight / refHeight;

        try {
            // Level 3 reads data/staticbody3.json.
            String uri = "data/staticbody" + String.valueOf(level) + ".json";
            String input = Gdx.files.internal(uri).readString();

            data = new JSONArray(input);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        groups = new ArrayList<Polygon>();

        // The catch wraps the whole group, so a group with any bad triangle is skipped entirely
        // rather than added in part.
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONArray triangleData = data.getJSONArray(i);
                ArrayList<Triangle> triangles = new ArrayList<Triangle>();

                for (int j = 0; j < triangleData.length(); j++) {
                    JSONObject triangle = triangleData.getJSONObject(j);

                    // With scale 0.5, a triangle point at (200, 100) becomes (100, -50).
                    triangles.add(new Triangle(
                            triangle.getInt("x1") * scaleX, triangle.getInt("y1") * -scaleY,
                            triangle.getInt("x2") * scaleX, triangle.getInt("y2") * -scaleY,
                            triangle.getInt("x3") * scaleX, triangle.getInt("y3") * -scaleY
                    ));

                }

                groups.add(new Polygon(triangles));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < groups.size(); i++) {
            Polygon p = groups.get(i);

            // The body stays at the default origin, so the triangle coordinates act as world
            // positions.
            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.StaticBody;
            Body body = world.createBody(bd);


            for (int j = 0; j < p.triangles.size(); j++) {
                Triangle t = p.triangles.get(j);

                Vector2[] vertices = new Vector2[3];

                vertices[0] = new Vector2(t.x1, t.y1);
                vertices[1] = new Vector2(t.x2, t.y2);
                vertices[2] = new Vector2(t.x3, t.y3);

                Shape polygon = BodyFactory.createPolygonShape(vertices);
                // Every static fixture gets density 0.3, friction 0.5 and restitution 0.1, and is
                // not a sensor.
                FixtureDef fd = BodyFactory.createFixtureDef(
                        polygon,
                        .3f,
                        0.5f,
                        0.1f,
                        false
                );

                body.createFixture(fd);
                polygon.dispose();
                body.setUserData(this);
            }

            bodies.add(body);
        }
    }

    /**
     * Holds the three corners already scaled and y-flipped.
     */
    class Triangle {
        float x1, y1, x2, y2, x3, y3;

        Triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.x3 = x3;
            this.y3 = y3;
        }
    }

    /**
     * Groups the triangles that share one body.
     */
    class Polygon {
        ArrayList<Triangle> triangles;

        Polygon(ArrayList<Triangle> triangles) {
            this.triangles = triangles;
        }
    }


}
