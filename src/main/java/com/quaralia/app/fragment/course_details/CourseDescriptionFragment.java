/*
 * Fetches one course's details by POSTing its id to the course-details endpoint and fills the
 * description screen from the JSON reply. The id comes from the fragment arguments in onCreate,
 * and onCreateView starts the request once the views are bound, so the arguments must be set
 * before the fragment is created. The reply fills this fragment's own views and also several views
 * looked up in the hosting activity. It builds two lists: one instructor per subject, shown in a
 * two-column grid, and the course points, shown in a vertical list. The request is tagged with the
 * fragment so that onDestroyView can cancel it.
 */
package com.quaralia.app.fragment.course_details;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.adapter.CoursePointAdapter;
import com.quaralia.app.adapter.TeacherAdapter;
import com.quaralia.app.data.local.entity.FacultyEntity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.CoursePointModel;
import com.quaralia.app.model.TeacherModel;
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
 * Keeps only view references, the preference helper and the course id; all displayed data comes
 * from one request per created view.
 */
public class CourseDescriptionFragment extends Fragment {

    RecyclerView teacherRecycler, pointRecyclerView;
    PrefManager prefManager;
    /**
     * Stays null when there are no arguments or no "COURSE_ID" key, and in that case no request is
     * made.
     */
    String courseId;
    ImageView courseImageIV;
    TextView courseNameTV, courseDesc, organizationNameTV, expiryDateTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Retrieve the Course ID from the fragment arguments
            courseId = getArguments().getString("COURSE_ID");
            Log.d("CourseDescription", "Course ID: " + courseId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_description, container, false);

        // Must be created before the request is queued, because getHeaders reads the token from it
        // when the request is sent.
        prefManager = new PrefManager(requireContext());

        teacherRecycler = view.findViewById(R.id.teacherRecycler);
        pointRecyclerView = view.findViewById(R.id.pointRecyclerView);
        courseImageIV = view.findViewById(R.id.courseImage);
        courseNameTV = view.findViewById(R.id.courseNameTV);
        courseDesc = view.findViewById(R.id.courseDesc);
        organizationNameTV = view.findViewById(R.id.organizationNameTV);
        expiryDateTV = view.findViewById(R.id.expiryDateTV);

        // Without an id the inflated layout is returned as it is, with no dialog and no network
        // call.
        if (courseId != null) {
            showCourseDetailsAPI(courseId);
        }

        return view;
    }

    /**
     * Shows a blocking loading dialog, queues a form-encoded POST carrying the id, and fills the
     * views in the success listener. Each path through either listener dismisses the dialog.
     */
    private void showCourseDetailsAPI(final String courseId){
        final DialogLoading loadingDialog = new DialogLoading(getActivity());
        loadingDialog.show();
        // With cancel turned off, the user cannot close the dialog by hand; only the response or
        // error listener closes it.
        loadingDialog.setDialogCancelable(false);
        RequestQueue requestQueue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_DETAILS_URL,
                response -> {
                    try {
                        // Parse the response from the server
                        Log.d("COURSE_DESC_RESPONSE_API", response);
                        // Each getX call on the JSON doubles as a check: a missing or mistyped key
                        // throws JSONException and jumps to the catch. Views already filled before
                        // that point keep their new values.
                        JSONObject responseObject = new JSONObject(response);
                        boolean success = responseObject.getBoolean("success");
                        int code = responseObject.getInt("code");
                        String message = responseObject.getString("message");

                        // Both conditions must hold. For example, success true with code 201 goes
                        // to the else branch and shows the server's message.
                        if (success && code == 200) {
                            // Parse the data object if the response is successful
                            JSONObject dataObject = responseObject.getJSONObject("data");

                            // This looks up the activity's whole view hierarchy rather than this
                            // fragment's layout, so the host layout must contain this id; the same
                            // holds for the other requireActivity lookups below.
                            TextView courseContentTV = requireActivity().findViewById(R.id.courseContentTV);

                            // Extract values from the data object
                            int id = dataObject.getInt("id");
                            String courseName = dataObject.getString("name");
                            courseNameTV.setText(courseName);
                            String description = dataObject.getString("description");
                            courseDesc.setText(description);
                            String content = dataObject.getString("content");
                            courseContentTV.setText(content);
                            int type = dataObject.getInt("type");
                            // Glide loads the image from this string asynchronously into the
                            // ImageView, so the image may appear after the texts.
                            String imageUrl = dataObject.getString("image");

                            // Load the image into the ImageView using Glide
                            Glide.with(requireContext())
                                    .load(imageUrl)
                                    .into(courseImageIV);

                            String price = dataObject.getString("price");
                            String discountPrice = dataObject.getString("discount_price");
                            int totalChapters = dataObject.getInt("total_chapters");
                            int total_documents = dataObject.getInt("total_documents");
                            int total_videos = dataObject.getInt("total_videos");
                            int total_duration = dataObject.getInt("total_duration");
                            String expiryDate = dataObject.getString("expiry_date");
                            // The prefix is joined directly to the server's text, e.g. "Expiry "
                            // followed by the expiry_date value.
                            expiryDateTV.setText("Expiry " +expiryDate);

                            TextView totalVideoTV = requireActivity().findViewById(R.id.totalVideoTV);
                            TextView totalVideoDurationTV = requireActivity().findViewById(R.id.totalVideoDurationTV);
                            TextView totalDurationTV = requireActivity().findViewById(R.id.totalDurationTV);

                            TextView totalDocumentTV = requireActivity().findViewById(R.id.totalDocumentTV);

                            LinearLayout detailsContainer = requireActivity().findViewById(R.id.detailsContainer);

                            // Show video details only when both total_duration and total_videos are non-zero
                            if (total_duration != 0 && total_videos != 0) {
                                // Convert the total_duration from minutes to hours and minutes
                                String formattedDuration = convertMinutesToHoursMinutes(total_duration);
                                // Worked example: total_videos 12 and total_duration 135 give "12
                                // Recorded Video", "Total duration 2h 15m" and "2h 15m".
                                totalVideoTV.setText(total_videos + " Recorded Video");
                                totalVideoDurationTV.setText("Total duration " + formattedDuration);
                                totalDurationTV.setText(formattedDuration);
                            } else {
                                // Hide the container if either total_duration or total_videos is 0
                                detailsContainer.setVisibility(View.GONE);
                            }

                            // Handle document display visibility
                            if (total_documents != 0) {
                                // For example, 5 gives "5 Documents".
                                totalDocumentTV.setText(total_documents + " Documents");
                            } else {
                                // Hide the container if total_documents is 0
                                requireActivity().findViewById(R.id.documentContainer).setVisibility(View.GONE);
                            }

                            // The organization object is required; if it is missing or JSON null,
                            // the reply falls into the catch.
                            JSONObject organizationObj = dataObject.getJSONObject("organization");
                            int organizationId = organizationObj.getInt("id");
                            String organizationName = organizationObj.getString("name");
                            organizationNameTV.setText(organizationName);

                            JSONArray coursePoints = dataObject.getJSONArray("course_point");

                            // Handle the "instructor" object
                            if (!dataObject.isNull("instructor")) {
                                JSONObject instructorObj = dataObject.getJSONObject("instructor");
                                int instructorId = instructorObj.getInt("id");
                                String instructorName = instructorObj.getString("name");
                                String instructorEmail = instructorObj.getString("email");
                                String instructorImage = instructorObj.getString("image");

                                Log.d("Instructor", "ID: " + instructorId + ", Name: " + instructorName + ", Email: " + instructorEmail);
                            }

                            // Loop through the "subjects" array
                            List<TeacherModel> teacherModels = new ArrayList<>();
                            List<FacultyEntity> instructors = new ArrayList<>();
                            JSONArray subjectsArray = dataObject.getJSONArray("subjects");
                            // An empty subjects array leaves the teacher grid with no items. Each
                            // subject must carry an instructor object or the whole fill aborts.
                            for (int i = 0; i < subjectsArray.length(); i++) {
                                JSONObject subjectObj = subjectsArray.getJSONObject(i);
                                int subjectId = subjectObj.getInt("subject_id");
                                String subjectName = subjectObj.getString("subject_name");

                                JSONObject instructorObj = subjectObj.getJSONObject("instructor");
                                int teacherId = instructorObj.getInt("id");
                                String teacherName = instructorObj.getString("name");
                                String teacherEmail = instructorObj.getString("email");
                                String teacherImage = instructorObj.getString("image");

                                TeacherModel teacherModel = new TeacherModel(
                                        teacherId,
                                        teacherName,
                                        teacherEmail,
                                        teacherImage,
                                        subjectName,
                                        0
                                );
                                teacherModels.add(teacherModel);
                                // One entry is added per subject, so a teacher who teaches two
                                // subjects appears twice, once with each subject name. The
                                // timestamp is the moment of parsing.
                                instructors.add(new FacultyEntity(teacherId, teacherName, teacherEmail, teacherImage, subjectName, "", System.currentTimeMillis()));
                            }

                            // A new layout manager and adapter are installed on every successful
                            // reply, which replaces anything shown before.
                            teacherRecycler.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
                            TeacherAdapter teacherAdapter = new TeacherAdapter(getContext(), true);
                            teacherRecycler.setAdapter(teacherAdapter);
                            teacherAdapter.updateList(instructors);

                            List<CoursePointModel> coursePointList = new ArrayList<>();
                            // Every point must have "id" and "title". The id is read with
                            // getString, which also accepts a numeric JSON value as text.
                            JSONArray coursePointsArray = dataObject.getJSONArray("course_point");

                            for (int i = 0; i < coursePointsArray.length(); i++) {
                                JSONObject pointObj = coursePointsArray.getJSONObject(i);
                                String pointId = pointObj.getString("id");
                                String pointTitle = pointObj.getString("title");

                                CoursePointModel coursePointModel = new CoursePointModel(
                                        pointId,
                                        pointTitle
                                );
                                coursePointList.add(coursePointModel);
                            }

                            LinearLayoutManager layoutManagerPoint = new LinearLayoutManager(getContext());
                            pointRecyclerView.setLayoutManager(layoutManagerPoint);
                            CoursePointAdapter coursePointAdapter = new CoursePointAdapter(getContext(), coursePointList);
                            pointRecyclerView.setAdapter(coursePointAdapter);
                        } else {
                            // Handle error if the success flag is false or the code is not 200
                            Log.e("API_ERROR", "Error: " + message);
                            // getContext is the fragment's context; the message is the server's
                            // own text from the reply.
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
                        // Network and HTTP failures land here instead of the response listener, so
                        // the dialog is closed here as well.
                        loadingDialog.dismiss();
                    }
                    // Volley errors may carry no message, in which case the log shows "null".
                    Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
                    Toast.makeText(getContext(), "Network error occurred", Toast.LENGTH_SHORT).show();
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when the request is sent, so the token is read then, not when
                // the request is built.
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
                // Volley form-encodes this map into the body as id=<courseId>, using the id passed
                // to showCourseDetailsAPI.
                Map<String, String> params = new HashMap<>();
                params.put("id", courseId);
                return params;
            }
        };

        // Add the request to the RequestQueue
        stringRequest.setTag(this);
        // The tag set just before this line is the fragment instance, which onDestroyView passes
        // to cancelAll.
        requestQueue.add(stringRequest);
    }

    /**
     * Splits a minute count into whole hours and remaining minutes and drops any zero part. For
     * example, 135 gives "2h 15m", 120 gives "2h", 45 gives "45m" and 0 gives "". A negative input
     * gives "", because neither part is above zero.
     */
    public String convertMinutesToHoursMinutes(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        String result = "";
        if (hours > 0) {
            result += hours + "h ";
        }
        if (minutes > 0) {
            result += minutes + "m";
        }
        // trim removes the space left after the hours when minutes is zero, e.g. "2h " becomes
        // "2h".
        return result.trim();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way is dropped with the view it would fill; a new view fetches
        // again.
        ApiClient.queue(requireContext()).cancelAll(this);
    }
}
