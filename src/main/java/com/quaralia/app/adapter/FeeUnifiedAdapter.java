/*
 * Shows one RecyclerView list that mixes upcoming fees and fee history, choosing each row's layout
 * from the item's own type value. submitList replaces the whole backing list. getItemViewType
 * reads the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the
 * item to that holder's bind. Upcoming rows pass the due date through formatDate before showing
 * it, while history rows show status and paid amount instead.
 */
package com.quaralia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.data.local.entity.FeeItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeeUnifiedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Expected values of FeeItemEntity.getType(). Only TYPE_UPCOMING is tested when creating
     * holders, so 2 or any other value gets the history layout.
     */
    public static final int TYPE_UPCOMING = 1;
    public static final int TYPE_HISTORY = 2;

    /**
     * The adapter's own list: submitList copies the given elements in, so later edits to the
     * caller's list show up only after the next submitList.
     */
    private final List<FeeItemEntity> list = new ArrayList<>();

    public void submitList(List<FeeItemEntity> newList) {
        list.clear();
        if (newList != null) list.addAll(newList);
        // Redraws every row because no per-item diff is computed. A null argument leaves the list
        // empty.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_UPCOMING) {
            View view = inflater.inflate(
                    R.layout.item_fee_upcoming,
                    parent,
                    false
            );
            return new UpcomingVH(view);

        } else {
            View view = inflater.inflate(
                    R.layout.item_fee_history,
                    parent,
                    false
            );
            return new HistoryVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FeeItemEntity fee = list.get(position);

        // The holder's class decides which bind runs, and that class was fixed when the view type
        // picked the layout.
        if (holder instanceof UpcomingVH) {
            ((UpcomingVH) holder).bind(fee);
        } else {
            ((HistoryVH) holder).bind(fee);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static String formatDate(String apiDate) {
        try {
            // Parses the date as yyyy-MM-dd and re-formats it as a two-digit day, an abbreviated
            // month name in the default locale and a four-digit year. New formatter instances on
            // each call mean no formatter state is shared between binds.
            SimpleDateFormat input =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat output =
                    new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            // DateFormat.parse reads from the start of the string, so trailing text after a valid
            // date is ignored. Any exception, such as text that does not parse, returns the input
            // unchanged.
            return output.format(input.parse(apiDate));
        } catch (Exception e) {
            return apiDate; // fallback
        }
    }

    /* ================= VIEW HOLDERS ================= */

    static class UpcomingVH extends RecyclerView.ViewHolder {

        private final TextView feeName, amount, dueDate, status;

        UpcomingVH(@NonNull View itemView) {
            super(itemView);
            feeName = itemView.findViewById(R.id.feeName);
            amount = itemView.findViewById(R.id.amount);
            dueDate = itemView.findViewById(R.id.dueDate);
            status = itemView.findViewById(R.id.status);
        }

        void bind(FeeItemEntity fee) {
            feeName.setText(fee.getFeeName());
            amount.setText("₹ " + fee.getAmount());
            dueDate.setText("Due: " + formatDate(fee.getDueDate()));
            // The label comes from isOverdue alone; getStatus is not read for upcoming rows.
            status.setText(fee.isOverdue() ? "Overdue" : "Upcoming");
        }
    }

    static class HistoryVH extends RecyclerView.ViewHolder {

        private final TextView feeName, total, status, paymentInfoTv;

        HistoryVH(@NonNull View itemView) {
            super(itemView);
            feeName = itemView.findViewById(R.id.feeNameTv);
            total = itemView.findViewById(R.id.total);
            paymentInfoTv = itemView.findViewById(R.id.paymentInfoTv);
            status = itemView.findViewById(R.id.status);
        }

        void bind(FeeItemEntity fee) {
            feeName.setText(fee.getFeeName());
            total.setText("₹ " + fee.getAmount());
            // A null status shows a dash so the cell is never left empty.
            status.setText(fee.getStatus() != null ? fee.getStatus() : "-");
            paymentInfoTv.setText("Paid ₹" + fee.getPaidAmount());
        }
    }
}
