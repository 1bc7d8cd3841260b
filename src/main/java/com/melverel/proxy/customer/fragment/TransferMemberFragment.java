/*
 * Member transfer screen. Typing in the organization-code field drives SearchableFragment's member
 * search list. The submit button reads the count field and the remark at click time and passes
 * them to showTransferConfirm. Tapping the remark opens RemarkActivity with the current text. The
 * edited remark comes back as a NoticeEvent and is written into the mRemark view. View lookups go
 * through the class's own cache, which is cleared when the view is destroyed.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.view.DeletableEditText;
import com.melverel.proxy.view.RoundedButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * 会员转投
 */
public final class TransferMemberFragment
        extends SearchableFragment
{
    /**
     * Maps view ids to views; it replaces the base class's cache because findCachedView is
     * overridden.
     */
    private HashMap viewCache2;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_of_transfer_member;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle)
    {
        // Listeners are attached after super.onActivityCreated, so the base setup runs first; each
        // listener is a method reference on a new inner-class instance.
        super.onActivityCreated(paramBundle);
        ((RoundedButton) findCachedView(R.id.btnRenewal)).setOnClickListener(new RenewalSubmitClick()::onRenewalClick);
        ((TextView) findCachedView(R.id.mRemark)).setOnClickListener(new RemarkClick()::onRemarkClick);
        ((DeletableEditText) findCachedView(R.id.mEditOrganizationCode)).addTextChangedListener(this);
    }

    /**
     * Remark text comes back through this event. Only events that EventBusUtils.isSameTag matches
     * to this fragment are applied, so events meant for other screens are ignored.
     */
    public final void onEventMainThread(NoticeEvent paramNoticeEvent)
    {
        if ((paramNoticeEvent != null) && (EventBusUtils.isSameTag(this, paramNoticeEvent.getMessage())))
        {
            TextView localTextView = (TextView) findCachedView(R.id.mRemark);
            // The remark view shows the event's name field, not its message, which serves only for
            // the tag check.
            localTextView.setText((CharSequence) paramNoticeEvent.name);
        }
    }

    @Override
    public View findCachedView(int paramInt)
    {
        if (this.viewCache2 == null)
        {
            this.viewCache2 = new HashMap();
        }
        View localView = (View) this.viewCache2.get(paramInt);
        if (localView == null)
        {
            View localView2 = this.getView();
            // Returns null without caching while the view is absent, so a later lookup can still
            // succeed.
            if (localView2 == null)
            {
                localView = null;
            }
            else
            {
                localView = localView2.findViewById(paramInt);
                // The result is cached even if findViewById returns null.
                this.viewCache2.put(paramInt, localView);
            }
        }
        return localView;
    }

    @Override
    public void clearViewCache()
    {
        if (this.viewCache2 != null)
        {
            this.viewCache2.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the cache after teardown, so a recreated view is looked up again.
        clearViewCache();
    }

    // 提交按钮
    final class RenewalSubmitClick extends Lambda
            implements Function1
    {
        RenewalSubmitClick()
        {
            super(1);
        }

        @Override
        public Object invoke(Object v)
        {
            onRenewalClick((View) v);
            return Unit.INSTANCE;
        }

        /**
         * Reads both fields at click time, converts them with the base's parseNumber and
         * getTextOf, and does no checking of its own here.
         */
        public final void onRenewalClick(View v)
        {
            EditText mEditCount = (EditText) findCachedView(R.id.mEditCount);
            TextView mRemark = (TextView) findCachedView(R.id.mRemark);
            showTransferConfirm(parseNumber(mEditCount), getTextOf(mRemark));
        }
    }

    // 备注按钮点击
    final class RemarkClick extends Lambda
            implements Function1
    {
        RemarkClick()
        {
            super(1);
        }

        @Override
        public Object invoke(Object v)
        {
            onRemarkClick((View) v);
            return Unit.INSTANCE;
        }

        public final void onRemarkClick(View v)
        {
            TextView mRemark = (TextView) findCachedView(R.id.mRemark);
            // Starts RemarkActivity from the fragment's mActivity with the remark currently shown,
            // passing this fragment along.
            RemarkActivity.start(TransferMemberFragment.this.mActivity, getTextOf(mRemark), TransferMemberFragment.this);
        }
    }
}
