/*
 * Shows three lists of channels: followed, random and search results. Each list is a field handed
 * to its adapter, and fetchChannels clears and refills that same list in place, then notifies the
 * adapter. onResume, and any follow change in the search adapter, call loadChannels, which reloads
 * the followed and random channels and reruns the current search. Every edit of the search box
 * reruns the search alone.
 */
package com.quaralia.app.fragment.channel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.channel.ChannelAdapter;
import com.quaralia.app.adapter.channel.ChannelFollowAdapter;
import com.quaralia.app.adapter.channel.ChannelRandomAdapter;
import com.quaralia.app.model.ChannelModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Channel tab: the channels the user follows, a few random ones, and a search whose results
 * can be followed or unfollowed. A follow reloads every list.
 */
public class ChannelFragment extends Fragment {

    /**
     * These lists are shared by reference with the adapters below, so they are refilled in place
     * and never replaced.
     */
    List<ChannelModel> myChannels = new ArrayList<>();
    List<ChannelModel> randomChannels = new ArrayList<>();
    List<ChannelModel> searchChannels = new ArrayList<>();
    ChannelAdapter channelAdapter;
    ChannelRandomAdapter channelRandomAdapter;
    ChannelFollowAdapter channelFollowAdapter;
    RecyclerView channelSearchRecycler;
    EditText channelSearchET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);

        RecyclerView channelFollowRecycler = view.findViewById(R.id.channelFollowRecycler);
        RecyclerView channelRandomRecycler = view.findViewById(R.id.channelRandomRecycler);
        channelSearchRecycler = view.findViewById(R.id.channelSearchRecycler);
        channelSearchET = view.findViewById(R.id.channelSearchET);

        channelAdapter = new ChannelAdapter(requireContext(), myChannels);
        channelFollowRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        channelFollowRecycler.setAdapter(channelAdapter);

        channelRandomAdapter = new ChannelRandomAdapter(requireContext(), randomChannels);
        channelRandomRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        channelRandomRecycler.setAdapter(channelRandomAdapter);

        // Following or unfollowing from the search results calls loadChannels, so the followed
        // list and the other results reflect the change.
        channelFollowAdapter = new ChannelFollowAdapter(requireContext(), searchChannels, this::loadChannels);
        channelSearchRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        channelSearchRecycler.setAdapter(channelFollowAdapter);

        channelSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A request goes out after every change to the text; an empty box clears the
                // results instead.
                searchChannels();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the tab returns to the front, so changes made on other screens show up.
        loadChannels();
    }

    private void loadChannels() {
        // The followed and random lists need no parameters, so each request gets its own empty
        // map.
        fetchChannels(UrlEndPoints.CHANNEL_URL, new HashMap<>(), myChannels, channelAdapter);
        fetchChannels(UrlEndPoints.CHANNEL_RANDOM_URL, new HashMap<>(), randomChannels, channelRandomAdapter);
        searchChannels();
    }

    private void searchChannels() {
        String query = channelSearchET.getText().toString().trim();
        // When the trimmed query is empty, the old results are cleared and the list is hidden
        // without a request.
        if (query.isEmpty()) {
            searchChannels.clear();
            channelFollowAdapter.notifyDataSetChanged();
            channelSearchRecycler.setVisibility(View.GONE);
            return;
        }
        // Shown before the answer arrives. Until the response replaces them, the previous results
        // stay visible.
        channelSearchRecycler.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("search", query);
        fetchChannels(UrlEndPoints.CHANNEL_SEARCH_URL, params, searchChannels, channelFollowAdapter);
    }

    private void fetchChannels(String url, Map<String, String> params, List<ChannelModel> list, RecyclerView.Adapter<?> adapter) {
        ApiClient.postRequest(requireContext(), url, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response with success false leaves the list and the adapter as they were.
                    if (!jsonObject.getBoolean("success")) return;
                    JSONArray data = jsonObject.getJSONArray("data");
                    // The list is cleared only after the data array has been read, so a response
                    // without "data" keeps the old entries.
                    list.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject channel = data.getJSONObject(i);
                        // id, name and organization_id are required, and a missing one throws and
                        // ends the loop. The other fields fall back to empty text through
                        // optString.
                        list.add(new ChannelModel(
                                channel.getInt("id"),
                                channel.getString("name"),
                                channel.getInt("organization_id"),
                                channel.optString("last_message"),
                                channel.optString("last_message_date"),
                                channel.optString("message_count"),
                                channel.optString("image"),
                                channel.optString("is_follow"),
                                channel.optString("followers")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Parse errors are only logged; String.valueOf turns a null exception message
                    // into text for the log.
                    Log.e("CHANNEL_PARSE", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String error) {
                // Network errors are only logged, and the lists keep what they had.
                Log.e("CHANNEL_API", error);
            }
        });
    }
}
