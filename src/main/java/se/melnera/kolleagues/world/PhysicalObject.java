/*
 * Gives a scene object a Box2D body. setup stores the pixel-space values, builds a body definition
 * at position times KGame.SCALE with the rotation in radians, and lets the subclass set the body
 * type through setupBodyDef. It then creates the body and only after that its fixtures, which
 * attach to that body. update copies the body's position and angle back into pixels and degrees,
 * so after setup the physics owns where the object is.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import se.melnera.kolleagues.KGame;
import se.melnera.kolleagues.PartInfo;

public abstract class PhysicalObject extends SpriteObject {
    protected World world;
    protected Body body;
    protected Vector2 velocity;
    /**
     * Scratch vector reused by every addBox call to pass the box centre.
     */
    private static Vector2 v = new Vector2();

    private PolygonShape poly;

    public PhysicalObject(World world, String name) {
        super(name);
        velocity = new Vector2();
        this.world = world;
    }

    public GameObject setup(PartInfo info) {
        super.setup(info);

        BodyDef bodyDef = new BodyDef();

        bodyDef.position.x = x * KGame.SCALE;
        bodyDef.position.y = y * KGame.SCALE;
        // Linear damping 4 and angular damping 10 bleed off a body's speed and spin each step once
        // no force drives it.
        bodyDef.linearDamping = 4;
        bodyDef.angularDamping = 10;

        // Degrees to radians: 90 becomes pi/2.
        bodyDef.angle = (float)(rotation / 180 * Math.PI);

        setupBodyDef(bodyDef);

        body = world.createBody(bodyDef);

        createFixtures();
        return this;
    }

    protected void createFixtures() {
        poly = new PolygonShape();

        // Collision boxes chosen by part name, given in pixels relative to the centre. Names with
        // no case get one box of the full size.
        if (name.equals("table1")) {
            addBox(25, 10, 21, 45);
            addBox(0, -22, 66, 18);
        } else if (name.equals("table5")) {
            addBox(-25, 10, 21, 45);
            addBox(0, -22, 66, 18);
        } else if (name.equals("lamp3")) {
            addBox(0, -height/3, width, height/3);
        } else if (name.startsWith("wall2")) {
            addBox(width/2 - 6*xScale, 0, 15, height);
            addBox(-width/2 + 6*xScale, 0, 15, height);
            addBox(0, -5, width, height - 10);
        } else if (name.equals("sofa1")) {
            addBox(0, 0, width - 13, height - 12);
        } else if (name.equals("table2") || name.equals("table3") || name.equals("table4")) {
            addBox(0, 0, width - 12, height - 18);
        } else if (name.equals("shelf1") || name.equals("shelf2") || name.equals("shelf3")) {
            addBox(0, 4, width, height - 10);
        } else if (name.equals("coffemachine1") || name.equals("copymachine1")) {
            addBox(0, 0, width - 8, height - 12);
        } else {
            addBox(0, 0, width, height);
        }

        // poly is reused for every box and freed once all boxes are attached.
        poly.dispose();
    }

    private void addBox(float x, float y, float w, float h) {
        // Offsets and sizes are scaled by both KGame.SCALE and the object scale. setAsBox takes
        // half extents, so a 21-wide box gets half-width 10.5 * SCALE * xScale.
        v.x = x * KGame.SCALE * xScale;
        v.y = y * KGame.SCALE * yScale;
        poly.setAsBox(KGame.SCALE * w/2 * xScale, KGame.SCALE * h/2 * yScale, v, 0);
        // Every fixture gets density 10.
        body.createFixture(poly, 10);
    }

    protected abstract void setupBodyDef(BodyDef bodyDef);

    public void update(float deltaTime) {
        Vector2 v = body.getPosition();
        // Converts back from world units to pixels, and from radians to degrees.
        setPosition(v.x / KGame.SCALE, v.y / KGame.SCALE);
        setRotation((float)(body.getAngle() * 180.0f / Math.PI));

        super.update(deltaTime);
    }
}
