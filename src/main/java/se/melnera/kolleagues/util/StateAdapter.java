/*
 * No-op State, so subclasses override only the callbacks they need.
 */
package se.melnera.kolleagues.util;

public class StateAdapter implements State {
    public void leave() { }
    public void enter() { }
    public void run() { }
}
