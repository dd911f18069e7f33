/*
 * Lists departments and lets the user choose at most one of the rows whose source is USER_GOAL.
 * Chosen IDs live in a set shared by all rows; a tap toggles membership, redraws every row so the
 * alpha matches the selection, then hands the set to the listener. Rows from other sources show
 * only their name and are not given a click handler here.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.DepartmentModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {

    Context context;
    List<DepartmentModel> departmentModelList;
    /**
     * Set only by the three-argument constructor; every selection change is reported through it.
     */
    OnClickListener listener;

    public DepartmentAdapter(Context context, List<DepartmentModel> departmentModelList) {
        this.context = context;
        this.departmentModelList = departmentModelList;
    }

    public interface OnClickListener {
        void onClick(Set<Integer> selectedId);
    }

    public DepartmentAdapter(Context context, List<DepartmentModel> departmentModelList, OnClickListener listener) {
        this.context = context;
        this.departmentModelList = departmentModelList;
        this.listener = listener;
    }


    /**
     * Holds at most one ID, because a second add is refused while one is present; the listener
     * receives this same set object.
     */
    Set<Integer> selectedIds = new HashSet<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepartmentModel departmentModel = departmentModelList.get(position);
        holder.departmentTV.setText(departmentModel.getName());

        if (departmentModel.getSource().equals("USER_GOAL")) {
            // Set alpha based on selection status
            if (selectedIds.contains(departmentModel.getId())) {
                holder.itemView.setAlpha(1f);
            } else {
                // Unselected goal rows are dimmed to half opacity while the selected one stays
                // fully opaque.
                holder.itemView.setAlpha(0.5f);
            }

            holder.itemView.setOnClickListener(v -> {
                if (selectedIds.contains(departmentModel.getId())) {
                    selectedIds.remove(departmentModel.getId());
                } else {
                    // Example: with ID 3 selected, tapping ID 5 shows the toast and leaves the set
                    // as {3}; tapping 3 first empties it, after which 5 can be chosen.
                    if (selectedIds.size() >= 1) {
                        Toast.makeText(context, "A class is already selected. Unselect it before choosing another.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedIds.add(departmentModel.getId());
                }

                // Full refresh because the previously selected row, possibly elsewhere in the
                // list, also needs its alpha reset.
                notifyDataSetChanged();
                // The listener also gets the empty set after a deselection, so it sees both
                // choices and clears.
                listener.onClick(selectedIds);
                for (Integer id : selectedIds) {
                    Log.d("DepartmentAdapter", "Selected class ID: " + id);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return departmentModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView departmentTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            departmentTV = itemView.findViewById(R.id.departmentTV);
        }
    }
}
