/*
 * Lists an organization's faculty as a horizontal management strip plus a main list that role
 * chips filter, with animated per-role counts and proportional bars. onCreateView binds the views,
 * then runs loadOfflineData to show rows cached by FacultyRepository and fetchFaculty to post to
 * the server. A successful response replaces the cache and the lists on screen and resets the main
 * list to All. fullList and managementList are shared: each loader rebuilds both, refreshes both
 * adapters and calls updateFacultyStats, and applyFilter reads fullList. Roles are matched by
 * case-insensitive type strings, and isManagementRole defines the management set.
 */
package com.quaralia.app.fragment.organization.premium_feature.faculty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.quaralia.app.data.local.entity.FacultyEntity;
import com.quaralia.app.data.repository.FacultyRepository;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.base.BaseFragment;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacultyFragment extends BaseFragment {

    RecyclerView managementRecycler, recyclerView;
    private TeacherAdapter mainAdapter, managementAdapter;
    /**
     * Every member currently loaded, from cache or server; the source for stats and filtering.
     */
    private List<FacultyEntity> fullList = new ArrayList<>();
    /**
     * Subset of fullList whose type is a management role, shown in the horizontal strip.
     */
    private List<FacultyEntity> managementList = new ArrayList<>();
    /**
     * Segments of a LinearLayout bar whose weights follow each role's share of the total.
     */
    private View progManagement, progTeacher, progEmployee, progOther;
    TextView managementTv, teacherTv, employeeTv,otherTV,totalTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faculty, container, false);


        View btnBack = v.findViewById(R.id.backBtn);

        // Click Listener set korun
        btnBack.setOnClickListener(view -> {
            // Finish the Activity to go back
            requireActivity().finish();
        });

        progManagement = v.findViewById(R.id.progManagement);
        progTeacher = v.findViewById(R.id.progTeacher);
        progEmployee = v.findViewById(R.id.progEmployee);
        progOther=v.findViewById(R.id.progOther);
        managementTv = v.findViewById(R.id.managementTv);
        teacherTv = v.findViewById(R.id.teacherTv);
        employeeTv = v.findViewById(R.id.employeeTv);
        otherTV=v.findViewById(R.id.otherTV);
        totalTv=v.findViewById(R.id.totalTv);
        managementRecycler = v.findViewById(R.id.managementRecycler);
        recyclerView = v.findViewById(R.id.recyclerView);

        managementRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The two adapters differ only in the boolean passed; the true one feeds the horizontal
        // management strip.
        mainAdapter = new TeacherAdapter(requireContext(), false);
        managementAdapter = new TeacherAdapter(requireContext(), true);

        managementRecycler.setAdapter(managementAdapter);
        recyclerView.setAdapter(mainAdapter);


        // The cache is read first so rows can appear while the request runs; setupChips only wires
        // chip handling and does not depend on the data.
        loadOfflineData();
        fetchFaculty();
        setupChips(v);

        return v;
    }

    /**
     * Puts each member in one bucket, testing management first so no type is counted twice;
     * anything other than Teacher, Employee, Driver or a management role goes to Other. Drivers
     * have no label of their own, and their count joins Employee only in the bar.
     */
    private void updateFacultyStats() {
        int mCount = 0, tCount = 0, eCount = 0, dCount = 0, oCount = 0;

        for (FacultyEntity f : fullList) {
            String type = f.getType();
            if (isManagementRole(type)) {
                mCount++;
            } else if ("Teacher".equalsIgnoreCase(type)) {
                tCount++;
            } else if ("Employee".equalsIgnoreCase(type)) {
                eCount++;
            } else if ("Driver".equalsIgnoreCase(type)) {
                dCount++;
            } else {
                oCount++;
            }
        }

        // total includes drivers, so the four labelled counts can add up to less than Total.
        int total = fullList.size();

        // Text-এ নাম এবং টোটাল সংখ্যা সেট করা (অ্যানিমেশন সহ)
        animateCountWithLabel(totalTv, "Total", total);
        animateCountWithLabel(managementTv, "Management", mCount);
        animateCountWithLabel(teacherTv, "Teacher", tCount);
        animateCountWithLabel(employeeTv, "Employee", eCount);
        animateCountWithLabel(otherTV, "Other", oCount);

        // প্রগ্রেস বারগুলোর ওজন সেট করা (Management, Teacher, Employee/Driver, Other)
        setWeightAnimated(progManagement, mCount, total);
        setWeightAnimated(progTeacher, tCount, total);

        // ড্রাইভার এবং এমপ্লয়ি সংখ্যা একত্রে ইএমপ্লয়ি বারে দেখানো
        setWeightAnimated(progEmployee, eCount + dCount, total);

        setWeightAnimated(progOther, oCount, total);
    }

    /**
     * নাম এবং সংখ্যা একসাথে অ্যানিমেট করার জন্য
     */
    private void animateCountWithLabel(TextView tv, String label, int count) {
        ValueAnimator animator = ValueAnimator.ofInt(0, count);
        animator.setDuration(1200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            int val = (int) valueAnimator.getAnimatedValue();
            tv.setText(label + " (" + val + ")");
        });
        animator.start();
    }

    /**
     * Animates a bar segment's weight from 0 to the value's percentage of total over 800 ms: 3 of
     * 12 members ends at 25.0. With total 0 the divisor becomes 1 and every count is also 0, so
     * all weights stay 0 instead of dividing by zero.
     */
    private void setWeightAnimated(View view, int value, int total) {
        // যদি টোটাল ০ হয় তবে ১ ধরে ক্যালকুলেশন করা হবে
        float targetWeight = (value * 100f) / (total == 0 ? 1 : total);
        // The cast requires the segment's parent to be a LinearLayout; the same params object is
        // changed and set again on each frame so the view lays itself out again.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        // ০ থেকে টার্গেট পজিশন পর্যন্ত অ্যানিমেশন
        ValueAnimator animator = ValueAnimator.ofFloat(0f, targetWeight);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            params.weight = (float) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * The same rebuild that both loaders perform inline: replace both lists, push them to the
     * adapters and recompute the stats.
     */
    private void prepareData(List<FacultyEntity> list) {
        fullList.clear();
        managementList.clear();
        fullList.addAll(list);
        for (FacultyEntity f : list) {
            if (isManagementRole(f.getType())) {
                managementList.add(f);
            }
        }
        managementAdapter.updateList(managementList);
        mainAdapter.updateList(fullList);
        updateFacultyStats(); // এখানেও stats আপডেট হবে
    }

    private void loadOfflineData() {
        // The repository is read off the main thread and the result is posted back to the list's
        // view, so the thread needs nothing of the fragment once it has left its screen. An empty
        // cache leaves the screen untouched.
        Context context = requireContext();
        new Thread(() -> {
            FacultyRepository repo = new FacultyRepository(context);
            List<FacultyEntity> offlineList = repo.getFacultyOffline();
            // Posting through the RecyclerView runs the update on the main thread, where the lists
            // and adapters are changed.
            recyclerView.post(() -> {
                if (!offlineList.isEmpty()) {
                    fullList.clear();
                    fullList.addAll(offlineList);

                    // ম্যানেজমেন্ট লিস্ট এবং এডাপটার আপডেট
                    managementList.clear();
                    for (FacultyEntity f : offlineList) {
                        if (isManagementRole(f.getType())) managementList.add(f);
                    }
                    managementAdapter.updateList(managementList);
                    mainAdapter.updateList(fullList);

                    updateFacultyStats(); // এখানে stats আপডেট কল হবে
                }
            });
        }).start();
    }

    private void fetchFaculty() {
        // showLoading and hideLoading come from BaseFragment; hideLoading runs first in both
        // callbacks, before any parsing.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("organization_id", prefManager.getOrganizationId() + "");

        // Kept for the cache save, which may run after the user has left the screen.
        Context context = requireContext();
        ApiClient.postRequest(context, UrlEndPoints.FACULTY, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("TEACHER_DEBUG", response);
                hideLoading();
                try {
                    JSONObject root = new JSONObject(response);
                    // A response with success false is ignored, and the lists, the cache and the
                    // filter stay as they were.
                    if (root.getBoolean("success")) {
                        JSONArray data = root.getJSONArray("data");
                        List<FacultyEntity> tempList = new ArrayList<>();

                        // All rows are parsed before anything is saved or shown, so one malformed
                        // item throws to the catch and leaves both the cache and the screen
                        // unchanged. Each row is stamped with the current time in milliseconds.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            FacultyEntity teacher = new FacultyEntity(
                                    o.getInt("id"),
                                    o.getString("name"),
                                    o.getString("email"),
                                    o.getString("image"),
                                    o.getString("type"),
                                    o.getString("mobile"),
                                    System.currentTimeMillis()
                            );
                            tempList.add(teacher);
                        }

                        // ডাটাবেসে সেভ করা
                        new Thread(() -> {
                            FacultyRepository repo = new FacultyRepository(context);
                            repo.clearFaculty();
                            repo.saveFacultyToLocal(tempList);
                        }).start();

                        // UI আপডেট
                        fullList.clear();
                        fullList.addAll(tempList);

                        managementList.clear();
                        for (FacultyEntity f : tempList) {
                            if (isManagementRole(f.getType())) managementList.add(f);
                        }

                        managementAdapter.updateList(managementList);
                        mainAdapter.updateList(fullList);

                        updateFacultyStats();

                        // After a refresh the main list shows every member again.
                        applyFilter(R.id.chipAll);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                Log.d("API_ERROR", message);
            }
        });
    }

    /**
     * chipAll copies fullList; any other chip keeps the matching members, and chipOther keeps
     * those that isKnownType rejects, so types Teacher, HOD and Librarian under chipOther leave
     * only Librarian. An id matching no chip leaves isMatch false for everyone, giving an empty
     * list.
     */
    private void applyFilter(int checkedId) {
        List<FacultyEntity> filteredList = new ArrayList<>();
        if (checkedId == R.id.chipAll) {
            filteredList.addAll(fullList);
        } else {
            for (FacultyEntity f : fullList) {
                String type = f.getType();
                boolean isMatch = false;

                if (checkedId == R.id.chipManagement) {
                    isMatch = isManagementRole(type);
                } else if (checkedId == R.id.chipTeacher) {
                    isMatch = "Teacher".equalsIgnoreCase(type);
                } else if (checkedId == R.id.chipEmployee) {
                    isMatch = "Employee".equalsIgnoreCase(type);
                } else if (checkedId == R.id.chipDriver) {
                    isMatch = "Driver".equalsIgnoreCase(type);
                } else if (checkedId == R.id.chipOther) {
                    // যদি টাইপটা উপরের তালিকার মধ্যে না থাকে
                    isMatch = !isKnownType(type);
                }

                if (isMatch) filteredList.add(f);
            }
        }
        mainAdapter.updateList(filteredList);
    }


    /**
     * The management set is Principal, DEAN, HOD and Manager, compared ignoring case.
     */
    private boolean isManagementRole(String type) {
        return type.equalsIgnoreCase("Principal") || type.equalsIgnoreCase("DEAN") ||
                type.equalsIgnoreCase("HOD") || type.equalsIgnoreCase("Manager");
    }


    /**
     * Ranks Principal, DEAN, HOD and Manager 1 to 4 in that order and every other type 5, with
     * case ignored through toUpperCase.
     */
    private int getPriority(String type) {
        switch (type.toUpperCase()) {
            case "PRINCIPAL": return 1;
            case "DEAN": return 2;
            case "HOD": return 3;
            case "MANAGER": return 4;
            default: return 5; // বাকি সবার প্রায়োরিটি ৫
        }
    }

    private void setupChips(View view) {
        ChipGroup group = view.findViewById(R.id.examFilterGroup);
        // Checked before the listener is attached, so the initial All selection does not run
        // applyFilter; the updateChipUI call at the end paints All as selected instead.
        group.check(R.id.chipAll);

        group.setOnCheckedStateChangeListener((ChipGroup chipGroup, @NonNull List<Integer> checkedId) -> {
            // An empty list means nothing is checked, and the current filter and colours are kept.
            if (checkedId == null || checkedId.isEmpty()) return;

            // Only the first checked id is used, which covers the whole selection in a
            // single-selection group.
            int selectedId = checkedId.get(0); // সিংগেল সিলেক্ট হওয়ায় ০ তম ইনডেক্ষটি নিন

            applyFilter(selectedId);
            updateChipUI(chipGroup, selectedId);
        });

        // Each Chip child is made checkable so the group can track and report its checked state.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Chip) {
                Chip chip = (Chip) child;
                chip.setCheckable(true);
            }
        }
        updateChipUI(group, R.id.chipAll);
    }

    /**
     * চিপের কালার আপডেট করার জন্য শুধু একটি Helper মেথড
     */
    private void updateChipUI(ChipGroup group, int selectedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Chip) {
                Chip chip = (Chip) child;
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

    /**
     * True for types that some specific chip claims (Teacher, Employee, Driver or a management
     * role); chipOther takes everything else.
     */
    private boolean isKnownType(String type) {
        return type.equalsIgnoreCase("Teacher") ||
                type.equalsIgnoreCase("Employee") ||
                type.equalsIgnoreCase("Driver") ||
                isManagementRole(type);
    }
}
