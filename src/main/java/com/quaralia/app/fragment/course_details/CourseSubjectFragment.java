/*
 * Fetches the same course-details endpoint as the description screen but uses only its subjects
 * array, showing each subject as a card in a two-column grid through SubjectAdapter. The course id
 * comes from the fragment arguments in onCreate. onCreateView starts the request after binding the
 * grid, and the request is tagged with the fragment so onDestroyView can cancel it. A loading
 * dialog blocks the screen until either listener runs.
 */
package com.quaralia.app.fragment.course_details;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.SubjectAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.SubjectModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the grid, the preference helper and the course id; each created view triggers one
 * request.
 */
public class CourseSubjectFragment extends Fragment {
    RecyclerView subjectRecycler;
    PrefManager prefManager;

    /**
     * Stays null without arguments or a "COURSE_ID" key, and then no request is sent.
     */
    String courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Retrieve the Course ID from the fragment arguments
            courseId = getArguments().getString("COURSE_ID");
            Log.d("CourseSubject", "Course ID: " + courseId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_subject, container, false);

        // Created before the request is queued, since getHeaders reads the token from it at send
        // time.
        prefManager = new PrefManager(requireContext());

        subjectRecycler = view.findViewById(R.id.subjectRecycler);

        if (courseId != null) {
            showCourseDetailsAPI(courseId);
        }

        return view;
    }

    /**
     * Same request shape as the description screen: a POST with a form-encoded id and a bearer
     * token. Only the subjects list is turned into models.
     */
    private void showCourseDetailsAPI(final String courseId){
        final DialogLoading loadingDialog = new DialogLoading(getActivity());
        loadingDialog.show();
        loadingDialog.setDialogCancelable(false);
        RequestQueue requestQueue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_DETAILS_URL,
                response -> {
                    try {
                        // Parse the response from the server
                        Log.d("COURSE_SUB_RESPONSE_API", response);
                        JSONObject responseObject = new JSONObject(response);
                        // Both "message" and "success" are required; if either is missing, control
                        // goes to the catch. Unlike the description screen, the "code" field is
                        // not read here.
                        String message = responseObject.getString("message");
                        boolean success = responseObject.getBoolean("success");

                        if (success) {
                            // Parse the data object if the response is successful
                            JSONObject dataObject = responseObject.getJSONObject("data");

                            List<SubjectModel> subjectList = new ArrayList<>();

                            JSONArray subjectsArray = dataObject.getJSONArray("subjects");

                            // An empty array produces an empty grid. A missing key in any element
                            // aborts the whole list through the catch, so no partial grid is
                            // shown.
                            for (int i = 0; i < subjectsArray.length(); i++) {
                                JSONObject subjectObj = subjectsArray.getJSONObject(i);
                                int subjectId = subjectObj.getInt("subject_id");
                                String subjectName = subjectObj.getString("subject_name");
                                String subjectImage = subjectObj.getString("subject_image");

                                // The instructor object is required for every subject, but only
                                // its name is passed on to the model.
                                JSONObject instructorObj = subjectObj.getJSONObject("instructor");
                                int instructorId = instructorObj.getInt("id");
                                String instructorName = instructorObj.getString("name");
                                String instructorEmail = instructorObj.getString("email");
                                String instructorImage = instructorObj.getString("image");

                                // The literal strings are passed as they stand, and the course id
                                // from the arguments is attached to every subject.
                                SubjectModel subjectModel = new SubjectModel(
                                        subjectId,
                                        courseId,
                                        subjectName,
                                        subjectImage,
                                        "description",
                                        "content",
                                        instructorName,
                                        "DETAILS_SUBJECT"
                                );
                                subjectList.add(subjectModel);
                            }

                            // Each successful reply installs a new layout manager and adapter,
                            // which replaces any earlier list.
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            subjectRecycler.setLayoutManager(layoutManager);
                            SubjectAdapter subjectAdapter = new SubjectAdapter(getContext(), subjectList);
                            subjectRecycler.setAdapter(subjectAdapter);
                        } else {
                            // Handle error if the success flag is false
                            Log.e("API_ERROR", "Error: " + message);
                            Toast.makeText(getContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Handle JSON parsing errors
                        Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                        Toast.makeText(getContext(), "Error parsing data", Toast.LENGTH_SHORT).show();
                    } finally {
                        // This finally block runs on success, on server error and on parse
                        // failure, so the dialog is always dismissed.
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                },
                error -> {
                    // Handle Volley errors
                    if (loadingDialog.isShowing()){
                        // Network and HTTP failures arrive here, so the dialog is dismissed here
                        // as well as in the finally block.
                        loadingDialog.dismiss();
                    }
                    Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
                    Toast.makeText(getContext(), "Network error occurred", Toast.LENGTH_SHORT).show();
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when sending, so the token in effect at that moment is used.
                HashMap<String, String> params = new HashMap<>();

                // Attach the user's token
                String token = "Bearer "+prefManager.getUserTokenId();
                params.put("Authorization", token);

                // Required content type for URL-encoded body
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }

            // Pass form-data (URL-encoded body string)
            @Override
            protected Map<String, String> getParams() {
                // Volley turns this map into the form-encoded body id=<courseId>.
                Map<String, String> params = new HashMap<>();
                params.put("id", courseId);
                return params;
            }
        };

        // Add the request to the RequestQueue
        stringRequest.setTag(this);
        // The fragment tag set just before this line is what onDestroyView passes to cancelAll.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way is dropped with the view it would fill; a new view fetches
        // again.
        ApiClient.queue(requireContext()).cancelAll(this);
    }
}
