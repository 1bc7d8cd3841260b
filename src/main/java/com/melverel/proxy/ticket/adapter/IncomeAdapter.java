/*
 * Shows income entries in a RecyclerView, one label and info line per row with a divider between
 * rows. The list and the showInfo flag are replaced by setters that each redraw every row, and
 * onBindViewHolder reads both to fill a row and attach a debounced click that reports the entry
 * and its position to the registered listener.
 */
package com.melverel.proxy.ticket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melverel.proxy.R;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.ticket.model.IncomeModel;
import com.melverel.proxy.util.PrettyLog;

import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.VH> {

    private List<IncomeModel> incomes;
    private Context context;
    private OnIncomeClickListener onClickListener;
    private boolean showInfo = true;


    public IncomeAdapter(Context context) {
        this.context = context;
        this.incomes = new ArrayList<>();
    }

    public void setIncomes(List<IncomeModel> incomes) {
        // A null list becomes an empty one so getItemCount and isLastItem never touch null; a
        // non-null list is kept as the same reference, so the caller's later changes are not seen
        // until the adapter is notified.
        this.incomes = incomes == null ? new ArrayList<>() : incomes;
        notifyDataSetChanged();
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label)
        TextView mLabel;
        @BindView(R.id.tv_info)
        TextView mInfoTxt;
        @BindView(R.id.line1)
        View mLine;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_of_item_income, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        IncomeModel incomeModel = incomes.get(position);

        holder.mLabel.setText(incomeModel.getLabel());
        // When showInfo is false every row shows one fixed string resource instead of its entry's
        // info.
        if (showInfo) {
            holder.mInfoTxt.setText(incomeModel.getInfo());
        } else
            holder.mInfoTxt.setText(context.getString(R.string.account_money_xxx));

        // The divider is hidden only under the last row, so with 4 entries position 3 hides it;
        // both branches set visibility because a recycled holder keeps the state of the row it
        // showed before.
        if (isLastItem(position)) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // The listener field is read when the click fires, so one set after binding still applies;
        // position is the value captured at bind time.
        RxViews.debounceClicks(holder.itemView, v -> {
            if (onClickListener != null) {
                onClickListener.onItemClick(incomeModel, position);
            }
            PrettyLog.debugFixedTag("position:" + position + "  incomeModel: " + incomeModel.toString());
        });
    }

    private boolean isLastItem(int position) {
        return incomes.size() - 1 == position;
    }

    @Override
    public int getItemCount() {
        return incomes.size();
    }

    public void setOnItemClickListener(OnIncomeClickListener onIncomeClickListener) {
        onClickListener = onIncomeClickListener;
    }

    public interface OnIncomeClickListener {
        void onItemClick(IncomeModel incomeModel, int position);
    }
}
