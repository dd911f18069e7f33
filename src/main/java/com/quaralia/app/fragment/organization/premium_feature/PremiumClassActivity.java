/*
 * Lists an organization's classes, each with its sections, in a vertical RecyclerView. onCreate
 * connects the adapter to an initially empty list, reads the SOURCE extra and calls fetchClasses,
 * which posts the stored organization id through ApiClient.postRequest. A successful reply is
 * turned into DepartmentModel objects, each carrying its SectionModel list and the SOURCE value,
 * and handed to the adapter in one call. Empty, failed or unparsable replies leave the list as it
 * was.
 */
package com.quaralia.app.fragment.organization.premium_feature;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.PremiumClassAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.DepartmentModel;
import com.quaralia.app.model.SectionModel;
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

public class PremiumClassActivity extends BaseActivity {


    RecyclerView classesRecycler;
    PremiumClassAdapter adapter;

    PrefManager prefManager;
    /**
     * Replaced in onCreate by the SOURCE extra; getStringExtra returns null when the extra is
     * absent, so this can be null by the time models are built.
     */
    String source = "";
    public PremiumClassActivity() {
        // Required empty public constructor
    }
    List<DepartmentModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_class);
        prefManager = new PrefManager(this);
        findViewById(R.id.backBtn).setOnClickListener(view -> {
            finish();
        });

        classesRecycler = findViewById(R.id.classesRecycler);
        adapter = new PremiumClassAdapter(this,modelList);
        classesRecycler.setAdapter(adapter);
        classesRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Read before fetchClasses so every model built from the reply carries it.
        source = getIntent().getStringExtra("SOURCE");

        fetchClasses();
    }


    private void fetchClasses() {
        // Both callbacks call hideLoading first, so the indicator closes on success, on error and
        // on a parse failure.
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("organization_id", prefManager.getOrganizationId() + "");

        ApiClient.postRequest(this, UrlEndPoints.ORGANIZATION_CLASS_URL, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                hideLoading();

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                        JSONObject data = jsonResponse.getJSONObject("data");
                        JSONArray records = data.getJSONArray("record");

                        // An empty record array shows a toast and skips updateList, so the adapter
                        // keeps its current items.
                        if (records.length() == 0) {
                            Toast.makeText(PremiumClassActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        } else {
                            List<DepartmentModel> departmentList = new ArrayList<>();

                            for (int i = 0; i < records.length(); i++) {
                                JSONObject obj = records.getJSONObject(i);

                                int id = obj.getInt("id");
                                String name = obj.getString("name");
                                int orgId = obj.getInt("organization_id");
                                String code = obj.getString("code");
                                // A JSON null secret_code is stored as a Java null.
                                String secretCode = obj.isNull("secret_code") ? null : obj.getString("secret_code");
                                List<SectionModel> sectionList = new ArrayList<>();
                                // Every record needs a sections array; if one is missing,
                                // getJSONArray throws and the whole reply is dropped.
                                JSONArray sections = obj.getJSONArray("sections");
                                for (int j = 0; j < sections.length(); j++) {
                                    JSONObject section = sections.getJSONObject(j);
                                    SectionModel sectionModel = new SectionModel(section.getInt("id"),section.getString("name"));
                                    sectionList.add(sectionModel);
                                }

                                DepartmentModel dept = new DepartmentModel(id, name, "", source,orgId, code, secretCode);
                                dept.setSectionList(sectionList);
                                departmentList.add(dept);
                            }

                            // The list is passed on only after every record has parsed, so a
                            // JSONException partway through discards the partly built list.
                            adapter.updateList(departmentList);
                        }
                    } else {
                        Toast.makeText(PremiumClassActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage) {
                hideLoading();
            }
        });
    }

}
