/*
 * Collects shared preference and argument keys, folder names, request codes, camera and photo
 * limits, GPS settings and database node names as static fields.
 */
package edu.garvenex.fjsignes.comptalec.core_lib.util;

/**
 * General constants
 *
 * Constants
 */
public class Constants {
    public final static String TAG = "comptablec";

    //Firebase
    public final static String PREFERENCES_LAST_LOGIN = "lastlogin";

    //Shared Preferences
    public final static String USER_PREFERENCES_FILE = "userprefs";

    //Passing parameters between Fragments and activities
    public final static String ARG_PHOTO_PATH = "photopath";
    /**
     * Keys under which the three search fields are passed between screens. Their values match the
     * parameter names of the search methods.
     */
    public final static String ARG_METER_NUMBER = "meternumber";
    public final static String ARG_ABONAT_NAME = "name";
    public final static String ARG_ABONAT_NUMBER = "abonatnumber";

    //Place default mail for failures
    public final static String DEFAULT_FAILURE_EMAIL = "failures@mail.example";

    public final static String DIRECTORY_TEMP = "data";
    /**
     * Same folder name as DIRECTORY_TEMP_ISSUE_PHOTO.
     */
    public final static String DIRECTORY_ISSUE_PHOTO = "issuepictures";

    //Readers lock and parameters
    public final static String PREFERENCES_CURRENT_ABONAT_POSITION = "currentabonatposition";

    //Map
    public final static String TAB_TEXT_COLOR = "#FFFFFF";
    /**
     * A string, unlike the integer GOOGLE_MAPS_DEFAULT_METER_ZOOM, and with a different value.
     */
    public final static String GOOGLE_MAPS_ZOOM = "19";
    /**
     * Ends in a query-string key, so text appended to it becomes that key's value.
     */
    public final static String GOOGLE_MAPS_LINK = "https://maps.google.com/?q=";

    //Permissions
    public static final int REQUEST_OCR_CAPTURE = 202;
    /**
     * The request codes 202, 201, 2, 9001, 104 and 105 are all distinct, which lets a result or
     * permission callback tell the requests apart. A new code must avoid these values.
     */
    public final static int REQUEST_PERMISSION_GPS = 201;
    public final static int REQUEST_HANDLE_CAMERA_PERM = 2;
    public final static int RC_HANDLE_GMS = 9001;

    //Image capture parameters
    public final static String DIRECTORY_TEMP_ISSUE_PHOTO = "issuepictures";
    /**
     * Unlike the other fields, these three are not final, so any code may reassign them and every
     * later reader sees the new value.
     */
    public static int OCR_IMAGE_WIDTH = 800;
    public static int OCR_IMAGE_HEIGHT = 600;
    public static float OCR_FPS = 20.0f;

    public final static int JPG_COMPRESSION = 95;

    public final static int PHOTO_MAX_WIDTH = 1000;
    public final static int PHOTO_MAX_HEIGHT = 1000;

    public final static int REQUEST_CAMERA_PHOTO_ISSUE = 104;
    public final static int REQUEST_CAMERA_PHOTO_FAILURE = 105;


    //Google maps
    public final static int GPS_MAX_COLLECTS = 25;
    public final static int GPS_ACCURACY_METERS = 5;

    public static final int GOOGLE_MAPS_DEFAULT_METER_ZOOM = 18;

    //Families
    public final static String FIREBASE_DATABASE_ABONAT_NODE = "abonats";
    public final static String FIREBASE_DATABASE_ISSUE_TYPE_NODE = "tipus_incidencia";
    public final static String FIREBASE_DATABASE_FAILURE_TYPE_NODE = "tipus_avaria";

    public final static String URI_EXPORT_READS = "gs://export-bucket.example";
}
