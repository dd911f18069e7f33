/*
 * Displays a list of course points, one row per model, each showing only the point's title in a
 * single text view. The adapter keeps the caller's list object, so the row count follows that
 * list's current size.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.CoursePointModel;

import java.util.List;

public class CoursePointAdapter extends RecyclerView.Adapter<CoursePointAdapter.ViewHolder> {
    Context context;
    List<CoursePointModel> coursePointModelList;

    public CoursePointAdapter(Context context, List<CoursePointModel> coursePointModelList) {
        this.context = context;
        this.coursePointModelList = coursePointModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_point, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only the title is bound; no click handling is attached to these rows.
        CoursePointModel coursePointModel = coursePointModelList.get(position);

        holder.pointTitleTV.setText(coursePointModel.getTitle());

    }

    @Override
    public int getItemCount() {
        return coursePointModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView pointTitleTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pointTitleTV = itemView.findViewById(R.id.pointTitleTV);

        }
    }
}
