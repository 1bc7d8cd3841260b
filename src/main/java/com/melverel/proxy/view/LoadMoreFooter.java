/*
 * A list footer that switches an inflated layout between three states. RESET shows the "more" text
 * and accepts clicks, LOADING shows the progress bar and loading text and ignores clicks, and HIDE
 * removes the footer from layout. Each state method updates the views and records the state, which
 * getCurrentState and isReset report; the state stays null until one of these methods is first
 * called.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melverel.proxy.R;

/**
 * 加载更多页脚
 * 包含
 * - 加载
 * - 重置加载状态
 */
@SuppressWarnings("WeakerAccess")
public class LoadMoreFooter extends LinearLayout {
    /**
     * The inflated layout; every state method acts on it rather than on this container.
     */
    public View footerView;

    private ProgressBar progressBar;
    private TextView progressText;

    private boolean enableLoading = true;
    private String moreText;
    /**
     * Null until the first state call, so until then isReset returns false.
     */
    private FooterState state;

    public enum FooterState {
        RESET, LOADING, HIDE
    }

    public LoadMoreFooter(Context context) {
        super(context);
        // The "more" text is read once here and reused by every showReset.
        moreText = context.getString(R.string.more);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added with explicit match-parent params.
        footerView = LayoutInflater.from(context).inflate(R.layout.load_data_footer, null);

        progressBar = (ProgressBar) footerView.findViewById(R.id.progress_more);
        progressText = (TextView) footerView.findViewById(R.id.progress_text);

        setGravity(Gravity.CENTER);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(footerView, layoutParams);
    }

    /**
     * 设置重置加载状态
     */
    public void showReset() {
        footerView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        progressText.setText(moreText);
        // Becomes clickable so the listener from setFooterViewOnClickListener can start the next
        // load.
        footerView.setClickable(true);

        state = FooterState.RESET;
    }

    /**
     * 设置加载中状态
     */
    public void showLoading() {
        footerView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        progressText.setText(R.string.loading);
        // Not clickable, so taps during loading do not reach the click listener.
        footerView.setClickable(false);

        state = FooterState.LOADING;
    }

    /**
     * 设置隐藏加载状态
     */
    public void hideFooter() {
        // GONE takes no layout space, unlike INVISIBLE.
        footerView.setVisibility(GONE);
        footerView.setClickable(false);

        state = FooterState.HIDE;
    }

    /**
     * 设置点击监听
     *
     * @param onClickListener : 点击事件监听
     */
    public void setFooterViewOnClickListener(OnClickListener onClickListener) {
        // View.setOnClickListener makes the view clickable again, so calling this after
        // showLoading or hideFooter re-enables clicks until the next state call.
        footerView.setOnClickListener(onClickListener);
    }

    public void setFooterViewBackground(int resId) {
        footerView.setBackgroundResource(resId);
    }

    public FooterState getCurrentState() {
        return state;
    }

    public boolean isReset() {
        return getCurrentState() == FooterState.RESET;
    }

    public void setEnableLoading(boolean enable) {
        this.enableLoading = enable;
    }

    public boolean getEnableLoading() {
        return this.enableLoading;
    }

    public void setTextColor(int color) {
        progressText.setTextColor(color);
    }
}
