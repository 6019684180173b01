/*
 * Callbacks a state object gets when it is left, entered or run.
 */
package se.melnera.kolleagues.util;

public interface State {
    public void leave();
    public void enter();
    public void run();
}
