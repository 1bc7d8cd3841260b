/*
 * A frame layout that shows an empty-state placeholder and inflates its content only when first
 * needed. The constructor reads a text and an icon from attributes, inflates a container holding a
 * ViewStub, and starts hidden. The first setVisibility(VISIBLE) inflates the stub and caches its
 * icon and text views, and every show applies the stored text and icon. setText only stores the
 * text, so it appears at the next show. setResource changes the icon at once, but does nothing
 * before the first show.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.proxy.R;

public class EmptyViewStub extends FrameLayout {

    private View emptyView;
    private ViewStub stub;
    private ImageView iconView;
    private TextView textView;
    private String emptyText;
    private Drawable emptyIcon;

    public EmptyViewStub(Context context) {
        this(context, null);
    }

    public EmptyViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Styleable index 0 is read as the text and index 1 as the icon. Both values are copied
        // out before the TypedArray is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyViewStub, defStyleAttr, 0);

        emptyText = a.getString(0);
        emptyIcon = a.getDrawable(1);

        a.recycle();

        inflate(context, R.layout.common_empty, this);

        stub = (ViewStub) findViewById(android.R.id.hint);
        // Starting hidden means the stub is inflated only when a caller first asks for VISIBLE.
        setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (emptyView == null) {
                // A ViewStub can be inflated only once because it removes itself from its parent,
                // so the cached emptyView guards against a second call.
                emptyView = stub.inflate();
            }
            if (iconView == null) {
                iconView = (ImageView) emptyView.findViewById(android.R.id.icon);
            }
            if (textView == null) {
                textView = (TextView) emptyView.findViewById(android.R.id.empty);
            }
            // An empty or null text keeps whatever text the inflated layout already shows.
            if (!TextUtils.isEmpty(emptyText)) {
                textView.setText(emptyText);
            }
            if (emptyIcon != null)
                iconView.setImageDrawable(emptyIcon);
        }
        super.setVisibility(visibility);
    }

    public void setResource(int resourceId) {
        if (iconView != null)
            iconView.setImageResource(resourceId);
    }

    public void setText(String text) {
        emptyText = text;
    }
}
