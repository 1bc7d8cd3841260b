/*
 * Builds its whole layout in code: a vertical LinearLayout holding the title, the linkage view at
 * full width, and a row where the two buttons share the width equally. setData and
 * setDataWithPosition pass data straight to the linkage view. The selection is read from it only
 * when a button is clicked, so a listener sees the wheels as they are at that moment. A button
 * that has a listener does not dismiss the dialog itself; the listener receives the dialog so it
 * can.
 */
package soltanix.dusunboy.github.com.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import soltanix.dusunboy.github.com.library.linkage.ThreeLevelLinkageView;
import soltanix.dusunboy.github.com.library.model.AreaData;
import soltanix.dusunboy.github.com.library.util.DensityUtil;

/**
 * A dialog showing a title, a ThreeLevelLinkageView and a negative and a positive button. A button
 * passes the current selection to its listener; a button without a listener dismisses the dialog.
 */
public class LinkageDialog extends Dialog {

    private final ThreeLevelLinkageView linkageView;

    private final TextView titleView;

    private final Button negativeButton;

    private final Button positiveButton;

    public LinkageDialog(Activity activity, int levelCount) {
        super(activity);
        // Must run before setContentView. It hides the window's own title, because the title here
        // is a TextView in the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtil.dip2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        linkageView = new ThreeLevelLinkageView(activity, levelCount);
        root.addView(linkageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        negativeButton = new Button(activity);
        positiveButton = new Button(activity);
        // Zero width with weight 1 for each button splits the row evenly between them.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes to the layout's title view, because the window title is turned off.
        titleView.setText(title);
    }

    public void setData(AreaData data) {
        linkageView.setData(data);
    }

    public void setDataWithPosition(AreaData data, int first, int second, int third) {
        linkageView.setDataWithPosition(data, first, second, third);
    }

    public void setPositiveButton(String text, OnLinkageClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, OnLinkageClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    /**
     * Calling this again replaces the button's text and click handler; a null listener makes the
     * button only dismiss.
     */
    private void setButton(Button button, String text, final OnLinkageClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    // All three values are read from the linkage view's current state at click
                    // time.
                    listener.onClick(LinkageDialog.this, linkageView.getCurrentTextStr(),
                            linkageView.getCurrentAreaCode(), linkageView.getPosition());
                }
            }
        });
    }
}
