/*
 * Binds each class row with its name, a section count and a horizontal nested list of its
 * sections. Both the class rows and the section chips lead to openAttendance, which starts
 * AttendanceHomeActivity with the class id and section id. The inner SectionAdapter is non-static,
 * so it shares the outer context and openAttendance.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.activity.attendance.AttendanceHomeActivity;
import com.quaralia.app.model.DepartmentModel;
import com.quaralia.app.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The organization's classes, each with its sections. A section, or a class without sections,
 * opens that class's attendance (CLASS_ID, CLASS_S_ID; 0 for no section).
 */
public class PremiumClassAdapter extends RecyclerView.Adapter<PremiumClassAdapter.ViewHolder> {

    Context context;
    List<DepartmentModel> classList;

    public PremiumClassAdapter(Context context, List<DepartmentModel> classList) {
        this.context = context;
        // Copied, so the clear in updateList never empties the caller's list.
        this.classList = new ArrayList<>(classList);
    }

    public void updateList(List<DepartmentModel> newList) {
        // Replaces the contents in place and redraws every row.
        classList.clear();
        classList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Called by both class rows and section chips, so the two extras are always set together.
     */
    private void openAttendance(int classId, int sectionId) {
        context.startActivity(new Intent(context, AttendanceHomeActivity.class)
                .putExtra("CLASS_ID", classId)
                .putExtra("CLASS_S_ID", sectionId));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepartmentModel model = classList.get(position);
        // A null section list is treated as empty. Such a row then shows "0 Sections" and becomes
        // clickable itself.
        List<SectionModel> sections = model.getSectionList() == null ? new ArrayList<>() : model.getSectionList();
        holder.className.setText(model.getName());
        holder.sectionCountTV.setText(sections.size() + " Sections");

        // Set to null when sections exist. A recycled holder must not keep an earlier row's click,
        // and only the chips should open attendance then.
        holder.itemView.setOnClickListener(sections.isEmpty() ? v -> openAttendance(model.getId(), 0) : null);
        // A new layout manager and a new SectionAdapter are created on every bind, so a recycled
        // row never shows another class's sections.
        holder.sectionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.sectionRecycler.setAdapter(new SectionAdapter(model.getId(), sections));
    }

    @Override
    public int getItemCount() {
        return classList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView className, sectionCountTV;
        RecyclerView sectionRecycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            className = itemView.findViewById(R.id.className);
            sectionCountTV = itemView.findViewById(R.id.sectionCountTV);
            sectionRecycler = itemView.findViewById(R.id.sectionRecycler);
        }
    }

    /**
     * An inner class, so it can use the outer context and openAttendance; it always exists within
     * a PremiumClassAdapter.
     */
    class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
        int classId;
        List<SectionModel> sections;

        SectionAdapter(int classId, List<SectionModel> sections) {
            this.classId = classId;
            this.sections = sections;
        }

        @NonNull
        @Override
        public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.item_section, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
            SectionModel section = sections.get(position);
            holder.sectionName.setText(section.getName());
            // classId comes from the enclosing row, so each chip opens its own class with its own
            // section id.
            holder.itemView.setOnClickListener(v -> openAttendance(classId, section.getId()));
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        class SectionHolder extends RecyclerView.ViewHolder {
            TextView sectionName;

            SectionHolder(@NonNull View itemView) {
                super(itemView);
                sectionName = itemView.findViewById(R.id.sectionName);
            }
        }
    }
}
