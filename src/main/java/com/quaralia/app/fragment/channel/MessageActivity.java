/*
 * Shows one channel's messages in a bottom-anchored list, loads them page by page from the server,
 * and lets a teacher in the same organization post text and an optional image. onCreate reads the
 * channel from the intent extras, decides whether the input bar is shown, requests page 1 and
 * wires the reversed list to a scroll listener that requests older pages. fetchMessagesList and
 * sendMessage both change messageList, which the adapter also holds, and they notify the adapter
 * of each change. currentPage, isLoading and isLastPage together make sure only one page request
 * runs at a time and that paging stops after the last page or a failure.
 */
package com.quaralia.app.fragment.channel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.adapter.channel.MessageAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.MessageModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.VolleyMultipartRequest;
import com.quaralia.app.services.volley.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity {

    private RecyclerView messageRecycler;

    private MessageAdapter adapter;
    private List<MessageModel> messageList;
    /**
     * Kept as a field because the scroll listener and the initial-load scroll both query and move
     * this same reversed manager.
     */
    private LinearLayoutManager layoutManager; // Class member for pagination

    /**
     * Preview of the picked image; it is shown once a picker returns a Uri and hidden again after
     * a successful send.
     */
    private ImageView selectedImageView;
    /**
     * Null means no image is attached, and sendMessage then sends no file part.
     */
    private Uri selectedImageUri = null;
    /**
     * Each launcher is registered in onCreate, and openImagePicker chooses one of them by API
     * level.
     */
    private ActivityResultLauncher<String> photoPickerLauncher;
    private ActivityResultLauncher<Intent> legacyPickerLauncher;
    private ImageView channelImage;
    private TextView channelNameTV;
    private EditText messageET;
    private RelativeLayout bottomBar;
    private PrefManager prefManager;
    private DialogLoading dialogLoading;
    private TextView followersTV;
    private String channelId;
    /**
     * Compared with the user's organization to decide who may post, and also stored on every
     * fetched MessageModel in place of a per-message value.
     */
    int channelOrganizationId;

    /**
     * Page numbers start at 1, and the scroll listener increments this before each older-page
     * request.
     */
    private int currentPage = 1;
    /**
     * True while a page request is in flight, which keeps repeated scroll events from starting
     * duplicate requests.
     */
    private boolean isLoading = false;
    /**
     * Once true, the scroll listener stops asking for pages; it is set by the server's page count,
     * an empty older page, or any failure while loading more.
     */
    private boolean isLastPage = false;
    /**
     * Sent as the "limit" form field on every page request.
     */
    private final int PAGE_SIZE = 10; // Desired number of items per page
    /**
     * With 10 items loaded, a load starts once the topmost visible index reaches 10 - 3 = 7.
     */
    private static final int VISIBLE_THRESHOLD_FOR_OLDER_LOAD = 3; // Load older when 3 or less items from top

    @SuppressLint({"NotifyDataSetChanged", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        prefManager = new PrefManager(this);
        dialogLoading = new DialogLoading(this);

        messageRecycler = findViewById(R.id.messageRecycler);
        selectedImageView = findViewById(R.id.selectedImageView);
        channelImage = findViewById(R.id.channelImage);
        channelNameTV = findViewById(R.id.channelNameTV);
        messageET = findViewById(R.id.messageET);
        bottomBar = findViewById(R.id.bottomBar);
        followersTV = findViewById(R.id.followersTV);

        messageList = new ArrayList<>(); // Initialize the list

        // Initialize the modern activity result launcher
        photoPickerLauncher =
                registerForActivityResult(new ActivityResultContracts.GetContent(),
                        uri -> {
                            // GetContent delivers a null Uri when the user backs out, so the
                            // current selection is kept in that case.
                            if (uri != null) {
                                selectedImageUri = uri;
                                Glide.with(this).load(selectedImageUri).into(selectedImageView);
                                selectedImageView.setVisibility(View.VISIBLE);
                            }
                        });

        legacyPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The document picker result is used only when it is RESULT_OK and carries an
                    // Intent with a data Uri.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Uri uri = result.getData().getData();
                        if (uri != null) {
                            selectedImageUri = uri;
                            Glide.with(this).load(uri).into(selectedImageView);
                            selectedImageView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Picker button
        findViewById(R.id.imageBtn).setOnClickListener(view -> openImagePicker());

        // The text is trimmed first, so whitespace-only input with no image counts as empty in
        // sendMessage.
        findViewById(R.id.sendBtn).setOnClickListener(view -> {
            String message = messageET.getText().toString().trim();
            sendMessage(message, selectedImageUri);
        });

        channelId = String.valueOf(getIntent().getIntExtra("CHANNEL_ID", 0));
        String channelName = getIntent().getStringExtra("CHANNEL_NAME");
        String channelFollowers = getIntent().getStringExtra("CHANNEL_FOLLOWERS");
        String channelImg = getIntent().getStringExtra("CHANNEL_IMAGE");

        channelNameTV.setText(channelName);
        // Only the string extra is used here; the follower count is not parsed.
        followersTV.setText(channelFollowers + " followers");

        if (!channelImg.isEmpty())
            Glide.with(this).load(channelImg).into(channelImage);

        channelOrganizationId = getIntent().getIntExtra("CHANNEL_ORGANIZATION_ID", 0);

        Log.d("MATCH_ID", channelOrganizationId + " " + prefManager.getOrganizationId() + " " + prefManager.getTeacherId() + " " + prefManager.getUserOrganizationClassId());
        // The input bar is shown only when the channel belongs to the user's organization and the
        // stored teacher id is non-zero; every other case hides it.
        if (channelOrganizationId == prefManager.getOrganizationId()) {
            Log.d("MATCH_ID_2", channelOrganizationId + " " + prefManager.getOrganizationId() + " " + prefManager.getTeacherId() + " " + prefManager.getUserOrganizationClassId());
            if (prefManager.getTeacherId() != 0) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        Log.d("CHANNEL_ID", channelId);
        if (!channelId.isEmpty()) {
            // Page 1 is requested before the adapter exists, but the response handler only runs
            // after onCreate returns, so the adapter and layoutManager are set by the time it
            // touches them.
            fetchMessagesList(channelId, currentPage, false); // Initial fetch for page 1
        } else {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.toolbar_click).setOnClickListener(view -> {
            startActivity(new Intent(this, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.CHANNEL_DETAILS));
            // The channel id is handed on through a static field on DetailsFragment rather than an
            // intent extra.
            DetailsFragment.channelId = channelId;
        });

        // Initialize LayoutManager and set it to RecyclerView
        layoutManager = new LinearLayoutManager(this);
        // With reverse layout, index 0 is drawn at the bottom, so the newest message must sit at
        // index 0 and older pages are appended at the end of the list.
        layoutManager.setReverseLayout(true); // Newest messages at bottom
        layoutManager.setStackFromEnd(true);  // Start from the bottom
        messageRecycler.setLayoutManager(layoutManager);

        // Setup the adapter
        adapter = new MessageAdapter(this, messageList);
        messageRecycler.setAdapter(adapter);

        // Add OnScrollListener for top-pagination
        messageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A negative dy means the user is scrolling toward the top, where the older
                // messages are.
                if (dy < 0 && !isLoading && !isLastPage) { // Check if scrolling provokes loading older items
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition(); // Highest visible index, shown topmost in the reversed list

                    // For a reversed LinearLayoutManager, loading should be triggered when the 'last' (highest index) visible item
                    // is within VISIBLE_THRESHOLD_FOR_OLDER_LOAD of the end of the data list.
                    if (totalItemCount > 0 && lastVisibleItemPosition >= totalItemCount - VISIBLE_THRESHOLD_FOR_OLDER_LOAD) {
                        // The page number moves forward before the request and is not rolled back
                        // on failure; the failure paths instead set isLastPage.
                        currentPage++;
                        Log.d("PAGINATION_SCROLL", "Loading older messages, page: " + currentPage);
                        fetchMessagesList(channelId, currentPage, true); // Fetch page and append to top
                    }
                }
            }
        });
    }

    private void openImagePicker() {
        // From API 33 (TIRAMISU) GetContent is used; older versions fall back to
        // ACTION_OPEN_DOCUMENT limited to openable image documents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            photoPickerLauncher.launch("image/*");
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            legacyPickerLauncher.launch(intent);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void fetchMessagesList(String channelId, int page, boolean isLoadMore) {
        // Drops the call while another page request is running, so an initial load and a scroll
        // load can never overlap.
        if (isLoading) {
            return;
        }

        isLoading = true;

        // The blocking dialog appears only for the first load; older pages load silently while the
        // user scrolls.
        if (dialogLoading != null && !isLoadMore)
        {
            dialogLoading.show();
            dialogLoading.setDialogCancelable(true);
        }

        RequestQueue queue = ApiClient.queue(this);
        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.CHANNEL_MESSAGE_URL,
                response -> {
                    Log.d("PAGINATION_RESPONSE", "Page " + page + ": " + response);
                    // Cleared before parsing so that every later path, including the early return
                    // and a JSON failure, allows the next request.
                    isLoading = false;
                    if (dialogLoading != null && dialogLoading.isShowing()) dialogLoading.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            int totalPages = dataObj.getInt("total_page");
                            int currentFetchedPage = dataObj.getInt("page");
                            // For example, page 3 of total_page 3 marks the end, so no further
                            // scroll loads start.
                            isLastPage = (currentFetchedPage >= totalPages);

                            JSONArray messagesArray = dataObj.getJSONArray("messages");
                            // An empty older page ends paging and leaves the list untouched; an
                            // empty first page still falls through and clears the list.
                            if (messagesArray.length() == 0 && isLoadMore) {
                                isLastPage = true;
                                return;
                            }

                            List<MessageModel> partitionList = new ArrayList<>();
                            for (int i = 0; i < messagesArray.length(); i++) {
                                JSONObject messageJson = messagesArray.getJSONObject(i);
                                // message and image default to empty strings, but a missing id,
                                // timestamp or sender throws JSONException and discards the whole
                                // page.
                                MessageModel messageItem = new MessageModel(
                                        messageJson.getInt("id"),
                                        "" + channelOrganizationId,
                                        messageJson.optString("message", ""),
                                        messageJson.optString("image", ""),
                                        messageJson.getString("timestamp"),
                                        messageJson.getString("sender")
                                );
                                partitionList.add(messageItem);
                            }

                            // Older messages go to the end of the list, which the reversed layout
                            // draws above the existing ones, so only a range insert is signalled.
                            if (isLoadMore) {
                                int oldSize = messageList.size();
                                messageList.addAll(partitionList);
                                adapter.notifyItemRangeInserted(oldSize, partitionList.size());
                                Log.d("PAGINATION", "Added " + partitionList.size() + " older messages to top.");
                            } else {
                                // A first load replaces everything already in the list.
                                messageList.clear();
                                messageList.addAll(partitionList);
                                adapter.notifyDataSetChanged();
                                if (!messageList.isEmpty())
                                    messageRecycler.post(() -> layoutManager.scrollToPositionWithOffset(0, 0));
                                Log.d("PAGINATION", "Initial load, " + partitionList.size() + " messages. Scrolled to bottom.");
                            }

                        } else {
                            // A non-success reply ends paging only during scroll loads; a failed
                            // first load leaves paging enabled.
                            if (isLoadMore) isLastPage = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("JSON_ERROR", "Error: " + e.getMessage());
                        if (isLoadMore) isLastPage = true;
                    }
                },
                error -> {
                    Log.e("ERROR_RESPONSE", error.toString());
                    isLoading = false;
                    if (dialogLoading != null && dialogLoading.isShowing()) dialogLoading.dismiss();
                    // Any network or server error during a scroll load also stops further paging.
                    if (isLoadMore) isLastPage = true;

                    Toast.makeText(MessageActivity.this, "Network error. Please try again.", Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The request is sent as form fields, matching the urlencoded Content-Type set in
                // getHeaders.
                params.put("channel_id", channelId); // channel_id is a String
                params.put("page", String.valueOf(page));
                params.put("limit", String.valueOf(PAGE_SIZE));

                Log.d("API_PARAMS", "Channel: " + channelId + ", Page: " + page);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The bearer token is read from PrefManager each time headers are built, not
                // captured when the request is created.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // 15-second timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    private void sendMessage(String messageText, Uri imageUri) {
        // A message needs text or an image; either one alone is enough.
        if (messageText.isEmpty() && imageUri == null) {
            Toast.makeText(this, "Cannot send empty message", Toast.LENGTH_SHORT).show();
            return;
        }

        dialogLoading.show();

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                UrlEndPoints.CHANNEL_SEND_MESSAGE_URL,
                response -> {
                    dialogLoading.dismiss();
                    // The raw response bytes are decoded with the platform default charset before
                    // JSON parsing.
                    String resultResponse = new String(response.data);
                    Log.d("SEND_RESPONSE", resultResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(resultResponse);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Unlike fetched messages, a sent message takes its organization id
                            // from the server reply.
                            MessageModel newMsg = new MessageModel(
                                    data.getInt("id"),
                                    String.valueOf(data.getInt("organization_id")),
                                    data.optString("message", ""),
                                    data.optString("image", ""),
                                    data.getString("timestamp"),
                                    data.getString("sender")
                            );

                            // Index 0 is the bottom of the reversed list, so the new message
                            // appears as the newest and scrolling to 0 brings it into view.
                            messageList.add(0, newMsg);
                            adapter.notifyItemInserted(0);
                            messageRecycler.scrollToPosition(0);

                            // The input, attachment and preview are cleared only after the server
                            // confirms success, so a failed send keeps them for another try.
                            messageET.setText("");
                            selectedImageUri = null;
                            selectedImageView.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(this, "Failed to send message", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; the dialog has already been dismissed,
                        // and the user gets no toast.
                        e.printStackTrace();
                    }
                },
                error -> {
                    dialogLoading.dismiss();
                    Log.e("SEND_ERROR", error.toString());
                    Toast.makeText(this, "Error sending message", Toast.LENGTH_SHORT).show();
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("channel_id", channelId);
                // The teacher and organization ids come from the stored preferences, not from the
                // channel.
                params.put("teacher_id", String.valueOf(prefManager.getTeacherId()));
                params.put("organization_id", String.valueOf(prefManager.getOrganizationId()));
                params.put("message", messageText);

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (imageUri != null) {
                    try {
                        // If reading the image throws, the exception is printed and the request
                        // still goes out with just the text fields.
                        byte[] imageBytes = getBytesFromUri(imageUri);
                        // The file name is made unique with the current time in milliseconds, and
                        // the part is always labelled JPEG whatever format was picked.
                        params.put("image", new DataPart("image_" + System.currentTimeMillis() + ".jpg", imageBytes, "image/jpeg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return headers;
            }
        };

        ApiClient.queue(this).add(multipartRequest);
    }

    /**
     * Copies the whole content behind the Uri into memory in 1024-byte chunks until read returns
     * -1, so the returned array holds the full image.
     */
    private byte[] getBytesFromUri(Uri uri) throws Exception {
        InputStream iStream = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = iStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        iStream.close();
        return byteBuffer.toByteArray();
    }
}
