/*
 * Draws a horizontally scrolling row of tabs bound to a ViewPager, with an indicator bar that
 * slides between tabs as pages scroll and title colors that mark the selected page. setViewPager
 * must be called with a pager that already has an adapter. It installs the inner
 * PageChangeListener and then refreshTabs builds one child per page: an icon button when the
 * adapter implements PageIconProvider, otherwise a TabItemView with a title and a count badge. The
 * listener stores currentPosition and positionOffset, scrolls the strip and invalidates so onDraw
 * can blend the indicator, then forwards each event to the optional outside pageChangeListener.
 */
package com.melverel.proxy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.R;

import java.util.Locale;

/**
 * Extends HorizontalScrollView so its single LinearLayout child can be wider than the view and
 * moved with scrollTo.
 */
public class PagerSlidingTabStripWithRedDot extends HorizontalScrollView {

    /**
     * Adapters that implement this get an ImageButton per page showing the returned drawable
     * resource instead of a text title.
     */
    public interface PageIconProvider {
        int getPageIconResId(int position);
    }

    // @formatter:off
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    // @formatter:on

    public interface NonSelectedItemClickListener {
        /**
         * Receives the clicked tab's position on every tab click, whether or not that tab is
         * already the current page, before the pager switches.
         */
        void onNonSelectedItemClick(int checkedId);
    }

    /**
     * Gets onItemClick, with a null parent, only when the tapped tab is already the pager's
     * current page.
     */
    public AdapterView.OnItemClickListener itemReClickListener;
    public NonSelectedItemClickListener nonSelectedItemClickListener;

    /**
     * The one listener registered on the pager; it updates this strip's state first and then
     * forwards each event to pageChangeListener.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Page count read from the adapter at the last refreshTabs; drawing and styling loops use it
     * rather than the container's child count.
     */
    private int tabCount;

    /**
     * Page at the left of the visible pair, plus the 0..1 fraction toward the next page; onDraw
     * blends the indicator between these two tabs.
     */
    private int currentPosition = 0;
    private float positionOffset = 0;

    private Paint indicatorPaint;
    private Paint dividerPaint;

    private int indicatorColor = Color.parseColor("#FFFFFF");
    private int underlineColor = Color.parseColor("#1A000000");
    private int dividerColor = Color.parseColor("#1A000000");

    private boolean shouldExpand = false;
    private boolean allCaps = true;

    /**
     * Starting sizes are in dp (text size in sp) and are converted to pixels in the constructor
     * before the XML attributes may override them.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int tabTopPadding = 0;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 24;
    private int dividerWidth = 1;

    private int textSize = 15;
    private int textColor = Color.parseColor("#3D3D3D");

    /**
     * These hold color resource ids, not color values; each is resolved through getColor whenever
     * a title is recolored.
     */
    protected int selectedTitleColor = 0;
    protected int unselectedTitleColor = 0;

    private Typeface typeface = null;
    private int textStyle = Typeface.BOLD;

    /**
     * Wrap-content tabs, or weight 1 tabs that share leftover width when shouldExpand is set.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private Locale locale;

    public PagerSlidingTabStripWithRedDot(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripWithRedDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripWithRedDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab container stretch to the full width when all tabs together are narrower
        // than the view.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator, underline and dividers are all
        // drawn there.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Example: at a density of 2.0, scrollOffset 52 dp becomes 104 px and indicatorHeight 8 dp
        // becomes 16 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset,
                dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorHeight, dm);
        tabTopPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding,
                dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabPaddingLeftRight, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth,
                dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // get system attrs (android:textSize and android:textColor)

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        // Indices 0 and 1 follow the order of TEXT_ATTRS; a missing attribute keeps the converted
        // default.
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);

        a.recycle();

        // get custom attrs

        a =
                context.obtainStyledAttributes(attrs,
                        R.styleable.PagerSlidingTabStrip);

        // Each custom attribute is read by its index in the styleable array and keeps the value
        // set above when absent from the XML.
        indicatorColor = a.getColor(0, indicatorColor);
        underlineColor = a.getColor(1, underlineColor);
        dividerColor = a.getColor(4, dividerColor);
        indicatorHeight =
                a.getDimensionPixelSize(5,
                        indicatorHeight);
        tabTopPadding =
                a.getDimensionPixelSize(6,
                        tabTopPadding);
        dividerPadding =
                a.getDimensionPixelSize(7,
                        dividerPadding);
        tabPaddingLeftRight =
                a.getDimensionPixelSize(8,
                        tabPaddingLeftRight);
        shouldExpand =
                a.getBoolean(11, shouldExpand);
        scrollOffset =
                a.getDimensionPixelSize(9,
                        scrollOffset);
        allCaps = a.getBoolean(12, allCaps);
        TypedValue typedValue = new TypedValue();
        // The theme's primary color resource becomes the fallback for the selected title color;
        // getResourceId keeps both title colors as resource ids.
        getContext().getTheme().resolveAttribute(
                R.attr.colorPrimary, typedValue, true);
        selectedTitleColor = a.getResourceId(2,
                typedValue.resourceId);
        unselectedTitleColor = a.getResourceId(3,
                R.color.gray);

        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        // Given the same pixel size as the titles so that getIndicatorLeft and getIndicatorRight
        // measure text widths that match what is drawn.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Throws IllegalStateException if the pager has no adapter. Marks position 0 and rebuilds the
     * tabs; the layout listener in refreshTabs then highlights the pager's actual current item.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The pager keeps a single listener here, so any listener it had is replaced; outside code
        // should register through this strip's setOnPageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);
        updateSelectedTab(0);
        refreshTabs();
    }

    /**
     * Moves the pager, recolors titles at once and notifies pageChangeListener directly, in
     * addition to whatever the pager itself reports through pageListener.
     */
    public void setCurrentItem(int positon) {
        pager.setCurrentItem(positon);
        updateSelectedTab(positon);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(positon);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter; call it after the page count or titles change. Styles
     * are applied right away, while scrolling and highlighting wait for layout.
     */
    public void refreshTabs() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }

        updateTabStyles();

        // Child getLeft values are only valid after layout, so scrolling to the current tab waits
        // for the next global layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 and older versions use the older
                // name; removing first makes this listener run only once per refresh.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                currentPosition = pager.getCurrentItem();
                scrollToTab(currentPosition, 0);
                // updateTabStyles just reset every title to the unselected color, so the current
                // page's title gets its selected color back here.
                if (currentPosition < tabsContainer.getChildCount()) {
                    if (tabsContainer.getChildAt(currentPosition) instanceof TabItemView) {
                        TabItemView view1 = (TabItemView) tabsContainer.getChildAt(currentPosition);
                        view1.getTitleView().setTextColor(getContext().getResources().getColor(
                                selectedTitleColor));
                    }
                }
            }
        });
    }

    /**
     * A PageIconProvider adapter gets icon tabs; otherwise getPageTitle must return non-null text,
     * since toString is called on it.
     */
    public void addTab(final int position) {
        if (pager.getAdapter() instanceof PageIconProvider) {
            addIconTab(position, ((PageIconProvider) pager.getAdapter()).getPageIconResId(position));
        }
        else {
            addTextTab(position,
                    pager.getAdapter().getPageTitle(position).toString());
        }
    }

    protected void addTextTab(final int position, String title) {
        TabItemView tab = new TabItemView(getContext());
        tab.setTitle(title);
        tab.getTitleView().setSingleLine();
        addTabView(position, tab);
    }

    protected void addIconTab(final int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);
        // Hook runs before the button is given padding and placed in the container.
        onIconTabAdded(tab);
        addTabView(position, tab);
    }

    /**
     * Allows the implementing class to customise the icon tab after it is
     * added.
     */
    protected void onIconTabAdded(ImageButton iconTab) {
    }

    /**
     * Shared by both tab kinds: click handling, side padding, and insertion at the given index
     * with the params chosen by the current shouldExpand.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Compared with the pager's current item at click time, so re-tapping the visible
                // page reports a re-click; the view id is passed as the item id.
                if (position == pager.getCurrentItem()) {
                    if (itemReClickListener != null) {
                        itemReClickListener
                                .onItemClick(null, arg0, position, arg0.getId());
                    }
                }
                if (nonSelectedItemClickListener != null) {
                    nonSelectedItemClickListener.onNonSelectedItemClick(position);
                }
                // false switches without smooth scrolling; pageListener then updates the title
                // colors through onPageSelected.
                pager.setCurrentItem(position, false);
            }
        });
        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // Both layout param objects are single instances shared by every tab.
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams
                : defaultTabLayoutParams);
    }

    public void setOnItemReClick(AdapterView.OnItemClickListener listener) {
        itemReClickListener = listener;
    }

    /**
     * Applies side padding to every child and, for TabItemViews only, the pixel text size, the
     * unselected color and caps; no title keeps its selected color afterwards.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            if (v instanceof TabItemView) {
                TabItemView tv = (TabItemView) v;
                tv.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.getTitleView().setTextColor(getResources().getColor(unselectedTitleColor));
                if (allCaps) {
                    // setAllCaps exists from API 14; older versions upper-case the stored text
                    // itself using locale, which changes the title the indicator measures.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tv.getTitleView().setAllCaps(true);
                    }
                    else {
                        tv.getTitleView().setText(tv.getTitleView().getText().toString()
                                .toUpperCase(locale));
                    }
                }
            }
        }

    }

    /**
     * Scrolls so the tab at tabPosition, shifted by positionOffset pixels, sits scrollOffset
     * pixels from the left edge; only the first tab at offset 0 is flush left. Example: tab left
     * 300, offset 50, scrollOffset 104 gives scrollX 246.
     */
    public void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        // lastScrollX skips repeated scrollTo calls during continuous paging when the target has
        // not moved.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw selected tab indicator

        View selectedTab = tabsContainer.getChildAt(currentPosition);
        indicatorPaint.setColor(indicatorColor);
        float indicatorLeft = getIndicatorLeft(selectedTab);
        float indicatorRight = getIndicatorRight(selectedTab);
        // While dragging toward the next page each indicator edge is a linear blend. Example:
        // offset 0.25, current left 100, next left 300 gives 0.25*300 + 0.75*100 = 150.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            float nextIndicatorLeft = getIndicatorLeft(next);
            float nextIndicatorRight = getIndicatorRight(next);

            indicatorLeft = (positionOffset * nextIndicatorLeft + (1.0f - positionOffset)
                    * indicatorLeft);
            indicatorRight = (positionOffset * nextIndicatorRight + (1.0f - positionOffset)
                    * indicatorRight);
        }

        canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorRight,
                height, indicatorPaint);

        // draw underline

        indicatorPaint.setColor(underlineColor);
        // Spans the whole container width in the same bottom band as the indicator and is painted
        // after it, so it lies on top.
        canvas.drawRect(0, height - indicatorHeight, tabsContainer.getWidth(), height,
                indicatorPaint);

        // draw divider

        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of every tab except the last, inset top and bottom by
        // dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding,
                    dividerPaint);
        }
    }

    private Paint textPaint;

    /**
     * For a TabItemView the indicator is narrowed to the title's measured text width, centered in
     * the tab. Example: tab left 0, width 200, text 80 px gives left 60 and right 140; icon tabs
     * use the full bounds.
     */
    private float getIndicatorLeft(View view) {
        float left = view.getLeft();
        float w = view.getMeasuredWidth();
        if (view instanceof TabItemView) {
            CharSequence s =
                    ((TabItemView) view).getTitle();
            left +=
                    (w - textPaint.measureText(s, 0, s.length())) / 2f;
        }
        return left;
    }

    /**
     * Mirror of getIndicatorLeft, moving the right edge in by the same half of the unused width.
     */
    private float getIndicatorRight(View view) {
        float right = view.getRight();
        float w = view.getMeasuredWidth();
        if (view instanceof TabItemView) {
            CharSequence s =
                    ((TabItemView) view).getTitle();
            right -=
                    (w - textPaint.measureText(s, 0, s.length())) / 2f;
        }
        return right;
    }

    public ViewPager getPager() {
        return pager;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The reported position is the left page of the visible pair, so currentPosition
            // follows the drag, not only settled pages.
            currentPosition = position;
            PagerSlidingTabStripWithRedDot.this.positionOffset = positionOffset;

            // Skipped while the container is empty, since getChildAt(position) would return null.
            if (tabsContainer.getChildCount() > 0) {
                // The scroll offset scales with the tab's width.
                scrollToTab(
                        position,
                        (int) (positionOffset * tabsContainer
                                .getChildAt(position)
                                .getWidth()));
            }

            // Redraws so onDraw picks up the new position and offset.
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On settling, snaps the strip to the final page with zero offset, dropping any
            // leftover fractional scroll.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(pager.getCurrentItem(), 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only recolors titles; currentPosition is kept up to date by onPageScrolled.
            updateSelectedTab(position);

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Children that are not TabItemView are skipped. A position outside the range leaves all
     * titles unselected.
     */
    void updateSelectedTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            if (!(tabsContainer.getChildAt(i) instanceof TabItemView)) {
                continue;
            }
            if (i == position) {
                TabItemView txt = (TabItemView) tabsContainer.getChildAt(i);
                txt.getTitleView().setTextColor(
                        getContext().getResources().getColor(selectedTitleColor));
            }
            else {
                TabItemView txt = (TabItemView) tabsContainer.getChildAt(i);
                txt.getTitleView().setTextColor(
                        getContext().getResources().getColor(unselectedTitleColor));
            }
        }
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Expects a color resource id, like the XML value, because updateSelectedTab passes it to
     * getColor.
     */
    public void setTitleSelectedColor(int titleSelectColor) {
        this.selectedTitleColor = titleSelectColor;
        updateSelectedTab(currentPosition);
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * Takes effect at the next scrollToTab call; invalidate alone does not rescroll.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * addTabView picks the layout params per tab, so existing tabs change only after refreshTabs
     * rebuilds them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * Read only by updateTabStyles, so it applies at the next refresh or style update.
     */
    public void setAllCaps(boolean textAllCaps) {
        this.allCaps = textAllCaps;
    }

    /**
     * Also sizes textPaint so the indicator width keeps matching the titles.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        textPaint.setTextSize(textSizePx);
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Parcels the superclass state plus currentPosition; the write order in writeToParcel and the
     * read order in the Parcel constructor must match.
     */
    static class SavedState extends BaseSavedState {
        int scrollPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state produced by onSaveInstanceState; the restored position feeds the next
        // onDraw, while the pager and title colors are not touched here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    public void setNonSeletecItemClickListner(
            NonSelectedItemClickListener nonSeletecItemClickListener) {
        this.nonSelectedItemClickListener = nonSeletecItemClickListener;
    }

    /**
     * Last value scrollToTab passed to scrollTo.
     */
    private int lastScrollX = 0;

    /**
     * Non-static inner class, so instances can only be created through a strip instance; it
     * inflates a layout holding the title and the count badge.
     */
    public class TabItemView extends FrameLayout {

        private TextView titleView;
        private EnhancedRedCircleView redCircleView;
        private boolean showRedPoint = false;
        private int position;
        /**
         * Starts at -1 so the first setCount with 0 or more always passes the change check.
         */
        private int count = -1;
        private int redPointSize = 10;
        private int redPointSizeBig = 10;

        private long lastShowTime = -1;
        private long lastHideTime = -1;

        public TabItemView(Context context) {
            super(context);
            initView(context);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public CharSequence getTitle() {
            // Empty when there is no title view, so indicator measuring gets length 0.
            return titleView != null ? titleView.getText() : "";
        }

        private void initView(Context context) {
            // The layout must hold a TextView with id title and an EnhancedRedCircleView with id
            // count, or the casts and later calls fail.
            inflate(getContext(),
                    R.layout.layout_of_home_navigation_tab_item, this);
            setClickable(true);
            titleView = (TextView) findViewById(R.id.title);
            redCircleView = (EnhancedRedCircleView) findViewById(R.id.count);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * 显示或隐藏小红点
         *
         * @param count Integer
         */
        public void setCount(int count) {
            // 只在count修改时刷新
            if (this.count != count) {
                this.count = count;
            }
            else {
                return;
            }

            // Positive counts show the badge with the number; zero or less hides it while keeping
            // its space, since INVISIBLE still takes part in layout.
            if (count > 0) {
                redCircleView.setVisibility(View.VISIBLE);
                // Calls the String overload, which only sets the badge text.
                setCount(String.valueOf(count));
            }
            else {
                redCircleView.setVisibility(View.INVISIBLE);
            }
        }

        public int getCount() {
            return count;
        }

        public void setShowRedPoint(boolean isShow) {
            showRedPoint = isShow;
        }

        public void setRedCircleForceHide(boolean force) {
            // Passed straight to the badge view.
            redCircleView.setForceHide(force);
        }

        public void setCount(String text) {
            redCircleView.setText(text);
        }

    }
}
