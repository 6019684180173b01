/*
 * Checks that contains treats a TriggerRect as closed: points on each of its four edges are
 * inside, and points 0.1 beyond an edge are not.
 */
package se.melnera.kolleagues.world;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TriggerManagerTest {
    @Test
    public void containsHoldsOnAllFourEdgesAndNotPastThem() {
        TriggerRect rect = new TriggerRect();
        rect.x1 = 10;
        rect.y1 = 20;
        rect.x2 = 30;
        rect.y2 = 50;
        assertTrue(TriggerManager.contains(rect, 10, 35));
        assertTrue(TriggerManager.contains(rect, 30, 35));
        assertTrue(TriggerManager.contains(rect, 20, 20));
        assertTrue(TriggerManager.contains(rect, 20, 50));
        // Each miss steps 0.1 past one edge, with the other coordinate inside the range.
        assertFalse(TriggerManager.contains(rect, 9.9f, 35));
        assertFalse(TriggerManager.contains(rect, 30.1f, 35));
        assertFalse(TriggerManager.contains(rect, 20, 19.9f));
        assertFalse(TriggerManager.contains(rect, 20, 50.1f));
    }
}
