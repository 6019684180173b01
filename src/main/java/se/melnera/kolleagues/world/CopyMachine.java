/*
 * Trigger object whose 15-unit square trigger sits just past the object's bottom edge in its own
 * frame, offset by height/2 + 7.5 and turned with its rotation. doTo freezes the person at the
 * machine via Person.copy, and release unfreezes them. The animation frames come from the
 * "copymachine1" atlas region.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import se.melnera.kolleagues.PartInfo;

public class CopyMachine extends TriggerObject {
    private static final float SIZE = 15;

    public CopyMachine(World world, String name) {
        super(world, name);
    }

    @Override
    public GameObject setup(PartInfo info) {
        super.setup(info);

        trigger = new TriggerRect();
        Vector2 v1 = new Vector2(0, -height/2-SIZE/2);
        v1.rotate(rotation);
        trigger.x1 = v1.x + x - SIZE/2;
        trigger.y1 = v1.y + y - SIZE/2;
        trigger.x2 = v1.x + x + SIZE/2;
        trigger.y2 = v1.y + y + SIZE/2;

        animation = atlas.createSprites("copymachine1");

        return this;
    }

    protected void doTo(Person p) {
        p.copy(rotation);
    }

    protected void release(Person p) {
        p.unfreeze();
    }
}
