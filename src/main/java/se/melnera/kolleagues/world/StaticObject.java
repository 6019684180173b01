/*
 * Static physics object: its Box2D body is created as a static body, which the simulation never
 * moves.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

public class StaticObject extends PhysicalObject {

    public StaticObject(World world, String gfx) {
        super(world, gfx);
    }

    @Override
    protected void setupBodyDef(BodyDef bd) {
        bd.type = BodyDef.BodyType.StaticBody;
    }
}
