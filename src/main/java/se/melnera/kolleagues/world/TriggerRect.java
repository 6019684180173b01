/*
 * Axis-aligned rectangle in world units, lower corner x1,y1 and upper corner x2,y2.
 */
package se.melnera.kolleagues.world;

public class TriggerRect {

    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
