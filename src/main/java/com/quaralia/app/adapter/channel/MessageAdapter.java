/*
 * Shows a channel's messages, each with sender, time and optional text and picture.
 * onBindViewHolder fills each row and attaches a long-press menu only to rows that isOwnMessage
 * accepts. Edit and Delete post to the server through ApiClient, and the shared list changes only
 * in the success callback, followed by a notify for the matching row. The list is not copied, so
 * the adapter and its owner always see the same entries.
 */
package com.quaralia.app.adapter.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.MessageModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A channel's messages. The list belongs to MessageActivity, which notifies after changing it. A
 * long press on one's own message (sent by this teacher in this organization) edits or deletes it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    Context context;
    List<MessageModel> messageList;
    PrefManager prefManager;

    public MessageAdapter(Context context, List<MessageModel> messageList) {
        this.context = context;
        this.messageList = messageList;
        // PrefManager supplies the teacher id, organization id and teacher name. They decide
        // ownership, and the teacher id is also sent as teacher_id with each edit and delete.
        this.prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageModel model = messageList.get(position);
        holder.nameTV.setText(model.getSender());
        holder.messageTimeTV.setText(model.getMessageTime());

        // Text counts as present only when it is non-null, non-empty and not the literal word
        // "null". Otherwise the view is set to GONE, so an image-only message takes no space for
        // text.
        boolean hasText = model.getMessage() != null && !model.getMessage().isEmpty() && !model.getMessage().equals("null");
        holder.messageTV.setVisibility(hasText ? View.VISIBLE : View.GONE);
        holder.messageTV.setText(hasText ? model.getMessage() : "");

        // The same three-part rule applies to the picture, and Glide is asked to load it only when
        // it is present.
        boolean hasImage = model.getMessageImage() != null && !model.getMessageImage().isEmpty() && !model.getMessageImage().equals("null");
        holder.messageImage.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            Glide.with(context).load(model.getMessageImage()).into(holder.messageImage);
        }

        // The listener is reset to null for other rows because holders are recycled. Without the
        // reset, a view that once showed one's own message would keep offering edit and delete on
        // someone else's.
        holder.itemView.setOnLongClickListener(isOwnMessage(model) ? v -> {
            showOptions(model);
            return true;
        } : null);
    }

    /**
     * A message is one's own only when three things hold: the teacher id is non-zero, the saved
     * organization id equals the message's as text (12 matches "12"), and the sender equals the
     * saved teacher name. A null sender never matches.
     */
    private boolean isOwnMessage(MessageModel model) {
        return prefManager.getTeacherId() != 0
                && String.valueOf(prefManager.getOrganizationId()).equals(model.getOrganizationId())
                && model.getSender() != null && model.getSender().equals(prefManager.getTeacherName());
    }

    private void showOptions(MessageModel model) {
        // The items are numbered in array order, so which is 0 for Edit and 1 for Delete.
        new AlertDialog.Builder(context)
                .setItems(new String[]{"Edit", "Delete"}, (dialog, which) -> {
                    if (which == 0) {
                        showEdit(model);
                    } else {
                        deleteMessage(model);
                    }
                })
                .show();
    }

    private void showEdit(MessageModel model) {
        EditText input = new EditText(context);
        input.setText(model.getMessage());
        new AlertDialog.Builder(context)
                .setTitle("Edit message")
                .setView(input)
                .setPositiveButton("Save", (dialog, which) -> {
                    // The input is trimmed before the empty check, so text made only of spaces is
                    // refused with a toast and no request is sent.
                    String text = input.getText().toString().trim();
                    if (text.isEmpty()) {
                        Toast.makeText(context, "Cannot send empty message", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> params = messageParams(model);
                    params.put("message", text);
                    // The model changes only after the server confirms. The row is found with
                    // indexOf at that moment rather than by the position bound earlier.
                    ApiClient.postAction(context, UrlEndPoints.MESSAGE_UPDATE_URL, params, () -> {
                        model.setMessage(text);
                        notifyItemChanged(messageList.indexOf(model));
                    });
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void deleteMessage(MessageModel model) {
        ApiClient.postAction(context, UrlEndPoints.MESSAGE_DELETE_URL, messageParams(model), () -> {
            // The index is looked up when the server answers, since the list may have shifted in
            // the meantime. A message that is already gone gives -1 and leaves the list untouched.
            int index = messageList.indexOf(model);
            if (index >= 0) {
                messageList.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    /**
     * Update and delete both send the message id and teacher id; showEdit adds the new text under
     * "message".
     */
    private Map<String, String> messageParams(MessageModel model) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(model.getId()));
        params.put("teacher_id", String.valueOf(prefManager.getTeacherId()));
        return params;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV, messageTV, messageTimeTV;
        ImageView messageImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            messageTV = itemView.findViewById(R.id.messageTV);
            messageTimeTV = itemView.findViewById(R.id.messageTimeTV);
            messageImage = itemView.findViewById(R.id.messageImage);
        }
    }
}
