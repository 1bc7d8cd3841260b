/*
 * DialogFragment that shows a spinning circle with a logo and optional speed and progress texts.
 * Builder fills configuration fields before any view exists. onCreateView finds the views and
 * applyState pushes those fields into them, then onActivityCreated configures the Dialog and the
 * back key. The text setters and setSpeedAndProgressShown store their value and touch views only
 * once they exist. showIfNotShown uses the owner-derived tag and the shown flag to avoid showing
 * this instance twice. onDestroyView cancels the spinner and clears shown.
 */
package com.melverel.proxy.main.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.R;

public class LoadingDialogFragment extends DialogFragment {

    /**
     * Set by Builder from the owner; showIfNotShown does nothing while it is null.
     */
    private String tag;
    private String speedText;
    private boolean speedShown = false;
    private int logoResId;
    private int circleResId;
    /**
     * Milliseconds for one turn of the circle; startSpinner replaces values of zero or below with
     * 1500.
     */
    private long spinDuration = 1500;
    private String progressText;
    private boolean progressShown = false;
    private int backgroundResId;
    private boolean logoVisible = true;
    private int type = 1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;
    private boolean initialized;
    /**
     * True from a successful showDialog until onDestroyView; the public show override leaves it
     * unchanged.
     */
    private boolean shown = false;
    private AnimationDrawable loadingAnimation;
    private ObjectAnimator spinAnimator;
    private ViewGroup rootLayout;
    private View speedProgressLayout;
    private TextView speedView;
    private TextView progressView;
    private ImageView circleImage;
    private ImageView logoImage;

    private DialogInterface.OnDismissListener dismissListener;

    private OnBackListener backListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the Dialog is created, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_of_common_loading_dialog2, container, false);

        rootLayout = (ViewGroup) rootView.findViewById(R.id.dialog_root_layout);
        speedProgressLayout = rootView.findViewById(R.id.dialog_speed_progress_layout);
        speedView = (TextView) rootView.findViewById(R.id.dialog_speed_view);
        progressView = ((TextView) rootView.findViewById(R.id.dialog_progress_view));
        circleImage = (ImageView) rootView.findViewById(R.id.dialog_circle_image_view);
        logoImage = (ImageView) rootView.findViewById(R.id.dialog_logo_image_view);
        // applyState writes into the views found above, so it must follow these lookups.
        applyState();

        return rootView;
    }

    /**
     * Requires onCreateView to have run, because logoImage is used without a null check and the
     * value is not stored.
     */
    public void setLogoVisible(boolean visible) {
        if (visible) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Dismissing the Dialog also dismisses this fragment, then forwards the event to any
            // dismissListener.
            dialog.setOnDismissListener(di -> {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(di);
                }
            });
        }
        // This runs here, not in onCreateView, because it needs getView and getDialog to both be
        // non-null.
        bindBackListener();
    }


    private void applyState() {

        // These ids overwrite the fields on every call, so the background, logo and circle images
        // are always these resources.
        backgroundResId = R.drawable.bg_common_tip;
        logoResId = R.mipmap.dialog_loading_logo;
        circleResId = R.mipmap.dialog_loading_circle;

        setSpeedAndProgressShown(speedShown, progressShown);
        rootLayout.setBackgroundResource(backgroundResId);
        setLogoVisible(logoVisible);
        logoImage.setImageResource(logoResId);
        circleImage.setImageResource(circleResId);
        startSpinner(spinDuration);
        setSpeedText(speedText);
        // When both texts are empty, the progress view shows the loading string; otherwise
        // progressText is shown as it is, even when only speedText is set.
        setProgressText(TextUtils.isEmpty(progressText) && TextUtils.isEmpty(speedText) ? getString(R.string.loading2) : progressText);
    }

    /**
     * 绑定回退事件
     */
    private void bindBackListener() {
        // Nothing is bound unless a back listener exists by the time the activity is created.
        if (backListener != null) {
            View view = getView();
            Dialog dialog = getDialog();
            if (view != null && dialog != null) {
                // The root view must be focusable in touch mode to receive key events.
                view.setFocusableInTouchMode(true);
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean intercept = false;
                        // Only the key release is handled, so one press calls onBack once;
                        // returning true marks the event as consumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                            intercept = true;
                            backListener.onBack(LoadingDialogFragment.this);
                        }
                        return intercept;
                    }
                });
            }
        }
    }

    /**
     * With both flags false, the layout still shows the progress text alone, which is how the
     * default loading string appears; otherwise each text shows only if its flag is set.
     */
    public void setSpeedAndProgressShown(boolean speedShown, boolean progressShown) {
        this.speedShown = speedShown;
        this.progressShown = progressShown;
        if (speedProgressLayout != null) {
            if (!(this.speedShown || this.progressShown)) {
                speedProgressLayout.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                speedProgressLayout.setVisibility(View.VISIBLE);
                if (speedView != null) {
                    speedView.setVisibility(this.speedShown ? View.VISIBLE : View.GONE);

                    if (this.speedShown) {
                        // The cast assumes the progress view sits in a LinearLayout; a shown speed
                        // text gets a 10 dp gap before it, converted to pixels for the activity.
                        LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                        pl.leftMargin = soltanix.dusunboy.github.com.library.util.DensityUtil.dip2px(getActivity(), 10.0F);
                        progressView.setLayoutParams(pl);
                    }
                }
                if (progressView != null) {
                    progressView.setVisibility(this.progressShown ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void startSpinner(long spinDuration) {

        // e.g. 0 or -5 becomes 1500 ms, and 800 stays 800.
        this.spinDuration = spinDuration > 0 ? spinDuration : 1500;

        if (circleImage != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0, 359);
            objectAnimator.setDuration(LoadingDialogFragment.this.spinDuration);
            // The animator is kept in a field so that onDestroyView can cancel it.
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // Linear timing with infinite restarts gives a constant-speed spin until the animator
            // is cancelled.
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.start();
            spinAnimator = objectAnimator;
        }
    }

    /**
     * The value is kept so applyState can reapply it if the view is created later.
     */
    public void setProgressText(String text) {
        this.progressText = text;
        if (progressView != null) {
            progressView.setText(text);
        }
    }

    /**
     * Stored for the same reason as progressText, so applyState can set it on a view created
     * later.
     */
    public void setSpeedText(String text) {
        this.speedText = text;
        if (speedView != null) {
            speedView.setText(text);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from showing, such as the IllegalStateException raised after state is saved,
        // are printed and swallowed.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showIfNotShown(FragmentActivity activity) {
        // Returns early on a null tag or activity, or when this instance is already marked shown.
        if (tag == null || activity == null || shown || isShowing(activity)) {
            return;
        }
        showDialog(activity.getSupportFragmentManager(), tag);
    }

    public boolean isShowing(FragmentActivity activity) {
        // Defaults to true, so a null activity counts as showing; otherwise the result needs a
        // fragment added under this tag and the shown flag.
        boolean showed = true;

        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            showed = fragment != null && fragment.isAdded() && shown;
        }
        return showed;
    }

    private void showDialog(FragmentManager manager, String tag) {
        try {
            // shown is set only when show does not throw.
            super.show(manager, tag);
            shown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {

        // The circle is removed from the layout before the dialog is dismissed.
        if (rootLayout != null) {
            rootLayout.removeView(circleImage);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // If dismiss throws, for example after state is saved, it retries while allowing state
            // loss.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {

        if (rootLayout != null) {
            rootLayout.removeView(circleImage);
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the infinitely repeating animator, which would otherwise keep running
        // after the view is gone.
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        super.onDestroyView();
        // Clearing shown lets showIfNotShown show this instance again.
        shown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnBackListener {
        void onBack(LoadingDialogFragment dialog);
    }

    /**
     * Collects options and copies them into a new fragment's fields in build, before any view
     * exists.
     */
    public static class Builder {

        private boolean style;
        private Object owner;
        private boolean timeoutMillis;
        /**
         * Applied to the Dialog in onActivityCreated, together with canceledOnTouchOutside.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private int mode = 1;
        private long spinDuration;
        private boolean typed = false;
        private boolean logoVisible = true;

        public Builder(Object owner) {
            this.owner = owner;
        }



        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }


        public LoadingDialogFragment build() {

            LoadingDialogFragment dialog = new LoadingDialogFragment();
            // The tag is the owner's class name plus its hash in hex, e.g. app.MainActivity with
            // hash 255 gives app.MainActivity@ff; a null owner gives a null tag.
            dialog.tag = describeOwner(owner);
            // timeoutMillis feeds speedShown and style feeds progressShown; neither has a setter,
            // so both are false and only the progress text shows.
            dialog.speedShown = timeoutMillis;
            dialog.progressShown = style;
            // This builder's spinDuration has no setter and stays 0, so startSpinner falls back to
            // 1500 ms.
            dialog.spinDuration = spinDuration;
            dialog.type = 2;
            dialog.cancelable = cancelable;
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            dialog.initialized = true;
            dialog.logoVisible = logoVisible;
            return dialog;
        }

        private String describeOwner(Object owner) {
            return owner == null ? null : owner.getClass().getName() + "@" + Integer.toHexString(owner.hashCode());
        }
    }
}
