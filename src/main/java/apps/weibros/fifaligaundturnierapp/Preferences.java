/*
 * Holds the app-wide constants: server command paths, the keys of the stored notification
 * settings, the database date format, the connection timeout and base URL, and the points for a
 * win or a draw. The six public boolean flags are an in-memory copy of the stored notification
 * settings. initializePreferencesFromDB fills them from DataHolder, and PreferencesActivity writes
 * them whenever a toggle is tapped. getErrorMessageByCode turns a numeric error code into a
 * localized string resource.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Context;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Preferences {
	/**
	 * USERTITLE_TYPES
	 */
	public static final int USERTITLE_TYPE_SAISON = 1;
	public static final int USERTITLE_TYPE_BEST_SCORER = 2;
	
	/**
	 * Communication commands
	 */
	// Login/Register
	public static final String COMMAND_LOGIN = "/loginUser";
	public static final String COMMAND_REGISTER = "/createUser";
	// Ligen allgemein
	public static final String COMMAND_CREATE_LIGA = "/createLiga";
	public static final String COMMAND_JOIN_LIGA = "/joinLiga";
	public static final String COMMAND_LEAVE_LIGA = "/leaveLiga";
	public static final String COMMAND_DELETE_LIGA = "/deleteLiga";
	public static final String COMMAND_GET_LIGA = "/getFullLiga";
	// Notification
	public static final String COMMAND_SEND_RECEIVER_ID = "/sendReceiverId";
	// Saison
	public static final String COMMAND_CREATE_SAISON = "/createSeason";
	public static final String COMMAND_CANCEL_SAISON = "/cancelSaison";
	// Results
	public static final String COMMAND_SEND_RESULT = "/sendResult";
	// Wholedata
	public static final String COMMAND_GET_ALL_DATA = "/getAllData";
	
	/**
	 * Preference Keys for Notifactions
	 */
	public static final String PREF_NOTIFICATION_ALL = "notification_all";
	public static final String PREF_NOTIFICATION_SOUND = "notification_sound";
	public static final String PREF_NOTIFICATION_VIBRATION = "notification_vibration";
	public static final String PREF_NOTIFICATION_RESULTS = "notification_results";
	public static final String PREF_NOTIFICATION_SAISON_START_AND_END = "notification_saison_start_and_end";
	public static final String PREF_NOTIFICATION_LIGA = "notification_liga";
	
	/**
	 * Pattern is a four-digit year, month and day separated by dots, then 24-hour time. The fixed
	 * English locale keeps formatting and parsing the same on any device locale.
	 */
	public static final SimpleDateFormat DB_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH);
	
	// Connection
	public static final int TIMEOUT_IN_MILLISECONDS = 30*1000;
	/**
	 * Taken from the system property "fifaliga.url"; the literal is used only when that property
	 * is not set.
	 */
	public static final String COMMUNICATION_URL = System.getProperty("fifaliga.url", "http://api.match-league.example/v5/front_controller.php");
	
	/**
	 * These start true and keep that value until initializePreferencesFromDB or
	 * PreferencesActivity.prefClicked overwrites them.
	 */
	public static boolean NOTIFICATION_ON = true;
	public static boolean NOTIFICATION_SOUND_ON = true;
	public static boolean NOTIFICATION_VIBRATION_ON = true;
	public static boolean NOTIFICATION_RESULT = true;
	public static boolean NOTIFICATION_SAISON_END_START = true;
	public static boolean NOTIFICATION_LIGA = true;
	
	public static final String WINLOSEDRAW_SEPARATOR = "-";
	/**
	 * Points for a win and for a draw.
	 */
	public static final int POINTS_WIN = 3;
	public static final int POINTS_DRAW = 1;
	
	/**
	 * Copies each of the six stored settings into the matching static flag. Code that reads the
	 * flags before this has run sees the default true values.
	 */
	public static void initializePreferencesFromDB(Context context){
		Preferences.NOTIFICATION_ON = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_ALL, context);
		Preferences.NOTIFICATION_SOUND_ON = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SOUND, context);
		Preferences.NOTIFICATION_VIBRATION_ON = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_VIBRATION, context);
		Preferences.NOTIFICATION_RESULT = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_RESULTS, context);
		Preferences.NOTIFICATION_SAISON_END_START = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SAISON_START_AND_END, context);
		Preferences.NOTIFICATION_LIGA = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_LIGA, context);
	}
	
	public static String getErrorMessageByCode(int error_code, Context context){
		// Builds the resource name "error_" plus the absolute code, so -12 and 12 both give
		// "error_12", and looks it up among this package's string resources. If no such resource
		// exists, getIdentifier returns 0 and getString throws Resources.NotFoundException.
		return context.getResources().getString(context.getResources().getIdentifier("error_"+String.valueOf(Math.abs(error_code)), "string", context.getPackageName()));
	}
	

}
