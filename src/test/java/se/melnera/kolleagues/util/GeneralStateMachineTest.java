/*
 * Checks that GeneralStateMachine waits until the callback returns before applying an enter asked
 * for inside a leave, enter or run callback. It also checks that it drops a run asked for while
 * such an enter is still pending.
 */
package se.melnera.kolleagues.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GeneralStateMachineTest {
    private final List<String> calls = new ArrayList<String>();
    private GeneralStateMachine<String> machine;

    /** Records every call; in the callback for the state it enters next, and runs as well if asked. */
    private void listen(String callback, String state, String next, boolean runToo) {
        machine = new GeneralStateMachine<String>(new StateListener<String>() {
            public void leave(String s) { call("leave", s); }
            public void enter(String s) { call("enter", s); }
            public void run(String s) { call("run", s); }

            private void call(String name, String s) {
                calls.add(name + " " + s);
                if (name.equals(callback) && s.equals(state)) {
                    machine.enter(next);
                    if (runToo) machine.run();
                }
            }
        });
    }

    @Test
    public void enterInsideACallbackIsAppliedAfterIt() {
        listen("enter", "A", "B", false);
        machine.enter("A");
        assertEquals(List.of("enter A", "leave A", "enter B"), calls);
        assertEquals("B", machine.state());

        calls.clear();
        listen("run", "A", "B", false);
        machine.enter("A");
        machine.run();
        assertEquals(List.of("enter A", "run A", "leave A", "enter B"), calls);

        calls.clear();
        // An enter of C asked for while leaving A waits until the move to B is done, and then
        // leaves B for C.
        listen("leave", "A", "C", false);
        machine.enter("A");
        machine.enter("B");
        assertEquals(List.of("enter A", "leave A", "enter B", "leave B", "enter C"), calls);
        assertEquals("C", machine.state());
    }

    @Test
    public void runIsSkippedWhileAnEnterIsPending() {
        // The run of A enters B. The nested run that follows is dropped, so no run B is ever
        // recorded.
        listen("run", "A", "B", true);
        machine.enter("A");
        machine.run();
        assertEquals(List.of("enter A", "run A", "leave A", "enter B"), calls);
    }
}
