/*
 * Builds a list of organizations from a JSON array kept in preferences and shows it in a vertical
 * RecyclerView through OrganizationAdapter. CodeFragment's handlers write that array and the
 * choose mode before they open the chooser screen. The stored mode ("teacher", "parent" or
 * "student") picks the constructor and field order for each entry. Any other mode leaves the list
 * empty. A parse failure is only logged, and the entries read before it are still shown.
 */
package com.quaralia.app.fragment.organization.premium_feature.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.OrganizationAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.OrganizationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public  class ChooseOrganizationFragment extends  Fragment{

    // ------------------ UI ------------------
    RecyclerView organizationRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is returned and the fragment manager
        // adds it to the container.
        View view=inflater.inflate(R.layout.fragment_choose_organization,container,false);

//        back btn
        view.findViewById(R.id.backBtn).setOnClickListener(v->requireActivity().finish());

//        components
        organizationRecycler=view.findViewById(R.id.organizationRecycler);

        PrefManager prefManager = new PrefManager(requireContext());

        List<OrganizationModel> organizationModels = new ArrayList<>();

        try {
            // The mode is read once and applies to every entry in the array; the chooseMode.equals
            // calls below sit inside the try, so a null mode would be caught and leave the list
            // empty.
            String chooseMode = prefManager.getChooseMode();
            JSONArray dataArray = new JSONArray(prefManager.getOrganizationListJson());

            // A getInt or getString failure on entry i ends the whole loop, so entries 0 to i-1
            // are shown and the rest are dropped.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject obj = dataArray.getJSONObject(i);

                if (chooseMode.equals("teacher")) {
                    // teacher entries must carry an "image" field
                    obj.getString("image");
                    // Teacher entries use the six-argument constructor, with no class or section
                    // ids, and pass school_name before name.
                    OrganizationModel model = new OrganizationModel(
                            obj.getInt("id"),
                            obj.getInt("organization_id"),
                            obj.getString("school_name"),
                            obj.getString("name"),
                            obj.optString("image", ""),
                            false
                    );

                    organizationModels.add(model);

                } else if (chooseMode.equals("parent")) {
                    // Missing class_id or section_id become 0 and a missing image becomes "", but
                    // id, organization_id, name and school_name are required.
                    OrganizationModel model = new OrganizationModel(
                            obj.getInt("id"),
                            obj.getInt("organization_id"),
                            obj.getString("name"),
                            obj.getString("school_name"),
                            obj.optString("image", ""),
                            obj.optInt("class_id", 0),
                            obj.optInt("section_id", 0),
                            false
                    );

                    organizationModels.add(model);

                } else if (chooseMode.equals("student")) {
                    OrganizationModel model = new OrganizationModel(
                            obj.getInt("id"),
                            obj.getInt("organization_id"),
                            obj.getString("name"),
                            obj.getString("school_name"),
                            obj.optString("image", ""),
                            obj.optInt("class_id", 0),
                            obj.optInt("section_id", 0),
                            false
                    );

                    organizationModels.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is attached even after a failure, so a bad or empty preference gives an
        // empty list instead of a crash.
        organizationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        OrganizationAdapter adapter = new OrganizationAdapter(getContext(), organizationModels);
        organizationRecycler.setAdapter(adapter);

        return view;

    }

}
