/*
 * Serves as a pull-to-refresh header for PtrFrameLayout: a fixed-height frame that stacks an
 * optional caption and a PathLoadingView at its bottom centre. init reads sizes, background,
 * caption and colour from styled attributes and builds both children, and onLayout records the
 * caption height that the position math relies on. As the frame reports pull movement,
 * onUIPositionChange fades the caption in and grows and lifts the figure, while the refresh
 * callbacks reset the figure, start its rotation and stop it.
 */
package com.melverel.view.ptr.pathloading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import com.melverel.view.ptr.R;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PathLoadingLayout extends FrameLayout implements PtrUIHandler {
    /**
     * Header height in dp until init converts it to pixels; onMeasure forces the header to this
     * height.
     */
    private int height = 64;
    /**
     * Spacing in dp until init converts it; used as the caption's bottom padding, in the lift of
     * the figure and in the held offset.
     */
    private int bottomSpaceHeight = 16;
    private Drawable background;
    private PathLoadingView loadingView;
    private int textColor = 0xff000000;
    private TextView textView;
    private CharSequence text;
    /**
     * Caption height in pixels, captured after each layout; it is zero until the first layout
     * pass.
     */
    private int textHeight;

    public PathLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public PathLoadingLayout(Context context, AttributeSet attrs) {
        // Passes the PathLoadingLayoutStyle theme attribute so a theme style can supply values the
        // XML tag leaves out.
        this(context, attrs, R.attr.PathLoadingLayoutStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Defaults are converted from dp to pixels first so the styled attributes below can
        // override them with pixel sizes; 64dp at density 2 gives 128px.
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm);
        this.bottomSpaceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomSpaceHeight, dm);
        int pathLoadingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
        int pathLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);

        // Values come from the XML tag, then from the style referenced by defStyle; the array is
        // recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PathLoadingLayout, defStyle, 0);
        height = a.getDimensionPixelSize(R.styleable.PathLoadingLayout_path_loading_layout_height, height);
        bottomSpaceHeight = a.getDimensionPixelSize(R.styleable.PathLoadingLayout_path_loading_layout_bottom_space_height, bottomSpaceHeight);
        background = a.getDrawable(R.styleable.PathLoadingLayout_path_loading_layout_background);
        pathLoadingWidth = a.getDimensionPixelSize(R.styleable.PathLoadingLayout_path_loading_width, pathLoadingWidth);
        pathLoadingHeight = a.getDimensionPixelSize(R.styleable.PathLoadingLayout_path_loading_height, pathLoadingHeight);
        text = a.getText(R.styleable.PathLoadingLayout_path_loading_text);
        textColor = a.getColor(R.styleable.PathLoadingLayout_path_loading_text_color, textColor);
        a.recycle();
        // With no background attribute the drawable is null, which clears any background.
        setBackgroundDrawable(background);
        // The same attrs are passed on so the figure reads its own colour and line width from this
        // layout's XML tag.
        loadingView = new PathLoadingView(context, attrs);
        LayoutParams layoutParams = new LayoutParams(pathLoadingWidth, pathLoadingHeight);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        addView(loadingView, layoutParams);

        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(12.0f);
        textView.setPadding(0, 0, 0, this.bottomSpaceHeight);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        addView(textView, layoutParams);
        // A null or empty caption takes the TextView out of layout.
        textView.setVisibility(hasText() ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull distance at which the header is held while refreshing: figure height plus caption
     * height plus two bottom spaces with a caption, or four without. With bottom space 32px,
     * figure 52px and caption 40px it gives 52 + 40 + 64 = 156.
     */
    public int getOffsetToKeepHeaderWhileLoading() {
        return loadingView.getPathLoadingHeight() + textHeight + this.bottomSpaceHeight * (hasText() ? 2 : 4) ;
    }

    private boolean hasText() {
        return !TextUtils.isEmpty(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the header is exactly height pixels tall
        // whatever the parent offers.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after the children are placed, since the caption's height is only known once laid
        // out.
        textHeight = textView.getHeight();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        loadingView.stopLoading();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Size 0 scales the figure to nothing with zero alpha, and the caption colour gets zero
        // alpha, so each new pull starts from an empty header.
        loadingView.setPercent(0);
        loadingView.setSize(0);
        textView.setTextColor(ColorUtils.setAlphaComponent(textColor, 0));
        loadingView.stopLoading();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        loadingView.startLoading();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Pull feedback is only applied while not refreshing, so the spinning figure is not
        // resized mid-refresh.
        if(!frame.isRefreshing()){
            if (hasText()) {
                // The caption fades in once the pull passes its height, with alpha equal to the
                // share of offsetToRefresh pulled beyond it: with offset 200, caption 40 and
                // position 140, top is 100, the ratio 0.5 and alpha 127. Below zero the last
                // colour stays.
                int top = ptrIndicator.getCurrentPosY() - textHeight;
                if (top >= 0) {
                    int alpha = Math.min(255, Math.max(0, (int) (Math.min(1.0f, top * 1.0f / ptrIndicator.getOffsetToRefresh()) * 255)));
                    textView.setTextColor(ColorUtils.setAlphaComponent(textColor, alpha));
                }
            }
            // Figure progress starts once the pull passes the caption plus half the figure and
            // reaches 1 at offsetToRefresh: with offset 200, caption 40 and figure 60 the span is
            // 130, so position 135 gives top 65 and ratio 0.5.
            int top = ptrIndicator.getCurrentPosY() - loadingView.getPathLoadingHeight() / 2 - textHeight;
            if (top < 0) {
                loadingView.setPercent(0);
            } else {
                float percent = Math.min(1.0f, top * 1.0f / (ptrIndicator.getOffsetToRefresh() - textHeight - loadingView.getPathLoadingHeight() / 2));
                loadingView.setSize((int) (percent * 100));
                percent = Math.min(100, percent * 100);
                loadingView.setPercent(percent);
                // Lifts the figure above the caption by the caption height plus a share of one
                // bottom space, or two without a caption; at ratio 0.5, bottom space 32 and
                // caption 40 the translation is -(16 + 40) = -56.
                loadingView.setTranslationY(-(percent * 1.0f/100f  * (hasText() ? bottomSpaceHeight : bottomSpaceHeight * 2) + textHeight));
            }
        }
    }
}
