/*
 * Shows a channel list using the follow-row layout, without follow handling. Each row gets the
 * channel name, the date, the message count and the logo. Tapping a row opens MessageActivity with
 * that channel's id, name, follower count, image and organization id. Unlike ChannelAdapter, the
 * date is shown as given, with no check for the text "null".
 */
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
import com.quaralia.app.fragment.channel.MessageActivity;
import com.quaralia.app.model.ChannelModel;

import java.util.List;

/**
 * Uses the item_channel_follow layout. Tapping a row opens that channel's messages, with the
 * same extras as the other channel lists.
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
        // The model is captured per bind, so the click listener below opens the channel at this
        // position after recycling.
        ChannelModel model = channelModelList.get(position);
        holder.channelNameTV.setText(model.getChannelName());
        holder.channelTimeTV.setText(model.getChannelDate());
        holder.channelMessageCountTV.setText(model.getChannelMessageCount());
        Glide.with(context).load(model.getChannelImage()).into(holder.channelLogo);

        // The extra keys match ChannelAdapter and ChannelFollowAdapter, so all three lists open
        // the message screen in the same way.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MessageActivity.class);
            intent.putExtra("CHANNEL_ID",model.getChannelId());
            intent.putExtra("CHANNEL_NAME",model.getChannelName());
            intent.putExtra("CHANNEL_FOLLOWERS",model.getFollowerCount());
            intent.putExtra("CHANNEL_IMAGE",model.getChannelImage());
            intent.putExtra("CHANNEL_ORGANIZATION_ID",model.getOrganizationId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return channelModelList.size();
    }

    /**
     * This holder is a non-static inner class, so each holder also keeps a reference to its
     * enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView channelLogo;
        TextView channelNameTV,channelFollowerTV,channelTimeTV,channelMessageCountTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids are looked up in the item_channel_follow layout that onCreateViewHolder
            // inflates.
            channelLogo = itemView.findViewById(R.id.channelLogo);
            channelNameTV = itemView.findViewById(R.id.channelNameTV);
            channelTimeTV = itemView.findViewById(R.id.channelTimeTV);
            channelMessageCountTV = itemView.findViewById(R.id.channelMessageCountTV);
        }
    }
}
