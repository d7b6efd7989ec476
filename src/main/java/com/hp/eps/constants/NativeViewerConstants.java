/*
 * Preference key names for the viewer plus fixed tile settings: five zoom levels, square 256-pixel
 * tiles with a '.jpg' extension, and a '.har' extension; as interface fields, all are implicitly
 * public, static and final.
 */
package com.hp.eps.constants;

public interface NativeViewerConstants {
	public static final String PREFS_NAME = "org.andnav.osm.prefs";
	public static final String PREFS_TILE_SOURCE = "tilesource";
	public static final String PREFS_SCROLL_X = "scrollX";
	public static final String PREFS_SCROLL_Y = "scrollY";
	public static final String PREFS_SHOW_LOCATION = "showLocation";
	public static final String PREFS_SHOW_COMPASS = "showCompass";
	public static final String PREFS_ZOOM_LEVEL = "zoomLevel";
	public static final int NO_OF_ZOOM_LEVELS = 5;
	public static final String TILE_IMAGE_EXTENSION = ".jpg";
	public static final String HAR_FILE_EXTENSION = ".har";
	public static final int TILE_SIZE = 256; // in pixels.
}
