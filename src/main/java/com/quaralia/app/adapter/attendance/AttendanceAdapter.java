/*
 * Draws a calendar grid of days as cards and colours each card by its attendance status.
 * onBindViewHolder picks one of three styles: null status, status 1, or any other value. update
 * replaces the list contents in place and redraws every cell.
 */
package com.quaralia.app.adapter.attendance;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.model.AttendanceDay;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    /**
     * This is the constructor's list itself, so update clears and refills the caller's list too.
     */
    private List<AttendanceDay> days;

    public AttendanceAdapter(List<AttendanceDay> days) {
        this.days = days;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context because the adapter keeps no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AttendanceDay model = days.get(position);

        // DAY NUMBER
        holder.dateText.setText(String.valueOf(model.getDay()));

        // The null test must come first, because comparing a null boxed status with 1 unboxes it
        // and throws NullPointerException. Any non-null status other than 1, such as 0 or 2, gets
        // the last style.
        if (model.getStatus() == null) {
            // NO STATUS
            holder.materialCard.setCardBackgroundColor(
                    Color.parseColor("#463C26")
            );
            // Every branch sets the background, stroke and text colour, so a recycled cell never
            // keeps an earlier day's style.
            holder.materialCard.setStrokeColor(
                    Color.parseColor("#F59E0B")
            );
            holder.dateText.setTextColor(
                    Color.parseColor("#F59E0B")
            );

        } else if (model.getStatus() == 1) {
            // PRESENT
            holder.materialCard.setCardBackgroundColor(
                    Color.parseColor("#233B44")
            );
            holder.materialCard.setStrokeColor(
                    Color.parseColor("#10B27C")
            );
            holder.dateText.setTextColor(
                    Color.parseColor("#10B27C")
            );

        } else {
            // ABSENT
            holder.materialCard.setCardBackgroundColor(
                    Color.parseColor("#3B2323")
            );
            holder.materialCard.setStrokeColor(
                    Color.parseColor("#FF4D4D")
            );
            holder.dateText.setTextColor(
                    Color.parseColor("#FF4D4D")
            );
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * notifyDataSetChanged rebinds every cell because no diff is computed. Passing the adapter's
     * own list here would clear it before the copy and leave it empty.
     */
    public void update(List<AttendanceDay> newList) {
        days.clear();
        days.addAll(newList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        MaterialCardView materialCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.cardViewDay);
            materialCard = itemView.findViewById(R.id.materialCard);
        }
    }
}
