/*
 * Supplies the image slider with one page per SliderModel: each page inflates item_slider_image,
 * loads the model's cover through Glide, resizes it to a 2.5:1 ratio, and on tap opens the model's
 * link with an ACTION_VIEW intent. The constructor's list is held, not copied, and getCount and
 * onBindViewHolder read it directly.
 */
package com.quaralia.app.adapter.slider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quaralia.app.R;
import com.quaralia.app.model.SliderModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.Holder> {
    Context context;
    List<SliderModel> list;

    public SliderAdapter(Context context, List<SliderModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_image,parent,false));
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {

        SliderModel model = list.get(position);

        // The resize is posted so it runs after layout, when the view's width is known; if the
        // width were read directly during binding it could still be 0.
        viewHolder.cover.post(() -> {

            int width = viewHolder.cover.getWidth();
            // Height is the width divided by 2.5, then truncated: a 1080 px wide cover gets 432
            // px.
            int height = (int) (width / 2.5);

            ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
            params.height = height;
            viewHolder.cover.setLayoutParams(params);
        });

        Glide.with(context)
                .load(model.getCover())
                .into(viewHolder.cover);

        // The listener is set on every bind, so a recycled holder's click reads the link of the
        // model bound now, not the link of its previous page.
        viewHolder.itemView.setOnClickListener(view -> {

            String value = model.getLink();

            if (value == null || value.isEmpty()) return;

            // IGNORE OLD FORMAT (keywords)
            if (value.equals("home") ||
                value.equals("coaching") ||
                value.equals("college") ||
                value.equals("course") ||
                value.equals("purchase") ||
                value.equals("channel")) {
                return; // do nothing
            }

            // Any exception from parsing the link or starting the activity is caught and shown as
            // a short "Invalid URL" toast.
            try {
                Uri uri = Uri.parse(value);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // Only open when some app can handle the link
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }

            } catch (Exception e) {
                Toast.makeText(context, "Invalid URL", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public static class Holder extends SliderViewAdapter.ViewHolder{
        ShapeableImageView cover;
        public Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_slider_cover);
        }
    }
}
