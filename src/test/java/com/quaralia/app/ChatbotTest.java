/*
 * Checks the chatbot screen for user 4 against a reset stub server. A sent question first shows as
 * a user row followed by a typing row, and the typing row is later replaced by the AI answer. ask
 * types into the message field and presses send. answer waits until the row at a position has
 * turned into the AI type before reading its text.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.activity.ChatbotActivity;
import com.quaralia.app.model.ChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatbotTest {

    ChatbotActivity chat;
    RecyclerView rows;

    @Before
    public void setUp() {
        Backend.reset();
        TestSupport.setOnline(true);
        Backend.signIn(4);
        // The screen is built only after sign-in, so it starts for user 4.
        chat = Robolectric.buildActivity(ChatbotActivity.class).setup().get();
        rows = chat.findViewById(R.id.chatRecycler);
    }

    private void ask(String question) {
        ((EditText) chat.findViewById(R.id.messageET)).setText(question);
        chat.findViewById(R.id.sendBtn).performClick();
    }

    /**
     * Both the count and the row type are checked because the typing row already occupies that
     * position until the answer arrives.
     */
    private String answer(int position) {
        Backend.waitUntil(() -> rows.getAdapter().getItemCount() > position
                && rows.getAdapter().getItemViewType(position) == ChatMessage.TYPE_AI);
        return ((TextView) Backend.row(rows, position).findViewById(R.id.tvAiMessage)).getText().toString();
    }

    @Test
    public void theQuestionShowsThenTypingThenTheAnswerAboutTheNamedCourse() {
        ask("Tell me about Maths Olympiad");
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(ChatMessage.TYPE_USER, rows.getAdapter().getItemViewType(0));
        assertEquals(ChatMessage.TYPE_TYPING, rows.getAdapter().getItemViewType(1));
        assertEquals("Tell me about Maths Olympiad", ((TextView) Backend.row(rows, 0).findViewById(R.id.tvUserMessage)).getText().toString());

        assertEquals("Maths Olympiad: Problem solving for olympiads. It costs ₹400 a month.", answer(1));
        // Still two rows, so the answer took the typing row's place instead of being appended.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void theAnswerIsAboutTheSignedInUser() {
        ask("Which are my courses?");
        assertTrue(answer(1).startsWith("Spoken English (valid until "));
    }

    @Test
    public void anEmptyQuestionIsNotSent() {
        // A question of only spaces adds no rows at all, not even the user's own row.
        ask("   ");
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
