/*
 * Exercises the classroom post screens: notices, announcements, homework and study material. A
 * teacher lists, adds and deletes posts, while a student only reads them. Each test resets the
 * stub server and goes online. teacherList signs in user 3 as a teacher and opens
 * ClassroomActivity, with the SOURCE extra choosing the kind of post. Results are checked in the
 * lists and in the server's posts table. A document's download is checked in the app's external
 * files directory.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.fragment.organization.premium_feature.classroom.ClassroomActivity;
import com.quaralia.app.fragment.organization.premium_feature.classroom.ClassroomDetailsActivity;
import com.quaralia.app.fragment.organization.premium_feature.classroom.ClassroomInsertActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    StubServer server;

    @Before
    public void setUp() {
        server = Backend.reset();
        TestSupport.setOnline(true);
    }

    /**
     * Waits until the adapter exists and holds exactly count rows, so a count of 0 also waits for
     * a deletion to show.
     */
    private RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private String title(RecyclerView list, int position) {
        return ((TextView) Backend.row(list, position).findViewById(R.id.titleTV)).getText().toString();
    }

    /**
     * Returns the controller rather than the activity so a test can later pause and resume the
     * screen.
     */
    private ActivityController<ClassroomActivity> teacherList(String source) {
        Backend.signIn(3);
        Backend.linkSchool("teacher");
        return Robolectric.buildActivity(ClassroomActivity.class,
                new Intent(TestSupport.app(), ClassroomActivity.class).putExtra("SOURCE", source)).setup();
    }

    @Test
    public void teacherSeesTheirHomeworkAndDeletesAPost() throws Exception {
        ClassroomActivity homework = teacherList("HOMEWORK").get();
        RecyclerView posts = list(homework, R.id.classroomRecycler, 1);
        assertEquals("Motion worksheet", title(posts, 0));

        // The delete button removes post 3 from the list, which drops to zero rows, and from the
        // store.
        Backend.row(posts, 0).findViewById(R.id.deleteBtn).performClick();
        list(homework, R.id.classroomRecycler, 0);
        assertNull(server.store.find("posts", "id", 3));
    }

    @Test
    public void teacherAddsAnAnnouncementWithAFileAndItHeadsTheList() throws Exception {
        ActivityController<ClassroomActivity> controller = teacherList("ANNOUNCEMENT");
        ClassroomActivity announcements = controller.get();
        list(announcements, R.id.classroomRecycler, 1);

        announcements.findViewById(R.id.addBtn).performClick();
        ClassroomInsertActivity insert = Backend.follow(announcements);
        ((EditText) insert.findViewById(R.id.titleET)).setText("Picnic");
        ((EditText) insert.findViewById(R.id.descriptionEt)).setText("Class picnic on Friday.");
        // A small file with a .pdf suffix is returned from the document picker and adds one entry
        // to the insert screen's file list.
        File plan = File.createTempFile("plan", ".pdf");
        Files.write(plan.toPath(), "%PDF-1.4 plan".getBytes());
        insert.findViewById(R.id.pickDocumentsBtn).performClick();
        Intent pick = shadowOf(insert).getNextStartedActivityForResult().intent;
        shadowOf(insert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        assertEquals(1, ((RecyclerView) insert.findViewById(R.id.filesRecyclerView)).getAdapter().getItemCount());

        insert.findViewById(R.id.submitBtn).performClick();
        // The insert screen finishes once the submission is done, so waiting on isFinishing comes
        // before reading the store.
        Backend.waitUntil(insert::isFinishing);
        JSONObject post = server.store.find("posts", "title", "Picnic");
        assertEquals("ANNOUNCEMENT", post.getString("kind"));
        // The post's first media entry keeps the picked file's name.
        assertEquals(plan.getName(), post.getJSONArray("media").getJSONObject(0).getString("media_name"));

        // Pausing and resuming makes the list load again; it then holds two posts with the new one
        // first.
        controller.pause().resume();
        RecyclerView posts = list(announcements, R.id.classroomRecycler, 2);
        Backend.waitUntil(() -> title(posts, 0).equals("Picnic"));
    }

    @Test
    public void aPostOpensWithItsDocumentWhichIsDownloadedOnceAndOpened() throws Exception {
        ClassroomActivity notices = teacherList("NOTICE").get();
        Backend.row(list(notices, R.id.classroomRecycler, 1), 0).performClick();
        Intent open = Backend.nextScreen(notices);
        // The row click passes the post id as the String "1" and the kind of post as VIEW_TYPE.
        assertEquals("1", open.getStringExtra("DETAILS_ID"));
        assertEquals("NOTICE", open.getStringExtra("VIEW_TYPE"));

        ClassroomDetailsActivity details = Robolectric.buildActivity(ClassroomDetailsActivity.class, open).setup().get();
        RecyclerView documents = list(details, R.id.documentRecycler, 1);
        assertEquals("Parent meeting", ((TextView) details.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("meeting.pdf", ((TextView) Backend.row(documents, 0).findViewById(R.id.documentNameTV)).getText().toString());

        // The first click saves the document as Classroom/meeting.pdf under the external files
        // directory. It then opens the file with an ACTION_VIEW intent whose data uses the content
        // scheme.
        Backend.row(documents, 0).performClick();
        Intent view = Backend.nextIntent(details, Intent.ACTION_VIEW);
        assertEquals("content", view.getData().getScheme());
        assertTrue(new File(TestSupport.app().getExternalFilesDir(null), "Classroom/meeting.pdf").exists());

        // Reopened offline, the post comes from the local cache and the file opens from disk.
        ClassroomDetailsActivity again = Robolectric.buildActivity(ClassroomDetailsActivity.class, open).setup().get();
        RecyclerView cached = list(again, R.id.documentRecycler, 1);
        Backend.waitUntil(() -> ((TextView) again.findViewById(R.id.titleTv)).getText().length() > 0);
        // Going offline only after the second screen has its title means the click can only be
        // answered from the saved file.
        TestSupport.setOnline(false);
        Backend.row(cached, 0).performClick();
        assertEquals("content", Backend.nextIntent(again, Intent.ACTION_VIEW).getData().getScheme());
    }

    /**
     * fragment is one of the FragmentsAdapter page constants.
     */
    private FragmentsActivity studentList(int fragment) {
        return Robolectric.buildActivity(FragmentsActivity.class, new Intent(TestSupport.app(), FragmentsActivity.class)
                .putExtra("fragment", fragment)).setup().get();
    }

    @Test
    public void studentSeesTheClasssNoticesAnnouncementsHomeworkAndMaterial() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        assertEquals("Parent meeting", title(list(studentList(FragmentsAdapter.NOTICE), R.id.noticeRecycler, 1), 0));
        assertEquals("Sports week", title(list(studentList(FragmentsAdapter.ANNOUNCEMENT), R.id.announcementRecycler, 1), 0));
        assertEquals("Motion worksheet", title(list(studentList(FragmentsAdapter.HOMEWORK), R.id.homeworkRecycler, 1), 0));
        FragmentsActivity material = studentList(FragmentsAdapter.STUDY_MATERIAL);
        RecyclerView posts = list(material, R.id.studyRecycler, 1);
        assertEquals("Motion notes", title(posts, 0));
        // On a student's study material row the delete button is gone.
        assertEquals(android.view.View.GONE, Backend.row(posts, 0).findViewById(R.id.deleteBtn).getVisibility());
    }
}
