/*
 * Shows a row of label/value pairs. setIncomeItems rebuilds the row from a list of IncomeItem,
 * creating one IncomeItemView per item and splitting the width equally among them. IncomeItemView
 * inflates its own layout and offers chained setters for the label, the value text and the value
 * color.
 */
package com.melverel.proxy.customer.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.R;

import java.util.List;

public class IncomeLinearLayout extends LinearLayout {
    public IncomeLinearLayout(Context context) {
        this(context, null);
    }

    public IncomeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncomeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setIncomeItems(List<IncomeItem> list, boolean isCash) {
        // Old children are removed first, so repeated calls replace the row rather than append to
        // it. A null or empty list sets the layout to GONE, so it takes no space.
        removeAllViews();
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Width 0 with weight 1 gives every child an equal share: with three items, each gets a
        // third of the width. One params object serves all children.
        final LinearLayout.LayoutParams layoutParams = new LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // Observable.from with forEach and no scheduler iterates synchronously on the calling
        // thread, so every item view exists when this method returns.
        rx.Observable.from(list)
                .forEach(item -> {
                    IncomeItemView itemView = new IncomeItemView(getContext());
                    itemView.setLabel(item.getLabel())
                            .setInfo(item.getInfo())
                            .setInfoColor(ContextCompat.getColor(getContext(), isCash ? R.color.black : R.color.common_input_hint_color));
                    addView(itemView, layoutParams);
                });
    }


    /**
     * Immutable label/value pair; both values go straight to setText.
     */
    public static class IncomeItem {
        private String label;
        private String info;

        public IncomeItem(String label, String info) {
            this.label = label;
            this.info = info;
        }

        public String getLabel() {
            return label;
        }

        public String getInfo() {
            return info;
        }
    }


    public static class IncomeItemView extends FrameLayout {
        private TextView labelView;
        private TextView infoView;
        private View itemView;

        public IncomeItemView(Context context) {
            this(context, null);
        }

        public IncomeItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IncomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
        }

        private void initViews() {
            // Inflating with this as root attaches the layout to the FrameLayout and returns this
            // view, so the lookups search the item's own children.
            itemView = inflate(getContext(), R.layout.layout_of_more_item_income, this);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
        }

        /**
         * Each setter returns this so calls chain, as in setIncomeItems.
         */
        public IncomeItemView setLabel(String label) {
            labelView.setText(label);
            return this;
        }

        public IncomeItemView setInfo(String info) {
            infoView.setText(info);
            return this;
        }

        public IncomeItemView setInfoColor(int color) {
            infoView.setTextColor(color);
            return this;
        }
    }
}
