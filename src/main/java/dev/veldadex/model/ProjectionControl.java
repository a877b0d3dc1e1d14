/*
 * Tracks a projection toggle driven by timestamped presses. A press with a base available turns
 * the mode on and the next turns it off; once placed has marked something as projected, two
 * presses within 300 ms clear everything through reset. lastPress is kept only while something is
 * projected.
 */
package dev.veldadex.model;

public final class ProjectionControl {
  public static final long DOUBLE_PRESS_MS = 300;

  public enum Action {
    STARTED, STOPPED, CLEARED, EMPTY
  }

  private boolean active;
  private boolean projected;
  private long lastPress = Long.MIN_VALUE;

  public boolean active() {
    return active;
  }

  public boolean projected() {
    return projected;
  }

  public Action press(long now, boolean hasBase) {
    // now >= lastPress ignores a clock running backwards, which would otherwise count as a double
    // press.
    if (projected && lastPress != Long.MIN_VALUE && now >= lastPress && now - lastPress <= DOUBLE_PRESS_MS) {
      reset();
      return Action.CLEARED;
    }

    lastPress = projected ? now : Long.MIN_VALUE;

    if (active) {
      active = false;
      return Action.STOPPED;
    }

    if (!hasBase) {
      return Action.EMPTY;
    }

    active = true;
    return Action.STARTED;
  }

  public void placed() {
    if (!active) {
      throw new IllegalStateException("Projection mode is not active");
    }

    projected = true;
    lastPress = Long.MIN_VALUE;
  }

  public void stop() {
    active = false;
    lastPress = Long.MIN_VALUE;
  }

  public void reset() {
    stop();
    projected = false;
  }
}
