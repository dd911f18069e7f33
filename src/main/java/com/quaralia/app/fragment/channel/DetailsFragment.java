/*
 * Loads one channel's details from the server for the static channelId. When the response arrives,
 * it fills in the name, organization, followers, description and picture. The request is sent each
 * time the view is created, and nothing is cached.
 */
package com.quaralia.app.fragment.channel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's details: name, picture, organization, followers and description. MessageActivity
 * sets channelId before this screen is shown.
 */
public class DetailsFragment extends Fragment {

    /**
     * Static, so one value is shared by every instance; it must be set before onCreateView runs.
     */
    public static String channelId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // Back ends the hosting activity rather than removing this fragment.
        view.findViewById(R.id.backBtn).setOnClickListener(v -> requireActivity().finish());

        Map<String, String> params = new HashMap<>();
        params.put("channel_id", String.valueOf(channelId));
        ApiClient.postRequest(requireContext(), UrlEndPoints.CHANNEL_DETAILS_URL, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // isAdded is checked because the answer may arrive after the fragment has left
                    // its activity, where requireContext below would throw.
                    if (!jsonObject.getBoolean("success") || !isAdded()) return;
                    // The text fields use optString, so a missing one shows as empty. A followers
                    // value of "12" reads "12 followers".
                    JSONObject data = jsonObject.getJSONObject("data");
                    ((TextView) view.findViewById(R.id.channelNameTV)).setText(data.getString("name"));
                    ((TextView) view.findViewById(R.id.channelTypeTV)).setText(data.optString("organization_name"));
                    ((TextView) view.findViewById(R.id.followersTV)).setText(data.optString("followers") + " followers");
                    ((TextView) view.findViewById(R.id.channelDescTV)).setText(data.optString("description"));
                    // The picture URL also comes through optString, so a missing image gives Glide
                    // empty text.
                    Glide.with(requireContext()).load(data.optString("image")).into((ImageView) view.findViewById(R.id.channelImage));
                } catch (Exception e) {
                    // A failed parse is only logged, and the views keep the layout's default
                    // content.
                    Log.e("CHANNEL_DETAILS", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String error) {
                Log.e("CHANNEL_DETAILS", error);
            }
        });
        return view;
    }
}
