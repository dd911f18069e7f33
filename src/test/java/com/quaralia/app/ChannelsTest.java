/*
 * Drives the channel screens under Robolectric against a stub server that each test resets and
 * puts online first. Tests sign in as a seeded user and link a school role. They open the channel
 * page of FragmentsActivity, wait for its lists to fill, then act on rows. Results are read both
 * from the views and from the server's store. list waits for a RecyclerView to hold an exact row
 * count. openChannel finds a followed channel by the name the store keeps for its id, clicks it
 * and follows the click into MessageActivity.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.adapter.channel.ChannelAdapter;
import com.quaralia.app.fragment.channel.MessageActivity;
import com.quaralia.app.model.ChannelModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * The fresh server from setUp; tests read its store to check what the app wrote.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Reset runs before going online, so every test starts from the same seeded data before
        // any screen asks the server for it.
        server = Backend.reset();
        TestSupport.setOnline(true);
    }

    /**
     * The "fragment" extra selects the channel page, and setup runs the lifecycle so the views
     * exist when the test looks them up.
     */
    private FragmentsActivity channelTab() {
        return Robolectric.buildActivity(FragmentsActivity.class, new Intent(TestSupport.app(), FragmentsActivity.class)
                .putExtra("fragment", FragmentsAdapter.CHANNEL)).setup().get();
    }

    /**
     * Waits for an exact count, not just a non-empty list, so passing the count expected after an
     * action also waits for that action to land: after a follow, for example, the followed list is
     * awaited at 2 where it was 1.
     */
    private RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Casts the found view to TextView, so an id that is not a TextView throws ClassCastException.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void channelTabShowsFollowedAndOtherChannelsAndFollowingMovesOne() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        FragmentsActivity tab = channelTab();
        View mine = Backend.row(list(tab, R.id.channelFollowRecycler, 1), 0);
        assertEquals("Green Valley Updates", text(mine, R.id.channelNameTV));
        assertEquals("Science fair entries are due Friday.", text(mine, R.id.channelDescTV));
        assertEquals("2", text(mine, R.id.channelMessageCountTV));
        // Besides the one followed channel, three others are listed for this student.
        list(tab, R.id.channelRandomRecycler, 3);

        ((EditText) tab.findViewById(R.id.channelSearchET)).setText("club");
        // Typing "club" narrows the search list to a single channel that is not yet followed, so
        // its label reads "Follow".
        View found = Backend.row(list(tab, R.id.channelSearchRecycler, 1), 0);
        assertEquals("Follow", text(found, R.id.isFollowTV));
        found.findViewById(R.id.followBtn).performClick();

        // The followed list grows from 1 to 2 while the other list shrinks from 3 to 2, showing
        // the channel moved rather than being copied.
        list(tab, R.id.channelFollowRecycler, 2);
        list(tab, R.id.channelRandomRecycler, 2);
        // The row is looked up again on every check and the test waits for "Unfollow" rather than
        // asserting at once, since the label changes only after the server answers.
        Backend.waitUntil(() -> text(Backend.row(tab.findViewById(R.id.channelSearchRecycler), 0), R.id.isFollowTV).equals("Unfollow"));
    }

    @Test
    public void aReusedRowOfAChannelWithoutMessagesShowsNoneOfTheLastOnes() {
        Activity screen = channelTab();
        // The second channel carries the literal string "null" as its description and time and "0"
        // as its count, the shape of a channel with no messages yet.
        ChannelAdapter adapter = new ChannelAdapter(screen, List.of(
                new ChannelModel(1, "Green Valley News", 1, "Exams start Monday", "2026-12-01", "3", ""),
                new ChannelModel(2, "New channel", 1, "null", "null", "0", "")));
        // One holder is bound to the first channel and then to the second, the way a scrolled list
        // reuses rows; the asserts require that no description or time from the first binding
        // stays.
        ChannelAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.channelDescTV));
        assertEquals("", text(row.itemView, R.id.channelTimeTV));
    }

    @Test
    public void aRandomChannelOpensItsMessages() {
        Backend.signIn(1);
        FragmentsActivity tab = channelTab();
        // The first of the three other channels must open MessageActivity with CHANNEL_ID 2, the
        // id of that seeded row.
        Backend.row(list(tab, R.id.channelRandomRecycler, 3), 0).performClick();
        Intent messages = Backend.nextScreen(tab);
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, messages.getIntExtra("CHANNEL_ID", 0));
    }

    /**
     * Works only for a channel the signed-in user follows. It waits until at least one followed
     * row exists, then compares each row's name with the stored name for id and clicks the match.
     */
    private MessageActivity openChannel(int id) {
        FragmentsActivity tab = channelTab();
        RecyclerView mine = tab.findViewById(R.id.channelFollowRecycler);
        Backend.waitUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 0);
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
            View row = Backend.row(mine, i);
            if (text(row, R.id.channelNameTV).equals(channelName(id))) {
                row.performClick();
                return Backend.follow(tab);
            }
        }
        // Reached when no followed row carries that name, for example when the user does not
        // follow the channel.
        throw new AssertionError("channel not listed");
    }

    /**
     * JSON errors are rethrown unchecked so the helper can be called from inside the lookup loop
     * without a throws clause.
     */
    private String channelName(int id) {
        try {
            return server.store.find("channels", "id", id).getString("name");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aTeacherOfTheOrganizationSendsTextAndImages() throws Exception {
        Backend.signIn(3);
        Backend.linkSchool("teacher");
        // The teacher follows channel 2, which starts with one message; the visible bottom bar is
        // what lets the teacher post.
        MessageActivity channel = openChannel(2);
        RecyclerView messages = list(channel, R.id.messageRecycler, 1);
        assertEquals(View.VISIBLE, channel.findViewById(R.id.bottomBar).getVisibility());

        ((EditText) channel.findViewById(R.id.messageET)).setText("Bring a magnet tomorrow");
        channel.findViewById(R.id.sendBtn).performClick();
        list(channel, R.id.messageRecycler, 2);
        // The newest message sits at position 0. The store keeps it under id 5, the id after the
        // seeded messages.
        assertEquals("Bring a magnet tomorrow", text(Backend.row(messages, 0), R.id.messageTV));
        assertEquals("Bring a magnet tomorrow", server.store.find("channel_messages", "id", 5).getString("message"));

        // A five-byte temporary file is offered as the result of the picker that the image button
        // starts; a selected image then shows in the preview before it is sent.
        File photo = File.createTempFile("magnet", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        channel.findViewById(R.id.imageBtn).performClick();
        Intent pick = shadowOf(channel).getNextStartedActivityForResult().intent;
        shadowOf(channel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, channel.findViewById(R.id.selectedImageView).getVisibility());
        channel.findViewById(R.id.sendBtn).performClick();
        list(channel, R.id.messageRecycler, 3);
        // The image message is stored as id 6. Everything up to "/files/" is stripped from its URL
        // to fetch the stored file, which must still be 5 bytes long.
        JSONObject sent = server.store.find("channel_messages", "id", 6);
        assertTrue(sent.getString("image").contains("/files/"));
        assertEquals(5, stub.Files.content(sent.getString("image").replaceFirst("^.*/files/", "")).length);
    }

    @Test
    public void aStudentCannotPost() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MessageActivity channel = openChannel(1);
        list(channel, R.id.messageRecycler, 2);
        // For a student the bottom bar is gone, so there is no field or button to post with.
        assertEquals(View.GONE, channel.findViewById(R.id.bottomBar).getVisibility());
    }

    /**
     * Returns the latest dialog after the long click, which is the options menu only when the
     * row's message belongs to the user.
     */
    private AlertDialog longPress(View row) {
        row.performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTeacherEditsAndDeletesOnlyTheirOwnMessages() throws Exception {
        Backend.signIn(3);
        Backend.linkSchool("teacher");
        MessageActivity channel = openChannel(1);
        RecyclerView messages = list(channel, R.id.messageRecycler, 2);
        // The principal's message cannot be changed by this teacher.
        assertFalse(Backend.row(messages, 1).performLongClick());

        // Options item 0 opens an edit dialog whose content view is the EditText; its positive
        // button saves the new text.
        AlertDialog options = longPress(Backend.row(messages, 0));
        ListView items = options.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(edit).getView();
        input.setText("Science fair entries are due Monday.");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> text(Backend.row(messages, 0), R.id.messageTV).equals("Science fair entries are due Monday."));
        // The edit lands on message id 2, the teacher's own seeded message.
        assertEquals("Science fair entries are due Monday.", server.store.find("channel_messages", "id", 2).getString("message"));

        options = longPress(Backend.row(messages, 0));
        items = options.getListView();
        // Options item 1 deletes: the list drops to one row and the store no longer finds id 2.
        items.performItemClick(items.getChildAt(1), 1, 1);
        list(channel, R.id.messageRecycler, 1);
        assertNull(server.store.find("channel_messages", "id", 2));
    }

    @Test
    public void channelDetailsShowTheChannel() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MessageActivity channel = openChannel(1);
        // The toolbar opens the channel details in a FragmentsActivity; the name is awaited first
        // because the details load from the server.
        channel.findViewById(R.id.toolbar_click).performClick();
        FragmentsActivity details = Backend.follow(channel);
        Backend.waitUntil(() -> !((TextView) details.findViewById(R.id.channelNameTV)).getText().toString().isEmpty());
        assertEquals("Green Valley Updates", ((TextView) details.findViewById(R.id.channelNameTV)).getText().toString());
        assertEquals("3 followers", ((TextView) details.findViewById(R.id.followersTV)).getText().toString());
        assertEquals("News and circulars from Green Valley School", ((TextView) details.findViewById(R.id.channelDescTV)).getText().toString());
    }
}
