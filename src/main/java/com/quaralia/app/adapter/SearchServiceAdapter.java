/*
 * Binds each SearchServiceModel's title and its Glide-loaded image into a card. Rows have no click
 * handling.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.model.SearchServiceModel;

import java.util.List;

/**
 * The service cards of the search screen: an image and a title.
 */
public class SearchServiceAdapter extends RecyclerView.Adapter<SearchServiceAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied. Changes the caller makes show up after they notify the
     * adapter.
     */
    List<SearchServiceModel> serviceList;

    public SearchServiceAdapter(Context context, List<SearchServiceModel> serviceList) {
        this.context = context;
        this.serviceList = serviceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the item_whats_new layout, so its nameTv and image ids must stay as they are.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_whats_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchServiceModel model = serviceList.get(position);
        holder.nameTv.setText(model.getTitle());
        // Glide is tied to the given context and loads the image into the recycled view.
        Glide.with(context).load(model.getImageUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            image = itemView.findViewById(R.id.image);
        }
    }
}
