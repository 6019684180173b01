/*
 * Checks which frame an Animation returns at a given time and when it counts as done, for a
 * one-shot run and a looping run. It also checks that the listener hears of each frame once.
 */
package se.melnera.kolleagues.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnimationTest {
    @Test
    public void picksFrameByTimeHoldsLastAndIsDoneAfterItsRun() {
        // The values fit frames of 0.5 s from time 2: 2.25 and 2.4 fall in frame 0, 2.75 in frame
        // 1, and 9 holds the last frame.
        Animation<String> animation = new Animation<String>(0.5f, 2, "a", "b", "c");
        List<String> entered = new ArrayList<String>();
        animation.setListener(new StateListenerAdapter<String>() {
            public void enter(String frame) { entered.add(frame); }
        });
        // Before its start it shows the first frame.
        assertEquals("a", animation.update(0f));
        assertEquals("a", animation.update(2.25f));
        assertEquals("a", animation.update(2.4f));
        assertEquals("b", animation.update(2.75f));
        assertEquals("c", animation.update(9f));
        assertFalse(animation.done(3.5f));
        // Three frames end at 2 + 3 × 0.5 = 3.5, and done holds only past that.
        assertTrue(animation.done(3.51f));
        // A frame is entered once, when it becomes current.
        assertEquals(List.of("a", "b", "c"), entered);
    }

    @Test
    public void loopingStartsOverAndIsNeverDone() {
        Animation<String> animation = new Animation<String>(0.5f, 0, true, "a", "b");
        assertEquals("a", animation.update(-0.75f));
        assertEquals("b", animation.update(0.75f));
        assertEquals("a", animation.update(1.25f));
        // 10.75 / 0.5 = 21.5, so this is frame 21, and 21 mod 2 = 1 gives b.
        assertEquals("b", animation.update(10.75f));
        assertFalse(animation.done(100f));
    }
}
