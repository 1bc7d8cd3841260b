/*
 * An AppCompatEditText that shows a clear icon in its right compound-drawable slot while it has
 * focus and non-empty text, with an optional underline drawable in the bottom slot. The focus
 * listener, afterTextChanged and the delayed updateClearIcon all apply that same rule, so the icon
 * follows focus, typing and text set after construction. onTouchEvent clears the text when a tap
 * lands in an enlarged area around the icon; a tap is a touch that moves no more than 30 dp.
 * Clearing fires afterTextChanged, which then hides the icon.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.melverel.proxy.R;
import com.melverel.proxy.base.WeakRunnable;
import com.melverel.proxy.util.DrawableUtils;
import com.melverel.proxy.util.PrettyLog;

public class DeletableEditText extends AppCompatEditText
        implements TextWatcher {

    private float paddingStart = 0;
    private Drawable clearIcon;
    private Drawable underlineDrawable;
    private boolean showUnderline = false;
    private boolean singleLine = true;
    private float downX;
    private float downY;
    private int deleteIconRes;
    private boolean focusable = true;

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeletableEditText(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Reads the styled attributes when present; otherwise it only picks the default icon, and the
     * other fields keep their initial values.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeletableEditText);
            // Index 3 is the delete icon resource; it defaults to edittext_delete.
            deleteIconRes = a.getResourceId(3, R.mipmap.edittext_delete);
            showUnderline = a.getBoolean(4, false);
            paddingStart = a.getDimension(0, 0);
            singleLine = a.getBoolean(2, true);
            focusable = a.getBoolean(1, true);
            a.recycle();
        } else {
            deleteIconRes = R.mipmap.edittext_delete;
        }
        // getDrawable(int, Theme) exists from Lollipop on, so older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            clearIcon = getResources().getDrawable(deleteIconRes);
            underlineDrawable = getResources().getDrawable(R.drawable.underline_of_delete_edittext);
        } else {
            clearIcon = getResources().getDrawable(deleteIconRes, null);
            underlineDrawable = getResources().getDrawable(R.drawable.underline_of_delete_edittext, null);
        }
        underlineDrawable = DrawableUtils.tintWithPrimaryColor(getContext(), underlineDrawable);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setTextColor(getContext().getResources().getColor(R.color.item_title_color));

        // With an underline, the background is dropped and the bottom padding is 0; otherwise the
        // bottom padding is 10 dp. Values in dp are multiplied by the display density, so at
        // density 2 the top padding is 20 px and the right padding 24 px.
        if (showUnderline) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(null);
            } else {
                setBackground(null);
            }
            setPadding((int) paddingStart,
                    (int) (10.0f * getResources().getDisplayMetrics().density),
                    (int) (12.0f * getResources().getDisplayMetrics().density), 0);
        } else {
            setPadding((int) paddingStart,
                    (int) (10.0f * getResources().getDisplayMetrics().density),
                    (int) (12.0f * getResources().getDisplayMetrics().density),
                    (int) (10.0f * getResources().getDisplayMetrics().density)
            );
        }
        setFocusable(focusable);
        setSingleLine(singleLine);
        setCompoundDrawablePadding((int) (6.0f * getResources().getDisplayMetrics().density));
        // After 200 ms the icon is refreshed for text set after construction. updateClearIcon
        // checks both text and focus.
        postDelayed(new DelayedRefreshTask(this), 200);
        addTextChangedListener(this);

        // Shows the clear icon only when focus arrives with text present. On focus loss the icon
        // is removed and the underline stays.
        setOnFocusChangeListener((v, hasFocus) -> {
            PrettyLog.debugFixedTag("focus change--" + hasFocus + " -- " + DeletableEditText.this.toString());
            if (hasFocus && !TextUtils.isEmpty(getText()))
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        clearIcon, showUnderline ? underlineDrawable : null);
            else
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, showUnderline ? underlineDrawable : null);
        });

        setOnClickListener(v -> requestFocus());

        // Each touch makes the field focusable again, so a field built with focusable false
        // becomes focusable on its first touch. Returning false lets onTouchEvent still receive
        // the event.
        setOnTouchListener((view, motionEvent) -> {
            requestFocus();
            setFocusable(true);
            setFocusableInTouchMode(true);
            return false;
        });

        // For a field built as non-focusable, the clear icon is removed after the same 200 ms
        // delay.
        if (!focusable) {
            postDelayed(() -> {
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, showUnderline ? underlineDrawable : null);
            }, 200);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit, including the clear done in onTouchEvent.
        if (!TextUtils.isEmpty(editable) && hasFocus())
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    clearIcon, showUnderline ? underlineDrawable : null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, showUnderline ? underlineDrawable : null);
    }

    private void updateClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                !TextUtils.isEmpty(getText()) && hasFocus() ? clearIcon : null,
                showUnderline ? underlineDrawable : null);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Keeps the field in step with calls made after construction.
        this.singleLine = singleLine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored for isTouchOutside to compare against on release.
                downX = event.getX();
                downY = event.getY();
                Log.d("DeletableEditText", "onTouchEvent: " + getMeasuredWidth() + "," + getMeasuredHeight());
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap, with movement of 30 dp or less, is checked against the icon.
                if (!isTouchOutside(event.getX(), event.getY())) {
                    // Index 2 is the right slot, which holds the clear icon only while it is
                    // shown.
                    Drawable drawable = getCompoundDrawables()[2];
                    if (drawable != null) {
                        int end = getPaddingRight();
                        int x = getWidth();
                        int y = getMeasuredHeight() / 2;
                        Rect rect = new Rect();
                        Rect bounds = drawable.getBounds();
                        rect.set(bounds);
                        // The hit area runs from 10 dp left of the icon to 20 dp past the view's
                        // right edge, and 20 dp above and below the icon. For example, with width
                        // 300, right padding 24, a 40 px icon and density 2, left is 300-24-40-20
                        // = 216 and right is 340.
                        rect.left = (int) (x - end - rect.right - 10.0f * (getResources().getDisplayMetrics().density));
                        rect.right = (int) (x + (20.0f * (getResources().getDisplayMetrics().density)));
                        rect.bottom = (int) (y + (bounds.height() / 2) + 20.0f * (getResources().getDisplayMetrics().density));
                        rect.top = (int) (y - ((bounds.height() / 2) + 20.0f * (getResources().getDisplayMetrics().density)));
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            // The superclass handles the up event first, then the text is cleared
                            // and the event consumed.
                            super.onTouchEvent(event);
                            getText().clear();
                            return true;
                        }
                    }
                }
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * True when the pointer moved more than 30 dp on either axis; at density 2 that is 60 px.
     */
    private boolean isTouchOutside(Float upX, Float upY) {
        int range = (int) (30.0F * getResources().getDisplayMetrics().density);
        return !(Math.abs(upX - downX) <= range) || !(Math.abs(upY - downY) <= range);
    }

    /**
     * Posted by init 200 ms after construction; onRun applies updateClearIcon to the view it is
     * given.
     */
    private static class DelayedRefreshTask extends WeakRunnable<DeletableEditText> {
        DelayedRefreshTask(DeletableEditText reference) {
            super(reference);
        }

        @Override
        public void onRun(DeletableEditText view) {
            view.updateClearIcon();
        }
    }
}
