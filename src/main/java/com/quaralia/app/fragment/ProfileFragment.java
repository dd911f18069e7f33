/*
 * Shows the signed-in user's profile from stored preferences and, for a member of an organization,
 * an organization card with a map button and a photo gallery fetched from the server. onCreateView
 * binds every view field, picks which container is visible from the stored organization user id,
 * and starts the request when that id is non-zero. onResume runs after onCreateView and refills
 * the text from preferences each time, so values written while the fragment was away appear on
 * return. A successful response is saved through orgProfile() first; setOrganizationData and
 * showMap then read it back from there. Leave, logout and edit buttons change preferences or open
 * other screens.
 */
package com.quaralia.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.PhotoViewActivity;
import com.quaralia.app.activity.login.LoginActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.adapter.GalleryAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogProfile;
import com.quaralia.app.model.GalleryModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    /**
     * Created in onCreateView and used for every read and write in this class, including from the
     * network callback.
     */
    PrefManager prefManager;
    /**
     * Bound in onCreateView; onResume and setOrganizationData write to them, so those calls depend
     * on onCreateView having run first.
     */
    TextView cityTV,boardTV, emailTV, mobileNoTV, pincodeTV, userRelationTV, studentNumberTV, studentEmailTV,
            userStateTV, addressTV, usernameTV, studentNameTV, collegeNameTV, collegeAddressTV, studentClassTV, studentAddressTV;
    ShapeableImageView collegeImage;
    /**
     * When an organization user id is stored, userContainer is hidden and organizationContainer
     * shown; otherwise only organizationContainer is hidden and userContainer keeps its layout
     * visibility.
     */
    LinearLayout userContainer,organizationContainer;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        prefManager = new PrefManager(requireContext());

        userContainer = view.findViewById(R.id.userContainer);
        organizationContainer = view.findViewById(R.id.organizationContainer);
        collegeImage = view.findViewById(R.id.collegeImage);
        collegeNameTV = view.findViewById(R.id.collegeNameTV);
        collegeAddressTV = view.findViewById(R.id.collegeAddressTV);
        addressTV = view.findViewById(R.id.addressTV);

        usernameTV = view.findViewById(R.id.usernameTV);
        emailTV = view.findViewById(R.id.emailTV);
        mobileNoTV = view.findViewById(R.id.mobileNoTV);
        boardTV = view.findViewById(R.id.boardTV);
        cityTV = view.findViewById(R.id.cityTV);
        userStateTV = view.findViewById(R.id.userStateTV);

        pincodeTV = view.findViewById(R.id.pincodeTV);
        studentNameTV = view.findViewById(R.id.studentNameTV);
        studentClassTV = view.findViewById(R.id.studentClassTV);
        studentAddressTV = view.findViewById(R.id.studentAddressTV);

        userRelationTV = view.findViewById(R.id.userRelationTV);
        studentNumberTV = view.findViewById(R.id.studentNumberTV);
        studentEmailTV = view.findViewById(R.id.studentEmailTV);

        // Zero means no organization membership: for example id 0 hides the organization container
        // and sends no request.
        int id = prefManager.getOrganizationUserId();
        Log.d("PROFILE_ORGANIZATION",""+id);
        if (id != 0) {
            userContainer.setVisibility(View.GONE);
            organizationContainer.setVisibility(View.VISIBLE);
            // The organization id, not the organization user id read above, is sent, turned into a
            // string by concatenation, so 15 becomes "15".
            showCollegeDetailsAPI(prefManager.getOrganizationId()+"",view);
        } else {
            organizationContainer.setVisibility(View.GONE);
        }


        // Opens the same screen as the leave button, but without clearing any preferences and
        // without finishing this activity.
        view.findViewById(R.id.secretBtn).setOnClickListener(view1 ->
                startActivity(new Intent(getActivity(), FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.ORGANIZATION_CODE)));
        // Leaving the organization drops all organization-related preferences
        view.findViewById(R.id.leaveBtn).setOnClickListener(view1 -> {
            prefManager.setUsername(prefManager.getUsernameOrganization());
            prefManager.removeKey("UserTeacherId");
            prefManager.removeKey("UserOrganizationClassId");
            prefManager.removeKey("OrganizationId");
            prefManager.removeKey("OrganizationUserId");
            prefManager.removeKey("ClassId");
            prefManager.removeKey("SectionId");
            prefManager.removeKey("TeacherId");
            prefManager.removeKey("ParentId");
            prefManager.removeKey("TeacherName");
            prefManager.removeKey("ChooseMode");
            prefManager.removeKey("OrganizationListJson");
            prefManager.removeKey("OrganizationName");
            prefManager.removeKey("UserOrganizationClassName");
            prefManager.removeKey("UserOrganizationName");
            prefManager.removeKey("UserOrganizationImage");
            prefManager.removeKey("UserOrganizationId");
            prefManager.removeKey("UsernameOrganization");

            // Finishing the host activity after starting the new screen keeps back navigation from
            // returning to a profile built from the removed keys.
            startActivity(new Intent(getActivity(), FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.ORGANIZATION_CODE));
            requireActivity().finish();
        });

        view.findViewById(R.id.logoutBtn).setOnClickListener(view1 -> {
            // Unlike leaving, logout wipes every preference, not only the organization keys;
            // logoutBtn2 below behaves identically.
            prefManager.clearAllPreferences();
            startActivity(new Intent(getContext(), LoginActivity.class));
            requireActivity().finish();
        });
        view.findViewById(R.id.logoutBtn2).setOnClickListener(view1 -> {
            prefManager.clearAllPreferences();
            startActivity(new Intent(getContext(), LoginActivity.class));
            requireActivity().finish();
        });

        // editBtn and editBtn2 both open the same dialog tied to the host activity.
        view.findViewById(R.id.editBtn).setOnClickListener(view1 -> {
            DialogProfile dialogProfile = new DialogProfile(getActivity());
            dialogProfile.show();
        });
        view.findViewById(R.id.editBtn2).setOnClickListener(view1 -> {
            DialogProfile dialogProfile = new DialogProfile(getActivity());
            dialogProfile.show();
        });

        LinearLayout classContainer = view.findViewById(R.id.classContainer);
        classContainer.setVisibility(View.GONE);
        // Only a null class name keeps the row hidden; an empty string still makes it visible with
        // blank text.
        if (prefManager.getUserOrganizationClassName() != null) {
            classContainer.setVisibility(View.VISIBLE);
            studentClassTV.setText(prefManager.getUserOrganizationClassName());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same stored username fills both studentNameTV and usernameTV below.
        studentNameTV.setText(prefManager.getUsername());
        // Teacher is checked before parent, so a user with both ids stored is labelled Teacher;
        // with neither, Student.
        if (prefManager.getTeacherId() != 0)
            userRelationTV.setText("Teacher");
        else if (prefManager.getParentId() != 0)
            userRelationTV.setText("Parent");
        else
            userRelationTV.setText("Student");

        studentNumberTV.setText(prefManager.getUserMobileNo());
        // An empty email hides studentEmailTV and reveals emailError, which is looked up on the
        // host activity rather than on this fragment's view.
        if (Objects.equals(prefManager.getUserEmail(), "")) {
            studentEmailTV.setVisibility(View.GONE);
            requireActivity().findViewById(R.id.emailError).setVisibility(View.VISIBLE);
        } else
            studentEmailTV.setText(prefManager.getUserEmail());

        addressTV.setText(prefManager.getFullAddress());
        usernameTV.setText(prefManager.getUsername());

        if (!prefManager.getUserEmail().isEmpty())
            emailTV.setText(prefManager.getUserEmail());
        else
            emailTV.setVisibility(View.GONE);

        // The stored number gets a fixed country prefix, so "12345" is shown as "+91 12345".
        mobileNoTV.setText("+91 " + prefManager.getUserMobileNo());

        // Board codes 0, 1 and 2 map to labels; any other value leaves boardTV with whatever text
        // it already had.
        if (prefManager.getUserBoard() == 0){
            boardTV.setText("Other Board");
        } else if (prefManager.getUserBoard() == 1){
            boardTV.setText("UP Board");
        } else if (prefManager.getUserBoard() == 2){
            boardTV.setText("CBSE Board");
        }

        cityTV.setText(prefManager.getUserCity());
        userStateTV.setText(prefManager.getUserState());

        pincodeTV.setText(prefManager.getPinCode());

        // Runs on every resume from the stored profile, including for users with no organization,
        // whose container is hidden.
        setOrganizationData();
    }

    /**
     * Reads coordinates saved by the request and, when they are usable, attaches the click handler
     * to mapBtn.
     */
    private void showMap(View view){
        String organizationLatitude  = prefManager.orgProfile().getOrganizationLatitude();
        String organizationLongitude = prefManager.orgProfile().getOrganizationLongitude();

        // With no stored coordinates, empty or the text "null" that a JSON null is saved as, the
        // method returns before the map listener is set, so mapBtn does nothing on this view.
        if (organizationLatitude.isEmpty() || organizationLongitude.isEmpty() || organizationLatitude.equals("null") || organizationLongitude.equals("null")){
            Toast.makeText(requireContext(), "Something went wrong, please restart app.", Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-numeric stored value makes parseDouble throw; from onSuccess this lands in its
        // catch block, so the gallery is not built either.
        double latitude = Double.parseDouble(organizationLatitude);
        double longitude = Double.parseDouble(organizationLongitude);


        // Prefer a maps app via geo URI, fall back to the web map
        view.findViewById(R.id.mapBtn).setOnClickListener(view1 -> {
            // The q part places a labelled pin, with the name percent-encoded; for 26.8 and 80.9
            // the URI starts "geo:26.8,80.9?q=26.8,80.9(".
            String geoUri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(prefManager.orgProfile().getOrganizationName()) + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
            // A null result means no installed activity handles the geo URI, so the web map URL
            // with the same coordinates is opened instead.
            if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                String url = "https://www.google.com/maps/search/?api=1&query=" + latitude + "," + longitude;

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the card from the stored profile and copies its name and image into the
     * user-organization keys that the leave handler removes.
     */
    private void setOrganizationData() {

        collegeNameTV.setText(prefManager.orgProfile().getOrganizationName());
        prefManager.setUserOrganizationName(prefManager.orgProfile().getOrganizationName());
        collegeAddressTV.setText(prefManager.orgProfile().getOrganizationLocation());
        studentAddressTV.setText(prefManager.orgProfile().getOrganizationLandmark());
        String imagePath = prefManager.orgProfile().getOrganizationImage();

        // An empty or "null" image path skips loading, so collegeImage keeps its current content
        // and gets no click handler.
        if (!imagePath.isEmpty() && !imagePath.equals("null")) {
            prefManager.setUserOrganizationImage(imagePath);
            Glide.with(requireContext()).load(imagePath).into(collegeImage);
            collegeImage.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                intent.putExtra("PHOTO_URL", imagePath);
                startActivity(intent);
            });
        }
    }

    /**
     * Posts the organization id and, on success, saves the profile and address into preferences,
     * shows them on the card with the map button, and fills the gallery.
     */
    private void showCollegeDetailsAPI(String id, View view) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The request completes asynchronously; onSuccess and onError run later, after
        // onCreateView has already returned the view.
        ApiClient.postRequest(requireContext(), UrlEndPoints.COLLEGE_DETAIL_URL, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.d("RESPONSE_PROFILE", response);
                    RecyclerView recyclerView = view.findViewById(R.id.galleryRecyclerView);

                    // A missing key makes getString throw before saveProfile is entered, because
                    // all its arguments are evaluated first; the catch then logs and nothing is
                    // saved.
                    JSONObject root = new JSONObject(response);
                    // A false success flag changes nothing and logs nothing beyond the raw
                    // response.
                    if (root.getBoolean("success")) {
                        JSONObject dataObj = root.getJSONObject("data");

                        prefManager.orgProfile().saveProfile(dataObj.getString("name"),
                                dataObj.getString("location"),
                                dataObj.getString("landmark"),
                                dataObj.getString("latitude"),
                                dataObj.getString("longitude"),
                                dataObj.getString("image_url"),
                                dataObj.getString("banner"),
                                dataObj.getString("code"),
                                dataObj.getString("state_name"),
                                dataObj.getString("district_name"),
                                dataObj.getString("established_year"),
                                dataObj.getString("pincode"));

                        // Joins the two parts with a comma, so "Main Road" and "Near Park" become
                        // "Main Road, Near Park".
                        prefManager.setFullAddress(dataObj.getString("location") + ", " + dataObj.getString("landmark"));
                        // The card and the map button show the organization just saved.
                        setOrganizationData();
                        showMap(view);

                        // Each entry needs name, description and image_url; one missing field
                        // aborts the loop, leaving the profile saved but the gallery untouched.
                        JSONArray galleryArray = dataObj.getJSONArray("gallery");
                        List<GalleryModel> galleryList = new ArrayList<>();
                        for (int i = 0; i < galleryArray.length(); i++) {
                            JSONObject photoObj = galleryArray.getJSONObject(i);
                            galleryList.add(new GalleryModel(
                                    photoObj.getString("name"),
                                    photoObj.getString("description"),
                                    photoObj.getString("image_url")));
                        }
                        // With no photos the gallery card is hidden rather than shown empty.
                        if (galleryList.isEmpty()) {
                            view.findViewById(R.id.galleryCard).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.galleryCard).setVisibility(View.VISIBLE);

                            // In a horizontal staggered grid the span count is the number of rows,
                            // so photos form two rows that scroll sideways.
                            int totalColumns = 2;
                            StaggeredGridLayoutManager layoutManager =
                                    new StaggeredGridLayoutManager(totalColumns, StaggeredGridLayoutManager.HORIZONTAL);
                            recyclerView.setLayoutManager(layoutManager);

                            GalleryAdapter galleryAdapter = new GalleryAdapter(getContext(), galleryList);
                            recyclerView.setAdapter(galleryAdapter);
                        }
                    }
                } catch (Exception e) {
                    Log.d("RESPONSE_PROFILE", "Catch: " + e);
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged; the card keeps whatever onResume filled from the
                // previously stored profile.
                Log.d("RESPONSE_PROFILE", "Error: " + error);
            }
        });
    }
}
