/*
 * Holds the app's fixed settings as constants: font asset paths, feature switches, store and feed
 * URLs, array capacities and grid column counts. It also holds mutable statics that MainActivity
 * clears and then fills from the misc JSON feed at startup. Values that come from the feed only
 * mean something after MainActivity.onCreate has run readMisc; until then the defaults below
 * stand. The gallery and video data live in preallocated parallel arrays, and GALLERY_ITEMS and
 * VIDEO_ITEMS give how many leading slots hold entries.
 */
package com.dorvivia.aaa;

public class AppConfig {

	public static final String GAME_FONT 			= "fonts/normalfont.ttf";
	public static final String BUTTON_FONT 			= "fonts/normalfont.ttf";
	public static final String TOAST_FONT 			= "fonts/normalfont.ttf";
	public static final String TITLE_FONT 			= "fonts/headfont.ttf";
	public static final String GALLERY_FONT 		= "fonts/normalfont.ttf";
	public static final boolean ENABLE_TOAST_DEBUG  = false;
	
	public static final boolean IS_MIKANDI 			= true;
	public static final boolean REDIRECT_ENABLED 	= true;
	public static final boolean AD_ENABLED	 		= true;
	public static final boolean SURVEY_ENABLED 		= true;
	public static final String WEB_URL 				= "http://studio.example";
	public static final String AMAZON_URL 			= "http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&field-brandtextbin=studio.example&node=2350149011";
	/**
	 * MARKET_URL and PLAYSTORE_URL are prefixes: rateApp appends the runtime package name, tries
	 * the market scheme first and falls back to the web URL.
	 */
	public static final String MARKET_URL 			= "market://details?id=";
	public static final String PLAYSTORE_URL 		= "https://play.google.com/store/apps/details?id=";
	public static final String SURVEY 				= "YOUR_POLLFISH_API_KEY";
	public static final String MISC_JSON_PATH 		= "http://studio.example/hc2/blackandwhite/misc9.JSON";
	public static final boolean IS_AMAZON 			= false;
	public static final boolean MOBILECORE 			= true;
	public static final boolean ADULTMODA 			= false;
	public static final boolean MOBABA 				= true;
	public static final boolean STARTAPP 			= true;
	public static final String STARTAPP_DEV_ID 		= "YOUR_STARTAPP_DEV_ID";
	public static final String STARTAPP_APP_ID 		= "YOUR_STARTAPP_APP_ID";
	public static final String DEV_HASH		 		= "YOUR_MOBILECORE_DEV_HASH";
	public static final String ADMODA_URL 			= "http://click.adultmoda.com/ads/redirect.php?z=YOUR_ZONE_ID";
	/**
	 * Caps on parsed entries: a feed listing 120 gallery items is cut to the first 100 by
	 * readGalleryItems.
	 */
	public static final int MAX_ITEMS		 		= 100;
	public static final int MAX_GALLERY 			= 100;
	/**
	 * MainActivity's reset loop runs up to MAX_GALLERY over both the gallery and the video arrays,
	 * so MAX_VIDEO must not be smaller than MAX_GALLERY.
	 */
	public static final int MAX_VIDEO 				= 100;
	public static final int THUMB_NUMBER_OF_COLUMNS = 3;
	public static final int CATEGORY_NUMBER_OF_COLUMNS = 2;
	
	// Deduced from JSON, default values are safe parameters
	public static boolean AMAZON_SAFE = false;
	/**
	 * These feed-driven values keep their defaults when the matching key is missing or readMisc
	 * stops on an earlier key.
	 */
	public static boolean SHARE_APP = true;
	public static boolean NUART_LINK = true;
	/**
	 * readMisc replaces this default of 3 only with a feed value from 2 to 99.
	 */
	public static int AD_SHOW_EVERY = 3;
	/**
	 * Number of filled leading slots in the gallery arrays, clamped to MAX_GALLERY.
	 */
	public static int GALLERY_ITEMS= 0;
	/**
	 * Parallel arrays: index i of GALLERY_TITLE, GALLERY_PATH and GALLERY_NEW together describe
	 * one gallery entry.
	 */
	public static String[] GALLERY_TITLE = new String[MAX_GALLERY];
	public static String[] GALLERY_PATH = new String[MAX_GALLERY];
	public static boolean[] GALLERY_NEW = new boolean[MAX_GALLERY];
	/**
	 * Same layout as the gallery fields: VIDEO_ITEMS leading slots of the three video arrays are
	 * filled.
	 */
	public static int VIDEO_ITEMS = 0;
	public static String[] VIDEO_TITLE = new String[MAX_VIDEO];
	public static String[] VIDEO_PATH = new String[MAX_VIDEO];
	public static boolean[] VIDEO_NEW = new boolean[MAX_VIDEO];
	public static int VIDEO_NUMBER = 0;
	public static int GALLERY_NUMBER = 0;
	public static String VIDEO_JSON_PATH = "assets://json/video.JSON";
	public static String PHOTO_JSON_PATH = "assets://json/photo.JSON";
	
	public static boolean CATEGORY_TEXT_ENABLED = true;
	public static boolean THUMB_TEXT_ENABLED = false;
}
