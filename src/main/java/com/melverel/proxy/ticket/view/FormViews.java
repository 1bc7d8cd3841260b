/*
 * Accessors for the text and edit views of a startup form, so code can reach each field without
 * knowing the layout.
 */
package com.melverel.proxy.ticket.view;

import android.widget.EditText;
import android.widget.TextView;

public interface FormViews {
    TextView getStartupNameView();
    TextView getAccountView();
    TextView getLocationView();
    EditText getAccountEditView();
    TextView getCategoryView();
    TextView getContactTimeView();
    TextView getRemarkView();
    TextView getRecommenderView();
    TextView getVerificationView();
}
