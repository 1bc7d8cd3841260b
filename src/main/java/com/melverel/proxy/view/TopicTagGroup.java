/*
 * Subclass of TagGroup that adds no behavior of its own. Its three constructors pass their
 * arguments straight through to TagGroup.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 话题标签视图
 *
 */
public class TopicTagGroup extends TagGroup{

    public TopicTagGroup(Context context) {
        super(context);
    }

    public TopicTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
