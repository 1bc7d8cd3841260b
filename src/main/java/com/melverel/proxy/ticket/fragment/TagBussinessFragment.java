/*
 * Shows a panel of seven business-type tags and reports the one the user picks to a listener. Once
 * the activity is created, initTags gives each tag its type string and highlights "all". Each
 * click clears the highlight from all seven, highlights the tapped tag and calls
 * onBussinessSelected with a display name and that tag's type. A tap on the shadow area calls
 * onShadowClick instead. setListener must be called before any tap, because both paths call the
 * listener without a check.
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

public class TagBussinessFragment extends BaseFragment {
	@BindView(R.id.bussiness_all)
	TextView bussiness_all;
	@BindView(R.id.bussiness_open)
	TextView bussiness_open;
	@BindView(R.id.bussiness_renewal_org)
	TextView bussiness_renewal_org;
	@BindView(R.id.bussiness_transfer)
	TextView bussiness_transfer;
	@BindView(R.id.bussiness_turncard)
	TextView bussiness_turncard;
	@BindView(R.id.bussiness_invite)
	TextView bussiness_invite;
	@BindView(R.id.bussiness_renewal_personnel)
	TextView bussiness_renewal_personnel;

	/**
	 * Receives selections and shadow taps; it is set through setListener.
	 */
	private BussinessListener listener;

	public interface BussinessListener {
		/**
		 * 标签选中
		 * @param name 标签名称
		 * @param type 标签类型
		 */
		void onBussinessSelected(String name, String type);

		/**
		 * 点击阴影层
		 */
		void onShadowClick();
	}



	/**
	 * No arguments are set, so the starting state comes entirely from initTags.
	 */
	public static TagBussinessFragment newInstance() {
		TagBussinessFragment fragment = new TagBussinessFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tags are set here, after the views are bound, so every button carries a type before the
		// first click reads it.
		initTags();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.include_tag_bussiness;
	}

	@OnClick({ R.id.bussiness_all, R.id.bussiness_open, R.id.bussiness_renewal_org, R.id.bussiness_transfer, R.id.bussiness_turncard, R.id.bussiness_invite, R.id.bussiness_renewal_personnel })
	public void onBussinessClick(View v) {
		// All seven are cleared first, so exactly one tag stays highlighted after the switch picks
		// the tapped one.
		resetStyles(bussiness_all, bussiness_open, bussiness_renewal_org, bussiness_transfer, bussiness_turncard, bussiness_invite, bussiness_renewal_personnel);
		switch (v.getId()) {
			case R.id.bussiness_all:
				// The "all" tag reports the fixed name 类型 rather than its own text. Its type is
				// the empty string set in initTags.
				selectButton(bussiness_all, "类型");
				break;
			case R.id.bussiness_open:
				selectButton(bussiness_open);
				break;
			case R.id.bussiness_renewal_org:
				selectButton(bussiness_renewal_org);
				break;
			case R.id.bussiness_transfer:
				selectButton(bussiness_transfer);
				break;
			case R.id.bussiness_turncard:
				selectButton(bussiness_turncard);
				break;
			case R.id.bussiness_invite:
				selectButton(bussiness_invite);
				break;
			case R.id.bussiness_renewal_personnel:
				selectButton(bussiness_renewal_personnel);
				break;
		}
	}



	public void resetStyles(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setBackgroundResource(R.drawable.shape_common_button);
			((TextView)views[i]).setTextColor(getResources().getColor(R.color.black));
		}
	}


	/**
	 * An empty name means the button's own text is used. Example: tapping bussiness_open calls
	 * selectButton(bussiness_open, ""), so the listener gets that button's text and type "7". The
	 * "" + getTag() expression turns the tag into a string, and an unset tag would become "null".
	 */
	public void selectButton(TextView button, String name) {
		button.setBackgroundResource(R.drawable.shape_common_select_button);
		button.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
		if (TextUtils.isEmpty(name)) {
			listener.onBussinessSelected(button.getText().toString(), "" + button.getTag());
		} else {
			listener.onBussinessSelected(name, "" + button.getTag());
		}
	}

	public void selectButton(TextView button) {
		selectButton(button, "");
	}

	/**
	 * Only "all" is highlighted at start and no listener call is made, so the host gets no initial
	 * selection event.
	 */
	public void initTags() {
		bussiness_all.setTag("");
		bussiness_all.setBackgroundResource(R.drawable.shape_common_select_button);
		bussiness_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
		bussiness_open.setTag("7");
		bussiness_renewal_org.setTag("8");
		bussiness_transfer.setTag("10");
		bussiness_turncard.setTag("9");
		bussiness_invite.setTag("0");
		bussiness_renewal_personnel.setTag("2");
	}


	@OnClick(R.id.record_shadow_bussiness)
	public void onBShadowClick(View view) {
		listener.onShadowClick();
	}





	public void setListener(BussinessListener listener) {
		this.listener = listener;
	}
}
