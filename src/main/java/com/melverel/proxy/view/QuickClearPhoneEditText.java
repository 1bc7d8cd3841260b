/*
 * Phone-number input that reformats typed text into groups of 3, 4 and 4 digits separated by
 * spaces, while keeping the cursor near where the user typed. It overrides the text-change hook of
 * MultiInputSizeEditText and then hands the original change on to the superclass.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melverel.proxy.util.AccountValidator;

public class QuickClearPhoneEditText extends MultiInputSizeEditText {

    public QuickClearPhoneEditText(Context context) {
        this(context, null);
    }

    public QuickClearPhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickClearPhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editText.setInputType(528465);
    }

    @Override
    protected void handleTextChanged(CharSequence arg0, int start, int before, int count) {
        // 输入后光标的位置
        int selectionIndex = editText.getSelectionStart();
        boolean needInsertSpace = false;
        // Text containing '*' is left as typed and only passed on.
        if (arg0 != null && arg0.length() > 0 && !arg0.toString().contains("*")) {
            String inputNumber = AccountValidator.normalize(arg0.toString());
            StringBuilder newStr = new StringBuilder();
            // Keeps only characters AccountValidator accepts as numbers and inserts a space before
            // the 4th and 9th characters. Example: 13812345678 becomes 138 1234 5678.
            for (int i = 0; i < inputNumber.length(); i++) {
                if (AccountValidator.isNumber((inputNumber.charAt(i) + ""))) {
                    newStr.append(inputNumber.charAt(i));
                    // 按 3-4-4 格式插入空格
                    if (newStr.length() == 4 || newStr.length() == 9) {
                        if (newStr.charAt(newStr.length() - 1) != ' ') {
                            newStr.insert(newStr.length() - 1, ' ');
                            needInsertSpace = true;
                        }
                    }
                }
            }

            // 13 characters is 11 digits plus two spaces; any other longer text is cut to its
            // first 13 characters.
            if (newStr.length() > 13) {
                // 超过11位且以86开头时去掉86
                if (newStr.toString().startsWith("86")) {
                    String handleStr = newStr.toString().substring(2);
                    editText.setText(handleStr);
                }
                else {
                    String handleStr = newStr.toString().substring(0, 13);
                    editText.setText(handleStr);
                }
            } else {
                // Only rewrites the field when the formatted text differs from what was typed.
                if (!newStr.toString().equals(arg0.toString())) {
                    editText.setText(newStr.toString());
                }
            }

            // 插入空格后调整光标位置
            if (needInsertSpace && (selectionIndex == 4 || selectionIndex == 9)) {
                // before != 1 separates typing from a one-character delete: typing at 4 or 9 moves
                // past the new space, deleting moves back by one.
                if ((selectionIndex + 1) <= editText.getText().length() && before != 1) {
                    editText.setSelection(selectionIndex + 1);
                }
                else {
                    editText.setSelection(selectionIndex - 1);
                }
            } else if (selectionIndex > editText.getText().length()) {
                editText.setSelection(editText.getText().length());
            } else {
                editText.setSelection(selectionIndex);
            }
        }

        // Always runs with the original arguments, even after the text was rewritten.
        super.handleTextChanged(arg0, start, before, count);
    }
}
