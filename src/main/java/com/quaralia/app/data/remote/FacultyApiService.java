/*
 * Declares an empty public class with no members of its own.
 */
package com.quaralia.app.data.remote;

public class FacultyApiService {
}
