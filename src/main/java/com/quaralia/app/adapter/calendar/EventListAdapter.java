/*
 * Lists holidays as calendar event rows. Only the name comes from each HolidayModel; every row
 * shows the same fixed time and place text. update swaps the contents and redraws the whole list.
 */
package com.quaralia.app.adapter.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.calendar.HolidayModel;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.VH> {

    Context context;
    List<HolidayModel> list;

    public EventListAdapter(Context c, List<HolidayModel> l){
        context = c;
        list = l;
    }

    /**
     * Empties and refills the list handed to the constructor, so the caller's list changes too.
     * Passing that same list as newList would clear it first and leave the list empty.
     */
    public void update(List<HolidayModel> newList){
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup p, int v){
        return new VH(LayoutInflater.from(context)
                .inflate(R.layout.item_calendar_event,p,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int i){
        HolidayModel m = list.get(i);
        h.eventName.setText(m.getName());
        // Holidays carry no time or location in this adapter, so every row gets the same fixed
        // labels.
        h.time.setText("All Day");
        h.room.setText("School");

    }

    @Override
    public int getItemCount(){ return list.size(); }

    static class VH extends RecyclerView.ViewHolder{
        TextView eventName,time,room;
        VH(View v){
            super(v);
            eventName = v.findViewById(R.id.eventNameTV);
            time = v.findViewById(R.id.eventTimeTV);
            room = v.findViewById(R.id.eventRoomTV);
        }
    }
}
