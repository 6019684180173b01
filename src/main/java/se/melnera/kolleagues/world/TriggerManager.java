/*
 * Keeps a list of triggers and, on each check, runs a Box2D area query over every trigger's
 * rectangle. Each trigger is its own callback, so the trigger decides what to do with every
 * fixture found.
 */
package se.melnera.kolleagues.world;

import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

import se.melnera.kolleagues.KGame;

public class TriggerManager {

    private List<Trigger> triggers = new ArrayList<Trigger>();


    /**
     * Rectangles are kept in world units, while queries take physics units.
     */
    public void check(World world) {
        for (Trigger trigger : triggers) {
            TriggerRect rect = trigger.getTriggerRect();
            // Convert world units to physics units
            world.QueryAABB(trigger, rect.x1 * KGame.SCALE, rect.y1 * KGame.SCALE, rect.x2 * KGame.SCALE, rect.y2 * KGame.SCALE);
        }
    }

    public void clear() {
        triggers.clear();
    }

    public void add(Trigger trigger) {
        triggers.add(trigger);
    }

    /**
     * Bounds are inclusive and assume x1 ≤ x2 and y1 ≤ y2; a point on an edge counts as inside.
     */
    public static boolean contains(TriggerRect trigger, float item_x, float item_y) {
        return (trigger.x1 <= item_x && trigger.x2 >= item_x &&
                trigger.y1 <= item_y && trigger.y2 >= item_y);
    }
}
