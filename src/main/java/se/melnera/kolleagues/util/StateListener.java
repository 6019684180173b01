/*
 * Callbacks Animation and GeneralStateMachine send on leaving, entering or running a state.
 */
package se.melnera.kolleagues.util;

public interface StateListener<T> {
    public void leave(T state);
    public void enter(T state);
    public void run(T state);
}
