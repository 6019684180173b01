/*
 * Picks one frame out of a fixed array from an absolute time, counting whole frameDuration steps
 * from startTime, and either stops on the last frame or wraps around when looping. An optional
 * StateListener hears leave and enter when the chosen frame object changes, and run on every
 * update. reset restarts the count at a given time, and done tells when a non-looping run has
 * passed its full length.
 */
package se.melnera.kolleagues.util;

public class Animation<T> {
    private StateListener<T> listener;

    public float frameDuration;

    private float startTime;
    private boolean looping;

    private final T[] frames;
    /**
     * Last frame returned by update, compared by reference. It is tracked even with no listener
     * set, so a listener added later gets no enter for the current frame until the frame changes.
     */
    private T lastFrame;

    public Animation(float frameDuration, T... frames) {
        this(frameDuration, 0, frames);
    }

    public Animation(float frameDuration, float startTime, T... frames) {
        this(frameDuration, startTime, false, frames);
    }

    public Animation(float frameDuration, float startTime, boolean looping, T... frames) {
        this.frameDuration = frameDuration;
        this.startTime = startTime;
        this.looping = looping;

        this.frames = frames;

        lastFrame = null;
    }

    public T update(float time) {
        // Whole frames since startTime; 0.1s frames at 0.35s elapsed give frame 3. Time before
        // startTime gives the first frame.
        int frameID = Math.max(0, (int)((time - startTime) / frameDuration));
        // With 4 frames, index 6 stays on frame 3 when not looping and wraps to 6 % 4 = 2 when
        // looping. An empty frames array throws in either branch.
        if (!looping) {
            frameID = Math.min(frames.length - 1, frameID);
        } else {
            frameID = frameID % frames.length;
        }

        T frame = frames[frameID];
        if (listener != null && lastFrame != frame) {
            if (lastFrame != null && listener != null)
                listener.leave(lastFrame);
            if (listener != null)
                listener.enter(frame);
        }

        if (listener != null)
            listener.run(frame);
        lastFrame = frame;
        return frame;
    }

    public void reset(float time) {
        startTime = time;
    }

    public boolean done(float time) {
        // With 0.1 s frames, 4 frames and start 2.0, this is true only once time passes 2.4. A
        // looping animation never reports done.
        return !looping && time > startTime + (frameDuration * frames.length);
    }

    public void setListener(StateListener<T> listener) {
        this.listener = listener;
    }
}
