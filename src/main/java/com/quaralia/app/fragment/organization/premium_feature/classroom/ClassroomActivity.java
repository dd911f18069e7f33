/*
 * Shows a paged list of classroom items of one kind, chosen by the SOURCE extra, from a local Room
 * store that is refreshed from a POST endpoint. onCreate observes the repository rows for that
 * kind and the stored class id and passes every emitted list to the adapter. onResume and the
 * scroll listener call fetchClassroomList, which turns the server records into ClassroomEntity
 * rows and writes them to the repository, so the list changes only through the observer.
 * currentPage, isLoading and isLastPage are shared by the scroll listener, the request callbacks
 * and getParams, which sends currentPage as the page.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.classroom.ClassroomAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.room_db.ClassroomEntity;
import com.quaralia.app.room_db.ClassroomRepository;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomActivity extends AppCompatActivity
{
    private static final String TAG = "CLASSROOM_DEBUG";

    PrefManager prefManager;
    TextView toolbarNameTV;
    /**
     * Holds the SOURCE extra. It picks the endpoint, the API type, the Room type key and whether
     * teacher_id is sent.
     */
    String source = "";

    private ClassroomAdapter adapter;
    private RecyclerView classroomRecycler;
    private ClassroomRepository repository;

    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page size sent as "limit". A page with fewer records than this marks the end of the list.
     */
    private final int LIMIT = 10;
    /**
     * Id of the first row in the last non-empty list from Room. It stays null until the first such
     * list arrives and is used to spot a new item at the top.
     */
    private Integer lastTopId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        prefManager = new PrefManager(this);

        toolbarNameTV = findViewById(R.id.toolbarNameTV);
        classroomRecycler = findViewById(R.id.classroomRecycler);

        source = getIntent().getStringExtra("SOURCE");

        // source is required: resolveUrl, resolveApiType and getParams call methods on it and
        // would throw on null. Finishing here also skips registering the observers.
        if (source == null)
        {
            Log.e(TAG, "SOURCE is NULL");
            finish();
            return;
        }

        Log.d(TAG, "SOURCE = " + source);

        repository = new ClassroomRepository(this);

        classroomRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassroomAdapter(this, true);
        classroomRecycler.setAdapter(adapter);

        // --------------------------
        // OBSERVE ROOM
        // --------------------------

        repository.getItems(resolveRoomType(source), prefManager.getClassId() + "")
                .observe(this, list ->
                {
                    // An empty list clears the adapter but keeps lastTopId, so a later non-empty
                    // list is compared with the old top row.
                    if (list == null || list.isEmpty())
                    {
                        Log.d(TAG, "Room list empty");
                        adapter.updateList(new ArrayList<>());
                        return;
                    }

                    Log.d(TAG, "Room Updated. Item Count = " + list.size());

                    int newTopId = list.get(0).id;

                    LinearLayoutManager lm =
                            (LinearLayoutManager) classroomRecycler.getLayoutManager();

                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, so an
                    // empty list also counts as being at the top, as do positions 0 and 1.
                    boolean isAtTop = lm != null &&
                            lm.findFirstVisibleItemPosition() <= 1;

                    // First time load
                    if (lastTopId == null)
                    {
                        classroomRecycler.scrollToPosition(0);
                    }
                    else
                    {
                        // New item added at top
                        if (newTopId != lastTopId)
                        {
                            // If the user has scrolled further down, the position is kept and the
                            // view does not jump to the new item.
                            if (isAtTop)
                            {
                                classroomRecycler.smoothScrollToPosition(0);
                            }
                        }
                    }

                    lastTopId = newTopId;

                    adapter.updateList(list);
                });

        findViewById(R.id.addBtn).setOnClickListener(v ->
        {
            // The insert screen gets the same SOURCE. Returning from it runs onResume, which
            // reloads page 1.
            Intent intent = new Intent(this, ClassroomInsertActivity.class);
            intent.putExtra("SOURCE", source);
            startActivity(intent);
        });

        classroomRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager lm =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (lm == null) return;

                // Example: 10 items, first visible position 4 and 6 children on screen gives 4 + 6
                // >= 10, so the next page is requested. The firstVisible >= 0 check excludes an
                // empty layout.
                int visibleItem = lm.getChildCount();
                int totalItem = lm.getItemCount();
                int firstVisible = lm.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage)
                {
                    if ((visibleItem + firstVisible) >= totalItem &&
                            firstVisible >= 0)
                    {
                        Log.d(TAG, "Pagination Triggered");
                        loadNextPage();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The toolbar shows the source with underscores turned into spaces, for example
        // "STUDY_MATERIAL" becomes "STUDY MATERIAL".
        toolbarNameTV.setText(source.replace("_", " "));

        // Every resume restarts from page 1, for example after returning from the insert screen.
        // Page 1 then replaces the stored rows. It counts as loading, so no scroll asks for page 2
        // before it has returned.
        currentPage = 1;
        isLastPage = false;
        isLoading = true;

        Log.d(TAG, "Calling API...");

        fetchClassroomList(
                resolveApiType(source),
                resolveUrl(source),
                resolveRoomType(source)
        );
    }

    // --------------------------
    // LOAD NEXT PAGE
    // --------------------------

    private void loadNextPage()
    {
        // isLoading is set before the page number moves on, and is cleared once the answer or the
        // error has arrived.
        isLoading = true;
        currentPage++;

        Log.d(TAG, "Loading Page: " + currentPage);

        fetchClassroomList(
                resolveApiType(source),
                resolveUrl(source),
                resolveRoomType(source)
        );
    }

    /**
     * ANNOUNCEMENT and NOTICE use the notice endpoint, and any other source uses the homework
     * endpoint.
     */
    private String resolveUrl(String source)
    {
        if (source.equals("ANNOUNCEMENT") || source.equals("NOTICE"))
            return UrlEndPoints.NOTICE_ANNOUNCEMENT_URL;

        return UrlEndPoints.HOMEWORK_STUDY_MATERIAL_URL;
    }

    /**
     * Together with resolveUrl this tells apart the two kinds that share an endpoint: NOTICE sends
     * 1 and ANNOUNCEMENT 2 on the notice URL, and HOMEWORK sends 1 and STUDY_MATERIAL 2 on the
     * homework URL.
     */
    private String resolveApiType(String source)
    {
        switch (source)
        {
            case "ANNOUNCEMENT":
            case "STUDY_MATERIAL": return "2";
            default: return "1";
        }
    }

    public void fetchClassroomList(String type, String apiUrl, String roomType)
    {
        // Each call opens its own loading dialog, and both the success and the error callback
        // dismiss it.
        DialogLoading loading = new DialogLoading(this);
        loading.show();

        Log.d(TAG, "API URL = " + apiUrl);
        Log.d(TAG, "API Type = " + type);
        Log.d(TAG, "Room Type = " + roomType);

        StringRequest request = new StringRequest(Request.Method.POST, apiUrl,
                response ->
                {
                    Log.d(TAG, "API Response = " + response);

                    try
                    {
                        JSONObject obj = new JSONObject(response);

                        // When success is false nothing is stored, and isLoading is still cleared
                        // below.
                        if (obj.getBoolean("success"))
                        {
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray array = data.getJSONArray("record");

                            Log.d(TAG, "Server Item Count = " + array.length());

                            List<ClassroomEntity> list = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject item = array.getJSONObject(i);

                                ClassroomEntity entity = new ClassroomEntity();
                                // getInt and getString throw on a missing key, and the catch below
                                // then drops the whole page, because rows are saved only after the
                                // loop.
                                entity.id = item.getInt("id");
                                entity.title = item.getString("title");
                                entity.description = item.getString("description");
                                entity.createdAt = item.getString("created_date");
                                // Type, organization, class and sender come from the Room type and
                                // stored preferences, not from the server record.
                                entity.type = roomType;
                                entity.organizationId = prefManager.getOrganizationId() + "";
                                entity.classId = prefManager.getClassId() + "";
                                entity.senderId = prefManager.getTeacherId();
                                entity.isDeleted = false;
                                entity.isSynced = true;

                                try
                                {
                                    // created_at is parsed as an ISO-8601 instant on API 26 and
                                    // above. On older versions, or when parsing fails, the current
                                    // time is used. The shown date text comes from the separate
                                    // created_date field.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    {
                                        entity.createdTimestamp =
                                                Instant.parse(item.getString("created_at")).toEpochMilli();
                                    }
                                    else
                                    {
                                        entity.createdTimestamp = System.currentTimeMillis();
                                    }
                                }
                                catch (Exception e)
                                {
                                    entity.createdTimestamp = System.currentTimeMillis();
                                }

                                Log.d(TAG, "Saving Item -> ID: " + entity.id);

                                Log.d(TAG, "Page = " + currentPage);

                                list.add(entity);
                            }

                            // check last page
                            if (array.length() < LIMIT)
                            {
                                isLastPage = true;
                                Log.d(TAG, "Last Page Reached");
                            }

                            isLoading = false;

                            // Page 1 replaces the stored rows for this type and class, so stale
                            // rows disappear. Later pages only add rows.
                            if (currentPage == 1)
                            {
                                Log.d(TAG, "Page 1 → Replacing data");
                                repository.replaceItems(roomType, prefManager.getClassId()+"", list);
                            }
                            else
                            {
                                Log.d(TAG, "Page " + currentPage + " → Appending data");
                                repository.saveItems(list);
                            }
                            Log.d(TAG, "Saved to Room successfully");
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Parse Error: " + e.getMessage());
                    }

                    // Clearing isLoading again here also covers a parse error and a response with
                    // success false.
                    isLoading = false;
                    loading.dismiss();
                },
                error ->
                {
                    // A failed next page is asked for again by the next scroll.
                    isLoading = false;
                    // The page number goes back one, so the next scroll asks for the same page
                    // again. Page 1 is never reduced below 1.
                    if (currentPage > 1) currentPage--;
                    loading.dismiss();
                    Log.e(TAG, "API Error: " + error.toString());
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                })
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                // The bearer token is read from preferences each time Volley asks for the headers.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return headers;
            }

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                params.put("organization_id", prefManager.getOrganizationId()+"");
                params.put("type", type);

                // Only HOMEWORK and STUDY_MATERIAL send teacher_id.
                if (source.equals("HOMEWORK") || source.equals("STUDY_MATERIAL"))
                {
                    params.put("teacher_id", prefManager.getTeacherId() + "");
                }

                params.put("limit", String.valueOf(LIMIT));
                // The page is taken from currentPage at the moment Volley builds the body, not
                // when fetchClassroomList was called.
                params.put("page", String.valueOf(currentPage));

                Log.d(TAG, "API Params = " + params.toString());

                return params;
            }
        };

        ApiClient.queue(this).add(request);
    }

    /**
     * Kept as its own step so every Room query and write goes through the same mapping from source
     * to type.
     */
    private String resolveRoomType(String source)
    {
        // The Room type key is the source string unchanged.
        return source;
    }
}
