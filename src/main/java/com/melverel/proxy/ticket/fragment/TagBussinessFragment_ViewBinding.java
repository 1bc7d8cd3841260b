/*
 * Binds the seven business tag views and the shadow view of TagBussinessFragment to its fields and
 * click handlers, and undoes the binding on request. For each id, the constructor resolves the
 * view in the source tree, stores the cast view on the target, keeps it in a private field and
 * attaches a debounced listener. All seven tags forward to onBussinessClick, and the shadow
 * forwards to onBShadowClick. unbind() nulls the target's fields, detaches each listener and drops
 * the stored views; it may be called only once per binding.
 */
package com.melverel.proxy.ticket.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class TagBussinessFragment_ViewBinding<T extends TagBussinessFragment> implements Unbinder {
	/**
	 * Non-null from construction until unbind(), which uses null here to detect a second call.
	 */
	protected T target;

	/**
	 * Each clickable view has a private copy here, kept only so unbind() can detach its listener.
	 * The shadow view has no field on the target but still needs one here.
	 */
	private View allView;

	private View openView;

	private View renewalOrgView;

	private View transferView;

	private View turnCardView;

	private View inviteView;

	private View renewalPersonnelView;

	private View shadowView;

	public TagBussinessFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws if the layout lacks this id, and the description string names the field and
		// method in that error. One local view variable is reused for each lookup, keeping the
		// found view and its listener together.
		view = Utils.findRequiredView(source, R.id.bussiness_all, "field 'bussiness_all' and method 'onBussinessClick'");
		target.bussiness_all = Utils.castView(view, R.id.bussiness_all, "field 'bussiness_all'", TextView.class);
		allView = view;
		// The click passes the tapped view on, so onBussinessClick tells the seven tags apart by
		// its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bussiness_open, "field 'bussiness_open' and method 'onBussinessClick'");
		target.bussiness_open = Utils.castView(view, R.id.bussiness_open, "field 'bussiness_open'", TextView.class);
		openView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bussiness_renewal_org, "field 'bussiness_renewal_org' and method 'onBussinessClick'");
		target.bussiness_renewal_org = Utils.castView(view, R.id.bussiness_renewal_org, "field 'bussiness_renewal_org'", TextView.class);
		renewalOrgView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bussiness_transfer, "field 'bussiness_transfer' and method 'onBussinessClick'");
		target.bussiness_transfer = Utils.castView(view, R.id.bussiness_transfer, "field 'bussiness_transfer'", TextView.class);
		transferView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bussiness_turncard, "field 'bussiness_turncard' and method 'onBussinessClick'");
		target.bussiness_turncard = Utils.castView(view, R.id.bussiness_turncard, "field 'bussiness_turncard'", TextView.class);
		turnCardView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bussiness_invite, "field 'bussiness_invite' and method 'onBussinessClick'");
		target.bussiness_invite = Utils.castView(view, R.id.bussiness_invite, "field 'bussiness_invite'", TextView.class);
		inviteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bussiness_renewal_personnel, "field 'bussiness_renewal_personnel' and method 'onBussinessClick'");
		target.bussiness_renewal_personnel = Utils.castView(view, R.id.bussiness_renewal_personnel, "field 'bussiness_renewal_personnel'", TextView.class);
		renewalPersonnelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBussinessClick(p0);
			}
		});
		// The shadow has only a method binding, so no target field is set for it.
		view = Utils.findRequiredView(source, R.id.record_shadow_bussiness, "method 'onBShadowClick'");
		shadowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBShadowClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind() fails fast here instead of running into nulls further down.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Target fields are cleared first so the fragment drops its references into the released
		// layout.
		target.bussiness_all = null;
		target.bussiness_open = null;
		target.bussiness_renewal_org = null;
		target.bussiness_transfer = null;
		target.bussiness_turncard = null;
		target.bussiness_invite = null;
		target.bussiness_renewal_personnel = null;

		// Each listener is detached before its reference is dropped, so the views no longer hold
		// handlers that point back at the fragment.
		allView.setOnClickListener(null);
		allView = null;

		openView.setOnClickListener(null);
		openView = null;

		renewalOrgView.setOnClickListener(null);
		renewalOrgView = null;

		transferView.setOnClickListener(null);
		transferView = null;

		turnCardView.setOnClickListener(null);
		turnCardView = null;

		inviteView.setOnClickListener(null);
		inviteView = null;

		renewalPersonnelView.setOnClickListener(null);
		renewalPersonnelView = null;

		shadowView.setOnClickListener(null);
		shadowView = null;


		// Cleared last, because this is the marker the check above reads on a repeat call.
		this.target = null;
	}
}
