/*
 * Trigger object whose 17-unit square trigger sits just below the object's centre in its own
 * frame, turned with its rotation. doTo puts a person into the coffee pose via Person.coffee, and
 * release unfreezes them. Its animation has a single frame, its own sprite.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import se.melnera.kolleagues.PartInfo;

public class CoffeeBreak extends TriggerObject {
    private static final float SIZE = 17;

    public CoffeeBreak(World world, String name) {
        super(world, name);

        animation = new Array<Sprite>();
    }

    @Override
    public GameObject setup(PartInfo info) {
        super.setup(info);

        trigger = new TriggerRect();
        // With height 30 at rotation 90, the offset (0, -18.5) turns to (18.5, 0), so the square
        // spans x+10 to x+27.
        Vector2 v1 = new Vector2(0, -height/3-SIZE/2);
        v1.rotate(rotation);
        trigger.x1 = v1.x + x - SIZE/2;
        trigger.y1 = v1.y + y - SIZE/2;
        trigger.x2 = v1.x + x + SIZE/2;
        trigger.y2 = v1.y + y + SIZE/2;

        animation.add(sprite);

        return this;
    }

    protected void doTo(Person p) {
        p.coffee(rotation);
    }

    protected void release(Person p) {
        p.unfreeze();
    }
}
