/*
 * Shows colleges in a RecyclerView with an optional progress row after the last college for
 * paging. A flag toggled by showLoadingFooter and hideLoadingFooter adds one extra position, and
 * getItemCount, getItemViewType and onCreateViewHolder all read it to decide which row sits there.
 * The college list is the caller's own list held by reference, so the caller's additions appear
 * once it notifies the adapter. Tapping a college opens OrganizationDetailsActivity with that
 * college's id.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.activity.college.OrganizationDetailsActivity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.CollegeListModel;

import java.util.List;

public class CollegeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a college row; VIEW_TYPE_LOADING below is the footer row.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private List<CollegeListModel> collegeListModelList;
    /**
     * When true, one position past the last college is reserved for the footer.
     */
    private boolean isLoadingFooterVisible = false;
    private Context context;
    PrefManager prefManager;

    public CollegeListAdapter(Context context, List<CollegeListModel> collegeListModelList) {
        this.context = context;
        this.collegeListModelList = collegeListModelList;
        prefManager = new PrefManager(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 colleges and the footer shown, positions 0–4 are colleges and position 5
        // is the loading row.
        return (isLoadingFooterVisible && position == collegeListModelList.size()) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_college_layout, parent, false);
            return new CollegeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind, so only college holders are filled.
        if (holder instanceof CollegeViewHolder) {
            CollegeListModel model = collegeListModelList.get(position);
            CollegeViewHolder collegeHolder = (CollegeViewHolder) holder;

            Glide.with(context)
                    .load(model.getCollegeLogo())
                    .into(collegeHolder.collegeLogo);

            collegeHolder.collegeNameTV.setText(model.getCollegeName());
            collegeHolder.collegeLocation.setText(model.getCollegeLocation() + ", " + model.getCollegeLandmark());
            collegeHolder.collegeDistanceTV.setText(model.getCollegeDistance());

            // The listener captures this bind's model, so a recycled holder opens whichever
            // college it was last bound to.
            collegeHolder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, OrganizationDetailsActivity.class);
                intent.putExtra("COLLEGE_ID", model.getCollegeId());
                context.startActivity(intent);
            });
            // Distance can arrive as null or as the literal text "null", and either hides the
            // location row. VISIBLE is set explicitly because a recycled holder may carry GONE
            // from an earlier row.
            if (model.getCollegeDistance() == null || model.getCollegeDistance().equals("null")){
                collegeHolder.locationLayout.setVisibility(View.GONE);
            } else {
                collegeHolder.locationLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 colleges plus the footer give a count of 6.
        return collegeListModelList.size() + (isLoadingFooterVisible ? 1 : 0);
    }

    /**
     * The guard stops a second call from inserting another footer. The footer's position equals
     * the current college count.
     */
    public void showLoadingFooter() {
        if (!isLoadingFooterVisible) {
            isLoadingFooterVisible = true;
            notifyItemInserted(collegeListModelList.size());
        }
    }

    /**
     * The removed position is computed from the current list size, so call this before appending
     * the next page. Otherwise that position would point at a college row instead of the footer.
     */
    public void hideLoadingFooter() {
        if (isLoadingFooterVisible) {
            isLoadingFooterVisible = false;
            notifyItemRemoved(collegeListModelList.size());
        }
    }

    /**
     * Caches a college row's views, including the location row whose visibility depends on the
     * distance.
     */
    public static class CollegeViewHolder extends RecyclerView.ViewHolder {
        ImageView collegeLogo;
        TextView collegeNameTV, collegeLocation, collegeDistanceTV;
        LinearLayout locationLayout;

        public CollegeViewHolder(@NonNull View itemView) {
            super(itemView);
            collegeLogo = itemView.findViewById(R.id.collegeLogo);
            collegeNameTV = itemView.findViewById(R.id.collegeNameTV);
            collegeLocation = itemView.findViewById(R.id.collegeLocation);
            collegeDistanceTV = itemView.findViewById(R.id.collegeDistanceTV);
            locationLayout = itemView.findViewById(R.id.locationLayout);
        }
    }

    /**
     * Holds the footer's progress bar; it is created only for VIEW_TYPE_LOADING.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
