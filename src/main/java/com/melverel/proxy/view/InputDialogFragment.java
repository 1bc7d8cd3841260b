/*
 * Provides the same single-line input dialog as InputDialog, but hosts it in a support
 * DialogFragment so the fragment manager shows and dismisses it. FragmentInputBuilder builds the
 * edit field and the AlertDialog, then hands both to a new fragment through setDialog and
 * setInput. onCreateDialog returns that prepared dialog, and each onResume refocuses the field and
 * asks for the keyboard. The dismiss lambda that hides the keyboard is set on the dialog and also
 * kept on the fragment, whose onDismiss forwards to it. No shared keyboard flag is kept here.
 */
package com.melverel.proxy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

public class InputDialogFragment extends DialogFragment {

    /**
     * Must be set by the builder before the fragment is shown, because onCreateDialog returns it.
     */
    private AlertDialog dialog;
    private FragmentInputEditText input;
    /**
     * Holds the builder's dismiss lambda, which hides the keyboard and then calls the builder's
     * optional listener.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs after the base dismissal, so any dismissal the fragment sees hides the keyboard and
        // notifies the builder's listener.
        super.onDismiss(dialogInterface);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog and input are plain fields that are lost when the fragment is recreated (after
        // a rotation). The fragment then closes itself, and the default Dialog is returned.
        if (dialog == null) {
            dismissAllowingStateLoss();
        }
        return dialog != null ? dialog : super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are null after recreation, so nothing is refocused then; otherwise every
        // resume, such as returning from another app, asks for the keyboard again.
        if (dialog != null && input != null) {
            input.requestFocus();
            input.showIme();
        }
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setInput(FragmentInputEditText input) {
        this.input = input;
    }

    public static class FragmentInputEditText extends AppCompatEditText {
        public FragmentInputEditText(Context context) {
            super(context);
            setImeOptions(EditorInfo.IME_ACTION_DONE);
            setSingleLine(true);
        }

        public void hideIme() {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only while the input method manager reports itself active.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }

        public void showIme() {
            // Asks for the keyboard 200 ms later, after the fragment's dialog is on screen.
            postDelayed(() -> {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(this, 0);
                }
            }, 200);
        }
    }

    public interface OnFragmentInputConfirmListener {
        void onConfirm(DialogInterface dialog, String input);
    }

    public static class FragmentInputBuilder {
        private Context context;
        private String message;
        private String hint;
        private String initialText;
        private String positiveText;
        private String negativeText;
        private OnFragmentInputConfirmListener positiveListener;
        private OnFragmentInputConfirmListener negativeListener;
        private boolean cancelable = true;
        private boolean canceledOutside = true;
        private DialogInterface.OnDismissListener dismissListener;
        private int maxLength = -1;
        private int inputType = InputType.TYPE_CLASS_TEXT;

        public FragmentInputBuilder(Context context) {
            this.context = context;
        }

        public FragmentInputBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the resource to a string at once with the builder's context.
         */
        public FragmentInputBuilder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public FragmentInputBuilder setNegativeButton(String negativeText,
                                                      OnFragmentInputConfirmListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public FragmentInputBuilder setNegativeButton(int negativeTextId,
                                                      OnFragmentInputConfirmListener listener) {
            return setNegativeButton(context.getString(negativeTextId), listener);
        }

        public FragmentInputBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FragmentInputBuilder setPositiveButton(String positiveText,
                                                      OnFragmentInputConfirmListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public FragmentInputBuilder setPositiveButton(int positiveTextId,
                                                      OnFragmentInputConfirmListener listener) {
            return setPositiveButton(context.getString(positiveTextId), listener);
        }

        public FragmentInputBuilder setHint(int hintId) {
            this.hint = context.getString(hintId);
            return this;
        }

        public FragmentInputBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public FragmentInputBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOutside = cancel;
            return this;
        }

        public InputDialogFragment build() {
            FragmentInputEditText inputEditText = new FragmentInputEditText(context);
            inputEditText.setTextColor(Color.BLACK);
            inputEditText.setText(initialText);
            inputEditText.setHint(hint);
            inputEditText.setHintTextColor(Color.LTGRAY);
            inputEditText.setInputType(inputType);
            if (maxLength > 0) {
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            // Puts the cursor after any initial text; with none, it goes to 0.
            inputEditText.setSelection(inputEditText.length());

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            // Each button exists only if its text is non-empty; a click hides the keyboard and
            // then passes the current text to the listener.
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, (dialog, i) -> {
                    inputEditText.hideIme();
                    if (negativeListener != null) {
                        negativeListener.onConfirm(dialog, inputEditText.getText().toString());
                    }
                });
            }
            if (!TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(positiveText, (dialog, i) -> {
                    inputEditText.hideIme();
                    if (positiveListener != null) {
                        positiveListener.onConfirm(dialog, inputEditText.getText().toString());
                    }
                });
            }
            // 16dp side padding in pixels; e.g. density 3.0 gives 48.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            builder.setView(inputEditText, padding, 0, padding, 0);

            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(cancelable);
            alertDialog.setCanceledOnTouchOutside(canceledOutside);
            // Kept in a variable so the same lambda can go both to the dialog and to the fragment.
            DialogInterface.OnDismissListener onDismiss = dialogInterface -> {
                inputEditText.hideIme();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            };
            alertDialog.setOnDismissListener(onDismiss);
            InputDialogFragment fragment = new InputDialogFragment();
            fragment.setDialog(alertDialog);
            fragment.setInput(inputEditText);
            // DialogFragment applies its own cancelable flag to the dialog it shows, so the
            // builder's value is copied to the fragment as well.
            fragment.setCancelable(cancelable);
            // DialogFragment registers itself as its dialog's dismiss listener, replacing the one
            // set above, so the lambda is reached through the fragment's onDismiss.
            fragment.onDismissListener = onDismiss;
            return fragment;
        }
    }
}
