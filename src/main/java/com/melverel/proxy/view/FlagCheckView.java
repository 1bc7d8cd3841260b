/*
 * An ImageView used as a check mark. Its image is a state list keyed on the selected state, so
 * setChecked switches it through setSelected. The checked image, unchecked image and background
 * come from styleable indexes 0, 1 and 2, and a built-in drawable replaces any that is absent. The
 * default background draws an oval only while the view is selected: filled with the disable color
 * when the view is disabled, transparent when enabled. setChecked and setEnabled both refresh the
 * drawable state, so the image and background change immediately.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import com.melverel.proxy.R;

public class FlagCheckView extends ImageView {

    public FlagCheckView(Context context) {
        this(context, null);
    }

    public FlagCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlagCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlagCheckView, defStyleAttr, 0);
        Drawable checkedDrawable = typedArray.getDrawable(0);
        Drawable uncheckedDrawable = typedArray.getDrawable(1);
        Drawable background;
        // hasValue separates an unset attribute from a set one, so the default background is built
        // only when index 2 is not given at all.
        if (typedArray.hasValue(2)) {
            background = typedArray.getDrawable(2);
        } else
            background = buildDefaultBackground(context);
        typedArray.recycle();

        setImageDrawable(buildStateDrawable(context, checkedDrawable, uncheckedDrawable));
        setBackgroundDrawable(background);
    }

    private Drawable buildStateDrawable(Context context, Drawable checkedDrawable, Drawable uncheckedDrawable) {
        if (checkedDrawable == null)
            checkedDrawable = context.getResources().getDrawable(R.drawable.ic_checked);
        if (uncheckedDrawable == null)
            uncheckedDrawable = context.getResources().getDrawable(R.drawable.ic_common_unchecked);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable picks the first entry that matches, and EMPTY_STATE_SET matches
        // every state. The selected entry must therefore be added before it, or the unchecked
        // image would always win.
        stateListDrawable.addState(View.SELECTED_STATE_SET, checkedDrawable);
        stateListDrawable.addState(View.EMPTY_STATE_SET, uncheckedDrawable);
        return stateListDrawable;
    }

    private Drawable buildDefaultBackground(Context context) {
        int color = context.getResources().getColor(android.R.color.transparent);
        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setShape(GradientDrawable.OVAL);
        enableDrawable.setColor(color);
        enableDrawable.setDither(true);
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setShape(GradientDrawable.OVAL);
        disableDrawable.setColor(context.getResources().getColor(R.color.theme_check_view_disable_color));
        disableDrawable.setDither(true);
        ColorDrawable normalDrawable = new ColorDrawable(0x00000000);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // An entry matches when all of its positive states are present and its negated state is
        // absent. Selected and disabled gives the colored oval, selected and enabled the
        // transparent oval, and WILD_CARD, added last, catches every unselected view.
        stateListDrawable.addState(new int[]{
                android.R.attr.state_selected, -android.R.attr.state_enabled
        }, disableDrawable);
        stateListDrawable.addState(new int[]{
                android.R.attr.state_selected, android.R.attr.state_enabled
        }, enableDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
        return stateListDrawable;
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        refreshDrawableState();
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        refreshDrawableState();
    }
}
