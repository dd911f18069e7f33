/*
 * Maps a screen-type number, fixed when an instance is built, to a freshly created Fragment. The
 * public constants are the screen numbers, and HomeAdapter sends them as the "fragment" Intent
 * extra. createFragment tests type against each constant in turn and returns HomeFragment when
 * none matches. getItemCount always reports one item, so each instance serves a single screen.
 */
package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;

import com.quaralia.app.fragment.HomeFragment;
import com.quaralia.app.fragment.OfflineFragment;
import com.quaralia.app.fragment.channel.ChannelFragment;
import com.quaralia.app.fragment.channel.DetailsFragment;
import com.quaralia.app.fragment.intro.InterestedFragment;
import com.quaralia.app.fragment.intro.UserBoardFragment;
import com.quaralia.app.fragment.intro.UserRollFragment;
import com.quaralia.app.fragment.organization.AttendanceReportFragment;
import com.quaralia.app.fragment.organization.premium_feature.LectureFragment;
import com.quaralia.app.fragment.organization.premium_feature.VRFragment;
import com.quaralia.app.fragment.organization.premium_feature.birthday.BirthdayFragment;
import com.quaralia.app.fragment.organization.premium_feature.calendar.CalendarFragment;
import com.quaralia.app.fragment.organization.premium_feature.classroom.student.AnnouncementFragment;
import com.quaralia.app.fragment.organization.premium_feature.classroom.student.HomeworkFragment;
import com.quaralia.app.fragment.organization.premium_feature.classroom.student.NoticeFragment;
import com.quaralia.app.fragment.organization.premium_feature.classroom.student.StudyMaterialFragment;
import com.quaralia.app.fragment.organization.premium_feature.code.ChooseOrganizationFragment;
import com.quaralia.app.fragment.organization.premium_feature.code.CodeFragment;
import com.quaralia.app.fragment.organization.premium_feature.exam.ExamListFragment;
import com.quaralia.app.fragment.organization.premium_feature.faculty.FacultyFragment;
import com.quaralia.app.fragment.organization.premium_feature.fee.FeeFragment;
import com.quaralia.app.fragment.organization.premium_feature.ptm.PtmFragment;
import com.quaralia.app.fragment.organization.premium_feature.transport.TransportFragment;

public class FragmentsAdapter {

    /**
     * Screen numbers compared by createFragment. They are not final, so createFragment reads
     * whatever values they hold when it runs. All current values differ from one another, and 20
     * is not used.
     */
    public static int INTRO_USER_GOAL = 1;
    public static int INTRO_USER_FAVOURITE = 2;
    public static int INTRO_USER_ROLL = 0;
    public static int OFFLINE = 4;
    public static int FACULTY = 3;

    public static int CHANNEL_DETAILS = 6;
    public static int LECTURE = 7;
    public static int VR = 8;
    /**
     * MATERIALS, QUIZ, QUIZ_RESULT and CHANNEL_MESSAGE have no branch in createFragment, so these
     * types produce HomeFragment.
     */
    public static int MATERIALS = 9;
    public static int QUIZ = 10;
    public static int QUIZ_RESULT = 11;
    public static int CHANNEL = 12;
    public static int TRANSPORT = 18;
    public static int NOTICE = 13;
    public static int ANNOUNCEMENT = 14;

    public static int HOMEWORK = 15;
    public static int STUDY_MATERIAL = 16;

    public static int ATTENDANCE_REPORT = 17;

    public static int FEE = 19;

    public static int ORGANIZATION_CODE = 21;

    public static int CHOOSE_ORGANIZATION = 22;
    public static int CALENDAR = 23;
    public static int BIRTHDAY = 24;
    public static int EXAM = 25;
    public static int PTM = 26;
    public static int CHANNEL_MESSAGE = 5;
    /**
     * Set once in the constructor, so every createFragment call on this instance yields the same
     * kind of fragment.
     */
    private final int type;

    public FragmentsAdapter(int type) {
        this.type = type;
    }

    /**
     * The position argument is not read, and the result depends only on type. Each call builds a
     * new instance rather than returning an earlier one.
     */
    public Fragment createFragment(int position) {

        // Branch order does not change the outcome while all constants are distinct; if two ever
        // shared a value, the earlier branch would win. Example: type 19 fails every test above
        // FEE and returns FeeFragment.
        if (type == INTRO_USER_ROLL) {
            return new UserRollFragment();

        } else if (type == INTRO_USER_GOAL) {
            return new UserBoardFragment();

        } else if (type == INTRO_USER_FAVOURITE) {
            return new InterestedFragment();
        } else if (type == OFFLINE) {
            return new OfflineFragment();
        } else if (type == FACULTY) {
            return new FacultyFragment();
        } else if (type == CHANNEL_DETAILS) {
            return new DetailsFragment();
        } else if (type == LECTURE) {
            return new LectureFragment();
        } else if (type == CHANNEL) {
            return new ChannelFragment();
        } else if (type == ATTENDANCE_REPORT) {
            return new AttendanceReportFragment();
        } else if (type == TRANSPORT) {
            return new TransportFragment();
        } else if (type == FEE) {
            return new FeeFragment();
        } else if (type == ORGANIZATION_CODE) {
            return new CodeFragment();
        } else if (type == CHOOSE_ORGANIZATION) {
            return new ChooseOrganizationFragment();
        } else if (type == CALENDAR) {
            return new CalendarFragment();
        } else if (type == BIRTHDAY) {
            return new BirthdayFragment();
        } else if (type == EXAM) {
            return new ExamListFragment();
        } else if (type == PTM) {
            return new PtmFragment();
        } else if (type == NOTICE) {
            return new NoticeFragment();
        } else if (type == ANNOUNCEMENT) {
            return new AnnouncementFragment();
        } else if (type == HOMEWORK) {
            return new HomeworkFragment();
        } else if (type == STUDY_MATERIAL) {
            return new StudyMaterialFragment();
        } else if (type == VR) {
            return new VRFragment();
        }
        // Fallback for any unmatched number, including negatives and the unhandled constants. For
        // example, type 10 (QUIZ) returns HomeFragment.
        return new HomeFragment();
    }

    /**
     * Reports a single page, matching the one fragment this instance can build.
     */
    public int getItemCount() {
        return 1;
    }
}
