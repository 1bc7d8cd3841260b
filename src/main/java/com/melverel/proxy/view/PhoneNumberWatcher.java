/*
 * Reformats an EditText's content while the user types, as digit groups of 3, 4 and 4 separated by
 * spaces, and keeps the cursor near where it was. Each change rebuilds the text from its digits
 * and writes it back only when it differs. setText runs this watcher again, and that pass finds
 * nothing to change.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melverel.proxy.util.AccountValidator;

public class PhoneNumberWatcher implements TextWatcher {

    private EditText editText;

    private Context context;

    public PhoneNumberWatcher(EditText editText, Context context){
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) return;
        final int selectionStart = editText.getSelectionStart();
        StringBuilder sb = new StringBuilder();
        boolean hit = false;
        // Text containing '*' is left as it is.
        if (s != null && s.length() > 0 && !s.toString().contains("*")) {
            final String digits = AccountValidator.normalize(s.toString());
            for (int i = 0; i < digits.length(); i++) {
                if (AccountValidator.isNumber("" + digits.charAt(i))) {
                    sb.append(digits.charAt(i));
                   // Inserts a space before the 4th and 9th characters; e.g. digits 13812345678
                   // become "138 1234 5678", 13 characters long.
                   if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                            hit = true;
                        }
                   }
                }
            }
            // 13 characters is 11 digits plus 2 spaces; longer text either loses a leading "86" or
            // is cut to 13 characters, and the next pass regroups it.
            if (sb.length() > 13) {
                if(sb.toString().startsWith("86")){
                    String number = sb.toString().substring(2);
                    editText.setText(number);
                }else {
                    String number = sb.toString().substring(0, 13);
                    editText.setText(number);
                }
            } else if (!sb.toString().equals(s.toString())) {
                editText.setText(sb.toString());
            }
            // A space was just inserted at the cursor: the cursor moves past it when room allows
            // and the edit was not a one-character deletion, and otherwise steps back one.
            if (hit && (selectionStart == 4 || selectionStart == 9)) {
                if (selectionStart + 1 <= editText.getText().length() && before != 1) {
                    int index = selectionStart + 1;
                    editText.setSelection(index);
                } else {
                    editText.setSelection(selectionStart - 1);
                }
            } else {
                // Keeps the old cursor position, clamped to the new length.
                if (selectionStart > editText.getText().length()) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(selectionStart);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
