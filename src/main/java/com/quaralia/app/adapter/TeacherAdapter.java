/*
 * Lists faculty members in one of two card layouts, chosen once per adapter by the isHorizontal
 * flag. getItemViewType maps that flag to a view type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills either holder from the same FacultyEntity fields.
 * Only the full faculty card has a call button, and it opens the phone dialer. Rows arrive only
 * through updateList, which copies them into the adapter's own list.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.data.local.entity.FacultyEntity;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<
        RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_FACULTY = 2;

    private final Context context;
    /**
     * Owned by the adapter and empty until updateList is called, so a new adapter shows no rows.
     */
    private final List<FacultyEntity> list = new ArrayList<>();
    private final boolean isHorizontal;

    public TeacherAdapter(Context context, boolean isHorizontal) {
        this.context = context;
        this.isHorizontal = isHorizontal;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows in one adapter share a layout; for
        // example, isHorizontal true gives small cards everywhere.
        return isHorizontal ? VIEW_TYPE_SMALL : VIEW_TYPE_FACULTY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // Any view type other than VIEW_TYPE_SMALL falls through to the full faculty card.
        if (viewType == VIEW_TYPE_SMALL) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_teacher_small_card, parent, false);

            return new SmallHolder(view);

        } else {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_faculty, parent, false);

            return new FacultyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position) {

        FacultyEntity f = list.get(position);

        // The holder's class, not the flag, selects the branch; both holders find their views by
        // the same ids in their own layouts.
        if (holder instanceof SmallHolder) {

            SmallHolder h = (SmallHolder) holder;

            h.name.setText(f.getName());
            h.type.setText(f.getType());

            Glide.with(context)
                    .load(f.getImage())
                    .into(h.image);
        }

        else if (holder instanceof FacultyHolder) {

            FacultyHolder h = (FacultyHolder) holder;

            h.name.setText(f.getName());
            h.type.setText(f.getType());

            Glide.with(context)
                    .load(f.getImage())
                    .into(h.image);

            // ACTION_DIAL only fills the dialer with tel: plus the mobile value, and the user
            // still places the call. If no app handles it, the exception is caught and a toast is
            // shown instead.
            h.callBtn.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + f.getMobile()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context,
                            "Cannot open dialer",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the items so later changes to newList do not reach the adapter, then redraws every
     * row because no per-item diff is computed.
     */
    public void updateList(List<FacultyEntity> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    // =========================
    // SMALL HOLDER
    // =========================
    static class SmallHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView type;
        ImageView image;

        public SmallHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.teacherNameTV);
            type = itemView.findViewById(R.id.teacherTypeTV);
            image = itemView.findViewById(R.id.teacherImg);
        }
    }

    // =========================
    // FULL FACULTY HOLDER
    // =========================
    static class FacultyHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView type;
        ImageView image;
        /**
         * Only the full card layout has this view, so SmallHolder has no counterpart.
         */
        MaterialCardView callBtn;

        public FacultyHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.teacherNameTV);
            type = itemView.findViewById(R.id.teacherTypeTV);
            image = itemView.findViewById(R.id.teacherImg);
            callBtn = itemView.findViewById(R.id.callBtn);
        }
    }
}
