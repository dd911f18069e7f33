/*
 * Binds each GalleryModel's image with Glide and uses its name as the content description. A tap
 * passes the same image URL to PhotoViewActivity.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.activity.PhotoViewActivity;
import com.quaralia.app.model.GalleryModel;

import java.util.List;

/**
 * An organization's gallery; a tap opens the photo full screen.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Used for inflating, for Glide and for starting the photo screen.
     */
    Context context;
    /**
     * Held by reference, not copied, so the caller's list is what gets shown.
     */
    List<GalleryModel> galleryModelList;

    public GalleryAdapter(Context context, List<GalleryModel> galleryModelList) {
        this.context = context;
        this.galleryModelList = galleryModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GalleryModel model = galleryModelList.get(position);
        Glide.with(context).load(model.getGalleryImage()).into(holder.galleryImage);
        // Screen readers announce the gallery name, since the row has no visible text.
        holder.galleryImage.setContentDescription(model.getGalleryName());
        // Sends the same URL that Glide loaded, so the full-screen view shows the same picture.
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, PhotoViewActivity.class).putExtra("PHOTO_URL", model.getGalleryImage())));
    }

    @Override
    public int getItemCount() {
        return galleryModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView galleryImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            galleryImage = itemView.findViewById(R.id.galleryImage);
        }
    }
}
