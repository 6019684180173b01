/*
 * Finishing zone: an axis-aligned rectangle of the scaled width and height centred on the object,
 * ignoring rotation. reportFixture finishes any Person whose position lies inside it and then
 * returns false. For non-persons, and for persons outside the rectangle, it returns true.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.physics.box2d.Fixture;

import se.melnera.kolleagues.PartInfo;

public class Goal extends GameObject implements Trigger {
    private TriggerRect trigger;

    public Goal(String name) {
        super(name);
    }

    @Override
    public GameObject setup(PartInfo info) {
        super.setup(info);

        trigger = new TriggerRect();
        // For example, width 40 with xScale 1.5 centred at x 100 spans 70 to 130.
        trigger.x1 = x - width * xScale / 2;
        trigger.y1 = y - height * yScale / 2;
        trigger.x2 = x + width * xScale / 2;
        trigger.y2 = y + height * yScale / 2;

        return this;
    }

    public boolean reportFixture(Fixture fixture) {
        Object userData = fixture.getBody().getUserData();
        if (userData instanceof Person) {
            Person p = (Person)userData;
            if (!TriggerManager.contains(trigger, p.x, p.y))
                return true;
            p.finish();
        } else
            return true;
        return false;
    }

    public TriggerRect getTriggerRect() {
        return trigger;
    }
}
