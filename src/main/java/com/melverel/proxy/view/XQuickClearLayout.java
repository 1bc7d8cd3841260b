/*
 * Wraps an EditText in a frame and overlays a clear button at its right edge, centered vertically.
 * Construction reads the attributes and, by default, adds the button. onFinishInflate then
 * attaches to the first EditText child, and onMeasure sizes the button area to the frame's height.
 * A text watcher on the EditText shows the button when there is text, or when a TextChangeListener
 * asks for it. Every visibility change also widens the EditText's right padding so typed text does
 * not run under the button. Clicking the button notifies an optional listener, then empties and
 * focuses the field.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melverel.proxy.R;

public class XQuickClearLayout extends FrameLayout {

    private EditText editText;
    private boolean allowQuickClear;
    private FrameLayout clearContainer;
    private ImageView clearButton;
    private Drawable clearIcon;
    /**
     * Captured once from the EditText's own padding. The clear area's width is added on top of
     * this base, so repeated updates do not stack it.
     */
    private Rect editPadding ;
    private OnClickListener clickListener;
    private TextChangeListener textChangeListener;
    /**
     * One-shot flag: updateClearVisibility resets it after each use.
     */
    private boolean forceVisible;

    public XQuickClearLayout(Context context) {
        this(context,null);
    }

    public XQuickClearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public XQuickClearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XQuickClearLayout);
        // Index 0 sets whether quick clear is allowed (default true), and index 1 sets the icon. A
        // missing icon falls back to R.drawable.ic_clear.
        boolean defQuickClear = typedArray.getBoolean(0, true);
        clearIcon = typedArray.getDrawable(1);
        typedArray.recycle();
        if(clearIcon == null){
            clearIcon = this.getResources().getDrawable(R.drawable.ic_clear);
        }
        // allowQuickClear starts false, so the default true passes the change check and adds the
        // button during construction.
        setAllowQuickClear(defQuickClear);
    }

    /**
     * The icon sits centered in its own container. The container's width and height are set later
     * in onMeasure, and until then it wraps the icon.
     */
    private void addClearButton(Context context) {
        clearButton = new ImageView(context);
        clearContainer = new FrameLayout(context);
        updateClearBackground();
        clearButton.setScaleType(ImageView.ScaleType.CENTER);
        clearButton.setImageDrawable(clearIcon);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        clearContainer.addView(clearButton, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;
        addView(clearContainer, params);
        clearButton.setOnClickListener(new ClearClickListener());
        updateClearVisibility();
    }

    private void updateClearBackground() {
        if(clearButton != null){
            // Clears the old background first, then applies the theme's borderless selectable
            // background when the attribute resolves.
            clearButton.setBackgroundResource(0);
            final TypedValue typedValue = new TypedValue();
            final Resources.Theme theme = getContext().getTheme();
            theme.resolveAttribute(R.attr.selectableItemBackgroundBorderless, typedValue, true);
            if(typedValue.resourceId != -1){
                clearButton.setBackgroundResource(typedValue.resourceId);
            }
        }
    }

    /**
     * Detaches both views and drops them. Later visibility, padding and measure code then sees a
     * null container and does nothing with it.
     */
    private void removeClearButton() {
        if(clearContainer != null){
            clearContainer.removeView(clearButton);
            removeView(clearContainer);
            clearButton = null;
            clearContainer = null;
        }
    }

    private void updateClearVisibility() {
        if(clearContainer != null){
            if(editText != null){
                // The hidden state is INVISIBLE rather than GONE, so the container keeps its
                // layout space.
                if(forceVisible || editText.getText().length() > 0){
                    clearContainer.setVisibility(VISIBLE);
                }else{
                    clearContainer.setVisibility(INVISIBLE);
                }
            }else{
                clearContainer.setVisibility(INVISIBLE);
            }
        }
        // Reset on every call, including when no container exists. A forced show therefore lasts
        // only until the next update.
        forceVisible = false;
        updatePadding();
    }

    /**
     * The base padding is applied only without a container or with it GONE. Otherwise the right
     * padding adds the container's measured width. Example: right padding 8px and container width
     * 48px give 56px. Before the first measure the width is 0.
     */
    private void updatePadding() {
        if(editText != null){
            if(editPadding == null){
                editPadding = new Rect(editText.getPaddingLeft(),editText.getPaddingTop(),editText.getPaddingRight(),editText.getPaddingBottom());
            }
            if(clearContainer == null || clearContainer.getVisibility() == GONE){
                editText.setPadding(editPadding.left,editPadding.top,editPadding.right,editPadding.bottom);
            }else{
                editText.setPadding(editPadding.left,editPadding.top,editPadding.right + clearContainer.getMeasuredWidth(),editPadding.bottom);
            }
        }
    }

    /**
     * Adds a new ClearTextWatcher on every call.
     */
    protected void setEditText(@Nullable EditText text){
        editText = text;
        if(editText != null){
            editText.addTextChangedListener(new ClearTextWatcher());
        }
        updateClearVisibility();
    }

    public void setAllowQuickClear(boolean able){
        // Acts only on a real change, so the button is never added twice.
        if(able != allowQuickClear){
            allowQuickClear = able;
            if(allowQuickClear){
                addClearButton(getContext());
            }else{
                removeClearButton();
            }
        }
    }

    public void setQuickClearBtnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setXQuickTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * 设置按钮是否强制显示。
     * @param display 是否显示
     */
    public void setForceQuickClearVisible(boolean display){
        // The caller's value is applied by this update and then cleared by it.
        this.forceVisible = display;
        updateClearVisibility();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int count = this.getChildCount();
        // Only the first EditText child is used.
        for(int i = 0 ; i < count ; i ++){
            final View child = getChildAt(i);
            if(child instanceof EditText){
                setEditText((EditText)child);
                break;
            }
        }
        if(clearContainer != null){
            // The container was added in the constructor, before the XML children. Bringing it to
            // the front lets it draw above the EditText and receive touches first.
            clearContainer.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int anInt = getMeasuredHeight();
        if(clearContainer != null){
            ViewGroup.LayoutParams params = clearContainer.getLayoutParams();
            if(params != null){
                // width = max(button, min(height, 2 × button)). Examples with a 24px icon: height
                // 48 gives 48, height 30 gives 30, height 20 gives 24. The new params take effect
                // from a later measure pass, since super.onMeasure has already run.
                int lpWidth = Math.max(clearButton.getMeasuredWidth(), Math.min(anInt, clearButton.getMeasuredWidth() * 2));
                params.width = lpWidth;
                params.height = anInt;
            }
        }

        // Recomputes padding here because the container's measured width is now known.
        updatePadding();

    }

    private class ClearTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(textChangeListener != null){
                // The listener's return value decides whether the button is forced visible for
                // this one update.
                forceVisible = textChangeListener.onQuickTextChange(s,start,before,count);
            }
            updateClearVisibility();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private class ClearClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                // The external listener runs before the text is cleared, so it still sees the old
                // content.
                clickListener.onClick(v);
            }
            if(editText != null){
                // Clearing the text fires ClearTextWatcher, which hides the button unless the
                // TextChangeListener forces it.
                editText.setText(null);
                editText.requestFocus();
            }
            // Reapplies the selectable background after the click.
            updateClearBackground();
        }
    }

    /**
     * Lets a caller see each text change and force the clear button visible by returning true.
     */
    public interface TextChangeListener{

        /**
         * 文本改变了。
         * @return 是否强制显示清除按钮
         */
        boolean onQuickTextChange(CharSequence s, int start, int before, int count);
    }
}
