/*
 * Builds a search screen with two parts: a wrapping row of chips listing past queries, and three
 * horizontal lists filled with fixed sample items. Queries submitted from the keyboard go to the
 * front of an in-memory list. That list is written to shared preferences on each change and
 * reloaded when the screen is created. renderChips rebuilds every chip from the list and then,
 * once the chips are positioned, drops entries from the end until they fit in MAX_LINES rows. The
 * SEARCH_TYPE intent extra is handed to the range and pincode dialogs.
 */
package com.quaralia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.quaralia.app.R;
import com.quaralia.app.adapter.SearchServiceAdapter;
import com.quaralia.app.dialog.DialogPincodeSearch;
import com.quaralia.app.dialog.DialogRangeSearch;
import com.quaralia.app.model.SearchServiceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    /* -------------------- Views -------------------- */
    private FlexboxLayout flexboxRecents;
    private TextView btnClear;

    /* -------------------- Data -------------------- */
    private final int MAX_LINES = 2;
    /**
     * Holds the most recent query first; addSearch keeps duplicates out. Both the chip order and
     * the saved string follow this order, and the row trim removes from the end, which is the
     * oldest query.
     */
    private final LinkedList<String> recentSearches = new LinkedList<>();

    List<SearchServiceModel> searchServiceModelList;
    RecyclerView recentServiceRecycler, whatsNewRecycler, popularRecycler;
    SearchServiceAdapter searchServiceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        // Runs before anything else touches the chips: it binds flexboxRecents and btnClear,
        // restores the saved history and renders it once.
        recentSearch();

        // Read once and captured by both dialog listeners, so each dialog receives the type this
        // screen was opened with.
        String searchType = getIntent().getStringExtra("SEARCH_TYPE");
        findViewById(R.id.searchByRange).setOnClickListener(v -> new DialogRangeSearch(this, searchType).show());
        findViewById(R.id.searchByPincode).setOnClickListener(v -> new DialogPincodeSearch(this, searchType).show());

        // Only the exact upper-case values COURSE, COLLEGE and COACHING are recognized. Any other
        // value shows the generic toast, but the screen stays open.
        if (searchType.equals("COURSE")){
            Toast.makeText(this, "Course", Toast.LENGTH_SHORT).show();
        }else if (searchType.equals("COLLEGE")){
            Toast.makeText(this, "College", Toast.LENGTH_SHORT).show();

        }else if (searchType.equals("COACHING")){
            Toast.makeText(this, "Coaching", Toast.LENGTH_SHORT).show();

        }else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }


        // The recyclers must be bound before the three fill methods run, since each method sets a
        // layout manager and an adapter on its recycler.
        whatsNewRecycler = findViewById(R.id.whatsNewRecycler);
        recentServiceRecycler = findViewById(R.id.recentServiceRecycler);
        popularRecycler = findViewById(R.id.popularRecycler);

        searchServiceModelList = new ArrayList<>();
        recentService();
        fetchWhatsNew();
        fetchPopularService();
    }

    /**
     * Fills the recent-services row with five fixed items. Each of the three rows gets its own
     * adapter over its own local list, so the rows share no data.
     */
    private void recentService() {
        List<SearchServiceModel> list = new ArrayList<>();
        list.add(new SearchServiceModel("Service 1","https://via.placeholder.com/150",true,1));
        list.add(new SearchServiceModel("Service 2","https://via.placeholder.com/150",true,1));
        list.add(new SearchServiceModel("Service 3","https://via.placeholder.com/150",true,1));
        list.add(new SearchServiceModel("Service 4","https://via.placeholder.com/150",true,1));
        list.add(new SearchServiceModel("Service 5","https://via.placeholder.com/150",true,1));

        recentServiceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recentServiceRecycler.setAdapter(new SearchServiceAdapter(this, list));
    }

    private void fetchWhatsNew() {
        List<SearchServiceModel> list = new ArrayList<>();
        list.add(new SearchServiceModel("Whats New 1","https://via.placeholder.com/150",true,2));
        list.add(new SearchServiceModel("Whats New 2","https://via.placeholder.com/150",true,2));
        list.add(new SearchServiceModel("Whats New 3","https://via.placeholder.com/150",false,2));
        list.add(new SearchServiceModel("Whats New 4","https://via.placeholder.com/150",true,2));
        list.add(new SearchServiceModel("Whats New 5","https://via.placeholder.com/150",true,2));

        whatsNewRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        whatsNewRecycler.setAdapter(new SearchServiceAdapter(this, list));
    }

    private void fetchPopularService() {
        List<SearchServiceModel> list = new ArrayList<>();
        list.add(new SearchServiceModel("Popular 1","https://via.placeholder.com/150",true,3));
        list.add(new SearchServiceModel("Popular 2","https://via.placeholder.com/150",true,3));
        list.add(new SearchServiceModel("Popular 3","https://via.placeholder.com/150",false,3));
        list.add(new SearchServiceModel("Popular 4","https://via.placeholder.com/150",true,3));
        list.add(new SearchServiceModel("Popular 5","https://via.placeholder.com/150",true,3));

        popularRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        popularRecycler.setAdapter(new SearchServiceAdapter(this, list));
    }

    /**
     * Binds the recent-search views, restores saved queries into recentSearches before the first
     * render, and registers the keyboard handler and the clear-all handler.
     */
    private void recentSearch() {
        // Initialize
        flexboxRecents = findViewById(R.id.flexboxRecents);
        btnClear = findViewById(R.id.btnClear);

        // Load saved history
        loadHistory();
        renderChips();

        EditText etSearch = findViewById(R.id.search_edit_text);

        // Add new search on keyboard Search / Enter
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the IME search action or a hardware Enter key-down. The key-up of the
            // same press does not match, so it reaches return false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                String query = etSearch.getText().toString().trim();
                // Input made only of whitespace trims to empty and is not stored, but the event is
                // still consumed below.
                if (!query.isEmpty()) {
                    addSearch(query);
                    etSearch.setText("");
                }
                return true;
            }
            return false;
        });

        // Clear all
        btnClear.setOnClickListener(v -> {
            // Clearing and then saving stores an empty string.
            recentSearches.clear();
            saveHistory();
            renderChips();
        });
    }
    /* -------------------- Add & Render -------------------- */

    private void addSearch(String query) {
        // Remove duplicate then add to front (recency first)
        recentSearches.remove(query);
        // Removing first and then adding to the front moves a repeated query to position 0 instead
        // of listing it twice; for example, [a, b, c] plus b gives [b, a, c].
        recentSearches.addFirst(query);

        // Render and enforce 2-row cap
        renderChips();
        // This save runs before the row trim. The trim happens later in a posted callback and
        // saves again, so entries that do not fit are dropped from storage only at that point.
        saveHistory();
    }

    private void renderChips() {
        // Every call rebuilds all chips from scratch, so the views match recentSearches as it is
        // at the time of the call.
        flexboxRecents.removeAllViews();

        // Inflate each chip
        for (String text : recentSearches) {
            Chip chip = (Chip) LayoutInflater.from(this)
                    .inflate(R.layout.item_recent_chip, flexboxRecents, false);

            chip.setText(text);

            // Chip click
            chip.setOnClickListener(v -> Toast.makeText(this,
                    "Clicked: " + text, Toast.LENGTH_SHORT).show());

            // Close icon click
            chip.setOnCloseIconClickListener(v -> {
                // text is the value captured for this chip, so its entry is removed from the list.
                // The list is then saved and every chip is rebuilt.
                recentSearches.remove(text);
                saveHistory();
                renderChips();
            });

            flexboxRecents.addView(chip);
        }

        // Enforce 2-line cap after layout pass
        flexboxRecents.post(() -> {
            // Posted rather than run inline, because freshly added chips have not been positioned
            // yet and would all read top 0. Each pass drops the last list entry and the last chip
            // together, which keeps the two aligned. The remaining children keep their old tops,
            // so the loop stops once every chip in the extra rows is gone. Example: rows of 3, 3
            // and 2 chips lose 2 chips, leaving 2 rows. With no chips left the count is 0 and the
            // loop ends.
            while (getLineCount(flexboxRecents) > MAX_LINES) {
                if (!recentSearches.isEmpty()) recentSearches.removeLast();
                if (flexboxRecents.getChildCount() > 0)
                    flexboxRecents.removeViewAt(flexboxRecents.getChildCount() - 1);
            }
            // Saved after trimming, so the stored history holds only what fits in the visible
            // rows.
            saveHistory();
        });
    }

    /** Count wrapped lines using child tops. */
    private int getLineCount(FlexboxLayout flex) {
        // A new line is counted each time a child's top differs from the previous child's; tops 0,
        // 0, 48, 48, 96 give 3. An empty layout gives 0, and children that have not been
        // positioned all read top 0 and count as one line.
        int lines = 0;
        int lastTop = -1;
        for (int i = 0; i < flex.getChildCount(); i++) {
            View child = flex.getChildAt(i);
            int top = child.getTop();
            if (top != lastTop) {
                lines++;
                lastTop = top;
            }
        }
        return lines;
    }

    /* -------------------- Persistence -------------------- */

    private void saveHistory() {
        // Stored as one newline-separated string, which keeps the recency order across restarts.
        getSharedPreferences("search_history", MODE_PRIVATE)
                .edit()
                .putString("recents", String.join("\n", recentSearches))
                .apply();
    }

    /**
     * Replaces the list contents instead of appending to them. With the empty default, the list
     * stays empty rather than holding one blank entry, because splitting an empty string yields a
     * single empty element.
     */
    private void loadHistory() {
        String saved = getSharedPreferences("search_history", MODE_PRIVATE)
                .getString("recents", "");
        recentSearches.clear();
        // For example, "maths\nphysics" becomes [maths, physics], which keeps the saved recency
        // order.
        if (!saved.isEmpty()) recentSearches.addAll(Arrays.asList(saved.split("\n")));
    }
}
