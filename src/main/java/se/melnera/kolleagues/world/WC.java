/*
 * Toilet trigger: a person stepping into the square around it is made to pee until the animation
 * ends, then unfrozen. Its only animation frame is the disabled sprite, shown while in use.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import se.melnera.kolleagues.PartInfo;

public class WC extends TriggerObject {

    /**
     * Side of the square trigger area, in world units.
     */
    private static final float SIZE = 20.0f;

    public WC(World world) {
        super(world, "wc1enabled");
        animation = new Array<Sprite>();
    }

    @Override
    public GameObject setup(PartInfo partInfo) {
        super.setup(partInfo);

        // The square is built from x and y as they are after super.setup, so with x 100 it spans
        // 90 to 110.
        trigger = new TriggerRect();
        trigger.x1 = x - SIZE / 2.0f;
        trigger.y1 = y - SIZE / 2.0f;
        trigger.x2 = x + SIZE / 2.0f;
        trigger.y2 = y + SIZE / 2.0f;

        animation.add(atlas.createSprite("wc1disabled"));

        return this;
    }

    @Override
    protected void createFixtures() {
    }

    @Override
    protected void doTo(Person person) {
        person.pee();
    }

    @Override
    protected void release(Person person) {
        person.unfreeze();
    }
}
