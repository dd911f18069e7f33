/*
 * Shows timetable entries in a RecyclerView, one row per TimetableModel with its time range,
 * subject and teacher, inflated from item_time_table. update refills the held list in place and
 * redraws every row.
 */
package com.quaralia.app.adapter.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.timetable.TimetableModel;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    Context context;
    List<TimetableModel> modelList;

    public TimetableAdapter(Context context, List<TimetableModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    /**
     * The constructor's list is cleared and refilled rather than replaced, so the caller's list
     * object changes too. newList must be a different object, because the clear runs before
     * addAll.
     */
    public void update(List<TimetableModel> newList) {

        // UPDATE LIST
        modelList.clear();
        modelList.addAll(newList);

        // notifyDataSetChanged rebinds every visible row, with no per-item change animation.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_time_table,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TimetableModel model = modelList.get(position);

        holder.timeTV.setText(model.getTimeRange());
        holder.subjectNameTV.setText(model.getSubjectName());
        holder.subjectTeacherTV.setText(model.getTeacherName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return modelList == null ? 0 : modelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTV, subjectNameTV, subjectTeacherTV;
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            timeTV = itemView.findViewById(R.id.timeTV);
            subjectNameTV = itemView.findViewById(R.id.subjectNameTV);
            subjectTeacherTV = itemView.findViewById(R.id.subjectTeacherTV);
        }
    }

}
