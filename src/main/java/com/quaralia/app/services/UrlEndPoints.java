/*
 * Holds the server endpoints as public static strings, each built once, when the class loads, by
 * appending a path to BASE_URL, plus the Authorization value that NewDeviceLogin sends. BASE_URL
 * comes from the JVM system property quaralia.base_url when set and falls back to a built-in
 * default otherwise. The derived fields are computed during static initialization, so reassigning
 * BASE_URL later changes none of them. Callers read each field at the moment they build a request.
 */
package com.quaralia.app.services;

public class UrlEndPoints {

    // BASE LINKS ------------------------------------------------------------------------------

    public static String AUTHORIZATION_API = "Bearer API_TOKEN_PLACEHOLDER";

    /**
     * Must stay above every field that concatenates it, because static fields initialize in
     * textual order and an earlier one would read null and start with the text null. The default
     * ends with a slash and no path below starts with one, so a property value without a trailing
     * slash would run base and path together.
     */
    public static String BASE_URL = System.getProperty("quaralia.base_url", "https://backend.example/api/");

    // AUTHENTICATION ----------------------------------------------------------------------------------
    public static String SEND_OTP_URL = BASE_URL + "auth/send-otp";
    /**
     * Each URL is simply BASE_URL followed by its path, so with a property set, all of these move
     * to that server together.
     */
    public static String LOGIN_VERIFY_URL = BASE_URL + "auth/verify";
    public static String REGISTER_URL = BASE_URL + "auth/register";
    public static String LOGIN_URL = BASE_URL + "auth/login";
    /**
     * NewDeviceLogin POSTs a form-encoded user_id here and compares the returned data.token with
     * the locally saved token.
     */
    public static String TOKEN_URL = BASE_URL + "auth/get-token";
    public static String PROFILE_URL = BASE_URL + "auth/profile";
    public static String SECRET_CODE_URL = BASE_URL + "auth/get-user-by-code";

    /**
     * Ends in auth/otp, not auth/send-otp like SEND_OTP_URL, so the two fields are not
     * interchangeable.
     */
    public static String FORGET_OTP_URL = BASE_URL + "auth/otp";
    public static String FORGET_VERIFY_OTP_URL = BASE_URL + "auth/verify-otp";
    public static String FORGET_RESET_PASSWORD_URL = BASE_URL + "auth/reset-password";


    // HOME PAGE -------------------------------------------------------------------------------------------
    public static String SLIDER_URL = BASE_URL + "slider/search";
    /**
     * Listed under the home page, but its path sits under the college/ prefix shared with
     * COLLEGE_DETAIL_URL.
     */
    public static String TEACHER_DETAILS_URL = BASE_URL + "college/teacher/details";
    public static String RANDOM_COLLEGE_URL = BASE_URL + "college/near-by-college";
    public static String RANDOM_COACHING_URL = BASE_URL + "coaching/near-by-coaching";

    // -- Options --

    public static String COLLEGE_LIST_URL = BASE_URL + "college/search";
    public static String COLLEGE_DETAIL_URL = BASE_URL + "college/details";
    public static String COACHING_LIST_URL = BASE_URL + "coaching/search";
    public static String COURSE_LIST_URL = BASE_URL + "course/search";
    public static String COURSE_DETAILS_URL = BASE_URL + "course/details";
    public static String SUBJECT_DETAILS_URL = BASE_URL + "course/chapter-details";
    /**
     * The path is course/fetch, the same course/ prefix as the list and details endpoints above.
     */
    public static String SUBJECT_VIDEO_URL = BASE_URL + "course/fetch";
    public static String INTERESTED_LIST_URL = BASE_URL + "subjects";
    public static String CLASSES_LIST_URL = BASE_URL + "classes";

    // COMMUNICATION -------------------------------------------------------------------------------

    public static String CHANNEL_URL = BASE_URL + "channel/my-channels";
    /**
     * Every channel endpoint shares the channel/ prefix, including the delete and edit message
     * ones at the end of the block.
     */
    public static String CHANNEL_DETAILS_URL = BASE_URL + "channel/details";
    public static String CHANNEL_MESSAGE_URL = BASE_URL + "channel/messages";
    public static String CHANNEL_SEND_MESSAGE_URL = BASE_URL + "channel/send-message";
    public static String CHANNEL_RANDOM_URL = BASE_URL + "channel/random";
    public static String CHANNEL_SEARCH_URL = BASE_URL + "channel/search";
    public static String CHANNEL_FOLLOW_URL = BASE_URL + "channel/follow";
    public static String MESSAGE_DELETE_URL = BASE_URL + "channel/delete-message";
    public static String MESSAGE_UPDATE_URL = BASE_URL + "channel/edit-message";

    // ATTENDANCE ----------------------------------------------------------------------------------
    public static String ORGANIZATION_CLASS_URL = BASE_URL + "attendance/get-class";
    /**
     * ORGANIZATION_CLASS_URL and this block share the attendance/ prefix. ATTENDANCE_REPORT
     * further down is one more path under it, kept in its own block.
     */
    public static String ATTENDANCE_STUDENT_URL = BASE_URL + "attendance/student";
    public static String ATTENDANCE_STATS_URL = BASE_URL + "attendance/stats";
    public static String ATTENDANCE_MARK_URL = BASE_URL + "attendance/mark-all";

    // MY COURSE ------------------------------------------------------------------------------------------
    public static String PURCHASE_COURSE_URL = BASE_URL + "course/buy";
    public static String MY_COURSE_URL = BASE_URL + "course/our-courses";

    // DELETE ------------------------------------------------------------------------------------
    public static String NOTICE_DELETE_URL = BASE_URL + "notice/delete";
    /**
     * The delete endpoints live under the same notice/ and homework/ prefixes as the search,
     * details and create endpoints below.
     */
    public static String HOMEWORK_DELETE_URL = BASE_URL + "homework/delete";

    // NOTICE ANNOUNCEMENT -------------------------------------------------------------------------------------
    public static String NOTICE_ANNOUNCEMENT_URL = BASE_URL + "notice/search";
    public static String NOTICE_ANNOUNCEMENT_DETAILS_URL = BASE_URL + "notice/details";
    public static String NOTICE_ANNOUNCEMENT_CREATE_URL = BASE_URL + "notice/create";


    // HOMEWORK & STUDY MATERIAL -------------------------------------------------------------------------------
    public static String HOMEWORK_STUDY_MATERIAL_URL = BASE_URL + "homework/search";
    public static String HOMEWORK_STUDY_MATERIAL_DETAILS_URL = BASE_URL + "homework/details";
    public static String HOMEWORK_STUDY_MATERIAL_CREATE_URL = BASE_URL + "homework/create";

    // EXAM --------------------------------------------------------------------------------------------------
    public static String EXAM_TIMETABLE = BASE_URL + "exam/time-table";
    /**
     * Sits beside EXAM_TIMETABLE under the exam/ prefix. These fields carry no _URL suffix, but
     * they are built the same way.
     */
    public static String EXAM_LIST = BASE_URL + "exam/list";

    // ATTENDANCE --------------------------------------------------------------------------------------------------
    public static String ATTENDANCE_REPORT = BASE_URL + "attendance/student-report";

    // TIMETABLE --------------------------------------------------------------------------------------------
    public static String TIMETABLE = BASE_URL + "timetable";

    // HOLIDAY --------------------------------------------------------------------------------------------------
    public static String HOLIDAY  = BASE_URL + "holiday";

    //FEES-----------------------------------------------------------------------------------------------
    public static String FEE_SUMMARY  = BASE_URL + "fee/summary";
    /**
     * All three fee endpoints share the fee/ prefix and are fixed at class load like the rest.
     */
    public static String FEE_UPCOMING  = BASE_URL + "fee/upcoming-fees";
    public static String FEE_HISTORY  = BASE_URL + "fee/history";

    //BIRTHDAY -----------------------------------------------------------------------------------------
    public static String BIRTHDAY  = BASE_URL + "birthday";

    // FACULTY ------------------------------------------------------------------------------------------
    public static String FACULTY  = BASE_URL + "teacher/search";

    // AI ------------------------------------------------------------------------------------------
    public static String AI_CHAT  = BASE_URL + "ai/ask";
}
