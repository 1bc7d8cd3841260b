package soltanix.dusunboy.github.com.library.views;

/**
 * Told when a touch scroll of a wheel starts and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
