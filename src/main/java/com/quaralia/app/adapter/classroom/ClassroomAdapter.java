/*
 * Lists classroom posts from a copied list. Homework and study material get the homework layout,
 * and every other type gets the notice layout. isHomework decides both the row layout and which
 * delete endpoint a post goes to. Delete first posts to the server and, on success, soft-deletes
 * the row through ClassroomRepository. The adapter's own list is replaced only through updateList.
 */
package com.quaralia.app.adapter.classroom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.fragment.organization.premium_feature.classroom.ClassroomDetailsActivity;
import com.quaralia.app.room_db.ClassroomEntity;
import com.quaralia.app.room_db.ClassroomRepository;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classroom posts (notices, announcements, homework, study material). A tap opens the post; in
 * teacher mode a post can also be deleted on the server, which removes it from the local cache.
 */
public class ClassroomAdapter extends RecyclerView.Adapter<ClassroomAdapter.ViewHolder> {

    Context context;
    boolean isTeacher;
    /**
     * Starts empty, so the list shows nothing until updateList is called.
     */
    List<ClassroomEntity> items = new ArrayList<>();
    ClassroomRepository repository;
    PrefManager prefManager;

    public ClassroomAdapter(Context context, boolean isTeacher) {
        this.context = context;
        this.isTeacher = isTeacher;
        this.repository = new ClassroomRepository(context);
        this.prefManager = new PrefManager(context);
    }

    /**
     * Copies the incoming list, so later changes to the caller's list don't reach the adapter
     * until the next call; then every row is redrawn.
     */
    public void updateList(List<ClassroomEntity> newList) {
        items = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    /**
     * A null or unknown type counts as not homework. It therefore gets the notice layout and the
     * notice delete endpoint.
     */
    private static boolean isHomework(String type) {
        return "HOMEWORK".equals(type) || "STUDY_MATERIAL".equals(type);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a homework or study material post and 0 is any other; onCreateViewHolder
        // picks the layout from this number.
        return isHomework(items.get(position).type) ? 1 : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_homework : R.layout.item_notice;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassroomEntity item = items.get(position);
        holder.titleTV.setText(item.title);
        holder.descriptionTV.setText(item.description);
        holder.dateTV.setText(item.createdAt);

        // The detail screen receives the id as text together with the post type. For example, id
        // 42 of type "HOMEWORK" sends "42" and "HOMEWORK".
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ClassroomDetailsActivity.class)
                .putExtra("DETAILS_ID", String.valueOf(item.id))
                .putExtra("VIEW_TYPE", item.type)));

        // The click listener is set on every row, but only in teacher mode is the button visible
        // to press.
        holder.deleteBtn.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        holder.deleteBtn.setOnClickListener(v -> deleteItem(item));
    }

    private void deleteItem(ClassroomEntity item) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.id));
        params.put("teacher_id", String.valueOf(prefManager.getTeacherId()));
        // Homework and study material go to the homework delete endpoint; every other type goes to
        // the notice one.
        String url = isHomework(item.type) ? UrlEndPoints.HOMEWORK_DELETE_URL : UrlEndPoints.NOTICE_DELETE_URL;

        // The Room list observed by the screen drops the row.
        ApiClient.postAction(context, url, params, () -> repository.softDelete(item.id));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV, descriptionTV, dateTV;
        View deleteBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.titleTV);
            descriptionTV = itemView.findViewById(R.id.descriptionTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
        }
    }
}
