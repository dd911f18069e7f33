/*
 * Stores an organization profile as twelve strings in the SharedPreferences passed in: saveProfile
 * writes them all at once, and one getter per field reads each back with an empty-string default.
 * The keys are lowercase snake-case literals, distinct from PrefManager's organization keys, so
 * the two sets never overwrite each other even though they share the file.
 */
package com.quaralia.app.data.local.pref;

import android.content.SharedPreferences;

public class ProfilePref {
	// Organization Keys
	private static final String KEY_ORGANIZATION_NAME = "organization_name";
	/**
	 * This class has no remove method; PrefManager.clearAllPreferences, or removeKey with the same
	 * literal, deletes these entries.
	 */
	private static final String KEY_ORGANIZATION_LOCATION = "org_location";
	private static final String KEY_ORGANIZATION_LANDMARK = "org_landmark";
	private static final String KEY_ORGANIZATION_LATITUDE = "org_latitude";
	private static final String KEY_ORGANIZATION_LONGITUDE = "org_longitude";
	private static final String KEY_ORGANIZATION_IMAGE = "org_image";
	private static final String KEY_ORGANIZATION_BANNER = "org_banner";
	private static final String KEY_ORGANIZATION_CODE = "org_code";
	private static final String KEY_ORGANIZATION_STATE = "org_state";
	private static final String KEY_ORGANIZATION_DISTRICT = "org_district";
	private static final String KEY_ORGANIZATION_ESTABLISHED = "org_established";
	private static final String KEY_ORGANIZATION_PINCODE = "org_pincode";

	private final SharedPreferences prefs;

	public ProfilePref(SharedPreferences prefs) {
		this.prefs = prefs;
	}


	/**
	 * Every field is rewritten on each call, so a partial update must pass the current values for
	 * the rest; a null argument removes that key, after which its getter returns an empty string.
	 */
	public void saveProfile(
			String name,
			String location,
			String landmark,
			String latitude,
			String longitude,
			String image,
			String banner,
			String code,
			String state,
			String district,
			String established,
			String pincode
	) {
		// One editor batch ended by apply() puts all twelve values in memory together and writes
		// them to disk in the background.
		prefs.edit()
				.putString(KEY_ORGANIZATION_NAME, name)
				.putString(KEY_ORGANIZATION_LOCATION, location)
				.putString(KEY_ORGANIZATION_LANDMARK, landmark)
				.putString(KEY_ORGANIZATION_LATITUDE, latitude)
				.putString(KEY_ORGANIZATION_LONGITUDE, longitude)
				.putString(KEY_ORGANIZATION_IMAGE, image)
				.putString(KEY_ORGANIZATION_BANNER, banner)
				.putString(KEY_ORGANIZATION_CODE, code)
				.putString(KEY_ORGANIZATION_STATE, state)
				.putString(KEY_ORGANIZATION_DISTRICT, district)
				.putString(KEY_ORGANIZATION_ESTABLISHED, established)
				.putString(KEY_ORGANIZATION_PINCODE, pincode)
				.apply();
	}


	/**
	 * An empty string comes back both when the key was never saved and when an empty name was
	 * saved.
	 */
	public String getOrganizationName() {
		return prefs.getString(KEY_ORGANIZATION_NAME, "");
	}

	public String getOrganizationLocation() {
		return prefs.getString(KEY_ORGANIZATION_LOCATION, "");
	}

	public String getOrganizationLandmark() {
		return prefs.getString(KEY_ORGANIZATION_LANDMARK, "");
	}

	/**
	 * Coordinates come back as the strings that were saved, or empty when absent, so callers must
	 * handle the empty case before parsing.
	 */
	public String getOrganizationLatitude() {
		return prefs.getString(KEY_ORGANIZATION_LATITUDE, "");
	}

	public String getOrganizationLongitude() {
		return prefs.getString(KEY_ORGANIZATION_LONGITUDE, "");
	}

	public String getOrganizationImage() {
		return prefs.getString(KEY_ORGANIZATION_IMAGE, "");
	}

	public String getOrganizationBanner() {
		return prefs.getString(KEY_ORGANIZATION_BANNER, "");
	}

	public String getOrganizationCode() {
		return prefs.getString(KEY_ORGANIZATION_CODE, "");
	}

	public String getOrganizationState() {
		return prefs.getString(KEY_ORGANIZATION_STATE, "");
	}


	public String getOrganizationDistrict() {
		return prefs.getString(KEY_ORGANIZATION_DISTRICT, "");
	}

	public String getOrganizationEstablished() {
		return prefs.getString(KEY_ORGANIZATION_ESTABLISHED, "");
	}

	public String getOrganizationPincode() {
		return prefs.getString(KEY_ORGANIZATION_PINCODE, "");
	}


}
