package com.quaralia.app.adapter.channel;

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
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.model.ChannelModel;

import java.util.List;

/**
 * Uses the item_channel_follow layout. Tapping any row opens FragmentsActivity with only the
 * fragment extra; no channel data goes with it.
 */
public class ChannelRandomAdapter extends RecyclerView.Adapter<ChannelRandomAdapter.ViewHolder> {
    Context context;
    List<ChannelModel> channelModelList;

    public ChannelRandomAdapter(Context context, List<ChannelModel> channelModelList) {
        this.context = context;
        this.channelModelList = channelModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_follow,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChannelModel model = channelModelList.get(position);
        holder.channelNameTV.setText(model.getChannelName());
        holder.channelTimeTV.setText(model.getChannelDate());
        holder.channelMessageCountTV.setText(model.getChannelMessageCount());
        Glide.with(context).load(model.getChannelImage()).into(holder.channelLogo);

        holder.itemView.setOnClickListener(view -> {
            context.startActivity(new Intent(context, FragmentsActivity.class)
                    .putExtra("fragment", FragmentsAdapter.CHANNEL_MESSAGE));
        });
    }

    @Override
    public int getItemCount() {
        return channelModelList.size();
    }

    /**
     * This holder is an inner class, not static, so each holder keeps a reference to this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView channelLogo;
        TextView channelNameTV,channelFollowerTV,channelTimeTV,channelMessageCountTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            channelLogo = itemView.findViewById(R.id.channelLogo);
            channelNameTV = itemView.findViewById(R.id.channelNameTV);
            channelTimeTV = itemView.findViewById(R.id.channelTimeTV);
            channelMessageCountTV = itemView.findViewById(R.id.channelMessageCountTV);
        }
    }
}
