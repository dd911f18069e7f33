/*
 * Shows a student's fees under two tabs, upcoming and history, above a summary of total, paid and
 * overdue amounts with a paid-percentage bar. The list is always drawn from the local
 * FeeRepository. A tab click sets showingUpcoming, restyles the buttons and redraws from stored
 * rows, then posts a request whose parsed rows are saved and read back through loadLocalData. The
 * summary comes from its own request and is kept in PrefManager, and loadOfflineSummary shows the
 * stored figures until the server's arrive. Every request sends the stored user token as a bearer
 * header and the organization user id as student_id.
 */
package com.quaralia.app.fragment.organization.premium_feature.fee;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.quaralia.app.R;
import com.quaralia.app.adapter.FeeUnifiedAdapter;
import com.quaralia.app.data.local.entity.FeeItemEntity;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.data.repository.FeeRepository;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeFragment extends Fragment {

    private MaterialButton upcomingBtn, historyBtn;
    private TextView feePercentageTv, feeStatusTv, paidFeeTV, overdueFeeTV, totalFeeTV;
    private RecyclerView recycler;
    private LinearProgressIndicator progressBar;
    private PrefManager prefManager;
    private FeeRepository repository;

    /**
     * Selects which stored rows loadLocalData reads. It starts true to match the upcoming styling
     * applied in onCreateView, and each tab click sets it before calling loadLocalData.
     */
    private boolean showingUpcoming = true;
    private FeeUnifiedAdapter adapter;

    public FeeFragment(){}

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fee, container, false);

        view.findViewById(R.id.backBtn).setOnClickListener(v -> requireActivity().finish());

        prefManager = new PrefManager(requireContext());
        repository = new FeeRepository(requireContext());

        recycler = view.findViewById(R.id.feeRecycler);
        upcomingBtn = view.findViewById(R.id.upcomingBtn);
        historyBtn = view.findViewById(R.id.historyBtn);

        totalFeeTV = view.findViewById(R.id.totalFeeTV);
        paidFeeTV = view.findViewById(R.id.paidFeeTV);
        overdueFeeTV = view.findViewById(R.id.overdueFeeTV);
        feeStatusTv = view.findViewById(R.id.feeStatusTv);
        feePercentageTv = view.findViewById(R.id.feePercentageTv);
        progressBar = view.findViewById(R.id.progressBar);

        // One adapter serves both tabs; the active tab only decides which list is submitted to it.
        adapter = new FeeUnifiedAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        // A click first shows whatever rows are already stored for the tab, so the list fills
        // without waiting, then asks the server for fresh ones; the response path calls
        // loadLocalData again to show them.
        upcomingBtn.setOnClickListener(v -> {
            showingUpcoming = true;
            selectUpcomingUI();
            loadLocalData();
            fetchUpcoming();
        });

        historyBtn.setOnClickListener(v -> {
            showingUpcoming = false;
            selectHistoryUI();
            loadLocalData();
            fetchHistory();
        });

        // Stored upcoming rows are requested first, then the network refresh is queued. Volley
        // answers on the main thread only after this method returns, so loadOfflineSummary's
        // stored figures appear first and are later replaced by the animated figures from
        // fetchSummary.
        loadLocalData();
        fetchUpcoming();
        selectUpcomingUI();
        fetchSummary();
        loadOfflineSummary();

        return view;
    }

    /**
     * Marks the upcoming tab as active by giving it the teal tint and the history button the card
     * tint; selectHistoryUI is its mirror image.
     */
    private void selectUpcomingUI() {
        upcomingBtn.setBackgroundTintList(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.teal_200)));
        historyBtn.setBackgroundTintList(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.cardColor)));
    }

    private void selectHistoryUI() {
        historyBtn.setBackgroundTintList(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.teal_200)));
        upcomingBtn.setBackgroundTintList(
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.cardColor)));
    }


    //   LOAD LOCAL DATA

    private void loadLocalData() {
        // The repository read runs off the main thread, and the adapter is updated back on the UI
        // thread through the list's view, which needs no activity once the user has left.
        new Thread(() -> {
            // The tab is read when the thread runs, not when it was started, so a response that
            // arrives after the user switched tabs saves its own rows but redraws the tab now
            // shown.
            List<FeeItemEntity> list = showingUpcoming
                    ? repository.getUpcoming() : repository.getHistory();
            recycler.post(() -> {
                // The chosen tab's rows replace the list, even when it has none yet.
                if (list != null) adapter.submitList(list);
            });
        }).start();
    }


    //   FETCH UPCOMING

    private void fetchUpcoming() {

        // The dialog is dismissed at the start of both the success and error callbacks, so a
        // response that fails to parse still closes it.
        DialogLoading dialogLoading = new DialogLoading(requireActivity());
        dialogLoading.show();

        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.FEE_UPCOMING,
                response -> {
                    dialogLoading.dismiss();
                    try {
                        JSONObject obj  = new JSONObject(response);
                        JSONArray  arr  = obj.getJSONArray("data");
                        List<FeeItemEntity> list = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            // Upcoming rows pass TYPE_UPCOMING where history rows pass
                            // TYPE_HISTORY, with a paid amount of 0 and a null status. Only
                            // fee_name has a default. A missing id, amount, balance, due_date or
                            // is_overdue throws, so nothing from that response is saved.
                            list.add(new FeeItemEntity(
                                    o.getInt("id"), FeeUnifiedAdapter.TYPE_UPCOMING,
                                    o.getInt("amount"), o.getInt("balance"), 0,
                                    o.getString("due_date"),
                                    o.optString("fee_name", "Fee"),
                                    o.getBoolean("is_overdue"), null));
                        }

                        // Saving before loadLocalData matters: the redraw reads back from the
                        // repository, not from this parsed list.
                        repository.saveUpcoming(list);
                        loadLocalData();

                    } catch (Exception e) { Log.e("FEE_PARSE", e.toString()); }
                },
                error -> dialogLoading.dismiss()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                // The token is read from preferences each time Volley asks for headers, not
                // captured when the request is built.
                h.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                h.put("Content-Type",  "application/x-www-form-urlencoded");
                return h;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                // Concatenation turns the numeric id into the String that Volley's form parameter
                // map needs.
                p.put("student_id", prefManager.getOrganizationUserId() + "");
                return p;
            }
        };

        // Every call goes through the app's shared request queue.
        ApiClient.queue(requireContext()).add(request);
    }


    //   FETCH HISTORY

    private void fetchHistory() {

        // Same dialog handling as fetchUpcoming: it closes in both the success and the error
        // callback.
        DialogLoading dialogLoading = new DialogLoading(requireActivity());
        dialogLoading.show();

        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.FEE_HISTORY,
                response -> {
                    dialogLoading.dismiss();
                    try {
                        JSONObject obj  = new JSONObject(response);
                        JSONArray  arr  = obj.getJSONArray("data");
                        List<FeeItemEntity> list = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            // History rows pass is_overdue as false and take paid_amount and
                            // status from the response. A missing id, amount, balance,
                            // paid_amount, due_date or status throws, so nothing from that
                            // response is saved.
                            list.add(new FeeItemEntity(
                                    o.getInt("id"), FeeUnifiedAdapter.TYPE_HISTORY,
                                    o.getInt("amount"), o.getInt("balance"),
                                    o.getInt("paid_amount"), o.getString("due_date"),
                                    o.optString("fee_name", "Fee"),
                                    false, o.getString("status")));
                        }

                        repository.saveHistory(list);
                        loadLocalData();

                    } catch (Exception e) { Log.e("FEE_HISTORY_PARSE", e.toString()); }
                },
                error -> dialogLoading.dismiss()
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return h;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("student_id", prefManager.getOrganizationUserId() + "");
                return p;
            }
        };

        ApiClient.queue(requireContext()).add(request);
    }


    //   FETCH SUMMARY

    private void fetchSummary() {

        // No loading dialog here. A network error or an unparsable response is dropped without a
        // message, leaving whatever loadOfflineSummary showed.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.FEE_SUMMARY,
                response -> {
                    try {
                        JSONObject obj     = new JSONObject(response);
                        JSONObject summary = obj.getJSONObject("data");

                        int total   = summary.getInt("total_fee");
                        int paid    = summary.getInt("total_paid");
                        int overdue = summary.getInt("overdue_amount");
                        // Multiplying by 100f does the arithmetic in float, so large amounts
                        // cannot overflow int, and the cast truncates: paid 333 of total 1000
                        // gives 33.3, shown as 33. Math.max keeps a total of 0 from dividing by
                        // zero, so paid 0 then gives 0%.
                        int percent = (int) ((paid * 100f) / Math.max(total, 1));

                        // Stored before the views are updated, so a later opening can show these
                        // figures through loadOfflineSummary even without a connection.
                        prefManager.fee().saveSummary(total, paid, 0, overdue);

                        totalFeeTV.setText("Total Fee ₹" + total);
                        animateCount(paidFeeTV,    "₹ ",         paid);
                        animateCount(overdueFeeTV, "Overdue ₹ ", overdue);
                        animateProgress(progressBar, feePercentageTv, percent);

                    } catch (Exception ignored) {}
                },
                error -> {}
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("student_id", prefManager.getOrganizationUserId() + "");
                return p;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return h;
            }
        };

        ApiClient.queue(requireContext()).add(request);
    }


    //   OFFLINE SUMMARY LOAD

    private void loadOfflineSummary() {

        int total   = prefManager.fee().getTotalFee();
        int paid    = prefManager.fee().getTotalPaid();
        int overdue = prefManager.fee().getOverdueAmount();

        // With a stored total of 0 the method stops, and the layout keeps its default text and
        // bar.
        if (total == 0) return;

        int percent = (int) ((paid * 100f) / Math.max(total, 1));

        totalFeeTV.setText("Total Fee: ₹ " + total);
        animateCount(paidFeeTV,    "₹ ",         paid);
        animateCount(overdueFeeTV, "Overdue ₹ ", overdue);
        // The bar and percentage are set directly here, with no animation; only the paid and
        // overdue counts animate up from 0.
        feePercentageTv.setText(percent + "% Paid");
        progressBar.setProgress(percent);
    }


    //   ANIMATIONS

    private void animateCount(TextView tv, String prefix, int finalValue) {
        // Counts from 0 up to finalValue over 1.2 s, slowing toward the end. Each frame rewrites
        // the text as the prefix plus the current whole number, e.g. "₹ 0" rising to "₹ 750".
        ValueAnimator a = ValueAnimator.ofInt(0, finalValue);
        a.setDuration(1200);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(anim ->
                tv.setText(prefix + anim.getAnimatedValue()));
        a.start();
    }

    private void animateProgress(LinearProgressIndicator bar,
                                 TextView tv, int percent) {
        ValueAnimator a = ValueAnimator.ofInt(0, percent);
        a.setDuration(1500);
        // OvershootInterpolator runs past the end before settling, so the bar and label briefly go
        // above percent, e.g. beyond 75 before resting on 75.
        a.setInterpolator(new OvershootInterpolator());
        a.addUpdateListener(anim -> {
            int v = (int) anim.getAnimatedValue();
            bar.setProgress(v);
            tv.setText(v + "% Paid");
        });
        a.start();
    }
}
