/*
 * Binds TagChannelFragment's three channel tags and its shadow view to the fragment's fields and
 * click handlers, and releases them in unbind(). Each tag forwards its click to onChooseClick with
 * the tapped view, and the shadow forwards to onShadowClick. The private view fields exist only so
 * unbind() can detach those listeners.
 */
package com.melverel.proxy.ticket.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class TagChannelFragment_ViewBinding<T extends TagChannelFragment> implements Unbinder {
	protected T target;

	private View chooseAllView;

	private View onlineView;

	private View offlineView;

	private View shadowView;

	public TagChannelFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws if the id is missing or the view is not a TextView, naming the field in the
		// message.
		view = Utils.findRequiredView(source, R.id.category_choose_all, "field 'category_choose_all' and method 'onChooseClick'");
		target.category_choose_all = Utils.castView(view, R.id.category_choose_all, "field 'category_choose_all'", TextView.class);
		chooseAllView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChooseClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.category_online, "field 'category_online' and method 'onChooseClick'");
		target.category_online = Utils.castView(view, R.id.category_online, "field 'category_online'", TextView.class);
		onlineView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChooseClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.category_offline, "field 'category_offline' and method 'onChooseClick'");
		target.category_offline = Utils.castView(view, R.id.category_offline, "field 'category_offline'", TextView.class);
		offlineView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChooseClick(p0);
			}
		});
		// Method-only binding, so the shadow view is not stored on the target.
		view = Utils.findRequiredView(source, R.id.record_shadow, "method 'onShadowClick'");
		shadowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onShadowClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind(), since target is set to null at the end.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.category_choose_all = null;
		target.category_online = null;
		target.category_offline = null;

		// Listeners are detached before each reference is dropped, so no view keeps a handler
		// pointing back to the fragment.
		chooseAllView.setOnClickListener(null);
		chooseAllView = null;

		onlineView.setOnClickListener(null);
		onlineView = null;

		offlineView.setOnClickListener(null);
		offlineView = null;

		shadowView.setOnClickListener(null);
		shadowView = null;


		this.target = null;
	}
}
