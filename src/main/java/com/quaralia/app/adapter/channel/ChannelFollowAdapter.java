/*
 * Lists channels with follow controls. Each row shows the name, follower count, logo, and a Follow
 * or Unfollow label taken from the model's isFollow value. Tapping the follow button posts the
 * channel id to the follow endpoint with the user's bearer token and shows a loading dialog while
 * the request runs. On success the owner's OnClickListener is called so it can reload. Tapping the
 * rest of the row opens MessageActivity with the same extras as the other channel lists.
 */
package com.quaralia.app.adapter.channel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.fragment.channel.MessageActivity;
import com.quaralia.app.model.ChannelModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ChannelFollowAdapter extends RecyclerView.Adapter<ChannelFollowAdapter.ViewHolder> {
    Context context;

    List<ChannelModel> channelModelList;
    /**
     * Supplies the bearer token. It is read when Volley builds the headers, not when the adapter
     * is created.
     */
    PrefManager prefManager;
    OnClickListener listener;

    public ChannelFollowAdapter(Context context, List<ChannelModel> channelModelList,OnClickListener listener) {
        this.context = context;
        this.channelModelList = channelModelList;
        this.listener = listener;
        this.prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public ChannelFollowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelFollowAdapter.ViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_channel_follow,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelFollowAdapter.ViewHolder holder, int position) {
        ChannelModel model = channelModelList.get(position);

        holder.channelNameTV.setText(model.getChannelName());
        holder.channelFollowerCountTV.setText(model.getFollowerCount() + " followers");
        // Only the exact string "0" shows Follow. Any other value, null included since
        // Objects.equals handles null, shows Unfollow.
        if (Objects.equals(model.getIsFollow(), "0")) {
            holder.isFollowTV.setText("Follow");
        } else {
            holder.isFollowTV.setText("Unfollow");
        }
        Glide.with(context).load(model.getChannelImage()).into(holder.channelLogo);

        holder.followBtn.setOnClickListener(view -> {
            // The id is turned into text with +"", because the request sends it as a form field.
            sendFollowRequest(model.getChannelId()+"");
        });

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
     * Sends through the app's shared request queue. isFollow is not changed here, so the label
     * only changes when the owner supplies new data after onClick. On error a toast is shown and
     * the listener is not called.
     */
    private void sendFollowRequest(String channelID) {
        // Each tap makes its own dialog. Two quick taps send two requests, and each request has
        // its own dialog.
        DialogLoading dialogLoading = new DialogLoading(context);
        dialogLoading.show();
        // Cancelable, so the user can close the dialog while the request is still running. The
        // isShowing checks below then skip a second dismiss.
        dialogLoading.setDialogCancelable(true);
        RequestQueue queue = ApiClient.queue(context);

        StringRequest request = new StringRequest(Request.Method.POST,UrlEndPoints.CHANNEL_FOLLOW_URL,
                response -> {
                    Log.d("RESPONSE_API_FOLLOW",response);
                    if(dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                    // Called on any successful HTTP response, whatever its body says, because the
                    // body is only logged.
                    listener.onClick();
                }, error -> {
            Log.e("ERROR_RESPONSE",error.toString());
            if(dialogLoading.isShowing()){
                dialogLoading.dismiss();
            }
            Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent on every request. Volley calls getHeaders when it sends the request, so the
                // current stored token is used.
                params.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                // Declares a form body, which matches how StringRequest encodes the map returned
                // by getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // channel_id is the only field sent. The same request is used for both follow and
                // unfollow.
                params.put("channel_id", channelID);
                Log.d("FOLLOW_PARAMS", params.toString());
                return params;
            }
        };
        // Runs asynchronously. Volley delivers both callbacks on the main thread, so the dialog
        // and toast calls there are made on the UI thread.
        queue.add(request);
    }



    /**
     * The fields are looked up once per inflated row. followBtn is the card that takes the follow
     * taps.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView channelLogo;
        private final TextView channelNameTV,channelFollowerCountTV,isFollowTV;
        MaterialCardView followBtn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            channelLogo = itemView.findViewById(R.id.channelLogo);
            channelNameTV = itemView.findViewById(R.id.channelNameTV);
            channelFollowerCountTV = itemView.findViewById(R.id.channelFollowerCountTV);
            isFollowTV = itemView.findViewById(R.id.isFollowTV);
            followBtn = itemView.findViewById(R.id.followBtn);
        }
    }

    /**
     * Called only after a follow request succeeds, not on row taps. It takes no arguments, so the
     * owner has to refetch the list to see the new state.
     */
    public interface OnClickListener{
        void onClick();
    }
}
