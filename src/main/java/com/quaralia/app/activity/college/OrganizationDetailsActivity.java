/*
 * Shows one organization's details: onCreate binds the views, reads the "COLLEGE_ID" intent extra
 * and passes it to showCollegeDetailsAPI, which posts it with the stored bearer token and shows a
 * loading dialog. When "success" is true, the response handler fills the text fields, loads the
 * logo and banner, computes the distance from the user's stored location through getDistance, and
 * builds the class, course, gallery and teacher lists. Each list's section is hidden when its
 * array is empty. Any parse exception, unsuccessful response or network error ends in dismissing
 * the same dialog, so it never stays up after the request finishes.
 */
package com.quaralia.app.activity.college;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.activity.PhotoViewActivity;
import com.quaralia.app.adapter.CourseAdapter;
import com.quaralia.app.adapter.DepartmentAdapter;
import com.quaralia.app.adapter.GalleryAdapter;
import com.quaralia.app.adapter.TeacherAdapter;
import com.quaralia.app.data.local.entity.FacultyEntity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.CourseModel;
import com.quaralia.app.model.DepartmentModel;
import com.quaralia.app.model.GalleryModel;
import com.quaralia.app.model.TeacherModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationDetailsActivity extends AppCompatActivity {
    /**
     * Filled only by the response handler; until then they keep whatever the layout defines.
     */
    private TextView nameTV, addressTV, distanceTV, stateTV,districtTV,landmarkTV,pincodeTV,collegeCodeTV,cityTV;
    private TextView sinceTV;
    private ImageView imageLogo,bannerImageIV;
    private RecyclerView departmentRecyclerView,courseRecyclerView,galleryRecyclerView,teacherRecycler;
    /**
     * Source of the user's saved coordinates for getDistance and of the auth token sent in the
     * request headers.
     */
    PrefManager prefManager;
   /**
    * Raw coordinate strings from the last response, kept as received so the handler can test them
    * for empty or "null" before parsing.
    */
   String latitudeStr = "",longitudeStr = "";
   /**
    * Kept in fields rather than locals because the photo click listeners read them when tapped,
    * not when they are registered.
    */
   String logoUrl = "",bannerUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up after setContentView and before the request is sent, since
        // the response callback writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_details);
        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });

        prefManager = new PrefManager(this);
        imageLogo = findViewById(R.id.imageLogo);
        bannerImageIV = findViewById(R.id.bannerImageIV);
        nameTV = findViewById(R.id.nameTV);
        addressTV = findViewById(R.id.addressTV);
        distanceTV = findViewById(R.id.distanceTV);
        stateTV = findViewById(R.id.stateTV);

        districtTV = findViewById(R.id.districtTV);
        landmarkTV = findViewById(R.id.landmarkTV);
        pincodeTV = findViewById(R.id.pincodeTV);
        sinceTV = findViewById(R.id.sinceTV);
        cityTV = findViewById(R.id.cityTV);
        collegeCodeTV = findViewById(R.id.collegeCodeTV);


        departmentRecyclerView = findViewById(R.id.departmentRecyclerView);
        courseRecyclerView = findViewById(R.id.courseRecyclerView);
        galleryRecyclerView = findViewById(R.id.galleryRecyclerView);
        teacherRecycler = findViewById(R.id.teacherRecycler);

        // If the extra is missing, this is null and is still sent as the "id" parameter.
        String organizationId = getIntent().getStringExtra("COLLEGE_ID");
        showCollegeDetailsAPI(organizationId);

    }

    /**
     * Straight-line distance in kilometres from the user's saved coordinates to the given point;
     * e.g. 12340 m from distanceBetween gives 12.34 km.
     */
    public double getDistance( double latitude, double longitude) {

        float[] results = new float[1];
        // The saved coordinates are parsed on each call; a non-numeric stored value throws
        // NumberFormatException, which inside the response handler lands in its catch block and
        // leaves the later sections unfilled.
        Location.distanceBetween(
                Double.parseDouble(prefManager.getLatitude()),
                Double.parseDouble(prefManager.getLongitude()),
                latitude,
                longitude,
                results
        );
        // The float quotient is widened to double on return.
        return results[0] / 1000f; // Convert meters to kilometers
    }

    /**
     * Sends the detail request and fills the screen asynchronously; the method returns as soon as
     * the request is queued.
     */
    private void showCollegeDetailsAPI(String organizationId) {
        DialogLoading dialogLoading = new DialogLoading(OrganizationDetailsActivity.this);
        dialogLoading.show();
        // Lets the user close the dialog by hand; each callback path below checks isShowing before
        // dismissing, so a dialog the user already closed is not dismissed again.
        dialogLoading.setDialogCancelable(true);
        RequestQueue requestQueue = ApiClient.queue(this);
        StringRequest postReq = new StringRequest(Request.Method.POST, UrlEndPoints.COLLEGE_DETAIL_URL,
                response -> {
                    try {
                        // Logs the full raw response body.
                        Log.d("DETAILS_RESPONSE", response);
                        JSONObject jsonResponse = new JSONObject(response);
                        boolean success = jsonResponse.getBoolean("success");
                        if (success) {
                            JSONObject data = jsonResponse.getJSONObject("data");
                            nameTV.setText(data.getString("name"));
                            // Shows location and landmark joined by a comma, e.g. "Main Road, Near
                            // Park".
                            addressTV.setText(data.getString("location") + ", " + data.getString("landmark"));
                            stateTV.setText(data.getString("state_name"));
                            districtTV.setText(data.getString("district_name"));
                            landmarkTV.setText(data.getString("landmark"));
                            // getInt accepts a number or a numeric string; concatenating "" turns
                            // the int into text for setText.
                            pincodeTV.setText(data.getInt("pincode")+"");
                            // optString falls back to "NA" when the key is absent; getString above
                            // would throw instead and abort the rest of the handler.
                            collegeCodeTV.setText(data.optString("code", "NA"));
                            cityTV.setText(data.optString("city", "NA"));
                            sinceTV.setText(data.getInt("established_year")+"");

                            // Getting Lat long
                            latitudeStr = data.getString("latitude");
                            longitudeStr = data.getString("longitude");

                            // Distance and the map button are set up only when both coordinates
                            // are given (getString turns a JSON null into "null"). Otherwise
                            // distanceTV keeps its layout text and mapBtn has no click listener.
                            if (!latitudeStr.isEmpty() && !longitudeStr.isEmpty() && !latitudeStr.equals("null") && !longitudeStr.equals("null")) {
                                double latitude = Double.parseDouble(latitudeStr);
                                double longitude = Double.parseDouble(longitudeStr);
                                double distanceInKm = getDistance(latitude, longitude);
                                // Uses the default locale, so the decimal separator follows the
                                // device, e.g. "12.34 km" or "12,34 km".
                                String distanceStr = String.format("%.2f km", distanceInKm);
                                distanceTV.setText(distanceStr);

                                findViewById(R.id.mapBtn).setOnClickListener(v -> {
                                    // Create a marker with a label (query param)
                                    String geoUri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(Exam Location)";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                    // Only uses the geo intent when some installed app can handle
                                    // it; otherwise the same coordinates go to a web map search
                                    // URL.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    } else {
                                        String mapUrl = "https://www.google.com/maps/search/?api=1&query=" + latitude + "," + longitude;
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                                        startActivity(browserIntent);
                                    }
                                });
                            }

                            // Load logo and banner using Glide
                            logoUrl = data.getString("image_url");
                            bannerUrl = data.getString("banner");

                            // Both images are requested regardless of the URL checks below; those
                            // checks only decide whether tapping opens the full-size viewer.
                            Glide.with(this).load(logoUrl).into(imageLogo);
                            Glide.with(this).load(bannerUrl).into(bannerImageIV);

                            if (!logoUrl.isEmpty()) {
                                imageLogo.setOnClickListener(v -> {
                                    Intent intent = new Intent(OrganizationDetailsActivity.this, PhotoViewActivity.class);
                                    intent.putExtra("PHOTO_URL", logoUrl);
                                    startActivity(intent);
                                });
                            }

                            if (!bannerUrl.isEmpty()) {
                                bannerImageIV.setOnClickListener(v -> {
                                    Intent intent = new Intent(OrganizationDetailsActivity.this, PhotoViewActivity.class);
                                    intent.putExtra("PHOTO_URL", bannerUrl);
                                    startActivity(intent);
                                });
                            }


                            // Classes
                            JSONArray classesArray = data.getJSONArray("classes");
                            List<DepartmentModel> departments = new ArrayList<>();
                            for (int i = 0; i < classesArray.length(); i++) {
                                JSONObject departmentObject = classesArray.getJSONObject(i);
                                // "COLLEGE_DETAILS" is passed to the adapter's model as a tag for
                                // where the item is shown.
                                DepartmentModel department = new DepartmentModel(departmentObject.getInt("id"), departmentObject.getString("name"), "COLLEGE_DETAILS");
                                departments.add(department);
                            }

                            // An empty array hides the whole card rather than showing an empty
                            // list.
                            if (departments.isEmpty()) {
                                findViewById(R.id.classesCard).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.classesCard).setVisibility(View.VISIBLE);
                                // Two horizontal rows that scroll sideways.
                                departmentRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                                departmentRecyclerView.setAdapter(new DepartmentAdapter(this, departments));
                            }

                            // Courses
                            JSONArray coursesArray = data.getJSONArray("courses");
                            List<CourseModel> courses = new ArrayList<>();
                            for (int i = 0; i < coursesArray.length(); i++) {
                                JSONObject jsonObject = coursesArray.getJSONObject(i);
                                // is_purchased and type default to 0 when the key is absent; every
                                // other field is required and a missing one throws into the catch
                                // block.
                                CourseModel courseModel = new CourseModel(
                                        jsonObject.getInt("id"),
                                        jsonObject.getInt("organization_id"),
                                        jsonObject.getString("name"),
                                        jsonObject.getString("description"),
                                        jsonObject.getString("price"),
                                        jsonObject.getString("discount_price"),
                                        jsonObject.getString("image"),
                                        jsonObject.optInt("is_purchased", 0),
                                        "ORGANIZATION_COURSE",
                                        jsonObject.optInt("type", 0)
                                );
                                courses.add(courseModel);
                            }

                            if (courses.isEmpty()) {
                                findViewById(R.id.courseCard).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.courseCard).setVisibility(View.VISIBLE);
                                // A single horizontal row of courses.
                                courseRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                courseRecyclerView.setAdapter(new CourseAdapter(this, courses));
                            }

                            // Gallery
                            JSONArray galleryArray = data.getJSONArray("gallery");
                            List<GalleryModel> galleryList = new ArrayList<>();
                            for (int i = 0; i < galleryArray.length(); i++) {
                                JSONObject galleryObject = galleryArray.getJSONObject(i);
                                GalleryModel galleryModel = new GalleryModel(
                                        galleryObject.getString("name"),
                                        galleryObject.getString("description"),
                                        galleryObject.getString("image_url")

                                );
                                galleryList.add(galleryModel);
                            }

                            if (galleryList.isEmpty()) {
                                findViewById(R.id.galleryCard).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.galleryCard).setVisibility(View.VISIBLE);
                                // Three columns scrolling vertically.
                                galleryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                                galleryRecyclerView.setAdapter(new GalleryAdapter(this, galleryList));
                            }

                            // Teachers
                            JSONArray teachersArray = data.getJSONArray("teachers");
                            List<TeacherModel> teachers = new ArrayList<>();
                            List<FacultyEntity> faculty = new ArrayList<>();
                            for (int i = 0; i < teachersArray.length(); i++) {
                                JSONObject teacherObject = teachersArray.getJSONObject(i);
                                // The image field is a relative path, so it is prefixed with the
                                // media host to form the full logo URL; the final 1 is passed into
                                // the model unchanged.
                                TeacherModel teacher = new TeacherModel(teacherObject.getInt("id"), teacherObject.getString("name"), teacherObject.getString("email"), "https://media-host.example/app/public/" + teacherObject.getString("image"), teacherObject.getString("type_name"), 1);
                                teachers.add(teacher);
                                // Each teacher is copied into a FacultyEntity, with an empty
                                // string and the current time in ms, because the adapter below
                                // takes entities rather than TeacherModel objects.
                                faculty.add(new FacultyEntity(teacher.getTeacherId(), teacher.getTeacherName(), teacher.getTeacherEmail(), teacher.getTeacherLogo(), teacher.getTeacherType(), "", System.currentTimeMillis()));
                            }

                            // Only the faculty heading is hidden here; the recycler stays and is
                            // simply left without an adapter.
                            if (teachers.isEmpty()) {
                                findViewById(R.id.facultyTV).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.facultyTV).setVisibility(View.VISIBLE);

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                                teacherRecycler.setLayoutManager(linearLayoutManager);
                                // The adapter starts empty and receives its data through
                                // updateList after being attached.
                                TeacherAdapter teacherAdapter = new TeacherAdapter(this, true);
                                teacherRecycler.setAdapter(teacherAdapter);
                                teacherAdapter.updateList(faculty);
                            }


                            // Reached only when every array parsed; a failure part way leaves the
                            // earlier sections filled and the dialog is closed in the catch block
                            // instead.
                            if (dialogLoading.isShowing()) {
                                dialogLoading.dismiss();
                            }
                        } else if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    } catch (Exception e) {
                        // Any missing key, wrong type or bad number ends up here, so a malformed
                        // response shows no message and only closes the dialog.
                        e.printStackTrace();
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    // Network or HTTP failures only close the dialog; the screen keeps its layout
                    // defaults.
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences each time headers are built, not cached with
                // the request.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                // Matches the form-encoded body that Volley builds from getParams for a POST.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The organization id is the only body parameter.
                params.put("id", organizationId);
                return params;
            }
        };


        // Volley sends the request on its own threads and delivers the response and error
        // callbacks on the main thread, which is why they can touch views directly.
        requestQueue.add(postReq);
    }


}
