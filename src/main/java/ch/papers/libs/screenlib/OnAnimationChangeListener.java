package ch.papers.libs.screenlib;

/**
 * Listener notified when the animation changes
 *
 */
public interface OnAnimationChangeListener {
    /**
     * Takes no arguments, so the listener must read the new animation state itself.
     */
    public void onChange();
}
