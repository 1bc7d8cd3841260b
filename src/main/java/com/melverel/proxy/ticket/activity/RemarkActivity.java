/*
 * Edits a remark of up to 115 characters and passes it back through an event. start hands over the
 * current text and a tag for the caller, and onCreate fills the field with that text. The OK menu
 * item sends the trimmed text with the tag and closes. Leaving with unsaved changes asks for
 * confirmation first.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.view.LengthLimitWatcher;

public class RemarkActivity extends BaseActivity {

    @BindView(R.id.tv_remark)
    EditText tvRemark;
    @BindView(R.id.tv_num)
    TextView tvNum;

    private String extraText;
    private String from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extraText = getIntent().getStringExtra("extra");
        from = getIntent().getStringExtra("from");

        // The counter shows the current length against the limit, for example "12/115".
        tvRemark.addTextChangedListener(new LengthLimitWatcher(115, this, length -> tvNum.setText(length + "/115")));
        if (extraText != null) {
            tvRemark.setText(extraText);
            // Puts the cursor at the end of the given text but never past 115, so a 130-character
            // remark leaves it at position 115.
            tvRemark.setSelection(extraText.length() > 115 ? 115 : extraText.length());
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when the field is blank or still equals the text it was opened with;
        // otherwise the edit would be lost, so the user is asked first.
        if (TextUtils.isEmpty(getRemarkText()) || getRemarkText().equals(extraText)) {
            super.onBackPressed();
        } else showExitDialog();
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.save_exit_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.exit, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remark, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_ok:
                // The tag read from the Intent is sent along with the text before the screen
                // closes.
                NoticeEvent.send(getRemarkText(), from);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private String getRemarkText() {
        // Yields the trimmed text, or an empty string when only whitespace was entered.
        return TextUtils.isEmpty(tvRemark.getText().toString().trim())
                ? ""
                : tvRemark.getText().toString().trim();
    }

    /**
     * @param text 当前备注内容
     */
    public static void start(Context context, String text, Object from) {
        Intent intent = new Intent(context, RemarkActivity.class);
        intent.putExtra("extra", text);
        // The caller object itself is not put in the Intent; only the tag derived from it travels
        // with it.
        intent.putExtra("from", EventBusUtils.getTag(from));
        context.startActivity(intent);
    }
}
