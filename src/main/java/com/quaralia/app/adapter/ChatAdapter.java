/*
 * Keeps an append-only list of ChatMessage rows and picks a layout and text view per view type.
 * Callers add questions and answers through addMessage, and call removeTyping to drop the
 * placeholder row once an answer arrives.
 */
package com.quaralia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant chat: the user's questions, the answers and a "typing" row while an answer is on
 * its way, each by its ChatMessage view type.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Owned by the adapter; it changes only through addMessage and removeTyping, which also notify
     * RecyclerView.
     */
    private final List<ChatMessage> messages = new ArrayList<>();

    public void addMessage(ChatMessage message) {
        messages.add(message);
        // The new row is always at the end, so only that position is announced.
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Removes every typing row.
     */
    public void removeTyping() {
        // Walks backwards so that removing index i does not shift rows not yet checked. For
        // example, typing rows at 2 and 4 are removed as 4 and then 2.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getViewType() == ChatMessage.TYPE_TYPING) {
                messages.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        int textId;
        // Any view type other than user or AI gets the typing layout.
        if (viewType == ChatMessage.TYPE_USER) {
            layout = R.layout.item_user_chat;
            textId = R.id.tvUserMessage;
        } else if (viewType == ChatMessage.TYPE_AI) {
            layout = R.layout.item_chatbot;
            textId = R.id.tvAiMessage;
        } else {
            layout = R.layout.item_typing;
            textId = R.id.tvTyping;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view, textId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // A typing row keeps the text from its layout; only real messages are bound.
        if (message.getViewType() != ChatMessage.TYPE_TYPING) {
            holder.messageTV.setText(message.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView messageTV;

        public ViewHolder(@NonNull View itemView, int textId) {
            super(itemView);
            messageTV = itemView.findViewById(textId);
        }
    }
}
