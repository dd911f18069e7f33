/*
 * Wraps one private SharedPreferences file: the constructor opens it, builds one shared editor,
 * and hands the same file to FeePref and ProfilePref, which make their own editors. Each setter
 * puts one value through the shared editor and flushes at once, the boolean flags with apply() and
 * the user, organization, location and course values with commit(); each getter reads straight
 * from the file with a fixed default. Key strings are written inline, so a getter and its setter
 * only match while both use the same literal.
 */
package com.quaralia.app.data.local.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

	private static final String PREF_NAME = "QuaraliaPreferences";
	private final SharedPreferences sharedPreferences;
	/**
	 * This one editor is reused by every setter, removeKey and clearAllPreferences; because each
	 * of them applies or commits right away, no change is left pending for the next call.
	 */
	private final SharedPreferences.Editor editor;
	/**
	 * Both helpers are built once in the constructor over the same file, so fee totals and
	 * organization profile values live beside the keys below and fee() and orgProfile() return the
	 * same instances on every call.
	 */
	private FeePref feePref;
	private ProfilePref profilePref;

	public PrefManager(Context context) {
		sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		feePref = new FeePref(sharedPreferences);
		profilePref = new ProfilePref(sharedPreferences);
	}

	public FeePref fee() {
		return feePref;
	}
	public ProfilePref orgProfile() {
		return profilePref;
	}

	// Method to remove a specific key
	public void removeKey(String key) {
		// Takes any raw key string, so it can remove keys written by this class, FeePref or
		// ProfilePref alike.
		editor.remove(key);
		editor.apply();
	}

	// Method to clear all preferences
	public void clearAllPreferences() {
		// clear() on the editor empties the whole file, including fee totals and organization
		// profile values, not just the keys set here; after it every getter returns its default.
		editor.clear();
		editor.apply();
	}

	/**
	 * The four flags use apply(), which updates memory at once and writes to disk in the
	 * background, and each reads false when never set.
	 */
	public void setIsPasswordEnter(boolean item) {
		editor.putBoolean("IsPasswordEnter", item);
		editor.apply();
	}

	public boolean getIsPasswordEnter() {
		return sharedPreferences.getBoolean("IsPasswordEnter", false);
	}

	public void setIsRollEnter(boolean item) {
		editor.putBoolean("IsRollEnter", item);
		editor.apply();
	}

	public boolean getIsRollEnter() {
		return sharedPreferences.getBoolean("IsRollEnter", false);
	}

	public void setIsGoalEnter(boolean item) {
		// The stored key is GoalEnter, without the Is prefix the other flags use, so existing
		// values are only found under that exact string.
		editor.putBoolean("GoalEnter", item);
		editor.apply();
	}

	public boolean getIsGoalEnter() {
		return sharedPreferences.getBoolean("GoalEnter", false);
	}

	public void setIsLogin(boolean item) {
		editor.putBoolean("IsLogin", item);
		editor.apply();
	}

	public boolean getIsLogin() {
		return sharedPreferences.getBoolean("IsLogin", false);
	}

	/**
	 * From here on setters use commit(), which writes to disk before returning; its boolean result
	 * is not checked. Int getters read 0 when unset, so an unset id and an id of 0 look the same.
	 */
	public void setUserId(int item) {
		editor.putInt("UserId", item);
		editor.commit();
	}

	public int getUserId() {
		return sharedPreferences.getInt("UserId", 0);
	}

	public void setUsername(String item) {
		editor.putString("Username", item);
		editor.commit();
	}

	/**
	 * String getters in this class read null when unset, except getUserEmail, which reads an empty
	 * string.
	 */
	public String getUsername() {
		return sharedPreferences.getString("Username", null);
	}

	public void setUsernameOrganization(String item) {
		editor.putString("UsernameOrganization", item);
		editor.commit();
	}

	public String getUsernameOrganization() {
		return sharedPreferences.getString("UsernameOrganization", null);
	}

	/**
	 * Defaults to an empty string, so callers cannot use null to tell that no email was saved.
	 */
	public String getUserEmail() {
		return sharedPreferences.getString("UserEmail", "");
	}

	public void setUserEmail(String item) {
		editor.putString("UserEmail", item);
		editor.commit();
	}

	public String getUserTokenId() {
		return sharedPreferences.getString("UserTokenId", null);
	}

	public void setUserTokenId(String item) {
		editor.putString("UserTokenId", item);
		editor.commit();
	}

	public String getUserCreatedAt() {
		return sharedPreferences.getString("UserCreatedAt", null);
	}

	public void setUserCreatedAt(String item) {
		editor.putString("UserCreatedAt", item);
		editor.commit();
	}

	public String getUserMobileNo() {
		return sharedPreferences.getString("UserMobileNo", null);
	}

	public void setUserMobileNo(String item) {
		editor.putString("UserMobileNo", item);
		editor.commit();
	}

	public int getUserClass() {
		return sharedPreferences.getInt("UserClass", 0);
	}

	public void setUserClass(int item) {
		editor.putInt("UserClass", item);
		editor.commit();
	}

	public int getUserBoard() {
		return sharedPreferences.getInt("UserBoard", 0);
	}

	public void setUserBoard(int item) {
		editor.putInt("UserBoard", item);
		editor.commit();
	}

	public String getUserType() {
		return sharedPreferences.getString("UserType", null);
	}

	public void setUserType(String item) {
		editor.putString("UserType", item);
		editor.commit();
	}

	public String getUserState() {
		return sharedPreferences.getString("UserState", null);
	}

	public void setUserState(String item) {
		editor.putString("UserState", item);
		editor.commit();
	}

	public String getUserDistrict() {
		return sharedPreferences.getString("UserDistrict", null);
	}

	public void setUserDistrict(String item) {
		editor.putString("UserDistrict", item);
		editor.commit();
	}

	public String getUserCity() {
		return sharedPreferences.getString("UserCity", null);
	}

	public void setUserCity(String item) {
		editor.putString("UserCity", item);
		editor.commit();
	}

	/**
	 * UserTeacherId and TeacherId below are separate keys; setting one leaves the other unchanged.
	 */
	public int getUserTeacherId() {
		return sharedPreferences.getInt("UserTeacherId", 0);
	}

	public void setUserTeacherId(int item) {
		editor.putInt("UserTeacherId", item);
		editor.commit();
	}

	public int getUserOrganizationClassId() {
		return sharedPreferences.getInt("UserOrganizationClassId", 0);
	}

	public void setUserOrganizationClassId(int item) {
		editor.putInt("UserOrganizationClassId", item);
		editor.commit();
	}

	/**
	 * OrganizationId, OrganizationUserId and UserOrganizationId are three independent keys, none
	 * derived from another.
	 */
	public int getOrganizationId() {
		return sharedPreferences.getInt("OrganizationId", 0);
	}

	public void setOrganizationId(int item) {
		editor.putInt("OrganizationId", item);
		editor.commit();
	}

	public int getOrganizationUserId() {
		return sharedPreferences.getInt("OrganizationUserId", 0);
	}

	public void setOrganizationUserId(int item) {
		editor.putInt("OrganizationUserId", item);
		editor.commit();
	}

	/**
	 * ClassId is separate from UserClass and UserOrganizationClassId; each must be set on its own.
	 */
	public int getClassId() {
		return sharedPreferences.getInt("ClassId", 0);
	}

	public void setClassId(int item) {
		editor.putInt("ClassId", item);
		editor.commit();
	}

	public int getSectionId() {
		return sharedPreferences.getInt("SectionId", 0);
	}

	public void setSectionId(int item) {
		editor.putInt("SectionId", item);
		editor.commit();
	}

	public int getTeacherId() {
		return sharedPreferences.getInt("TeacherId", 0);
	}

	public void setTeacherId(int item) {
		editor.putInt("TeacherId", item);
		editor.commit();
	}

	public int getParentId() {
		return sharedPreferences.getInt("ParentId", 0);
	}

	public void setParentId(int item) {
		editor.putInt("ParentId", item);
		editor.commit();
	}

	public String getTeacherName() {
		return sharedPreferences.getString("TeacherName", null);
	}

	public void setTeacherName(String item) {
		editor.putString("TeacherName", item);
		editor.commit();
	}

	public String getChooseMode() {
		return sharedPreferences.getString("ChooseMode", null);
	}

	public void setChooseMode(String item) {
		editor.putString("ChooseMode", item);
		editor.commit();
	}

	/**
	 * The list is stored and returned as one raw string; nothing here parses or checks it, so
	 * callers handle a null or malformed value.
	 */
	public String getOrganizationListJson() {
		return sharedPreferences.getString("OrganizationListJson", null);
	}

	public void setOrganizationListJson(String item) {
		editor.putString("OrganizationListJson", item);
		editor.commit();
	}

	/**
	 * OrganizationName is a different key from UserOrganizationName here and from the organization
	 * name ProfilePref keeps under its own key.
	 */
	public String getOrganizationName() {
		return sharedPreferences.getString("OrganizationName", null);
	}

	public void setOrganizationName(String item) {
		editor.putString("OrganizationName", item);
		editor.commit();
	}

	public String getUserOrganizationClassName() {
		return sharedPreferences.getString("UserOrganizationClassName", null);
	}

	public void setUserOrganizationClassName(String item) {
		editor.putString("UserOrganizationClassName", item);
		editor.commit();
	}

	public String getUserOrganizationName() {
		return sharedPreferences.getString("UserOrganizationName", null);
	}

	public void setUserOrganizationName(String item) {
		editor.putString("UserOrganizationName", item);
		editor.commit();
	}

	public String getUserOrganizationImage() {
		return sharedPreferences.getString("UserOrganizationImage", null);
	}

	public void setUserOrganizationImage(String item) {
		editor.putString("UserOrganizationImage", item);
		editor.commit();
	}

	public int getUserOrganizationId() {
		return sharedPreferences.getInt("UserOrganizationId", 0);
	}

	public void setUserOrganizationId(int item) {
		editor.putInt("UserOrganizationId", item);
		editor.commit();
	}

	/**
	 * UserPincode and PinCode below are distinct keys holding separate strings.
	 */
	public String getUserPincode() {
		return sharedPreferences.getString("UserPincode", null);
	}

	public void setUserPincode(String item) {
		editor.putString("UserPincode", item);
		editor.commit();
	}

	/**
	 * Latitude and longitude are kept as strings with no numeric check; parsing is left to the
	 * reader.
	 */
	public void setLatitude(String item) {
		editor.putString("Latitude", item);
		editor.commit();
	}

	public String getLatitude() {
		return sharedPreferences.getString("Latitude", null);
	}

	public void setLongitude(String item) {
		editor.putString("Longitude", item);
		editor.commit();
	}

	public String getLongitude() {
		return sharedPreferences.getString("Longitude", null);
	}

	public void setPinCode(String item) {
		editor.putString("PinCode", item);
		editor.commit();
	}

	public String getPinCode() {
		return sharedPreferences.getString("PinCode", null);
	}

	public void setFullAddress(String item) {
		editor.putString("FullAddress", item);
		editor.commit();
	}

	public String getFullAddress() {
		return sharedPreferences.getString("FullAddress", null);
	}

	public void setCourseImage(String item) {
		editor.putString("CourseImage", item);
		editor.commit();
	}

	public String getCourseImage() {
		return sharedPreferences.getString("CourseImage", null);
	}

	public void setCourseName(String item) {
		editor.putString("CourseName", item);
		editor.commit();
	}

	public String getCourseName() {
		return sharedPreferences.getString("CourseName", null);
	}

	/**
	 * Course ids are stored as strings, unlike the int class and section ids above.
	 */
	public void setCourseId(String item) {
		editor.putString("CourseId", item);
		editor.commit();
	}

	public String getCourseId() {
		return sharedPreferences.getString("CourseId", null);
	}

	/**
	 * The keys ending in 2 hold a second course image, name and id alongside the first set, each
	 * stored and read independently.
	 */
	public void setCourseImage2(String item) {
		editor.putString("CourseImage2", item);
		editor.commit();
	}

	public String getCourseImage2() {
		return sharedPreferences.getString("CourseImage2", null);
	}

	public void setCourseName2(String item) {
		editor.putString("CourseName2", item);
		editor.commit();
	}

	public String getCourseName2() {
		return sharedPreferences.getString("CourseName2", null);
	}

	public void setCourseId2(String item) {
		editor.putString("CourseId2", item);
		editor.commit();
	}

	public String getCourseId2() {
		return sharedPreferences.getString("CourseId2", null);
	}
}
