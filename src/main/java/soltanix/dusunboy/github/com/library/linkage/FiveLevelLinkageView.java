/*
 * Shows between one and five independent text wheels side by side and joins their selections into
 * one string. The constructor turns a mode number into a wheel count. initViews inflates the
 * shared wheel layout and reveals that many wheels, then setupWheels sizes the wheels and gives
 * each an empty TextWheelAdapter with this view as its change and scroll listener. setData fills
 * adapter i from list i of the given array, onChanged records each wheel's row, and
 * getCurrentTextStr reads those rows against the stored lists. Moving one wheel never changes
 * another wheel's contents.
 */
package soltanix.dusunboy.github.com.library.linkage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import soltanix.dusunboy.github.com.library.R;
import soltanix.dusunboy.github.com.library.adapter.TextWheelAdapter;
import soltanix.dusunboy.github.com.library.util.DensityUtil;
import soltanix.dusunboy.github.com.library.views.OnWheelChangedListener;
import soltanix.dusunboy.github.com.library.views.OnWheelScrollListener;
import soltanix.dusunboy.github.com.library.views.WheelView;

import java.util.ArrayList;

public class FiveLevelLinkageView extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {

    /**
     * Lists from setData, one per wheel by position; the array is stored as given, not copied, and
     * getCurrentTextStr reads it directly.
     */
    private ArrayList<String>[] levelItems;

    private Context context;

    private View rootView;

    private LinearLayout wheelContainer;

    private WheelView firstWheel;

    private WheelView secondWheel;

    private WheelView thirdWheel;

    private WheelView fourthWheel;

    private WheelView fifthWheel;

    private TextWheelAdapter firstAdapter;

    private TextWheelAdapter secondAdapter;

    private TextWheelAdapter thirdAdapter;

    private TextWheelAdapter fourthAdapter;

    private TextWheelAdapter fifthAdapter;

    private int maxTextSize;

    private int minTextSize;

    private int levelCount;

    private int visibleItems;

    /**
     * Selected row of each wheel, set to 0 by setData and updated only in onChanged;
     * getCurrentTextStr uses these as indexes into levelItems.
     */
    private int firstIndex;

    private int secondIndex;

    private int thirdIndex;

    private int fourthIndex;

    private int fifthIndex;

    /**
     * Total container width in dp, split evenly across the shown wheels.
     */
    private int width;

    /**
     * Number of wheels shown, 1 to 5 for modes 5 to 9; any other mode leaves it at 0.
     */
    private int levels;

    public FiveLevelLinkageView(Context context, int levelCount) {
        super(context);
        this.context = context;
        this.levelCount = levelCount;
        // modes 5 to 9 show one to five wheels
        if (levelCount == 5) {
            this.levels = levelCount - 4;
        } else if (levelCount == 6) {
            this.levels = levelCount - 4;
        } else if (levelCount == 7) {
            this.levels = levelCount - 4;
        } else if (levelCount == 8) {
            this.levels = levelCount - 4;
        } else if (levelCount == 9) {
            this.levels = levelCount - 4;
        }
        // initViews must run first, because setupWheels uses the container and wheel fields it
        // looks up.
        initViews();
        setupWheels();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_level_linkage_wheel, this);
        wheelContainer = (LinearLayout) findViewById(R.id.li);
        firstWheel = (WheelView) findViewById(R.id.wv_first);
        secondWheel = (WheelView) findViewById(R.id.wv_second);
        thirdWheel = (WheelView) findViewById(R.id.wv_third);
        fourthWheel = (WheelView) findViewById(R.id.wv_fourth);
        fifthWheel = (WheelView) findViewById(R.id.wv_fifth);
        // Only the first levels children are made visible; the rest keep the visibility set in the
        // layout.
        for (int i = 0; i < wheelContainer.getChildCount(); i++) {
            if (i < levels) {
                wheelContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupWheels() {
        width = 280;
        // Narrower wheels get smaller text: up to three wheels use 20/12, four or five use 14/10.
        if (levels <= 3) {
            maxTextSize = 20;
            minTextSize = 12;
        } else {
            maxTextSize = 14;
            minTextSize = 10;
        }
        visibleItems = 5;
        // The container is 280 by 160 dp with 10 dp on each side, each value passed through
        // DensityUtil.dip2px.
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, width), DensityUtil.dip2px(context, 160));
        params.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
        wheelContainer.setLayoutParams(params);

        // Each wheel gets width / levels dp by integer division, e.g. 280 / 3 = 93 dp or 280 / 5 =
        // 56 dp; one LayoutParams instance is shared by all five wheels, hidden ones included.
        LayoutParams param = new LayoutParams(DensityUtil.dip2px(context, width / levels), LayoutParams.MATCH_PARENT);
        firstWheel.setLayoutParams(param);
        secondWheel.setLayoutParams(param);
        thirdWheel.setLayoutParams(param);
        fourthWheel.setLayoutParams(param);
        fifthWheel.setLayoutParams(param);

        // Every wheel starts with an empty adapter at row 0 so the view can be shown before
        // setData; all five, visible or not, report to this view's listeners.
        firstAdapter = new TextWheelAdapter(context, new ArrayList<String>(), 0, maxTextSize, minTextSize);
        firstWheel.setVisibleItems(visibleItems);
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(0);
        firstWheel.addChangingListener(this);
        firstWheel.addScrollingListener(this);

        secondAdapter = new TextWheelAdapter(context, new ArrayList<String>(), 0, maxTextSize, minTextSize);
        secondWheel.setVisibleItems(visibleItems);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(0);
        secondWheel.addChangingListener(this);
        secondWheel.addScrollingListener(this);

        thirdAdapter = new TextWheelAdapter(context, new ArrayList<String>(), 0, maxTextSize, minTextSize);
        thirdWheel.setVisibleItems(visibleItems);
        thirdWheel.setViewAdapter(thirdAdapter);
        thirdWheel.setCurrentItem(0);
        thirdWheel.addChangingListener(this);
        thirdWheel.addScrollingListener(this);

        fourthAdapter = new TextWheelAdapter(context, new ArrayList<String>(), 0, maxTextSize, minTextSize);
        fourthWheel.setVisibleItems(visibleItems);
        fourthWheel.setViewAdapter(fourthAdapter);
        fourthWheel.setCurrentItem(0);
        fourthWheel.addChangingListener(this);
        fourthWheel.addScrollingListener(this);

        fifthAdapter = new TextWheelAdapter(context, new ArrayList<String>(), 0, maxTextSize, minTextSize);
        fifthWheel.setVisibleItems(visibleItems);
        fifthWheel.setViewAdapter(fifthAdapter);
        fifthWheel.setCurrentItem(0);
        fifthWheel.addChangingListener(this);
        fifthWheel.addScrollingListener(this);
    }

    public void setData(ArrayList<String>[] items) {
        // Indices go back to 0 before the refill, so the new lists show from their first entry and
        // getCurrentTextStr never uses a row from the previous data.
        firstIndex = 0;
        secondIndex = 0;
        thirdIndex = 0;
        fourthIndex = 0;
        fifthIndex = 0;
        levelItems = items;
        updateWheels();
    }

    /**
     * Does nothing until setData supplies a non-null array.
     */
    private void updateWheels() {
        if (null != levelItems) {
            // All adapters are cleared first, so a wheel whose list is missing from the array ends
            // up empty instead of keeping old entries.
            firstAdapter.clear();
            secondAdapter.clear();
            thirdAdapter.clear();
            fourthAdapter.clear();
            fifthAdapter.clear();
            // Adapter i takes list i; entries past index 4 are ignored and a shorter array leaves
            // the later wheels empty.
            for (int i = 0; i < levelItems.length; i++) {
                if (i == 0) {
                    firstAdapter.addAll(levelItems[0]);
                }
                if (i == 1) {
                    secondAdapter.addAll(levelItems[1]);
                }
                if (i == 2) {
                    thirdAdapter.addAll(levelItems[2]);
                }
                if (i == 3) {
                    fourthAdapter.addAll(levelItems[3]);
                }
                if (i == 4) {
                    fifthAdapter.addAll(levelItems[4]);
                }
            }
            // Adapters are set again after refilling, then each wheel is moved to its stored row
            // and its text sizes are recomputed around that row.
            firstWheel.setViewAdapter(firstAdapter);
            secondWheel.setViewAdapter(secondAdapter);
            thirdWheel.setViewAdapter(thirdAdapter);
            fourthWheel.setViewAdapter(fourthAdapter);
            fifthWheel.setViewAdapter(fifthAdapter);
            firstWheel.setCurrentItem(firstIndex);
            secondWheel.setCurrentItem(secondIndex);
            thirdWheel.setCurrentItem(thirdIndex);
            fourthWheel.setCurrentItem(fourthIndex);
            fifthWheel.setCurrentItem(fifthIndex);

            firstAdapter.refreshTextSize();
            secondAdapter.refreshTextSize();
            thirdAdapter.refreshTextSize();
            fourthAdapter.refreshTextSize();
            fifthAdapter.refreshTextSize();
            
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel is found by its view id; its row is stored for getCurrentTextStr and passed to
        // its adapter so the selected row gets the larger text. No other wheel is touched.
        if (wheel.getId() == R.id.wv_first) {
            firstIndex = wheel.getCurrentItem();
            firstAdapter.setCurrentIndex(wheel.getCurrentItem());
            firstAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_second) {
            secondIndex = wheel.getCurrentItem();
            secondAdapter.setCurrentIndex(wheel.getCurrentItem());
            secondAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_third) {
            thirdIndex = wheel.getCurrentItem();
            thirdAdapter.setCurrentIndex(wheel.getCurrentItem());
            thirdAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_fourth) {
            fourthIndex = wheel.getCurrentItem();
            fourthAdapter.setCurrentIndex(wheel.getCurrentItem());
            fourthAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_fifth) {
            fifthIndex = wheel.getCurrentItem();
            fifthAdapter.setCurrentIndex(wheel.getCurrentItem());
            fifthAdapter.refreshTextSize();
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Once scrolling stops, the wheel is set again to the row it came to rest on and its
        // adapter's text sizes are refreshed; the index fields are left to onChanged.
        if (wheel.getId() == R.id.wv_first) {
            firstAdapter.setCurrentIndex(wheel.getCurrentItem());
            firstWheel.setCurrentItem(wheel.getCurrentItem());
            firstAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_second) {
            secondAdapter.setCurrentIndex(wheel.getCurrentItem());
            secondWheel.setCurrentItem(wheel.getCurrentItem());
            secondAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_third) {
            thirdAdapter.setCurrentIndex(wheel.getCurrentItem());
            thirdWheel.setCurrentItem(wheel.getCurrentItem());
            thirdAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_fourth) {
            fourthAdapter.setCurrentIndex(wheel.getCurrentItem());
            fourthWheel.setCurrentItem(wheel.getCurrentItem());
            fourthAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_fifth) {
            fifthAdapter.setCurrentIndex(wheel.getCurrentItem());
            fifthWheel.setCurrentItem(wheel.getCurrentItem());
            fifthAdapter.refreshTextSize();
        }
    }

    /**
     * Joins the selected entry of each of the first levels lists with "-", skipping empty lists;
     * e.g. with three wheels on A, B and C it returns "A-B-C", and with an empty second list it
     * returns "A-C". setData must have supplied at least levels lists before this is called.
     */
    public String getCurrentTextStr() {
        String value = "";
        if (levels > 0 && levelItems[0].size() > 0){
            value = levelItems[0].get(firstIndex);
        }

        if (levels > 1 && levelItems[1].size() > 0){
            value = value +"-" +levelItems[1].get(secondIndex);
        }

        if (levels > 2 && levelItems[2].size() > 0){
            value = value +"-" +levelItems[2].get(thirdIndex);
        }

        if (levels > 3 && levelItems[3].size() > 0){
            value = value +"-" +levelItems[3].get(fourthIndex);
        }

        if (levels > 4 && levelItems[4].size() > 0){
            value = value +"-" +levelItems[4].get(fifthIndex);
        }

        return value;
    }
}
