/*
 * Shows birthday entries in a RecyclerView, each row with a name, roll number, birth month and
 * day, and a Glide-loaded profile image. The adapter owns its list and update replaces the
 * contents wholesale. VH looks up the row's views once per inflation so binding only sets values.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quaralia.app.R;
import com.quaralia.app.model.BirthdayModel;

import java.util.ArrayList;
import java.util.List;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.VH>{

    /**
     * Starts empty, so nothing is displayed until update is called.
     */
    List<BirthdayModel> list = new ArrayList<>();
    Context context;

    public BirthdayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until the next update. An empty argument clears the display.
     */
    public void update(List<BirthdayModel> newList){
        list.clear();
        list.addAll(newList);
        // The whole list may change, so every row is rebound rather than diffed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        BirthdayModel model = list.get(position);
        holder.name.setText(model.getName());
        holder.roll.setText("Roll No : " + model.getRollNo());
        holder.monthTV.setText(model.getDobMonth());
        holder.dateTV.setText(model.getDobDate());
        // Glide ties the request to the context, and the logo shows while the image loads.
        Glide.with(context)
                .load(model.getImage())
                .placeholder(R.drawable.logo)
                .into(holder.image);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VH extends RecyclerView.ViewHolder{
        ShapeableImageView image;
        TextView name,roll,monthTV,dateTV;
        public VH(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.profileImage);
            name = itemView.findViewById(R.id.nameTV);
            roll = itemView.findViewById(R.id.rollTV);
            monthTV = itemView.findViewById(R.id.monthTV);
            dateTV = itemView.findViewById(R.id.dateTV);
        }
    }
}
