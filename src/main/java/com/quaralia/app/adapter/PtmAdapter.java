/*
 * Keeps its own copy of the meetings and uses each PtmModel's type as the RecyclerView view type.
 * That type chooses both the layout and the screen a tap opens. updateList swaps the contents and
 * redraws every row.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.fragment.organization.premium_feature.ptm.PtmDetailsActivity;
import com.quaralia.app.fragment.organization.premium_feature.ptm.PtmFeedbackActivity;
import com.quaralia.app.model.PtmModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent-teacher meetings: an upcoming one (type 1) opens its details, a completed one (type 2)
 * its feedback.
 */
public class PtmAdapter extends RecyclerView.Adapter<PtmAdapter.ViewHolder> {

    Context context;
    List<PtmModel> ptmList;

    public PtmAdapter(Context context, List<PtmModel> ptmList) {
        this.context = context;
        // Copied, so the clear in updateList leaves the caller's list alone.
        this.ptmList = new ArrayList<>(ptmList);
    }

    public void updateList(List<PtmModel> newList) {
        ptmList.clear();
        ptmList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type doubles as the view type, so holders for the two layouts are never
        // mixed.
        return ptmList.get(position).getType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, not only 2, gets the history layout.
        int layout = viewType == 1 ? R.layout.item_ptm : R.layout.item_ptm_history;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PtmModel model = ptmList.get(position);
        holder.txtTitle.setText(model.getTitle());
        holder.txtDate.setText(model.getDate());
        holder.txtTime.setText(model.getTime());
        // The venue fills the field called txtMode.
        holder.txtMode.setText(model.getVenue());

        holder.itemView.setOnClickListener(v -> {
            // The same type test as the layout choice. Details get the meeting id as a String
            // extra; the feedback screen gets no extras.
            Intent intent = model.getType() == 1
                    ? new Intent(context, PtmDetailsActivity.class).putExtra("ID", String.valueOf(model.getId()))
                    : new Intent(context, PtmFeedbackActivity.class);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return ptmList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtDate, txtTime, txtMode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtMode = itemView.findViewById(R.id.txtMode);
        }
    }
}
