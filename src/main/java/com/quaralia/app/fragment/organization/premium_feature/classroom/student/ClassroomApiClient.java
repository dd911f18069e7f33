/*
 * Fetches one page of classroom items for the current organization and class, and turns the JSON
 * reply into ClassroomEntity rows. It builds POST parameters from PrefManager, picks one of two
 * endpoints by room type, and sends the request through ApiClient. The parsed list, or an error
 * text, goes back through ClassroomCallback. Each request ends in exactly one callback: a success,
 * a reply whose success flag is false, a parse exception and a transport error each lead to
 * exactly one call.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom.student;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.room_db.ClassroomEntity;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomApiClient {

    /**
     * onSuccess receives the whole parsed page. onError receives either the raw reply, an
     * exception string or the transport error text.
     */
    public interface ClassroomCallback {
        void onSuccess(List<ClassroomEntity> list);
        void onError(String error);
    }
    public static void fetchClassroomItems(
            Context context,
            String apiType,
            String roomType,   // HOMEWORK / STUDY_MATERIAL / NOTICE / ANNOUNCEMENT
            int page,
            int limit,
            PrefManager prefManager,
            ClassroomCallback callback
    ) {

        // Request parameters

        Map<String, String> parameters = new HashMap<>();
        // The ids are sent as strings built from the stored preferences, and the same values are
        // stamped onto every parsed entity.
        parameters.put("organization_id", prefManager.getOrganizationId() + "");
        parameters.put("type", apiType);
        parameters.put("class_id", prefManager.getClassId() + "");
        parameters.put("limit", String.valueOf(limit));
        parameters.put("page", String.valueOf(page));

        String apiUrl = UrlEndPoints.HOMEWORK_STUDY_MATERIAL_URL;
        // NOTICE and ANNOUNCEMENT use the notice endpoint. Every other room type, including
        // HOMEWORK and STUDY_MATERIAL, uses the default endpoint.
        if (roomType.equals("ANNOUNCEMENT") || roomType.equals("NOTICE")) {
            apiUrl = UrlEndPoints.NOTICE_ANNOUNCEMENT_URL;
        }
        Log.d("RESPONSE_DEBUG", "URL: " + apiUrl);

        ApiClient.postRequest(
                context,
                apiUrl,
                parameters,
                new ApiCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        Log.d("RESPONSE_DEBUG", response);

                        try {
                            // Invalid JSON, a missing success, data or record key, or a wrong type
                            // throws, and the catch below turns it into onError.
                            JSONObject root = new JSONObject(response);

                            boolean status = root.getBoolean("success");

                            if (status) {

                                JSONObject data = root.getJSONObject("data");
                                JSONArray recordArray = data.getJSONArray("record");

                                List<ClassroomEntity> list = new ArrayList<>();

                                for (int i = 0; i < recordArray.length(); i++) {

                                    JSONObject obj = recordArray.getJSONObject(i);

                                    ClassroomEntity entity = new ClassroomEntity();

                                    // id, title, description and created_date are required. If any
                                    // one is missing in any record, the whole page is dropped, not
                                    // just that record.
                                    entity.id = obj.getInt("id");
                                    entity.title = obj.getString("title");
                                    entity.description = obj.getString("description");

                                    entity.createdAt = obj.getString("created_date");

                                    // sender info (optional)
                                    entity.senderName = obj.optString("sender_name", "");
                                    entity.senderImage = obj.optString("sender_image", "");
                                    entity.senderId = obj.optInt("sender_id", 0);

                                    // created_at → timestamp
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        // Only read on API 26 and above, where Instant exists. It
                                        // must be ISO-8601 instant text ending in a zone
                                        // designator, or parsing throws and the page fails. On
                                        // older devices createdTimestamp is left unset.
                                        String createdAt = obj.getString("created_at");

                                        entity.createdTimestamp = Instant.parse(createdAt).toEpochMilli();
                                    }


                                    // The stored type comes from apiType within the room-type
                                    // pair. For example, room type NOTICE with "1" gives NOTICE,
                                    // and ANNOUNCEMENT with "2" gives ANNOUNCEMENT. Any other room
                                    // type leaves type unset. For the four fragments here, the
                                    // result equals the room type they pass.
                                    if ("HOMEWORK".equals(roomType) || "STUDY_MATERIAL".equals(roomType)) {
                                        if ("1".equals(apiType)) {
                                            entity.type = "HOMEWORK";

                                        } else {
                                            entity.type = "STUDY_MATERIAL";
                                        }
                                    } else if ("ANNOUNCEMENT".equals(roomType) || "NOTICE".equals(roomType)) {
                                        if ("1".equals(apiType)) {
                                            entity.type = "NOTICE";
                                        } else {
                                            entity.type = "ANNOUNCEMENT";
                                        }
                                    }

                                    // Stamps each row with the organization and class the request
                                    // was made for, in the same string form used for the request.
                                    entity.organizationId = prefManager.getOrganizationId() + "";
                                    entity.classId = prefManager.getClassId() + "";

                                    // updated_at = System time
                                    entity.updatedAt = System.currentTimeMillis();

                                    list.add(entity);
                                }

                                // ✅ Send parsed data to caller
                                callback.onSuccess(list);
                            } else {
                                // let the caller clear its loading state
                                callback.onError(response);
                            }
                        } catch (Exception e) {
                            // Catches JSON and date parsing failures alike, and reports them as
                            // the exception's text.
                            callback.onError(e.toString());
                            Log.d("RESPONSE_DEBUG", "Catch: " + e);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures are passed on unchanged, so the fragment can clear
                        // its loading state.
                        callback.onError(error);
                        Log.d("RESPONSE_DEBUG", "Error: " + error);

                    }
                }
        );

    }
}
