/*
 * Shows the chapters of one course as a scrolling list. onCreate reads the course id, lock flag
 * and optional subject id from the launching Intent and calls fetchVideoList, which POSTs them
 * with the stored bearer token. The response handler turns each chapter of each data entry into a
 * VideoModel. Each model carries its documents and the Intent's lock flag. The handler also sets
 * the toolbar title from the subject names and hands the list to a VideoAdapter. A loading dialog
 * covers the request and is closed when the reply is parsed or the request fails.
 */
package com.quaralia.app.activity.course;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.VideoAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.DocumentModel;
import com.quaralia.app.model.VideoModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of one course, or of one subject when SUBJECT_ID is given, fetched by POST and
 * shown in a RecyclerView.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Gets its layout manager and adapter only once a successful response has been parsed, so
     * until then it shows nothing.
     */
    RecyclerView videoRecycler;
    PrefManager prefManager;
    /**
     * Lock flag copied unchanged from the launching Intent into every VideoModel built from the
     * response; it is null when the extra is absent.
     */
    String IS_VIDEO_LOCK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);


        findViewById(R.id.backBtn).setOnClickListener(view -> finish());

        prefManager = new PrefManager(this);
        videoRecycler = findViewById(R.id.videoRecycler);


        // The course id is required: an empty id shows an error toast instead of starting the
        // fetch.
        String courseId = getIntent().getStringExtra("COURSE_ID");
        IS_VIDEO_LOCK = getIntent().getStringExtra("IS_VIDEO_LOCK");
        // A missing SUBJECT_ID reads as 0; it is passed on as text so getParams can compare it
        // with "0".
        int subjectId = getIntent().getIntExtra("SUBJECT_ID",0);



        if (!courseId.isEmpty())
            fetchVideoList(courseId, subjectId+"");
        else
            Toast.makeText(VideoActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts course_id (and subject_id when one is given), then flattens the chapters of every data
     * entry into one list in response order.
     */
    private void fetchVideoList(String courseId, String subjectId) {


        // Shown before the request is queued and closed from the response or error listener.
        DialogLoading dialogLoading = new DialogLoading(this);
        dialogLoading.show();

        RequestQueue queue = ApiClient.queue(this);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.SUBJECT_VIDEO_URL,
                response -> {

                    Log.d("SUBJECT_RESPONSE", response);

                    try {
                        JSONObject json = new JSONObject(response);
                        // Closed as soon as the body parses as JSON, before the success check, so
                        // the API-error branch below closes it a second time.
                        dialogLoading.dismiss();

                        boolean success = json.getBoolean("success");
                        int code = json.getInt("code");
                        String message = json.getString("message");

                        // Both the success flag and code 200 are needed; otherwise the server's
                        // message is shown in a toast and the list stays empty.
                        if (success && code == 200) {

                            JSONArray dataArray = json.getJSONArray("data");

                            List<VideoModel> videoList = new ArrayList<>();
                            // Chapters from all data entries are appended in order into one flat
                            // list: two entries with 3 and 2 chapters give 5 rows, with the first
                            // entry's 3 on top.
                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject dataObj = dataArray.getJSONObject(i);

                                String subject_id = dataObj.getString("subject_id");
                                String subject_name = dataObj.getString("subject_name");

                                // Each data entry sets the title again, so the last entry decides
                                // it; a JSON null subject_name comes back from getString as the
                                // text "null" and falls back to the generic title.
                                TextView toolbarNameTV = findViewById(R.id.toolbarNameTV);
                                if (!subject_name.equals("null"))
                                    toolbarNameTV.setText(subject_name);
                                else
                                    toolbarNameTV.setText("Videos List");

                                JSONArray chaptersArray = dataObj.getJSONArray("chapters");

                                for (int j = 0; j < chaptersArray.length(); j++) {

                                    JSONObject chapterObj = chaptersArray.getJSONObject(j);

                                    // A chapter with no documents key, a non-array value there, or
                                    // an empty array gets an empty list rather than null.
                                    List<DocumentModel> documents = new ArrayList<>();
                                    if (chapterObj.has("documents")) {
                                        JSONArray docsArray = chapterObj.optJSONArray("documents");
                                        if (docsArray != null && docsArray.length() > 0) {
                                            for (int k = 0; k < docsArray.length(); k++) {
                                                JSONObject doc = docsArray.getJSONObject(k);
                                                // media_size is optional and defaults to 0; id,
                                                // chapter_id and media_path are required, and a
                                                // missing one throws into the JSON error branch.
                                                DocumentModel docModel = new DocumentModel(
                                                        doc.getString("id"),
                                                        doc.getString("chapter_id"),
                                                        doc.getString("media_path"),
                                                        doc.optLong("media_size", 0)
                                                );
                                                documents.add(docModel);
                                            }
                                        }
                                    }

                                    // Every chapter field except video_url is required, and a
                                    // missing one throws JSONException, which abandons the whole
                                    // list; a missing video_url becomes an empty string.
                                    VideoModel video = new VideoModel(
                                            chapterObj.getString("id"),
                                            chapterObj.getString("title"),
                                            chapterObj.getString("description"),
                                            chapterObj.getString("duration"),
                                            chapterObj.optString("video_url", ""),
                                            chapterObj.getString("video_upload"),
                                            chapterObj.getString("status"),
                                            chapterObj.getString("order_by"),
                                            IS_VIDEO_LOCK,
                                            documents
                                    );

                                    videoList.add(video);
                                }
                            }


                            // The layout manager and adapter are set only after the full list is
                            // built, so a parse failure partway leaves the screen empty instead of
                            // half filled.
                            videoRecycler.setLayoutManager(new LinearLayoutManager(this));

                            VideoAdapter adapter = new VideoAdapter(
                                    VideoActivity.this,
                                    videoList
                            );
                            videoRecycler.setAdapter(adapter);
                        } else {
                            dialogLoading.dismiss();
                            Toast.makeText(this, "API Error: " + message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Log.d("VIDEO_LIST_ERROR", Objects.requireNonNull(e.getMessage()));
                        dialogLoading.dismiss();
                        Toast.makeText(this, "JSON parsing error", Toast.LENGTH_SHORT).show();
                    }

                },
                error -> {
                    dialogLoading.dismiss();
                    Log.d("SUBJECT_ERROR", String.valueOf(error.getLocalizedMessage()));
                    Toast.makeText(this, "Response errr", Toast.LENGTH_SHORT).show();
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Volley asks for headers when it sends the request, so the token is whatever
                // login last stored in PrefManager.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("course_id", courseId);
                // A subject id narrows the list to that subject; the default "0" sends course_id
                // alone.
                if (subjectId != null && !subjectId.trim().isEmpty() && !subjectId.equals("0"))
                    params.put("subject_id", subjectId);

                Log.d("Param_Debug", params.toString());
                return params;
            }
        };

        // The app's shared queue serves every call.
        queue.add(request);
    }
}
