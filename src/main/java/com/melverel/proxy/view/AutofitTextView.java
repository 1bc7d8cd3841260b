/*
 * Shrinks a TextView's text size so the text fits the view's inner width within its line limit,
 * never going above the size the view had when it was wrapped. create() builds the helper from a
 * TextView and optional XML attributes, then turns it on. Enabling attaches a text watcher and a
 * layout listener whose only action is refit(). refit() calls fitText(), which measures at the
 * largest size and, only if the text overflows, runs the recursive binary search in
 * searchTextSize() between zero and that size, then clamps to the minimum. Disabling detaches both
 * listeners and restores the original size.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;

import java.util.ArrayList;

/**
 * 使 {@link TextView} 的文本大小自动缩放以适应其边界。
 */
@SuppressWarnings({"unused","WeakerAccess"})
public class AutofitTextView {

    /**
     * 文本大小变化时通知的接口。
     */
    public interface OnTextSizeChangeListener {
        /**
         * 当文本大小成功调整时调用。
         *
         * @param newSize  新的文本大小，单位为像素
         * @param oldSize  前一文本大小，单位为像素
         */
        void onTextSizeChange(float newSize, float oldSize);
    }

    private TextView textView;
    // notifyTextSizeChanged returns without notifying anyone while this list is null.
    private ArrayList<OnTextSizeChangeListener> textSizeListeners;
    // Scratch paint reused for every measurement; fitText copies the view's paint into it first,
    // so the search never resizes the view's own paint.
    private TextPaint textPaint;

    // Pixel size read at construction; it becomes maxTextSize, the ceiling for fitting, and is
    // restored when autofit is disabled.
    private float originalTextSize;
    // 1 under a single-line transformation, otherwise the view's max lines, or -1 below API 16;
    // fitText does nothing for values of 0 or less, or for Integer.MAX_VALUE.
    private int maxLines;

    private float minTextSize;    // 在像素中
    private float maxTextSize;    // 在像素中
    // The search stops once its current [min, max] range is narrower than this many pixels.
    private float precision;

    // Starts false, so the first setEnabled(true) really attaches the listeners.
    private boolean enabled;
    private boolean autofitting;

    // This listener and the one below only call refit(); setEnabled adds and removes both as a
    // pair.
    private TextWatcher textWatcher = new TextChangeWatcher();

    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeHandler();

    /**
     * 为给定的 {@link TextView} 创建 {@link AutofitTextView}，
     * 启用自动拟合，最小文本大小为 8sp，精度为 0.5。
     *
     * @param textView 要自动拟合的 {@link TextView}
     *
     * @return 新创建的AutofitTextView
     */
    public static AutofitTextView create(TextView textView) {
        return create(textView, null, 0);
    }

    /**
     * 为给定的 {@link TextView} 创建 {@link AutofitTextView}，并从属性集中读取配置。
     *
     * @param textView 要自动拟合的 {@link TextView}
     * @param attrs 属性集
     * @param defStyle 默认样式
     *
     * @return 新创建的AutofitTextView
     */
    public static AutofitTextView create(TextView textView,
                                         AttributeSet attrs, int defStyle) {
        AutofitTextView autofitTextView = new AutofitTextView(textView);

        boolean enabled = true;

        if (attrs != null) {
            Context context = textView.getContext();

            // The current defaults (8sp in pixels, 0.5) act as fallbacks when an attribute is
            // absent; the size is truncated because getDimensionPixelSize takes an int default.
            int minTextSize = (int) autofitTextView.getMinTextSize();
            float precision = autofitTextView.getPrecision();


            TypedArray ta = context.obtainStyledAttributes(
                    attrs, R.styleable.AutofitTextView, defStyle, 0);

            // Indexes into R.styleable.AutofitTextView: index 2 is read as the enabled flag, 0 as
            // the minimum size and 1 as the precision.
            enabled = ta.getBoolean(2, true);
            minTextSize = ta.getDimensionPixelSize(0, minTextSize);
            precision = ta.getFloat(1, precision);

            // Every read must happen before recycle, because a recycled TypedArray may not be used
            // again.
            ta.recycle();

            autofitTextView.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        // The field starts false, so true attaches the listeners and fits once; false leaves the
        // view untouched.
        autofitTextView.setEnabled(enabled);

        return autofitTextView;
    }

    /**
     * 调整{@link TextView}的文本大小，使其适应边界。
     *
     * @param textView      要调整的 {@link TextView}
     * @param minTextSize   可设置的最小文本大小
     * @param maxTextSize   可设置的最大文本大小
     * @param maxLines      允许的最大行数
     * @param precision     二分查找的精度
     */
    private static void fitText(TextView textView, TextPaint textPaint,
                                float minTextSize, float maxTextSize,
                                int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // 可能多行文本视图没有选项上限，请阻止尝试调整TextView的大小
            return;
        }

        // Usable width excludes horizontal padding; a view not yet laid out has width 0 and is
        // skipped until a layout change refits it.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();

        if (targetWidth <= 0)
            return;

        CharSequence text = textView.getText();

        // Measures the text as it is displayed, for example with the newlines that a single-line
        // transformation replaces.
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();

        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        float size;

        if (context != null) {
            r = context.getResources();
        }

        displayMetrics = r.getDisplayMetrics();

        // Copies typeface and style from the view so measurements match what it draws, then starts
        // at the largest allowed size.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // Searches only if the text at maxTextSize is too wide for one line or wraps past
        // maxLines. Example: max 40px and maxLines 2, with text wrapping to 3 lines, gives a
        // search between 0 and 40.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth) ||
                countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            size = searchTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize,
                    precision, displayMetrics);
        } else {
            size = maxTextSize;
        }

        // The search floor is 0, so its result is raised to the minimum here; e.g. a result of
        // 11.3 with a minimum of 16 becomes 16, even if the text then overflows.
        if (size < minTextSize) {
            size = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 二分查找能适应边界的文本大小
     *
     * @param text         在其中计算所有行的文本
     * @param textWidth    目标测量的宽度
     * @param minTextSize  最小可能的文本大小
     * @param maxTextSize  最大可能的文本大小
     * @param precision    边界值之间可容许的差异
     * @param displayMetrics
     * @return 适合目标宽度和行数的文本大小。
     */
    private static float searchTextSize(CharSequence text, TextPaint textPaint,
                                        float textWidth, int maxLines,
                                        float minTextSize, float maxTextSize,
                                        float precision, DisplayMetrics displayMetrics) {
        float textSize;
        // Starts at 1, so a single-line search skips both line-count branches and only compares
        // widths.
        int lineCount = 1;

        StaticLayout layout = null;

        // Each call probes the midpoint; with 0..40 the first probe is 20, the next 10 or 30.
        textSize = (minTextSize + maxTextSize) / 2;

        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the paint gets
        // textSize itself.
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));

        // 如果文本可以有多行
        if (maxLines != 1) {
            //  用当前文本大小创建 StaticLayout，固定 lineSpacingMultiplier 和 lineSpacingExtra。
            layout = new StaticLayout(text, textPaint, (int) textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);

            lineCount = layout.getLineCount();
        }

//          行数过多，缩小
        if (lineCount > maxLines) {
            // The range is narrower than precision, so the lower bound is the answer.
            if (maxTextSize - minTextSize < precision) {
                return minTextSize;
            }

            return searchTextSize(text, textPaint, textWidth, maxLines, minTextSize, textSize, precision, displayMetrics);
        }

//          行数不足，放大
        if (lineCount < maxLines) {
            // Fewer lines than allowed means there is room to grow, so the lower bound moves up
            // without checking width.
            return searchTextSize(text, textPaint, textWidth, maxLines, textSize, maxTextSize, precision, displayMetrics);
        }

        // Reached only when the line count equals maxLines; from here the widest line decides the
        // direction.
        float maxLineWidth = 0;

//       如果只有一行
        if (maxLines == 1) {
            maxLineWidth = textPaint.measureText(text, 0, text.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }

//        如果已达到所需的精度
        if (maxTextSize - minTextSize < precision) {
            return minTextSize;
        }

//        最宽的行超出目标宽度，缩小
        if (maxLineWidth > textWidth) {
            return searchTextSize(text, textPaint, textWidth, maxLines, minTextSize, textSize, precision, displayMetrics);
        }

//        最宽的行小于目标宽度，放大
        else if (maxLineWidth < textWidth) {
            return searchTextSize(text, textPaint, textWidth, maxLines, textSize, maxTextSize, precision, displayMetrics);
        }
//        正好等于目标宽度
        else {
            // The widest line exactly matches the target width, so the probe size is returned.
            return textSize;
        }
    }

    /**
     *
     * @param text 要测量的文本
     * @param textWidth 目标测量的宽度
     * @param textSize 新文本大小
     * @param displayMetrics
     * @return 行数
     */
    private static int countLines(CharSequence text, TextPaint textPaint,
                                  float textSize, float textWidth, DisplayMetrics displayMetrics) {
        // 使用 StaticLayout在选定维度内隔离文本
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));

        // Uses the same spacing (1.0, 0, include padding) as searchTextSize, so both count lines
        // alike.
        StaticLayout layout = new StaticLayout(text, textPaint, (int) textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);

        return layout.getLineCount();
    }

    // getMaxLines exists only from API 16; older devices get -1, which makes fitText skip fitting.
    private static int readMaxLines(TextView textView) {
        int maxLines = -1;

        TransformationMethod method = textView.getTransformationMethod();

        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    /**
     * 这是构造函数。
     * 最小文本大小默认为 8sp，精度默认为 0.5。
     *
     * @param textView 基本 {@link TextView} 您要应用自动拟合。
     */
    private AutofitTextView(TextView textView) {
        final DisplayMetrics dm = textView.getContext().getResources().getDisplayMetrics();

        // scaledDensity includes the user's font scale, so 8 * scaledDensity is 8sp in pixels;
        // e.g. 3.0 gives 24px.
        final float scaledDensity = dm.scaledDensity;

        this.textView = textView;
        this.textPaint = new TextPaint();

        setOriginalTextSize(textView.getTextSize());

        this.maxLines = readMaxLines(textView);
        this.minTextSize = scaledDensity * 8;
        // The starting size is the ceiling, so fitting can only shrink the text from it.
        this.maxTextSize = originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * 获取查找适合边界的文本大小时使用的精度。
     *
     * @return 精度尺寸为像素。
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * 设置查找适合边界的文本大小时使用的精度。
     *
     * @param step 精度
     */
    public AutofitTextView setPrecision(float step) {
        // Refits only when the value really changes; this call, like the other setters, refits
        // even while autofit is disabled.
        if (precision != step) {
            precision = step;

            refit();
        }
        return this;
    }

    /**
     * 获取最小文本大小。
     *
     * @return 最小尺寸为像素。
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * 设置最小文本大小。
     *
     * @param unit 尺寸单位
     * @param value 尺寸值
     * @return The parent instance.
     */
    public AutofitTextView setMinTextSize(int unit, float value) {
        Context context = textView.getContext();

        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        // Converts to pixels with the view's display metrics; e.g. 10 dip at density 2 gives 20px.
        applyMinTextSize(TypedValue.applyDimension(unit, value, r.getDisplayMetrics()));

        return this;
    }

    /**
     * 以像素设置最小文本大小，并重新拟合。
     *
     * @param pixels 在像素中
     */
    private void applyMinTextSize(float pixels) {
        if (pixels != minTextSize) {
            minTextSize = pixels;

            refit();
        }
    }

    /**
     * 启用或禁用自动拟合，监听文本和布局变化。
     *
     * @param enabled a flag to turn it ON and OFF.
     * @return the root AutofitTextView.
     */
    public AutofitTextView setEnabled(boolean enabled) {
        // A repeated value is a no-op, so the listeners are never added twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);

                refit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * 设置指定提供的值的起始原始文本大小。
     *
     * @param textSize 单位为像素的初始文本大小
     */
    private void setOriginalTextSize(float textSize) {
        if (originalTextSize != textSize) {
            originalTextSize = textSize;
        }
    }

    /**
     * 调整要自动适应其边界的文本大小。
     */
    public void refit() {
        // Compares the view's size before and after fitting, and notifies only on a change.
        final float oldTextSize = textView.getTextSize();
        float newTextSize;

        autofitting = true;

        fitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);

        autofitting = false;

        newTextSize = textView.getTextSize();

        if (newTextSize != oldTextSize) {
            notifyTextSizeChanged(newTextSize, oldTextSize);
        }
    }

    /**
     * 通知所有监听器文本大小已改变。
     *
     * @param newTextSize 更改后的新文本大小的值
     * @param oldTextSize 在尺寸变化之前的先前文本大小
     */
    private void notifyTextSizeChanged(float newTextSize, float oldTextSize) {
        if (this.textSizeListeners == null) {
            return;
        }

        for (OnTextSizeChangeListener listener : this.textSizeListeners) {
            listener.onTextSizeChange(newTextSize, oldTextSize);
        }
    }

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Every edit refits against the current width.
            refit();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class LayoutChangeHandler implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {

            // Any layout change, including the one that first gives the view a width, triggers a
            // refit.
            refit();
        }
    }
}
