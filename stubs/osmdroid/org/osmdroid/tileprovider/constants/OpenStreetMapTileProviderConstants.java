/*
 * Stand-in for the osmdroid fork's OpenStreetMapTileProviderConstants (README, "Stand-ins"): the
 * folders the app keeps its tiles and offline HAR files in, as HarUtils names them.
 */
package org.osmdroid.tileprovider.constants;

import android.os.Environment;

import java.io.File;

public interface OpenStreetMapTileProviderConstants {

	File OSMDROID_PATH = new File(Environment.getExternalStorageDirectory(), "ePrintShare");

	File TILE_PATH_BASE = new File(OSMDROID_PATH, "tiles");

	File HAR_FILE_PATH_BASE = new File(TILE_PATH_BASE, "offline");
}
