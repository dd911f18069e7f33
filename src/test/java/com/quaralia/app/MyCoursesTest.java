/*
 * Robolectric tests for the courses a user owns. Before each test the stub server is reset and the
 * device is marked online. A user is then signed in and one activity is built. The test waits for
 * its RecyclerView to fill, clicks rows and checks the Intent each click starts and its extras.
 * Ownership is set by writing rows into the server's "purchases" table through own(), so it counts
 * only if written before the screen fetches, or before a resume makes it fetch again. Some tests
 * build the next activity from the captured Intent to check that it opens, plays or saves a file.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.activity.ExoPlayerActivity;
import com.quaralia.app.activity.PdfWebViewActivity;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.activity.YTPlayerActivity;
import com.quaralia.app.activity.course.SubjectsActivity;
import com.quaralia.app.activity.course.VideoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    /**
     * Stub backend returned by Backend.reset; tests write rows into its store to shape what the
     * app fetches, and read rows back to check what the app sent.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Runs before every test, so purchases or documents added by one test do not leak into the
        // next.
        server = Backend.reset();
        TestSupport.setOnline(true);
    }

    /**
     * Returns the list only once it has an adapter with at least one item. An empty list never
     * satisfies this wait, so it is used only where rows are expected.
     */
    private RecyclerView loaded(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * The row id is 99 plus the course id (course 4 gives 103), so each owned course gets its own
     * id. A status of 1 and an expiry after the purchase date mark the purchase as live.
     */
    private void own(int userId, int courseId) throws Exception {
        server.store.table("purchases").put(new JSONObject().put("id", 99 + courseId).put("register_user_id", userId).put("course_id", courseId)
                .put("amount", "0.00").put("status", 1).put("payment_id", "0").put("purchase_date", "2026-01-01").put("expiry_date", "2027-12-31"));
    }

    @Test
    public void myCoursesListOwnedCoursesAndOpenASingleCoursesVideos() {
        Backend.signIn(4);
        PurchaseCourseActivity mine = Robolectric.buildActivity(PurchaseCourseActivity.class).setup().get();
        RecyclerView list = loaded(mine, R.id.myCourseRecycler);
        // In the seeded data user 4 sees exactly one course. Its row opens VideoActivity for
        // course "2" with IS_VIDEO_LOCK set to PURCHASED_SUBJECT, the value that marks the
        // chapters as bought.
        assertEquals(1, list.getAdapter().getItemCount());
        Backend.row(list, 0).performClick();
        Intent videos = Backend.nextScreen(mine);
        assertEquals(VideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("2", videos.getStringExtra("COURSE_ID"));
        assertEquals("PURCHASED_SUBJECT", videos.getStringExtra("IS_VIDEO_LOCK"));
    }

    @Test
    public void anEmptyListShowsTheNoDataViewUntilACourseIsOwned() throws Exception {
        Backend.signIn(1);
        // The controller is kept, not just the activity, so the same instance can later be paused
        // and resumed without being rebuilt.
        ActivityController<PurchaseCourseActivity> controller = Robolectric.buildActivity(PurchaseCourseActivity.class).setup();
        PurchaseCourseActivity mine = controller.get();
        // The test waits for the empty view before reading the toast, because both appear only
        // after the empty answer arrives.
        Backend.waitUntil(() -> mine.findViewById(R.id.noDataContainer).getVisibility() == View.VISIBLE);
        assertEquals("No purchase course.", ShadowToast.getTextOfLatestToast());

        own(1, 4);
        // The activity is not rebuilt, so the purchase added just above only shows if the screen
        // fetches its list again on resume.
        controller.pause().resume();
        loaded(mine, R.id.myCourseRecycler);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.myCourseRecycler).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.noDataContainer).getVisibility());
    }

    @Test
    public void aSubjectOfAPurchasedCourseListsOnlyItsOwnChaptersAndPlaysThem() throws Exception {
        Backend.signIn(1);
        own(1, 1);
        // COURSE_ID is passed as the string "1", not an int, matching how the screens pass it on.
        SubjectsActivity subjects = Robolectric.buildActivity(SubjectsActivity.class,
                new Intent(TestSupport.app(), SubjectsActivity.class).putExtra("COURSE_ID", "1")).setup().get();
        RecyclerView list = loaded(subjects, R.id.subjectRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Science Foundation", ((TextView) subjects.findViewById(R.id.toolbarTextTV)).getText().toString());

        // Row 1 opens a subject with one chapter and row 0 one with two. Together they show that
        // each subject lists only its own chapters and not the whole course's.
        Backend.row(list, 1).performClick();
        VideoActivity chemistry = Backend.follow(subjects);
        assertEquals(1, loaded(chemistry, R.id.videoRecycler).getAdapter().getItemCount());

        Backend.row(list, 0).performClick();
        VideoActivity physics = Backend.follow(subjects);
        RecyclerView chapters = loaded(physics, R.id.videoRecycler);
        assertEquals(2, chapters.getAdapter().getItemCount());

        // The first chapter is a YouTube one: its VIDEO_URL is the bare video id "mtn0001", not a
        // full URL. Building YTPlayerActivity from it must not finish straight away.
        Backend.row(chapters, 0).performClick();
        Intent youtube = Backend.nextScreen(physics);
        assertEquals(YTPlayerActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("mtn0001", youtube.getStringExtra("VIDEO_URL"));
        assertTrue(!Robolectric.buildActivity(YTPlayerActivity.class, youtube).setup().get().isFinishing());

        // The second chapter is an uploaded file, so it goes to ExoPlayerActivity with a server
        // URL ending in /files/force.mp4.
        Backend.row(chapters, 1).performClick();
        Intent upload = Backend.nextScreen(physics);
        assertEquals(ExoPlayerActivity.class.getName(), upload.getComponent().getClassName());
        assertTrue(upload.getStringExtra("VIDEO_URL").endsWith("/files/force.mp4"));
        ActivityController<ExoPlayerActivity> playing = Robolectric.buildActivity(ExoPlayerActivity.class, upload).setup();
        ExoPlayerActivity player = playing.get();
        assertTrue(!player.isFinishing());
        // Back from another app, the paused player is still there to play on.
        playing.pause().stop().restart().start().resume();
        // After the restart cycle, the player is read back off the PlayerView. It must be neither
        // released nor set to play when ready, so returning resumes nothing on its own.
        ExoPlayer exo = (ExoPlayer) ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        assertTrue(!exo.isReleased());
        assertTrue(!exo.getPlayWhenReady());
    }

    @Test
    public void aChapterWithTwoDocumentsAsksWhichOneToOpen() throws Exception {
        // Adds a second document to chapter 21, beside the seeded one. The dialog must then list
        // both, with the added one second and named by its file name only.
        server.store.table("chapter_documents").put(new JSONObject().put("id", 4).put("chapter_id", 21).put("media_path", "/files/phrases.pdf"));
        Backend.signIn(4);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent(TestSupport.app(), VideoActivity.class)
                .putExtra("COURSE_ID", "2").putExtra("IS_VIDEO_LOCK", "PURCHASED_SUBJECT")).setup().get();
        Backend.row(loaded(videos, R.id.videoRecycler), 0).findViewById(R.id.documentCard).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getCount());
        assertEquals("phrases.pdf", choices.getAdapter().getItem(1).toString());
        // A null view and id 0 are enough to fire the dialog's item listener for position 0, the
        // seeded greetings document.
        choices.performItemClick(null, 0, 0);
        assertTrue(Backend.nextScreen(videos).getStringExtra("PDF_URL").endsWith("/files/greetings.pdf"));
    }

    @Test
    public void aChaptersDocumentIsShownAndDownloadedToDownloads() throws Exception {
        Backend.signIn(4);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent(TestSupport.app(), VideoActivity.class)
                .putExtra("COURSE_ID", "2").putExtra("IS_VIDEO_LOCK", "PURCHASED_SUBJECT")).setup().get();
        RecyclerView chapters = loaded(videos, R.id.videoRecycler);
        Backend.row(chapters, 0).findViewById(R.id.documentCard).performClick();
        Intent pdf = Backend.nextScreen(videos);
        assertEquals(PdfWebViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Greetings", pdf.getStringExtra("PDF_TITLE"));

        // The viewer is built from the exact Intent the chapter click produced, so the title and
        // URL extras flow through unchanged.
        PdfWebViewActivity viewer = Robolectric.buildActivity(PdfWebViewActivity.class, pdf).setup().get();
        String shown = shadowOf((WebView) viewer.findViewById(R.id.webViewPdf)).getLastLoadedUrl();
        // The loaded URL contains the PDF_URL extra encoded with Uri.encode, so the file address
        // is embedded in the page the WebView loads rather than being that page.
        assertTrue(shown.contains(android.net.Uri.encode(pdf.getStringExtra("PDF_URL"))));

        viewer.findViewById(R.id.downloadBtn).performClick();
        // Saving runs off the click; the success toast is the signal that the file has been
        // written before MediaStore is queried.
        Backend.waitUntil(() -> "PDF saved to Downloads/Quaralia".equals(ShadowToast.getTextOfLatestToast()));
        ContentResolver resolver = TestSupport.app().getContentResolver();
        // The Downloads collection is queried with no selection, so its first row must be the file
        // just saved. Its name is the title plus ".pdf", its relative path begins
        // Download/Quaralia, and its first four bytes must be the PDF signature.
        try (Cursor saved = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Greetings.pdf", saved.getString(saved.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME)));
            assertTrue(saved.getString(saved.getColumnIndexOrThrow(MediaStore.Downloads.RELATIVE_PATH)).startsWith("Download/Quaralia"));
            Uri file = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, saved.getLong(saved.getColumnIndexOrThrow(MediaStore.Downloads._ID)));
            try (InputStream in = resolver.openInputStream(file)) {
                assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
            }
        }
    }
}
