/*
 * Physical object whose Box2D body is dynamic, so the physics step moves it.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public class DynamicObject extends PhysicalObject {
    public DynamicObject(World world, String name) {
        super(world, name);
    }

    protected void setupBodyDef(BodyDef bodyDef) {
        bodyDef.type = BodyDef.BodyType.DynamicBody;
    }
}
