/*
 * State machine over State objects, whose private listener forwards each leave, enter and run call
 * to that state's own method.
 */
package se.melnera.kolleagues.util;

public class StateMachine extends GeneralStateMachine<State> {
    public StateMachine() {
        super(new StateMachineListener());
    }

    private static class StateMachineListener implements StateListener<State> {
        public void leave(State state) { state.leave(); }
        public void enter(State state) { state.enter(); }
        public void run(State state) { state.run(); }
    }
}
