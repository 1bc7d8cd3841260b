package soltanix.dusunboy.github.com.library.views;

/**
 * Told each time the current item of a wheel changes, while scrolling or through setCurrentItem.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
