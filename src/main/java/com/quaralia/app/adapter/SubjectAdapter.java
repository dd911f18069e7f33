/*
 * Shows subjects as rows with a name and a Glide-loaded image, and sends a tapped row to one of
 * two screens. The constructor keeps the caller's list, onBindViewHolder reads it by position, and
 * getItemCount reports its size, so changes to that list need an adapter notification. A row whose
 * view type is PURCHASED_SUBJECT opens VideoActivity. Any other row opens SubjectDetailsActivity.
 */
package com.quaralia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.activity.course.SubjectDetailsActivity;
import com.quaralia.app.activity.course.VideoActivity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.SubjectModel;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    Context context;
    List<SubjectModel> subjectModelList;
    PrefManager prefManager;

    public SubjectAdapter(Context context, List<SubjectModel> subjectModelList) {
        this.context = context;
        this.subjectModelList = subjectModelList;
        prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambda captures this SubjectModel rather than the position, so a tap acts on
        // the item bound here; that is why the lint warning about positions is suppressed.
        @SuppressLint("RecyclerView") SubjectModel subject = subjectModelList.get(position);
        holder.subName.setText(subject.getSubName());
        Glide.with(context).load(subject.getSubImageUrl()).into(holder.subImage);


        // Each bind replaces the listener left on a recycled row view.
        holder.itemView.setOnClickListener(view -> {
            // Only the exact string PURCHASED_SUBJECT takes this branch, and a null view type
            // throws here on tap.
            if (subject.getViewType().equals("PURCHASED_SUBJECT")) {
                Log.d("SUBJECT_CLICKED", subject.getSubId() + "  " + subject.getCourseId());
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("COURSE_ID", subject.getCourseId());
                intent.putExtra("SUBJECT_ID", subject.getSubId());
                // The view type string itself travels as IS_VIDEO_LOCK, so here it is always
                // PURCHASED_SUBJECT.
                intent.putExtra("IS_VIDEO_LOCK", subject.getViewType());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SubjectDetailsActivity.class);
                intent.putExtra("COURSE_ID", subject.getCourseId());
                // Unlike the branch above, the subject id is converted to a String here, so the
                // details screen must read it as a string extra.
                intent.putExtra("SUBJECT_ID", subject.getSubId() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView subImage;
        TextView subName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            subImage = itemView.findViewById(R.id.subImage);
            subName = itemView.findViewById(R.id.subName);
        }
    }
}
