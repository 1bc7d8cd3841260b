package soltanix.dusunboy.github.com.library.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The strings of one wheel. The item at the current index is drawn at maxSize sp, the others at
 * minSize sp; refreshTextSize makes the wheels showing this adapter redraw.
 */
public class TextWheelAdapter {

    private final Context context;

    private final ArrayList<String> items;

    private int currentIndex;

    private final int maxSize;

    private final int minSize;

    private final DataSetObservable observable = new DataSetObservable();

    public TextWheelAdapter(Context context, ArrayList<String> items, int cur, int maxSize, int minSize) {
        this.context = context;
        this.items = items;
        this.currentIndex = cur;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    /**
     * Text size in pixels for the item at index.
     */
    public float getTextSize(int index) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxSize : minSize,
                context.getResources().getDisplayMetrics());
    }

    public void clear() {
        items.clear();
    }

    public void add(String item) {
        items.add(item);
    }

    public void addAll(List<String> list) {
        items.addAll(list);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void refreshTextSize() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
