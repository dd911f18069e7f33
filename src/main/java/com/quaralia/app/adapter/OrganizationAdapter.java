/*
 * Lists the user's organizations and shows name and description in an order that depends on the
 * stored mode. A tap writes the chosen organization's ids and name to PrefManager. It then
 * restarts the app in a fresh task from SplashActivity, which routes again using the new prefs.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.activity.SplashActivity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.OrganizationModel;

import java.util.List;

/**
 * The organizations the user belongs to. Choosing one stores it as the current organization, the
 * same way CodeFragment stores a single one, and restarts the app from SplashActivity.
 */
public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {

    Context context;
    List<OrganizationModel> organizationModelList;
    /**
     * Provides both the mode read while binding and the storage written on a tap.
     */
    PrefManager prefManager;

    public OrganizationAdapter(Context context, List<OrganizationModel> organizationModelList) {
        this.context = context;
        this.organizationModelList = organizationModelList;
        this.prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_organization_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrganizationModel model = organizationModelList.get(position);
        // Teacher entries carry the school in name; student and parent entries in description.
        boolean isTeacher = "teacher".equals(prefManager.getChooseMode());
        // Captured per row, so the same text that is shown is also stored as the organization name
        // on a tap.
        String schoolName = isTeacher ? model.getName() : model.getDescription();

        holder.organizationNameTV.setText(schoolName);
        holder.nameTV.setText(isTeacher ? model.getDescription() : model.getName());
        Glide.with(context).load(model.getImage()).into(holder.organizationImage);

        holder.itemView.setOnClickListener(v -> {
            prefManager.setOrganizationId(model.getOrganizationId());
            prefManager.setOrganizationName(schoolName);
            prefManager.setOrganizationUserId(model.getId());
            // Teachers skip the class and section writes, so any values already stored for those
            // stay as they were.
            if (!isTeacher) {
                prefManager.setClassId(model.getClassId());
                // A section of 0 means none. The key is removed so a section from a previously
                // chosen organization does not remain.
                if (model.getSection() != 0) {
                    prefManager.setSectionId(model.getSection());
                } else {
                    prefManager.removeKey("SectionId");
                }
            }
            // NEW_TASK with CLEAR_TASK empties the back stack, so nothing from before the switch
            // can be returned to.
            context.startActivity(new Intent(context, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }

    @Override
    public int getItemCount() {
        return organizationModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView organizationNameTV, nameTV;
        ImageView organizationImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            organizationNameTV = itemView.findViewById(R.id.organizationNameTV);
            nameTV = itemView.findViewById(R.id.nameTV);
            organizationImage = itemView.findViewById(R.id.organizationImage);
        }
    }
}
