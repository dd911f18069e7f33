/*
 * Shows the channel list. Each row has the channel name, its last message and date, a message
 * count and its logo. Tapping a row opens MessageActivity for that channel, passing its id, name,
 * follower count, image and organization id as intent extras. The message and date fields treat
 * the literal text "null" as empty.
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

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    Context context;
    List<ChannelModel> channelModelList;

    public ChannelAdapter(Context context, List<ChannelModel> channelModelList) {
        this.context = context;
        this.channelModelList = channelModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model is captured per bind, so the click listener set below always opens the channel
        // at this position, even when holders are recycled.
        ChannelModel model = channelModelList.get(position);

        holder.channelNameTV.setText(model.getChannelName());
        // The literal text "null" counts as no value. In that case the text view is emptied, so a
        // recycled row does not keep the previous channel's text.
        if(!model.getChannelLastMessage().equals("null")){
            holder.channelDescTV.setText(model.getChannelLastMessage());
        } else {
            holder.channelDescTV.setText("");
        }

        // The same "null" check as above, applied to the date. The else branch also clears any
        // text left over from a recycled row.
        if(!model.getChannelDate().equals("null")){
            holder.channelTimeTV.setText(model.getChannelDate());
        } else {
            holder.channelTimeTV.setText("");
        }

        holder.channelMessageCountTV.setText(model.getChannelMessageCount());
        // No placeholder is set, so the image view shows whatever Glide produces for a missing or
        // failed image.
        Glide.with(context).load(model.getChannelImage()).into(holder.channelLogo);
        // The five extra keys must stay in step with ChannelFollowAdapter and
        // ChannelRandomAdapter, which start the same screen with the same names.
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
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView channelLogo;
        TextView channelNameTV,channelDescTV,channelTimeTV,channelMessageCountTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            channelLogo = itemView.findViewById(R.id.channelLogo);
            channelNameTV = itemView.findViewById(R.id.channelNameTV);
            channelDescTV = itemView.findViewById(R.id.channelDescTV);
            channelTimeTV = itemView.findViewById(R.id.channelTimeTV);
            channelMessageCountTV = itemView.findViewById(R.id.channelMessageCountTV);
        }
    }
}
