/*
 * Holds one current state and tells an optional listener when it is left, entered or run. A state
 * requested while an enter or run call is still in progress is pushed on a stack and applied once
 * that call finishes, so listener callbacks can request transitions without nesting them.
 */
package se.melnera.kolleagues.util;

import java.util.Stack;

public class GeneralStateMachine<T> {
    private T currentState;
    private boolean entering;
    private boolean running;
    private Stack<T> stack;
    private StateListener<T> listener;

    public GeneralStateMachine() {
        stack = new Stack<>();
    }

    public GeneralStateMachine(StateListener<T> listener) {
        this();
        this.listener = listener;
    }

    public void enter(T state) {
        if (entering || running) {
            stack.push(state);
        } else {
            entering = true;
            if (listener != null) {
                if (currentState != null)
                    listener.leave(currentState);
                listener.enter(state);
            }
            currentState = state;
            entering = false;
            emptyStack();
        }
    }

    /**
     * Pending states pop newest first: requests A then B made during run enter B, then A, leaving
     * A current.
     */
    private void emptyStack() {
        while (!stack.empty()) {
            enter(stack.pop());
        }
    }

    public void run() {
        running = true;
        // The listener's run is skipped while requests are pending.
        if (listener != null && currentState != null && stack.empty())
            listener.run(currentState);
        running = false;
        emptyStack();
    }

    public boolean idle() {
        return currentState == null;
    }

    public T state() {
        return currentState;
    }
}
