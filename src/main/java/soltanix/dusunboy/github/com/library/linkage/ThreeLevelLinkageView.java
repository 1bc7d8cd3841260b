/*
 * Shows a province, city and district picker on two or three linked wheels fed from AreaData.
 * setData or setDataWithPosition store the data and the selected indices, and updateWheels
 * rebuilds all three adapters: every province on the first wheel, only the chosen province's
 * cities on the second, and only the chosen city's districts on the third. onChanged records each
 * move, and for the first and second wheels it resets the lower selections and rebuilds so the
 * child wheels follow the parent. The updatingFromPosition flag lets a restore keep its given
 * lower indices. The getters read the stored indices back against the data.
 */
package soltanix.dusunboy.github.com.library.linkage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import soltanix.dusunboy.github.com.library.R;
import soltanix.dusunboy.github.com.library.adapter.TextWheelAdapter;
import soltanix.dusunboy.github.com.library.model.AreaData;
import soltanix.dusunboy.github.com.library.model.CityItem;
import soltanix.dusunboy.github.com.library.model.DistrictItem;
import soltanix.dusunboy.github.com.library.model.ProvinceItem;
import soltanix.dusunboy.github.com.library.util.DensityUtil;
import soltanix.dusunboy.github.com.library.views.OnWheelChangedListener;
import soltanix.dusunboy.github.com.library.views.OnWheelScrollListener;
import soltanix.dusunboy.github.com.library.views.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ThreeLevelLinkageView extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {

    private Context context;

    private View rootView;

    private LinearLayout wheelContainer;

    private WheelView firstWheel, secondWheel, thirdWheel;

    private TextWheelAdapter firstAdapter, secondAdapter, thirdAdapter;

    private int maxTextSize;

    private int minTextSize;

    private int levelCount;

    private int visibleItems;

    private AreaData data;

    /**
     * Indices of the chosen province, city and district; they must be valid for the current data,
     * since updateWheels and the getters index the lists with them.
     */
    private int selectedFirst, selectedSecond, selectedThird;

    /**
     * Set only by setDataWithPosition and cleared at the end of updateWheels; while it is set,
     * onChanged keeps the stored lower selections instead of zeroing them.
     */
    private boolean updatingFromPosition;

    /**
     * Wheels shown: 3 for mode 4, 2 for mode 3, otherwise 0.
     */
    private int levels;

    public ThreeLevelLinkageView(Context context, int levelCount) {
        super(context);
        this.context = context;
        this.levelCount = levelCount;
        // mode 4 shows three wheels, mode 3 shows two
        if (levelCount == 4) {
            this.levels = levelCount - 1;
        } else if (levelCount == 3){
            this.levels = levelCount - 1;
        }
        // initViews must run before setupWheels, which uses the wheels it finds.
        initViews();
        setupWheels();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_level_linkage_wheel,this);
        wheelContainer = (LinearLayout) findViewById(R.id.li);
        firstWheel = (WheelView) findViewById(R.id.wv_first);
        secondWheel = (WheelView) findViewById(R.id.wv_second);
        thirdWheel = (WheelView) findViewById(R.id.wv_third);
        // With two levels the district wheel is removed from layout; the fourth and fifth wheels
        // of the shared layout are not touched here.
        if(levels == 2){
            thirdWheel.setVisibility(View.GONE);
        }
        // inflate with this as root attaches the layout and returns this view, so these params
        // apply to the picker itself: full size, centred horizontally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(params);
    }

    private void setupWheels() {
        maxTextSize = 20;
        minTextSize = 14;

        // Three visible rows in a full-width container 200 dp tall.
        visibleItems = 3;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 200));
        wheelContainer.setLayoutParams(params);

        // Each wheel starts empty at row 0 with this view as its listener, so it can be shown
        // before any data arrives.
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

    }

    public void setData(AreaData data) {
        // A fresh data set starts at the first province, city and district.
        selectedFirst = 0;
        selectedSecond = 0;
        selectedThird = 0;
        this.data = data;
        updatingFromPosition = false;
        updateWheels();
    }

    /**
     * Restores a saved selection, such as the array from getPosition; the flag keeps onChanged
     * from resetting second and third to 0 while the wheels move to these rows.
     */
    public void setDataWithPosition(AreaData data, int first, int second, int third) {
        selectedFirst = first;
        selectedSecond = second;
        selectedThird = third;
        this.data = data;
        updatingFromPosition = true;
        updateWheels();
    }

    private void updateWheels() {
        if (null != data) {
            firstAdapter.clear();
            secondAdapter.clear();
            thirdAdapter.clear();

            // The chosen province's city count is read up front, so selectedFirst must be a valid
            // province index here.
            int size = data.getProvinces().get(selectedFirst).getCities().size();
            // Each province name goes on the first wheel; cities are added only at selectedFirst,
            // and districts only for the city at selectedSecond. E.g. a chosen province with 4
            // cities whose chosen city has 6 districts gives all province names, 4 city names and
            // 6 district names.
            for (int i = 0; i < data.getProvinceCount(); i++) {
                String item = data.getProvinces().get(i).getName();
                firstAdapter.add(item);
                if (i == selectedFirst) {
                    List<ProvinceItem> items = data.getProvinces();

                    if (size > 0) {
                        for (int j = 0; j < size; j++) {
                            String items1 = items.get(selectedFirst).getCityNames().get(j);
                            secondAdapter.add(items1);
                            List<CityItem> items2 = items.get(selectedFirst).getCities();
                            if (j == selectedSecond){
                                if (items2.get(selectedSecond).getDistrictNames().size() > 0){
                                    thirdAdapter.addAll(items2.get(selectedSecond).getDistrictNames());
                                }
                            }
                        }
                    }
                }
            }

            firstWheel.setViewAdapter(firstAdapter);
            secondWheel.setViewAdapter(secondAdapter);
            thirdWheel.setViewAdapter(thirdAdapter);
            // Wheels are moved to the stored rows after their adapters are set, so each index
            // refers to the new lists.
            firstWheel.setCurrentItem(selectedFirst);
            secondWheel.setCurrentItem(selectedSecond);
            thirdWheel.setCurrentItem(selectedThird);

            firstAdapter.refreshTextSize();
            secondAdapter.refreshTextSize();
            thirdAdapter.refreshTextSize();

            // The restore is finished, so later wheel moves reset the lower selections again.
            updatingFromPosition = false;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changing province zeroes city and district unless a restore is running, then rebuilds
        // all wheels so the second and third show the new province's children.
        if (wheel.getId() == R.id.wv_first) {
            selectedFirst = wheel.getCurrentItem();
            firstAdapter.setCurrentIndex(wheel.getCurrentItem());
            firstAdapter.refreshTextSize();
            if (!updatingFromPosition) {
                selectedSecond = 0;
                selectedThird = 0;
                updatingFromPosition = false;
            }
            updateWheels();
        } else if (wheel.getId() == R.id.wv_second) {
            // Changing city zeroes the district unless restoring; the rebuild is skipped when only
            // two wheels are shown, since then no wheel depends on the city.
            selectedSecond = wheel.getCurrentItem();
            secondAdapter.setCurrentIndex(wheel.getCurrentItem());
            if (!updatingFromPosition) {
                selectedThird = 0;
                updatingFromPosition = false;
            }

            if (levels != 2){
                updateWheels();
            }
            secondAdapter.refreshTextSize();

        } else if(wheel.getId() == R.id.wv_third){
            // The district has no child wheel, so only its index is stored.
            selectedThird = wheel.getCurrentItem();
            thirdAdapter.setCurrentIndex(wheel.getCurrentItem());
            updatingFromPosition = false;
            thirdAdapter.refreshTextSize();
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // After scrolling stops, the wheel is set again to its resting row and its text sizes are
        // refreshed; the stored selection comes from onChanged.
        if (wheel.getId() == R.id.wv_first) {
            firstAdapter.setCurrentIndex(wheel.getCurrentItem());
            firstWheel.setCurrentItem(wheel.getCurrentItem());
            firstAdapter.refreshTextSize();
        } else if (wheel.getId() == R.id.wv_second) {
            secondAdapter.setCurrentIndex(wheel.getCurrentItem());
            secondWheel.setCurrentItem(wheel.getCurrentItem());
            secondAdapter.refreshTextSize();

        } else if(wheel.getId() == R.id.wv_third){
            thirdAdapter.setCurrentIndex(wheel.getCurrentItem());
            thirdWheel.setCurrentItem(wheel.getCurrentItem());
            thirdAdapter.refreshTextSize();
        }
    }

    /**
     * Builds "province city district" with single spaces, the district only when three wheels are
     * shown; e.g. P, C and D give "P C D", and a city of "不限" gives "P D". Requires data to have
     * been set.
     */
    public String getCurrentTextStr(){
        String proStr = "";
        String cityStr = "";
        String disStr = "";
        if (data.getProvinceNames().size() > 0) {
            proStr = data.getProvinceNames().get(selectedFirst);
            List<CityItem> cityList = data.getProvinces().get(selectedFirst).getCities();
            if (cityList.size() > 0){
                cityStr = cityList.get(selectedSecond).getName();
                List<DistrictItem> disList = cityList.get(selectedSecond).getDistricts();
                if(disList.size() > 0 && levels > 2){
                    disStr = disList.get(selectedThird).getName();
                } else {
                    disStr = "";
                }
            } else {
                cityStr = "";
            }

        } else {
            proStr = "";
        }

        // "不限" ("no limit") entries are left out of the text
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(proStr)) {
            buffer.append(proStr);
        }
        if (!TextUtils.isEmpty(cityStr) && !cityStr.equals("不限")) {
            buffer.append(" ").append(cityStr);
        }
        if (!TextUtils.isEmpty(disStr) && !disStr.equals("不限")) {
            buffer.append(" ").append(disStr);
        }
        return buffer.toString();
    }

    /**
     * Returns the selected codes parsed as ints: one element when only the province code is
     * present, two when the district code is empty, three otherwise. Unlike the text, the district
     * code is included even with two wheels. Each code must be a decimal number, or
     * Integer.parseInt throws NumberFormatException.
     */
    public int[] getCurrentAreaCode(){
        String proCode=  "";
        String cityCode = "";
        String disCode = "";
        if (data.getProvinceNames().size() > 0) {
            proCode = data.getProvinces().get(selectedFirst).getCode();
            List<CityItem> cityList = data.getProvinces().get(selectedFirst).getCities();
            if (cityList.size() > 0){
                cityCode = cityList.get(selectedSecond).getCode();
                List<DistrictItem> disList = cityList.get(selectedSecond).getDistricts();
                if(disList.size() > 0){
                    disCode = disList.get(selectedThird).getCode();
                } else {
                    disCode = "";
                }
            } else {
                cityCode = "";
            }

        } else {
            proCode = "";
        }

        if(!TextUtils.isEmpty(proCode) && TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(disCode)){
            return new int[]{Integer.parseInt(proCode)};
        } else if(!TextUtils.isEmpty(proCode) && !TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(disCode)){
            return new int[]{Integer.parseInt(proCode),Integer.parseInt(cityCode)};
        } else {
            return new int[]{Integer.parseInt(proCode),Integer.parseInt(cityCode),Integer.parseInt(disCode)};
        }
    }

    /**
     * A new array of the three stored indices, in the order setDataWithPosition takes them.
     */
    public int[] getPosition(){
        return new int[] {selectedFirst,selectedSecond,selectedThird};
    }

}
