/*
 * No-op StateListener, for overriding only the callbacks that are needed.
 */
package se.melnera.kolleagues.util;

public class StateListenerAdapter<T> implements StateListener<T> {
    public void leave(T state) { }
    public void enter(T state) { }
    public void run(T state) { }
}
