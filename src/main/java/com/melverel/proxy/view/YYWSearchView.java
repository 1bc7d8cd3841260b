/*
 * Search view that restyles SearchView's built-in icons, frame and text field. It caps input at 50
 * characters and wraps the caller's query listener. It registers its own OnQueryTextListener with
 * SearchView, and the overridden setOnQueryTextListener only stores the caller's listener in
 * queryListener. While delay is on, text changes are debounced: each change cancels the pending
 * callback, saves the text in pendingQuery, and posts this view as a Runnable. run then reports
 * the last text once typing has paused. Submits from the keyboard's search or send action remove
 * CRLF, LF and U+FFFC characters before being passed on.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;

import java.lang.reflect.Field;

/**
 * SearchView whose query text changes are delivered with a delay.
 *
 */

public class YYWSearchView extends SearchView implements Runnable {

    /**
     * The debounce window in milliseconds.
     */
    private final int queryDelayMillis = 600;

    /**
     * The latest text waiting to be delivered by run. Each change overwrites it.
     */
    private String pendingQuery = "";

    /**
     * The internal search_src_text field. It is public, and getEditText can look it up again if it
     * is null.
     */
    public EditText searchEditText;

    private boolean queryDelayEnabled = true;

    @Override
    public void run() {
        if (queryListener != null) {
            queryListener.onQueryTextChange(pendingQuery);
        }
    }

    /**
     * No-op listener that returns false from both methods, so callers can override only the one
     * they need.
     */
    public static class SimpleQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    public YYWSearchView(Context context) {
        this(context, null);
    }

    public YYWSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle);
    }

    public YYWSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //set default magnifier icon
        this.setIconifiedByDefault(false);
        ImageView magnifierIcon = (ImageView) this.findViewById(R.id.search_mag_icon);
        magnifierIcon.setImageResource(R.mipmap.ic_search_common_yyw_search);
        magnifierIcon.setVisibility(View.VISIBLE);
        //set search bar background
        this.setBackgroundResource(android.R.color.transparent);
        Drawable frameDrawable = ContextCompat.getDrawable(context, R.drawable.ab_transparent_common_solid);
        if (null != frameDrawable) {
            // Tints the frame drawable with a fixed color using SRC_ATOP.
            frameDrawable.setColorFilter(Color.parseColor("#cdcdcd"), PorterDuff.Mode.SRC_ATOP);
        }
        this.findViewById(R.id.search_edit_frame).setBackgroundDrawable(frameDrawable);
        ImageView closeButton = (ImageView) findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.mipmap.abc_ic_clear_mtrl);

        searchEditText = (EditText) findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(context.getResources().getColor(R.color.item_info_color));
        searchEditText.setHint(R.string.search);
        // Limits input to 50 characters. setMaxLength replaces this filter with a different limit.
        searchEditText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchEditText.setTextColor(context.getResources().getColor(R.color.item_title_color));
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String sb = searchEditText.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    // For empty text, hides the keyboard and clears focus, consuming the action.
                    // This cast requires the view's context to be a BaseActivity.
                    if (TextUtils.isEmpty(sb)) {
                        ((BaseActivity) getContext()).hideSoftInput();
                        clearFocus();
                        return true;
                    }
                    if (queryListener != null) {
                        // Whitespace-only text is passed on unchanged. Otherwise line breaks and
                        // U+FFFC are removed, for example "ab\ncd" becomes "abcd".
                        if (null != sb && !sb.trim().isEmpty()) {
                            sb = sb.replaceAll("\r\n", "");
                            sb = sb.replaceAll("\n", "");
                            sb = sb.replaceAll("\uFFFC", "");
                        }
                        return queryListener.onQueryTextSubmit(sb);
                    }
                    return false;
                }
                return false;
            }
        });
        // Calls the superclass setter directly, because this class's override only stores the
        // caller's listener and would not register this wrapper.
        super.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (queryListener != null) {
                    if (null != query && !query.trim().isEmpty()) {
                        query = query.replaceAll("\r\n", "");
                        query = query.replaceAll("\n", "");
                        query = query.replaceAll("\uFFFC", "");
                    }
                    return queryListener.onQueryTextSubmit(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (queryDelayEnabled) {
                    // Cancelling the pending run means only the last text within 600 ms is
                    // delivered. Example: typing "a", "ab", "abc" 200 ms apart gives one call with
                    // "abc" 600 ms after the last key.
                    removeCallbacks(YYWSearchView.this);
                    pendingQuery = newText;
                    postDelayed(YYWSearchView.this, queryDelayMillis);
                    return false;
                } else if (queryListener != null) {
                    return queryListener.onQueryTextChange(newText);
                } else {
                    return false;
                }

            }
        });
        //set search cursor drawable
        try {
            // Sets TextView's private cursor drawable field by reflection. Any exception is
            // swallowed and the default cursor remains.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.shape_search_cursor);
        } catch (Exception e) {
        }

    }

    /**
     * Replaces the magnifier icon and makes it visible, since SearchView may hide it.
     */
    public void setSearchFrontIcon(int mResource) {
        ImageView magnifierIcon = (ImageView) this.findViewById(R.id.search_mag_icon);
        magnifierIcon.setImageResource(mResource);
        magnifierIcon.setVisibility(View.VISIBLE);
    }

    public void setSearchFrontIcon(Drawable mResource) {
        ImageView magnifierIcon = (ImageView) this.findViewById(R.id.search_mag_icon);
        magnifierIcon.setImageDrawable(mResource);
        magnifierIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Also clears focus on the inner text field, not only on the SearchView itself.
        EditText editText = (EditText) this.findViewById(R.id.search_src_text);
        if (editText != null)
            editText.clearFocus();
    }

    public void setMaxLength(int maxLength) {
        EditText editText = (EditText) this.findViewById(R.id.search_src_text);
        editText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }


    /**
     * Edits the field's Editable directly rather than going through SearchView.setQuery. Insertion
     * happens at the end, which is position 0 right after the clear.
     */
    public void setText(CharSequence text) {
        EditText editText = (EditText) findViewById(R.id.search_src_text);
        editText.getEditableText().clear();
        editText.getEditableText().insert(editText.getText().length(), text);
    }

    public EditText getEditText() {
        // Lazy fallback lookup in case searchEditText was nulled.
        if (searchEditText == null) {
            searchEditText = (EditText) findViewById(R.id.search_src_text);
        }
        return searchEditText;
    }

    /**
     * false makes text changes reach queryListener immediately.
     */
    public void setQueryTextChangeDelay(boolean delayQueryChange) {
        queryDelayEnabled = delayQueryChange;
    }

    /**
     * Gets submits and text changes, which may be delayed, through the wrappers above. It is null
     * until set.
     */
    private SearchView.OnQueryTextListener queryListener;

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.queryListener = listener;
    }


}
