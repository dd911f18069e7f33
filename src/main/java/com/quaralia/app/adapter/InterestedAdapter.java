/*
 * Shows subject rows with a name and an image, and tracks the selected subject ids in one set that
 * outlives rebinding. A tap toggles that row's id, redraws every row to update the fading, and
 * passes the set to the listener.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.model.InterestedModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subjects the user may be interested in. Any number can be selected; the listener gets the
 * selected ids after every tap and decides what count is allowed.
 */
public class InterestedAdapter extends RecyclerView.Adapter<InterestedAdapter.ViewHolder> {

    Context context;
    List<InterestedModel> interestedModelList;
    OnClickListener listener;
    /**
     * Ids of the currently selected subjects, kept across scrolling and rebinding. The listener
     * receives this live set, not a copy, so any change it makes alters the adapter's selection.
     */
    Set<Integer> selectedSubIds = new HashSet<>();

    public interface OnClickListener {
        void onClick(Set<Integer> selectedIds);
    }

    public InterestedAdapter(Context context, List<InterestedModel> interestedModelList, OnClickListener listener) {
        this.context = context;
        this.interestedModelList = interestedModelList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_interested_sub, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InterestedModel model = interestedModelList.get(position);
        holder.subNameTv.setText(model.getSubName());
        Glide.with(context).load(model.getSubImage()).into(holder.subImage);
        // Selected rows are fully opaque; unselected ones are half faded.
        holder.itemView.setAlpha(selectedSubIds.contains(model.getSubId()) ? 1f : 0.5f);

        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the id is absent, so one call toggles the row. The first
            // tap on id 7 adds it; the second tap removes it.
            if (!selectedSubIds.remove(model.getSubId())) {
                selectedSubIds.add(model.getSubId());
            }
            // Every row is rebound, so the alpha of the tapped row is refreshed.
            notifyDataSetChanged();
            // Called after each tap with the updated set, including when it has just become empty.
            listener.onClick(selectedSubIds);
        });
    }

    @Override
    public int getItemCount() {
        return interestedModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView subNameTv;
        ImageView subImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            subNameTv = itemView.findViewById(R.id.subNameTv);
            subImage = itemView.findViewById(R.id.subImage);
        }
    }
}
