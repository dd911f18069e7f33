/*
 * Shows one classroom item with its attached documents, identified by the DETAILS_ID and VIEW_TYPE
 * extras. onCreate first observes the cached row and its documents in Room, then posts to the
 * details endpoint chosen by viewType. A successful response fills the text fields directly and
 * hands the record to saveFullDetail. The document list is filled only by bindFromDb, so the
 * documents on screen always come from the Room observer.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.DocumentAdapter;
import com.quaralia.app.model.DocumentModel;
import com.quaralia.app.room_db.ClassroomRepository;
import com.quaralia.app.room_db.ClassroomWithDocuments;
import com.quaralia.app.room_db.DocumentEntity;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.base.BaseActivity;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomDetailsActivity extends BaseActivity
{
    private String detailsId, viewType;
    private ClassroomRepository repository;
    private RecyclerView documentRecycler;
    private DocumentAdapter adapter;

    private TextView toolbarNameTV, titleTv,  descriptionTV, createdAtTV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_details);

        findViewById(R.id.backBtn).setOnClickListener(v->finish());

        repository = new ClassroomRepository(this);

        documentRecycler = findViewById(R.id.documentRecycler);
        toolbarNameTV = findViewById(R.id.toolbarNameTV);
        titleTv = findViewById(R.id.titleTv);
        descriptionTV = findViewById(R.id.descriptionTV);
        createdAtTV = findViewById(R.id.createdAtTV);

        adapter = new DocumentAdapter(this, repository);
        // A staggered grid with one span and horizontal orientation lays the documents out as a
        // single scrolling row.
        documentRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        documentRecycler.setAdapter(adapter);

        detailsId = getIntent().getStringExtra("DETAILS_ID");
        viewType = getIntent().getStringExtra("VIEW_TYPE");

        // Both extras are required. viewType chooses the details endpoint, and detailsId must be
        // numeric because it is parsed as an int.
        if (detailsId == null || viewType == null){finish(); return;}

        loadFromDbFirst();
        fetchDetailsFromApi();
    }

    private void loadFromDbFirst()
    {
        // Integer.parseInt throws NumberFormatException if DETAILS_ID is not numeric. The same
        // parse is repeated when saving.
        repository.getItemWithDocuments(Integer.parseInt(detailsId)).observe(this, item->{
            // A null result means nothing is cached yet. The screen stays blank until the API
            // fills it or Room emits a row.
            if (item != null && item.entity != null)
                bindFromDb(item);
        });
    }

    private void bindFromDb(ClassroomWithDocuments item)
    {
        toolbarNameTV.setText(item.entity.title);
        titleTv.setText(item.entity.title);
        descriptionTV.setText(item.entity.description);
        createdAtTV.setText(item.entity.createdAt);

        List<DocumentModel> list = new ArrayList<>();
        for (DocumentEntity doc : item.documents)
        {
            // Documents with no name or URL, or with a blank name, are not shown.
            if (doc.mediaName == null || doc.mediaUrl == null || doc.mediaName.trim().isEmpty()) continue;
            list.add(new DocumentModel(doc.id, doc.mediaUrl, doc.mediaSize, doc.mediaName, doc.localPath, doc.lastAccessTime));
        }
        adapter.updateList(list);
    }

    private void fetchDetailsFromApi()
    {
         showLoading();

        Map<String, String> param = new HashMap<>();
        param.put("id", detailsId);

        // HOMEWORK and STUDY_MATERIAL use the homework details endpoint; any other viewType uses
        // the notice details endpoint.
        String url = (viewType.equals("HOMEWORK") || viewType.equals("STUDY_MATERIAL"))
                ? UrlEndPoints.HOMEWORK_STUDY_MATERIAL_DETAILS_URL :  UrlEndPoints.NOTICE_ANNOUNCEMENT_DETAILS_URL;

        ApiClient.postRequest(this,
                url, param, new ApiCallback<String>()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        Log.d("DETAILS_DEBUG", response);

                         // The loading indicator is hidden before parsing, so a parse failure does
                         // not leave it open.
                         hideLoading();

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success"))
                            {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // The record sits under data.response, unlike the list endpoint,
                                // which uses data.record.
                                JSONObject recordObj = dataObj.getJSONObject("response");

                                String title = recordObj.getString("title");
                                String description = recordObj.getString("description");
                                String createdDate = recordObj.getString("created_date");

                                List<DocumentModel> docs = new ArrayList<>();
                                JSONArray mediaArray = recordObj.getJSONArray("media");
                                for (int i = 0; i < mediaArray.length(); i++)
                                {
                                    JSONObject m = mediaArray.getJSONObject(i);
                                    // media_size defaults to 0 when missing. The local path starts
                                    // as null and the access time as now.
                                    docs.add(new DocumentModel(m.getString("id"), m.getString("media_path"), m.optLong("media_size", 0), m.getString("media_name"), null, System.currentTimeMillis()));
                                }

                                // Direct UI Bind
                                toolbarNameTV.setText(title);
                                titleTv.setText(title);
                                descriptionTV.setText(description);
                                createdAtTV.setText(createdDate);

                                // Saving here is what puts the documents in the list on screen, by
                                // way of the observer in loadFromDbFirst.
                                repository.saveFullDetail(Integer.parseInt(detailsId), title, description, createdDate, docs);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Log.d("DETAILS_DEBUG", "Catch : " + e);
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                         // On error only the indicator is hidden and the error logged, so any
                         // cached data stays on screen.
                         hideLoading();

                        Log.d("DETAILS_DEBUG", "Error: " + error);
                    }
                });

    }
}
