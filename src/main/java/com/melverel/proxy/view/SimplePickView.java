/*
 * Shows a bottom-sheet style picker: two label wheels, a number wheel, and cancel/submit buttons,
 * inflated from layout_of_simplepickview. The button clicks are routed through one onClick, which
 * tells them apart by their string tags. Submit reports the number wheel's current index to the
 * PickListener set with setPickListener. If no listener is set, clicks do nothing.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melverel.proxy.R;
import com.melverel.proxy.view.wheelview.WheelView;
import com.melverel.proxy.view.wheelview.WheelViewAdapter;

public class SimplePickView extends FrameLayout implements View.OnClickListener{

    /**
     * These fields are filled by ButterKnife.bind in initView, so they are null before that call.
     */
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.wheel_renewal)
    WheelView wheel_renewal;
    @BindView(R.id.wheel_year)
    WheelView wheel_year;
    @BindView(R.id.wheel_num)
    WheelView wheel_num;

    public SimplePickView(Context context) {
        this(context,null);
    }

    public SimplePickView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimplePickView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be inflated into this view before binding, or the required views cannot
        // be found.
        inflate(context, R.layout.layout_of_simplepickview,this);
        ButterKnife.bind(this);
        btnCancel.setOnClickListener(this);
        btnCancel.setTag("cancel");
        btnSubmit.setOnClickListener(this);
        btnSubmit.setTag("submit");
        // Each label wheel gets a single-item adapter and is non-cyclic with labelOnly set, so it
        // only shows its fixed text.
        wheel_year.setAdapter(new StringWheelAdapter("年"));
        wheel_renewal.setAdapter(new StringWheelAdapter("续期"));
        wheel_year.setCyclic(false);
        wheel_renewal.setCyclic(false);
        wheel_year.labelOnly = true;
        wheel_renewal.labelOnly = true;
        // The number wheel uses the default 1..9 adapter. Index 0 (value 1) is selected at start.
        wheel_num.setAdapter(new NumberWheelAdapter());
        wheel_num.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Any tag other than "cancel" is treated as submit.
        if(tag.equals("cancel")){
            if(listener != null){
                listener.onCancel();
            }
        }else{
            if(listener != null){
                // Sends the item index, not the shown value. With the default adapter, index 0
                // means 1 and index 8 means 9.
                int i = wheel_num.getCurrentItem();
                listener.onSubmit(i);
            }
        }
    }

    public interface PickListener{

        void onCancel();

        void onSubmit(int i);

    }

    /**
     * Lists the integers minValue..maxValue inclusive. Example: 1..9 gives 9 items.
     */
    public class NumberWheelAdapter implements WheelViewAdapter{
        private int minValue;
        private int maxValue;

        public NumberWheelAdapter() {
            this(1,9);
        }

        public NumberWheelAdapter(int minValue,int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public Object getItem(int i) {
            // Indices outside the range return 0 instead of throwing.
            return i >= 0 && i < getItemsCount() ? minValue + i : new Integer(0);
        }

        @Override
        public int getItemsCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public int indexOf(Object o) {
            // Inverse of getItem. It is not range-checked and throws ClassCastException for a
            // non-Integer argument.
            return (Integer)o - minValue;
        }
    }


    /**
     * Serves a fixed array of strings as wheel items.
     */
    public class StringWheelAdapter implements WheelViewAdapter{

        String [] items;

        public StringWheelAdapter(String ...items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return getItemText(i);
        }

        public String getItemText(int index) {
            // Out-of-range indices return an empty string.
            return index >= 0 && index < items.length ? items[index] : "";
        }

        public int indexOfText(String item) {
            // Every text maps to index 0.
            return 0;
        }

        @Override
        public int indexOf(Object o) {
            return indexOfText((String)o);
        }
    }


    /**
     * Stays null until setPickListener is called.
     */
    PickListener listener;

    public void setPickListener(PickListener pickListener){
        listener = pickListener;
    }

}
