/*
 * Shows an organization's staff list, with counts and proportional bars per role and a chip row
 * that filters the main list. onCreateView binds the views, prepares a horizontal management strip
 * and a vertical main list, wires the chips, then posts the organization id to the faculty
 * endpoint. On success the response fills fullList and the priority-sorted managementList, pushes
 * both to their adapters, animates the statistics and reapplies the "All" filter. applyFilter and
 * the statistics always read fullList, so each filter change rebuilds the main list from the last
 * successful load.
 */
package com.quaralia.app.fragment.organization.premium_feature;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.quaralia.app.R;
import com.quaralia.app.adapter.TeacherAdapter;
import com.quaralia.app.model.TeacherModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.base.BaseFragment;
import com.quaralia.app.services.network.ApiCallback;
import com.quaralia.app.services.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacultyFragment extends BaseFragment {


    /**
     * Bar views whose LinearLayout weights are animated to each role's share of the total; their
     * layout params must be LinearLayout.LayoutParams or the cast in setWeightAnimated fails.
     */
    private View progManagement, progTeacher, progEmployee,progOther;
    TextView  otherTV,managementTv, teacherTv, employeeTv,totalTv;
    RecyclerView managementRecycler, recyclerView;
    private TeacherAdapter adapter, mainAdapter, managementAdapter;

    /**
     * Every parsed staff member from the last response; the source for both the filters and the
     * statistics.
     */
    private List<TeacherModel> fullList = new ArrayList<>();
    /**
     * Management-role members only, sorted by getPriority before display.
     */
    private List<TeacherModel> managementList = new ArrayList<>();
    private List<TeacherModel> teacherList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);
        // Bind views logic follows...
        view.findViewById(R.id.backBtn).setOnClickListener(v -> requireActivity().finish());

        progManagement = view.findViewById(R.id.progManagement);
        progTeacher = view.findViewById(R.id.progTeacher);
        progEmployee = view.findViewById(R.id.progEmployee);
        progOther = view.findViewById(R.id.progOther);

        managementTv = view.findViewById(R.id.managementTv);
        teacherTv = view.findViewById(R.id.teacherTv);
        employeeTv = view.findViewById(R.id.employeeTv);
        otherTV = view.findViewById(R.id.otherTV);
        totalTv = view.findViewById(R.id.totalTv);

        managementRecycler = view.findViewById(R.id.managementRecycler);

        recyclerView = view.findViewById(R.id.recyclerView);

        // The management strip scrolls sideways while the main list below scrolls vertically.
        managementRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        mainAdapter = new TeacherAdapter(requireContext(), new ArrayList<>());
        managementAdapter = new TeacherAdapter(requireContext(), new ArrayList<>());
        managementRecycler.setAdapter(managementAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(mainAdapter);



        // Chips are set up before the fetch so the "All" chip is already checked and styled when
        // data arrives.
        setupChips(view);
        fetchFaculty();

        return  view;
    }


    /**
     * Counts each member into exactly one bucket and animates labels and bar weights from those
     * counts.
     */
    private void updateFacultyStats() {

        int management = 0;
        int teacher = 0;
        int employee = 0;
        int other = 0;
        int driver = 0;

        for (TeacherModel f : fullList) {

            String type = f.getTeacherType();

            // Management is tested first, so a management-role type is never counted as Teacher,
            // Employee, Driver or Other.
            if (isManagementRole(type)) {
                management++;
            } else if ("Teacher".equalsIgnoreCase(type)) {
                teacher++;
            } else if ("Employee".equalsIgnoreCase(type)) {
                employee++;
            } else if ("Driver".equalsIgnoreCase(type)) {
                driver++;
            } else {
                other++;
            }
        }

        // The total is the list size, so the four bar weights add up to about 100 (drivers go into
        // the Employee bar).
        int total = fullList.size();

        animateCountWithLabel(totalTv, "Total", total);
        animateCountWithLabel(managementTv, "Management", management);
        animateCountWithLabel(teacherTv, "Teacher", teacher);
        animateCountWithLabel(employeeTv, "Employee", employee);
        animateCountWithLabel(otherTV, "Other", other);

        setWeightAnimated(progManagement, management, total);
        setWeightAnimated(progTeacher, teacher, total);

        // ✅ Merge Employee + Driver in Employee bar
        setWeightAnimated(progEmployee, employee + driver, total);

        setWeightAnimated(progOther, other, total);
    }

    /**
     * Counts up from 0 to finalValue over 1200 ms, writing for example "Teacher (7)" on each
     * frame; every reload restarts the count from 0.
     */
    private void animateCountWithLabel(TextView textView, String label, int finalValue) {

        ValueAnimator animator = ValueAnimator.ofInt(0, finalValue);
        animator.setDuration(1200);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            textView.setText(label + " (" + value + ")");
        });

        animator.start();
    }

    private void setWeightAnimated(View view, int value, int total) {

        // Converts the count to a percentage weight: 3 of 12 gives 25. A total of 0 is divided by
        // 1 instead, so every bar gets weight 0.
        float newWeight = (value * 100f) / (total == 0 ? 1 : total);

        // The same params object is changed in place on each frame and set again so the parent
        // lays the bar out anew.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) view.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, newWeight);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(animation -> {
            params.weight = (float) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });

        animator.start();
    }

    /**
     * Posts the stored organization id and replaces the lists on success; onError only hides the
     * loader and logs, leaving the previous data on screen.
     */
    private void fetchFaculty() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("organization_id", prefManager.getOrganizationId() + "");
        ApiClient.postRequest(requireContext(), UrlEndPoints.FACULTY, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("TEACHER_DEBUG", response);
                hideLoading();
                try {
                    JSONObject res = new JSONObject(response);
                    // A false "success" flag changes nothing: lists, adapters and stats keep their
                    // earlier state.
                    if (res.getBoolean("success")) {
                        JSONArray dataArray = res.getJSONArray("data");
                        List<TeacherModel> list = new ArrayList<>();
                        // Both lists are cleared before parsing; if a field is missing or of the
                        // wrong type mid-loop, the catch stops the parse with fullList only partly
                        // refilled and the adapters still showing the old data.
                        fullList.clear();
                        managementList.clear();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            String teacherTypeStr = obj.getString("type");

                            TeacherModel main = new TeacherModel(
                                    obj.getInt("id"),
                                    obj.getString("name"),
                                    obj.getString("email"),
                                    obj.getString("image"),
                                    teacherTypeStr,
                                    obj.getString("mobile"),
                                    2
                            );
                            fullList.add(main);


                            // A management member is added twice as a separate object, once to
                            // fullList and once to managementList, each built with a different
                            // last constructor argument.
                            if (isManagementRole(teacherTypeStr)) {
                                TeacherModel mgt = new TeacherModel(
                                        obj.getInt("id"),
                                        obj.getString("name"),
                                        obj.getString("email"),
                                        obj.getString("image"),
                                        teacherTypeStr,
                                        obj.getString("mobile"),
                                        1
                                );
                                managementList.add(mgt);
                            }

                        }


                        // List.sort needs API 24; on older devices the management strip keeps the
                        // server's order.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            managementList.sort((s1, s2) -> {
                                int p1 = getPriority(s1.getTeacherType());
                                int p2 = getPriority(s2.getTeacherType());
                                return Integer.compare(p1, p2);
                            });
                        }
                        // The adapters receive new list copies, so later clears of fullList and
                        // managementList do not empty the lists they hold.
                        managementAdapter.updateList(new ArrayList<>(managementList));
                        mainAdapter.updateList(new ArrayList<>(fullList));



                        // Stats come first, then the "All" filter reloads the main list and
                        // replaces what was just passed to mainAdapter.
                        updateFacultyStats();

                        // ✅ Auto-apply "All" filter on load
                        applyFilter(R.id.chipAll);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                Log.d("API_ERROR", error);
            }
        });
    }


    /**
     * Builds a new list from fullList for the chip id; an id matching no branch gives an empty
     * list.
     */
    private void applyFilter(int id) {
        List<TeacherModel> filtered = new ArrayList<>();

        if (id == R.id.chipAll) {
            filtered.addAll(fullList);

        } else if (id == R.id.chipManagement) {
            for (TeacherModel s : fullList) {
                if (isManagementRole(s.getTeacherType())) filtered.add(s);
            }

        } else if (id == R.id.chipTeacher) {
            for (TeacherModel s : fullList) {
                if ("Teacher".equalsIgnoreCase(s.getTeacherType()))
                    filtered.add(s);
            }

        } else if (id == R.id.chipEmployee) {
            for (TeacherModel s : fullList) {
                if ("Employee".equalsIgnoreCase(s.getTeacherType()))
                    filtered.add(s);
            }

        } else if (id == R.id.chipDriver) {
            for (TeacherModel s : fullList) {
                if ("Driver".equalsIgnoreCase(s.getTeacherType()))
                    filtered.add(s);
            }
        } else if (id == R.id.chipOther) {
            // Other means any type outside Teacher, Employee, Driver and the management roles,
            // which keeps it in step with the Other count in updateFacultyStats.
            for (TeacherModel s : fullList) {
                if (!isKnownType(s.getTeacherType())) {
                    filtered.add(s);
                }
            }
        }
        mainAdapter.updateList(filtered);
    }

    /**
     * Case-insensitive match on four role names; type must not be null, since equalsIgnoreCase is
     * called on it.
     */
    private boolean isManagementRole(String type) {
        return type.equalsIgnoreCase("Principal")
                || type.equalsIgnoreCase("DEAN")
                || type.equalsIgnoreCase("HOD")
                || type.equalsIgnoreCase("Manager");
    }

    /**
     * Sort key for the management strip: Principal 1, Dean 2, HOD 3, Manager 4. Every type that
     * passes isManagementRole gets one of these, so 5 is only a fallback.
     */
    private int getPriority(String type) {
        switch (type.toUpperCase()) {
            case "PRINCIPAL": return 1;
            case "DEAN": return 2;
            case "HOD": return 3;
            case "MANAGER": return 4;
            default: return 5;
        }
    }

    private void setupChips(View view) {
        ChipGroup group = view.findViewById(R.id.examFilterGroup);
        // Checked before the listener is attached, so this does not call applyFilter; the fetch
        // applies the filter once data arrives.
        group.check(R.id.chipAll);
        group.setOnCheckedStateChangeListener((g, checkedIds) -> {
            // An empty selection (for example a chip unchecked) is ignored, leaving the current
            // list and chip colours in place.
            if (checkedIds == null || checkedIds.isEmpty()) return;
            int id = checkedIds.get(0);
            applyFilter(id);
            updateChipUI(g, id);
        });

        // Makes every chip checkable so clicking it fires the group's checked-state listener.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view1 = group.getChildAt(i);
            if (view1 instanceof Chip) ((Chip) view1).setCheckable(true);
        }
        // Colours the default chip at once, because the listener did not run for the initial
        // check.
        updateChipUI(group, R.id.chipAll);
    }

    /**
     * Colours the selected chip blue with white text and resets every other chip to white with
     * black text; non-Chip children are skipped.
     */
    private void updateChipUI(ChipGroup group, int selectedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof Chip) {
                Chip chip = (Chip) view;
                if (chip.getId() == selectedId) {
                    chip.setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.blue)));
                    chip.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                    chip.setChipStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.blue)));
                } else {
                    chip.setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white)));
                    chip.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
                    chip.setChipStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white)));
                }
            }
        }
    }

    // Helper method to identify the types that have their own tabs
    private boolean isKnownType(String type) {
        // Used only by the Other filter.
        return type.equalsIgnoreCase("Teacher")
                || type.equalsIgnoreCase("Employee")
                || type.equalsIgnoreCase("Driver")
                || isManagementRole(type);
    }
}
