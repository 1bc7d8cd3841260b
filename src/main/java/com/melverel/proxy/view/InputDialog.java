/*
 * Builds an AlertDialog around a single-line edit field and wraps the two so callers can show,
 * dismiss and read the input together. InputDialogBuilder collects the message, buttons, input
 * type, length limit and cancel rules. build() creates the field and the dialog, and wires each
 * button, the cancel listener and the dismiss listener to hide the soft keyboard. show() opens the
 * dialog, focuses the field and asks for the keyboard after a delay. The static imeShown flag is
 * shared by every instance: showIme sets it, while show(), hideIme and the cancel listener clear
 * it.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.melverel.proxy.util.PrettyLog;

public class InputDialog {
    private AlertDialog dialog;
    private InputEditText input;

    private InputDialog(AlertDialog dialog, InputEditText input) {
        this.dialog = dialog;
        this.input = input;
    }
    /**
     * Shared by all dialogs and edit fields of this class, not per instance.
     */
    static boolean imeShown = false;

    public void show() {
        // Cleared before showing, so a flag left by an earlier dialog cannot make this dialog's
        // cancel listener act.
        imeShown = false;
        dialog.show();
        // The field needs focus before the keyboard request, since showSoftInput targets this
        // view.
        input.requestFocus();
        input.showIme();
    }


    public void dismiss() {
        // The keyboard is hidden while the field still has a window token; once the dialog is
        // dismissed, the token is gone.
        input.hideIme();
        dialog.dismiss();
    }

    public Button getButton(int which) {
        return dialog.getButton(which);
    }

    public InputEditText getInput() {
        return input;
    }

    /**
     * InputDialog 的输入界面
     * 实现 AppCompatEditText，用于 InputDialog
     */
    public static class InputEditText extends AppCompatEditText {
        public InputEditText(Context context) {
            super(context);
            setImeOptions(EditorInfo.IME_ACTION_DONE);
            setSingleLine(true);
        }

        public void hideIme() {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Acts, and clears the shared flag, only while the input method manager reports itself
            // active.
            if (imm != null && imm.isActive()) {
                imeShown = false;
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }

        public void showIme() {
            // Runs 200 ms later, after show() has put up the dialog window; the flag is set even
            // if the system then declines to show the keyboard.
            postDelayed(() -> {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    PrettyLog.error("aaa", " 斑马斑马 你还在牵挂吗 " + imeShown);
                    imeShown = true;
                    imm.showSoftInput(this, 0);
                }
            }, 200);
        }
    }

    public interface OnInputConfirmListener {
        void onConfirm(DialogInterface dialog, String input);
    }

    public static class InputDialogBuilder {
        private Context context;
        private String message;
        private String hint;
        private String initialText;
        private String positiveText;
        private String negativeText;
        private OnInputConfirmListener positiveListener;
        private OnInputConfirmListener negativeListener;
        private boolean cancelable = true;
        private boolean canceledOutside = true;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Any value of 0 or less, the default included, means build() adds no length filter.
         */
        private int maxLength = -1;
        private int inputType = InputType.TYPE_CLASS_TEXT;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        public InputDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public InputDialogBuilder setNegativeButton(String negativeText,
                                                    OnInputConfirmListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public InputDialogBuilder setNegativeButton(int negativeTextId,
                                                    OnInputConfirmListener listener) {
            return setNegativeButton(context.getString(negativeTextId), listener);
        }

        public InputDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public InputDialogBuilder setPositiveButton(String positiveText,
                                                    OnInputConfirmListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public InputDialogBuilder setPositiveButton(int positiveTextId,
                                                    OnInputConfirmListener listener) {
            return setPositiveButton(context.getString(positiveTextId), listener);
        }

        public InputDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOutside = cancel;
            return this;
        }

        public InputDialogBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public InputDialog build() {
            InputEditText inputEditText = new InputEditText(context);
            inputEditText.setTextColor(Color.BLACK);
            inputEditText.setText(initialText);
            inputEditText.setHint(hint);
            inputEditText.setHintTextColor(Color.LTGRAY);
            inputEditText.setInputType(inputType);
            // The length filter replaces any filters the field already had.
            if (maxLength > 0) {
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            // Puts the cursor after any initial text; with no text, it goes to 0.
            inputEditText.setSelection(inputEditText.length());

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A null or empty message is left out; the same rule decides whether each button is
            // added at all.
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                // The keyboard is hidden before the listener gets the current text; AlertDialog
                // then dismisses the dialog after the click.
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
            // 16dp side padding converted to pixels; e.g. density 2.0 gives 32.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            builder.setView(inputEditText, padding, 0, padding, 0);


            AlertDialog dialog = builder.create();
            dialog.setCancelable(cancelable);
            // Runs only when imeShown is set. hideSoftInputFromWindow hides the keyboard if it
            // is showing and does nothing otherwise.
            dialog.setOnCancelListener(dialogInterface -> {
                if (imeShown)
                {
                    imeShown = false;
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
            });
            dialog.setCanceledOnTouchOutside(canceledOutside);
            // Runs whenever the dialog is dismissed, whether by a button, a cancel or an outside
            // touch; it hides the keyboard before the optional listener.
            dialog.setOnDismissListener(dialogInterface -> {
                inputEditText.hideIme();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            });

            return new InputDialog(dialog, inputEditText);
        }
    }
}
