/*
 * Renders a month grid of day cells from CalendarDayModel entries. Placeholder days, days outside
 * the current month, and day 0 are hidden but still hold their grid slot. Other days show their
 * number, a circle background when the day is today, and green text when the day has events. Every
 * bind first resets visibility, alpha and background, so recycled cells never carry over another
 * day's look.
 */
package com.quaralia.app.adapter.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.model.calendar.CalendarDayModel;

import java.util.List;

public class CalendarGridAdapter extends RecyclerView.Adapter<CalendarGridAdapter.VH> {

    Context context;
    List<CalendarDayModel> days;

    public CalendarGridAdapter(Context c, List<CalendarDayModel> d) {
        context = c;
        days = d;
    }

    /**
     * Clears and refills the list given to the constructor, which changes the caller's list too.
     * Passing that same list as newDays would clear it before the copy and leave the grid empty.
     */
    public void update(List<CalendarDayModel> newDays) {
        days.clear();
        days.addAll(newDays);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup p, int v) {
        return new VH(LayoutInflater.from(context)
                .inflate(R.layout.item_calendar, p, false));
    }

    @Override
    public void onBindViewHolder(VH h, int pos) {

        CalendarDayModel d = days.get(pos);

        // ✅ RESET VIEW (recycled holders)
        h.dayCell.setVisibility(View.VISIBLE);
        h.dayTV.setVisibility(View.VISIBLE);
        h.dayTV.setAlpha(1f);
        h.dayTV.setBackground(null);

        // ✅ PLACEHOLDER LOGIC
        if (d.isPlaceholder || !d.isCurrentMonth || d.day == 0) {

            // INVISIBLE rather than GONE, so the blank cell still takes up its column and later
            // days stay aligned under the right weekday.
            h.dayCell.setVisibility(View.INVISIBLE);
            return;
        }

        // ✅ DATE
        h.dayTV.setText(String.valueOf(d.day));

        // ✅ TODAY HIGHLIGHT
        if (d.isToday) {
            h.dayTV.setBackgroundResource(R.drawable.circle_selected);
        }

        // ✅ EVENT INDICATOR
        if (!d.events.isEmpty()) {
            // Text color is set in both branches because a recycled cell may still hold the
            // previous day's green.
            h.dayTV.setTextColor(context.getColor(R.color.green));
        } else {
            h.dayTV.setTextColor(context.getColor(R.color.white));

        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView dayTV;
        MaterialCardView dayCell;

        VH(View v) {
            super(v);
            dayTV = v.findViewById(R.id.dayTV);
            dayCell = v.findViewById(R.id.dayCell);
        }
    }
}
