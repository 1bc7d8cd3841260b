package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melverel.proxy.customer.event.DismissEvent;
import com.melverel.proxy.customer.event.ModelEvent;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOrgModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

// 会员搜索弹出页 item点击 -----  隐藏弹出层
final class ItemClickHandler
        extends Lambda
        implements Function4
{
    public static final ItemClickHandler INSTANCE = new ItemClickHandler();

    @Override
    public Object invoke(Object o1, Object o2, Object o3, Object o4)
    {
        onItemClick((AdapterView) o1, (View) o2, ((Number) o3).intValue(), ((Number) o4).longValue());
        return Unit.INSTANCE;
    }

    /**
     * A tap on a member hands it on as the chosen organization (ModelEvent, as
     * ChooseOrganizationActivity does). Every tap posts DismissEvent, even with a null parent,
     * and SearchableFragment removes the list in response.
     */
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        if (parent != null && parent.getItemAtPosition(position) instanceof CustomerMemberListModel.CustomerMember)
        {
            CustomerMemberListModel.CustomerMember member = (CustomerMemberListModel.CustomerMember) parent.getItemAtPosition(position);
            ModelEvent.post(new CustomerOrgModel(member.getEtId(), member.getName()));
        }
        // 隐藏
        DismissEvent.instance.post();
    }

    ItemClickHandler()
    {
        // Arity 4 matches invoke's four arguments: parent, view, position, id.
        super(4);
    }
}
