/*
 * Shows three channel tags (all, online, offline) and reports the user's choice to a listener.
 * When the activity is created, it assigns each tag its type string, then highlights the tag
 * matching the RECORD_LINE argument without notifying the listener. Later clicks reset all three
 * styles, highlight the tapped tag and call onChannelSelected with a name and the tag's type. A
 * shadow tap calls onShadowClick2, and a listener must be set before any tap.
 */
package com.melverel.proxy.ticket.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;

public class TagChannelFragment extends BaseFragment {

	@BindView(R.id.category_choose_all)
	TextView category_choose_all;
	@BindView(R.id.category_online)
	TextView category_online;
	@BindView(R.id.category_offline)
	TextView category_offline;
	ChannelListener listener;

	/**
	 * Holds the initial choice until the argument replaces it in onActivityCreated.
	 */
	private String recordLine = "0";

	public static TagChannelFragment newInstance(String recordLine) {
		TagChannelFragment fragment = new TagChannelFragment();
		Bundle bundle = new Bundle();
		bundle.putString("RECORD_LINE", recordLine);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTags();
		// Needs the arguments set by newInstance; without them getArguments() returns null.
		recordLine = getArguments().getString("RECORD_LINE");
		selectChannel(recordLine);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.include_tag_channel;
	}

	/**
	 * recordLine equals the tag of the button it highlights: "1" is offline and "2" is online, and
	 * any other value highlights nothing. Calls pass false, so restoring the saved choice raises
	 * no callback.
	 */
	public void selectChannel(String recordLine) {
		switch (recordLine) {
			case "0":
				selectButton(category_choose_all, "渠道", false);
				break;
			case "1":
				selectButton(category_offline, "", false);
				break;
			case "2":
				selectButton(category_online, "", false);
				break;

		}
	}



	@OnClick({ R.id.category_choose_all, R.id.category_online, R.id.category_offline })
	public void onChooseClick(View v) {
		// All three are reset before selecting, so only the tapped tag stays highlighted.
		resetStyles(category_choose_all, category_online, category_offline);
		switch (v.getId()) {
			case R.id.category_choose_all:
				selectButton(category_choose_all, "渠道");
				break;
			case R.id.category_online:
				selectButton(category_online);
				break;
			case R.id.category_offline:
				selectButton(category_offline);
				break;
		}
	}


	public void resetStyles(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setBackgroundResource(R.drawable.shape_common_button);
			((TextView) views[i]).setTextColor(getResources().getColor(R.color.black));
		}
	}

	public void initTags() {
		category_choose_all.setTag("0");
		category_online.setTag("2");
		category_offline.setTag("1");
	}

	@OnClick(R.id.record_shadow)
	public void onShadowClick(View view) {
		listener.onShadowClick2();
	}




	public void selectButton(TextView button, String name) {
		selectButton(button, name,true);
	}

	/**
	 * isClient true means the choice came from a tap and is sent on; an empty name falls back to
	 * the button's text. Example: tapping online sends its text and type "2", while "all" sends
	 * the fixed name 渠道 and "0".
	 */
	public void selectButton(TextView button, String name, boolean isClient) {
		button.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
		button.setBackgroundResource(R.drawable.shape_common_select_button);
		if (isClient) {
			if (TextUtils.isEmpty(name)) {
				listener.onChannelSelected(button.getText().toString(), "" + button.getTag());
			} else {
				listener.onChannelSelected(name, "" + button.getTag());
			}
		}

	}

	public void selectButton(TextView button) {
		selectButton(button, "");
	}

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	public interface ChannelListener {
		void onChannelSelected(String name, String type);
		void onShadowClick2();
	}
}
