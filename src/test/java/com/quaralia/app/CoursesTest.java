/*
 * Covers the course catalogue, the course and subject detail screens, the adapters that draw
 * prices, and claiming or buying a course. Every test runs for user 1 against a reset stub server.
 * Purchases go through PaymentGateway, whose private static paid flag decides whether a payment is
 * taken. setGatewayPaid sets that flag by reflection, and the @After method puts it back to false.
 * course picks a card by section and position in a sectioned list. Outcomes are read from started
 * intents, toasts, dialogs and the server's purchases and course_subjects tables.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.activity.course.CourseActivity;
import com.quaralia.app.activity.course.CourseDetailsActivity;
import com.quaralia.app.activity.course.SubjectDetailsActivity;
import com.quaralia.app.activity.course.SubjectsActivity;
import com.quaralia.app.adapter.CourseAdapter;
import com.quaralia.app.adapter.course.ChildCourseSectionAdapter;
import com.quaralia.app.adapter.course.ChildCourseSectionModel;
import com.quaralia.app.model.CourseModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import payment.PaymentGateway;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Its store is read for purchases and edited to break a subject before a screen loads.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = Backend.reset();
        TestSupport.setOnline(true);
        Backend.signIn(1);
    }

    @After
    public void unpaid() throws Exception {
        // JUnit runs this after every test, failing ones included, so a test that set paid to true
        // never hands a paying gateway to the next test.
        setGatewayPaid(false);
    }

    /** The one place that lets the payment stand-in take a payment: a test of the paid path. */
    private static void setGatewayPaid(boolean paid) throws Exception {
        // The field is static, so setBoolean takes null as its target; a missing or non-boolean
        // field throws out of the test.
        Field field = PaymentGateway.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /**
     * Extras come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(TestSupport.app(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The course card at this place in the sectioned catalogue. */
    private View course(RecyclerView sections, int section, int card) {
        // Waits only until the section row exists; the card is then taken from that section's
        // inner list.
        Backend.waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > section);
        return Backend.row(Backend.row(sections, section).findViewById(R.id.cardContainerRecycler), card);
    }

    @Test
    public void catalogueOpensCoursesWithSubjectsInDetailsAndSingleCoursesInSubjectDetails() {
        CourseActivity catalogue = open(CourseActivity.class);
        RecyclerView sections = catalogue.findViewById(R.id.courseRecycler);
        // In the first section, card 0 (course 1) opens CourseDetailsActivity, while card 1
        // (course 2) opens SubjectDetailsActivity.
        course(sections, 0, 0).performClick();
        Intent withSubjects = Backend.nextScreen(catalogue);
        assertEquals(CourseDetailsActivity.class.getName(), withSubjects.getComponent().getClassName());
        assertEquals("1", withSubjects.getStringExtra("COURSE_ID"));

        course(sections, 0, 1).performClick();
        Intent single = Backend.nextScreen(catalogue);
        assertEquals(SubjectDetailsActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("2", single.getStringExtra("COURSE_ID"));
    }

    @Test
    public void batchesTabWithoutAnOrganizationIsTheSameCatalogue() {
        // startApp's first screen hands over to MainActivity. For a user with no organization, the
        // batches tab then shows the same courseRecycler as the catalogue.
        MainActivity main = Backend.follow(TestSupport.startApp());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_batches);
        Backend.waitUntil(() -> main.findViewById(R.id.courseRecycler) != null);
        course(main.findViewById(R.id.courseRecycler), 0, 0).performClick();
        assertEquals(CourseDetailsActivity.class.getName(), Backend.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void courseDetailsShowPricesDescriptionPointsAndSubjects() {
        CourseDetailsActivity details = open(CourseDetailsActivity.class, "COURSE_ID", "1");
        RecyclerView points = details.findViewById(R.id.pointRecyclerView);
        // The point list and the name can fill at different times, so both are awaited.
        Backend.waitUntil(() -> points.getAdapter() != null && !text(details, R.id.courseNameTV).isEmpty());
        assertEquals("Science Foundation", text(details, R.id.courseNameTV));
        // With the 1000 price and 250 discount the adapter test gives course 1, the discounted
        // price is 750 and 250/1000 is 25 percent; contains tolerates text around the numbers.
        assertTrue(text(details, R.id.discountPriceTV).contains("750"));
        assertTrue(text(details, R.id.percentageTV).contains("25"));
        assertEquals("Physics and chemistry for class 9", text(details, R.id.courseDesc));
        assertEquals(3, points.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.teacherRecycler)).getAdapter().getItemCount());

        ((ViewPager2) details.findViewById(R.id.viewPagerCourse)).setCurrentItem(1, false);
        Backend.waitUntil(() -> {
            RecyclerView subjects = details.findViewById(R.id.subjectRecycler);
            return subjects != null && subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void aSubjectStillWithoutAnInstructorShowsTheParseErrorOnEveryScreen() throws Exception {
        // Setting instructor_id of subject 2 to 0 before any screen loads makes each screen that
        // reads the subject show "Error parsing data".
        server.store.find("course_subjects", "subject_id", 2).put("instructor_id", 0);
        CourseDetailsActivity details = open(CourseDetailsActivity.class, "COURSE_ID", "1");
        Backend.waitUntil(() -> "Error parsing data".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts makes the next wait require a new toast instead of the one already
        // shown.
        ShadowToast.reset();
        ((ViewPager2) details.findViewById(R.id.viewPagerCourse)).setCurrentItem(1, false);
        Backend.waitUntil(() -> "Error parsing data".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        open(SubjectsActivity.class, "COURSE_ID", "1");
        Backend.waitUntil(() -> "Error parsing data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingCourseDetailsBeforeTheAnswerArrives() {
        // The server holds its answer while the user opens the course and goes back.
        synchronized (server.store) {
            // The whole lifecycle up to destroy runs inside the lock. The idle that follows lets
            // the held answer reach a destroyed screen, and the test passes as long as nothing
            // throws.
            Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(TestSupport.app(), CourseDetailsActivity.class)
                    .putExtra("COURSE_ID", "1")).setup().pause().stop().destroy();
        }
        Backend.idle(1500);
    }

    @Test
    public void aReusedRowShowsAPricedCourseInFull() {
        // Built without setup, the activity only serves as a context for inflating rows.
        Activity screen = Robolectric.buildActivity(MainActivity.class).get();
        FrameLayout parent = new FrameLayout(screen);
        // A free course, then a priced one bound into the same row, as a scrolled list reuses it.
        for (String type : new String[]{"ORGANIZATION_COURSE", "COURSE"}) {
            CourseAdapter adapter = new CourseAdapter(screen, List.of(
                    new CourseModel(4, 1, "Basics", "", "null", "0", "", 0, type, 1),
                    new CourseModel(1, 1, "Science Foundation", "", "1000", "250", "", 0, type, 1)));
            // A "null" price and a "0" discount describe the free course. The second course's 1000
            // less 250 must show as "750 ₹".
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
            TextView price = row.itemView.findViewById(R.id.coursePriceTV);
            // Colour of the freshly inflated view; after the free course, the priced one must be
            // drawn in this colour again.
            int plain = price.getCurrentTextColor();
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            assertEquals("750 ₹", price.getText().toString());
            assertEquals(plain, price.getCurrentTextColor());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.discountPriceTV).getVisibility());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.percentageTV).getVisibility());
        }

        // On half cards the discounted price goes in discountPriceTV and the original in
        // coursePriceTV, which must be visible again after the free binding.
        ChildCourseSectionAdapter cards = new ChildCourseSectionAdapter(screen, List.of(
                new ChildCourseSectionModel("4", "Basics", "", 1, "null", "0", "", 0, ChildCourseSectionModel.HALF_CARD_2),
                new ChildCourseSectionModel("1", "Science Foundation", "", 1, "1000", "250", "", 0, ChildCourseSectionModel.HALF_CARD_2)), null);
        RecyclerView.ViewHolder card = cards.onCreateViewHolder(parent, ChildCourseSectionModel.HALF_CARD_2);
        TextView original = card.itemView.findViewById(R.id.coursePriceTV);
        TextView discounted = card.itemView.findViewById(R.id.discountPriceTV);
        int plain = discounted.getCurrentTextColor();
        cards.onBindViewHolder(card, 0);
        cards.onBindViewHolder(card, 1);
        assertEquals("750 ₹", discounted.getText().toString());
        assertEquals(plain, discounted.getCurrentTextColor());
        assertEquals(View.VISIBLE, original.getVisibility());

        // A big card reused for a free course shows no percentage of the course before.
        ChildCourseSectionAdapter big = new ChildCourseSectionAdapter(screen, List.of(
                new ChildCourseSectionModel("1", "Science Foundation", "", 1, "1000", "250", "", 0, ChildCourseSectionModel.FULL_CARD),
                new ChildCourseSectionModel("4", "Basics", "", 1, "null", "0", "", 0, ChildCourseSectionModel.FULL_CARD)), null);
        RecyclerView.ViewHolder full = big.onCreateViewHolder(parent, ChildCourseSectionModel.FULL_CARD);
        big.onBindViewHolder(full, 0);
        big.onBindViewHolder(full, 1);
        // After the priced course, the free one leaves the percentage text empty.
        assertEquals("", ((TextView) full.itemView.findViewById(R.id.percentageTV)).getText().toString());
    }

    @Test
    public void subjectDetailsListLockedChaptersAndPoints() {
        SubjectDetailsActivity details = open(SubjectDetailsActivity.class, "COURSE_ID", "3");
        RecyclerView chapters = details.findViewById(R.id.videoRecycler);
        Backend.waitUntil(() -> chapters.getAdapter() != null);
        assertEquals("Maths Olympiad", text(details, R.id.subjectNameTV));
        assertEquals(1, chapters.getAdapter().getItemCount());
        // Subject course 3 lists one chapter, and its row shows the lock button.
        assertEquals(View.VISIBLE, Backend.row(chapters, 0).findViewById(R.id.lockBtn).getVisibility());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.pointRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void claimingAFreeCourseAddsItToMyCoursesOnceAndHidesTheBuyButton() throws Exception {
        // Course 4 is free. Its buy button opens a confirm dialog, and the positive button claims
        // the course.
        CourseDetailsActivity details = open(CourseDetailsActivity.class, "COURSE_ID", "4");
        Backend.waitUntil(() -> !text(details, R.id.courseNameTV).isEmpty());
        // Its recorded video shows, though it has no documents.
        Backend.waitUntil(() -> text(details, R.id.totalVideoTV).equals("1 Recorded Video"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.detailsContainer).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.documentContainer).getVisibility());
        details.findViewById(R.id.buyBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(PurchaseCourseActivity.class.getName(), Backend.nextScreen(details).getComponent().getClassName());
        JSONObject purchase = server.store.find("purchases", "course_id", 4);
        // A free claim is stored with payment_id "0" for user 1.
        assertEquals("0", purchase.getString("payment_id"));
        assertEquals(1, purchase.getInt("register_user_id"));

        PurchaseCourseActivity mine = open(PurchaseCourseActivity.class);
        RecyclerView list = mine.findViewById(R.id.myCourseRecycler);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        CourseActivity catalogue = open(CourseActivity.class);
        // The fourth card of the first section, once owned, opens with PURCHASE_ACTIVITY
        // "HIDE_BUY_BTN", and the details screen then hides the buy button.
        course(catalogue.findViewById(R.id.courseRecycler), 0, 3).performClick();
        Intent again = Backend.nextScreen(catalogue);
        assertEquals("HIDE_BUY_BTN", again.getStringExtra("PURCHASE_ACTIVITY"));
        CourseDetailsActivity owned = Robolectric.buildActivity(CourseDetailsActivity.class, again).setup().get();
        assertEquals(View.GONE, owned.findViewById(R.id.buyBtn).getVisibility());

        // A single course opens with its claim button even when owned; a second claim is refused.
        assertEquals("Course claimed", claimSingleCourse(catalogue, 1));
        assertEquals("You already own this course", claimSingleCourse(catalogue, 1));
        PurchaseCourseActivity listed = open(PurchaseCourseActivity.class);
        RecyclerView courses = listed.findViewById(R.id.myCourseRecycler);
        Backend.waitUntil(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() >= 2);
        // Waiting for at least 2 and then asserting exactly 2 would catch a duplicate row from the
        // refused second claim.
        assertEquals(2, courses.getAdapter().getItemCount());
    }

    /**
     * Opens the card's SubjectDetailsActivity from the started intent and waits for its name. It
     * then presses buy, clears toasts, confirms and returns the first toast that follows; the
     * clearing keeps an older toast from satisfying the wait.
     */
    private String claimSingleCourse(CourseActivity catalogue, int card) {
        course(catalogue.findViewById(R.id.courseRecycler), 0, card).performClick();
        SubjectDetailsActivity single = Robolectric.buildActivity(SubjectDetailsActivity.class, Backend.nextScreen(catalogue)).setup().get();
        Backend.waitUntil(() -> !text(single, R.id.subjectNameTV).isEmpty());
        single.findViewById(R.id.buyBtn).performClick();
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Buy opens a dialog of plan options; choosing month1 and then the dialog's own buy button
     * starts a one-month payment.
     */
    private void buyOneMonth(Activity details) {
        details.findViewById(R.id.buyBtn).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        months.findViewById(R.id.month1Btn).performClick();
        months.findViewById(R.id.buyBtn).performClick();
    }

    @Test
    public void paidCourseIsBoughtOnlyWhenThePaymentGoesThrough() throws Exception {
        CourseDetailsActivity details = open(CourseDetailsActivity.class, "COURSE_ID", "1");
        Backend.waitUntil(() -> !text(details, R.id.courseNameTV).isEmpty());
        buyOneMonth(details);
        // With paid false no payment is taken: the screen shows the reason in a toast and stores
        // no purchase for course 1.
        assertEquals("Payment did not go through: No payment was taken", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store.find("purchases", "course_id", 1));

        setGatewayPaid(true);
        buyOneMonth(details);
        assertEquals(PurchaseCourseActivity.class.getName(), Backend.nextScreen(details).getComponent().getClassName());
        JSONObject purchase = server.store.find("purchases", "course_id", 1);
        // With paid true, the payment id starts with "pay_" and the amount is the discounted 750
        // with two decimals.
        assertTrue(purchase.getString("payment_id").startsWith("pay_"));
        assertEquals("750.00", purchase.getString("amount"));
    }

    @Test
    public void paidSingleCourseGoesThroughTheSameGateway() throws Exception {
        SubjectDetailsActivity details = open(SubjectDetailsActivity.class, "COURSE_ID", "3");
        Backend.waitUntil(() -> !text(details, R.id.subjectNameTV).isEmpty());
        buyOneMonth(details);
        assertEquals("Payment did not go through: No payment was taken", ShadowToast.getTextOfLatestToast());
        setGatewayPaid(true);
        buyOneMonth(details);
        Backend.nextScreen(details);
        // The one-month price of course 3 is stored as "400.00".
        assertEquals("400.00", server.store.find("purchases", "course_id", 3).getString("amount"));
    }
}
