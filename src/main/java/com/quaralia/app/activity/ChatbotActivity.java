/*
 * Runs a chat screen in which each typed question is shown as a user bubble, followed by a typing
 * placeholder, and is then posted to the AI chat endpoint. The reply callback removes the
 * placeholder before it appends either the answer or an error text, so the placeholder for a
 * request lasts only until its reply or error comes back. The adapter holds all messages; this
 * activity only appends rows, removes the placeholder and scrolls to the last row.
 */
package com.quaralia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.ChatAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.ChatMessage;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatbotActivity extends AppCompatActivity {

    private RecyclerView chatRecycler;
    private EditText messageET;
    private View sendBtn;

    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);

        chatRecycler = findViewById(R.id.chatRecycler);
        messageET = findViewById(R.id.messageET);
        sendBtn = findViewById(R.id.sendBtn);

        // The adapter starts empty, and messages live only in memory for as long as this activity
        // does.
        adapter = new ChatAdapter();
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatRecycler.setAdapter(adapter);

        sendBtn.setOnClickListener(v -> sendMessage());
    }

    private void sendMessage() {
        // Trimming sends input such as "  hi  " as "hi", while input of only spaces becomes empty
        // and returns below without clearing the field.
        String text = messageET.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;

        messageET.setText("");

        // USER MESSAGE
        adapter.addMessage(new ChatMessage(
                text,
                "user",
                System.currentTimeMillis(),
                ChatMessage.TYPE_USER
        ));
        // Scrolling to getItemCount() - 1 keeps the newest bubble in view; with one message in the
        // list that is position 0.
        chatRecycler.scrollToPosition(adapter.getItemCount() - 1);

        // TYPING
        adapter.addMessage(new ChatMessage(
                "",
                "typing",
                System.currentTimeMillis(),
                ChatMessage.TYPE_TYPING
        ));
        chatRecycler.scrollToPosition(adapter.getItemCount() - 1);

        // The trimmed text is passed in because the field has already been cleared above.
        callAiApi(text);
    }

    private void callAiApi(String question) {

        Map<String, String> params = new HashMap<>();
        // The stored user id is sent as a string together with the question, as the form
        // parameters of the POST.
        params.put("user_id", String.valueOf(new PrefManager(this).getUserId()));
        params.put("question", question);

        ApiClient.postRequest(
                this,
                UrlEndPoints.AI_CHAT,
                params,
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {

                        Log.d("AI_RESPONSE", response);

                        // The placeholder is removed first so that the answer takes its place at
                        // the end of the list.
                        adapter.removeTyping();

                        try {
                            JSONObject obj = new JSONObject(response);

                            // getBoolean throws when "status" is missing or is not a boolean. The
                            // catch below then only prints the trace, so no reply bubble appears,
                            // and the placeholder is already gone.
                            if (obj.getBoolean("status")) {

                                String answer = obj.getString("answer");

                                adapter.addMessage(new ChatMessage(
                                        answer,
                                        "ai",
                                        System.currentTimeMillis(),
                                        ChatMessage.TYPE_AI
                                ));

                            } else {
                                // When the server gives no "message", the fixed fallback text is
                                // shown instead, with a warning sign in front.
                                String msg = obj.optString("message", "Something went wrong!");

                                adapter.addMessage(new ChatMessage(
                                        "⚠ " + msg,
                                        "ai",
                                        System.currentTimeMillis(),
                                        ChatMessage.TYPE_AI
                                ));
                            }

                            chatRecycler.scrollToPosition(adapter.getItemCount() - 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                        // The error text from the client is not shown; the user sees one generic
                        // reply in its place.
                        adapter.removeTyping();

                        adapter.addMessage(new ChatMessage(
                                "Something went wrong!",
                                "ai",
                                System.currentTimeMillis(),
                                ChatMessage.TYPE_AI
                        ));
                    }
                }
        );
    }
}
