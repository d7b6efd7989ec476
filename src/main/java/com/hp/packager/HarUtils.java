/*
 * Pads tile numbers into the fixed-width strings used in tile archive names, local tile paths and
 * tile URLs, so all three agree on the same names. It also checks whether a .har archive for a
 * file id exists in the offline tiles directory on external storage.
 */
package com.hp.packager;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class HarUtils {
	
	public static final String HAR_FILE_PATH = Environment.getExternalStorageDirectory() + "/ePrintShare/tiles/offline";
	
	public static String getZoomLevelStr(int zoomLevel) {
		
		String zoomLevelStr = String.valueOf(zoomLevel);
		String zoomLevelNonNegative = String.valueOf(Math.abs(zoomLevel));
		
		if(!TextUtils.isEmpty(zoomLevelNonNegative)) {
			// Only the digits are padded to three and the sign stays where String.valueOf put it:
			// 7 gives "007", 12 gives "012", 123 stays "123" and -5 gives "00-5".
			if(zoomLevelNonNegative.length() < 3) {		
				if(zoomLevelNonNegative.length() > 1)
					zoomLevelStr = "0"+ zoomLevelStr;
				else
					zoomLevelStr = "00"+ zoomLevelStr;
			}
		}	
		return zoomLevelStr;
	}
	
	public static String getCoordinateStr(int coordinate) {
		
		String coordinateStr = String.valueOf(coordinate);
		String coordinateNonNegative = String.valueOf(Math.abs(coordinate));
		
		if(!TextUtils.isEmpty(coordinateNonNegative)) {
			if(coordinateNonNegative.length() < 3) {
				
				if(coordinateNonNegative.length() > 1)
					coordinateStr = "0"+ coordinateStr;
				else
					coordinateStr = "00"+ coordinateStr;
			}
		}	
		return coordinateStr;
	}
	
	public static boolean isHarFileExists(String fileId) {
		
		// The archive name is the file id plus ".har" inside HAR_FILE_PATH, so an id of "abc"
		// looks for "abc.har" there.
		File harFile = new File(HAR_FILE_PATH, fileId + ".har");
		if(harFile != null && harFile.exists()) {
			return true;
		}
		return false;	
	}
}
