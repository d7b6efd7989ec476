/*
 * Static helpers for formatting byte sizes and "hh:mm AM/PM" date strings, checking ownership and
 * email addresses, and managing HAR tile archives and favorite events on disk and in the database.
 * saveHarFile writes a downloaded archive under the HAR base folder as fileId_page plus the
 * extension. isHarFileExists and removeHarFile look only at the page-1 name, and
 * UpdateFavoriteExistence uses that check to drop favorites whose archive is gone. One static
 * context field is shared by every caller through its setter and getter. The image helpers read
 * only bitmap bounds and derive a tile zoom depth from them.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.preference.PreferenceManager;
import android.util.Patterns;

import com.hp.eps.constants.Constants;
import com.hp.eps.constants.NativeViewerConstants;
import com.hp.eps.db.DataManager;
import com.hp.eps.model.Event;
import com.hp.eps.model.responsemodel.HarFileResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;

public class Utility {
	public static final String EPRINTTAG = "EPrintShareClient";

	private static final String TAG = "Utility";
	private static final String CHINESE_LANGUAGE_CODE = "zh";
	/**
	 * Milliseconds in 24 hours: 24 * 60 * 60 * 1000 = 86400000.
	 */
	private static final long ONE_DAY = 86400000;
	/**
	 * Shared by all callers of the setter and getter below; it stays null until first set.
	 */
	private static Context mCurrentActivityContext = null;
	private static final int TWELVE_HOUR = 12;
	private static final String POST_MERIDIEM = "PM";

	/*
	 * method for getting size of the file in long format. Base is 1024
	 */
	public static String getSize(String fileSizeInBytes) {
		String fileSize = "";
		// The input must be a decimal byte count; a non-numeric string throws
		// NumberFormatException here.
		long sizeOfBytes = Long.parseLong(fileSizeInBytes);
		// The largest unit the size reaches is chosen and the quotient is rounded to a whole
		// number, so 1572864 bytes is 1.5 MB and prints as "2 MB".
		if (sizeOfBytes >= 1024 * 1024 * 1024) {
			double resultingGB = sizeOfBytes
					/ (Math.pow((double) 1024, (double) 3));
			fileSize = Math.round(resultingGB) + " GB";
		} else if (sizeOfBytes >= 1024 * 1024) {
			double resultingMB = sizeOfBytes
					/ (Math.pow((double) 1024, (double) 2));
			fileSize = Math.round(resultingMB) + " MB";
		} else if (sizeOfBytes >= 1024) {
			double resultingKB = sizeOfBytes
					/ (Math.pow((double) 1024, (double) 1));
			fileSize = Math.round(resultingKB) + " KB";
		} else {
			fileSize = sizeOfBytes + " bytes";
		}
		return fileSize;
	}

	/*
	 * method for converting a date string that starts with "hh:mm AM/PM " to
	 * "Today H:mm" or "d MMMyyyy H:mm"
	 */
	public static String getFormatDate(String fileDate) {
		try {
			String hours = fileDate.substring(0, 5);
			// Skips the 9-character time prefix and splits the rest on commas: "03:45 PM Mon, Jan
			// 5, 2015" gives "Mon", " Jan 5" and " 2015".
			String dateAfterSplit[] = fileDate.substring(9).split(",");
			// The second part starts with a space, so splitting it on spaces puts the month at
			// index 1 and the day at index 2.
			String monthStr = dateAfterSplit[1].split(" ")[1];
			String date = dateAfterSplit[1].split(" ")[2];
			// The year keeps its leading space, which separates it from the month in the output,
			// e.g. "5 Jan 2015 15:45".
			String year = dateAfterSplit[2];
			if (isToday(fileDate)) {
				fileDate = "Today" + " " + getTimeIn24Format(fileDate);
			} else {
				fileDate = "" + date + " " + monthStr + year + " "
						+ getTimeIn24Format(fileDate);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return fileDate;
	}

	/*
	 * method for converting date from PM/AM format to 24-hour format
	 */
	private static String getTimeIn24Format(String fileDate) {
		String timeIn24HourFormat = null;

		try {
			// Fixed positions: hour at 0-1, minutes at 3-4, and the AM/PM marker at 6-7.
			String time = fileDate.substring(0, 5);
			String partOfDay = fileDate.substring(6, 8);
			int hoursInt = Integer.parseInt(time.substring(0, 2));
			// PM adds 12 except at 12, and 12 AM becomes 0, so "03:45 PM" gives "15:45" and "12:05
			// AM" gives "0:05"; the hour is not zero-padded.
			if (partOfDay.equalsIgnoreCase(POST_MERIDIEM)) {
				if (hoursInt < TWELVE_HOUR)
					hoursInt = hoursInt + TWELVE_HOUR;
			} else {
				if (hoursInt == TWELVE_HOUR) {
					hoursInt = 0;
				}
			}
			timeIn24HourFormat = "" + hoursInt + ":" + time.substring(3, 5);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Stays null when the string is too short or the hour is not a number.
		return timeIn24HourFormat;
	}

	/*
	 * method for checking whether a particular date is within the last 24 hours
	 */
	private static boolean isToday(String fileDate) {
		boolean val = false;
		try {
			String rawDate = fileDate.substring(9);
			// Rebuilds the date part with a 24-hour time, e.g. "Mon, Jan 5, 2015, 15:45:00", for
			// Date.parse.
			rawDate = rawDate.concat(", " + getTimeIn24Format(fileDate)
					+ ":" + "00");
			Date date1 = new Date(Date.parse(rawDate));

			Date date2 = new Date();
			long diff = date2.getTime() - date1.getTime();
			// A time later than now gives a negative difference and so also counts as today.
			if (diff < ONE_DAY) {
				val = true;
			} else {
				val = false;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
     catch(Exception e)
     {
    	 e.printStackTrace();
     }

		// Any failure to read or parse the string leaves the result false.
		return val;
	}

	/*
	 * method for validating whether file is a shared print file or created by
	 * the user
	 */
	public static boolean isSharedEvent(String createrName, Context context) {
		boolean value = false;
		// A null creator is never treated as shared.
		if (createrName != null) {
			String userNameFromPref = PreferenceManager
					.getDefaultSharedPreferences(context).getString(Constants.USERNAME,
							null);
			// The comparison is exact and case-sensitive; if no user name is stored, every
			// non-null creator counts as shared.
			if (!createrName.equals(userNameFromPref)) {
				value = true;
			}
		}

		return value;
	}

	/*
	 * return true if email is valid else false
	 */
	public static boolean isValidEmailAddress(String email) {
		// The whole string must match the email pattern, not just a part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getCurrentLanguageCode(Context context) {
		String languageCode = Locale.getDefault().getLanguage();
		// For Chinese the full locale string such as "zh_CN" or "zh_TW" is returned so the region
		// is kept; other languages give only the language code such as "en".
		if (languageCode.equalsIgnoreCase(CHINESE_LANGUAGE_CODE)) {
			languageCode = Locale.getDefault().toString();
		}
		return languageCode;
	}

	public static Context getCurrentActivityContext() {
		return mCurrentActivityContext;
	}

	public static void setCurrentActivityContext(
			Context currentActivityContext) {
		mCurrentActivityContext = currentActivityContext;
	}

	public static boolean saveHarFile(HarFileResponse response) {

		boolean isSuccess = false;
		InputStream inputStream = response.mInputStream;
		Log.d(TAG,"Har file request = "+ (inputStream != null ? "Not failed" : "failed"));
		// All four conditions must hold; an HTML response or a tile without width or height is not
		// saved and false is returned.
		if (inputStream != null && !response.mContentType.equals("text/html")
				&& response.mEvent.mTileInfo.mWidth != null
				&& response.mEvent.mTileInfo.mHeight != null) {
			File filePath = OpenStreetMapTileProviderConstants.HAR_FILE_PATH_BASE;
			// The folder is created on first use; if it is still not a directory afterwards,
			// nothing is written.
			if (!filePath.exists()) {
				if (filePath.mkdirs()) {
					Log.d(TAG, "directory created");
				}
			}
			File harFile = null;
			if (filePath.isDirectory()) {
				try {
					// Each page gets its own file, named by file id and page number, e.g. "abc_2"
					// plus the extension for page 2.
					harFile = new File(filePath, response.mEvent.mFileId+"_"+response.mPageNumber+ NativeViewerConstants.HAR_FILE_EXTENSION);
				} catch (NullPointerException ne) {
					ne.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				isSuccess=isFileSuccessfullyWritten(harFile, inputStream);
			}
			
		}
		return isSuccess;
	}

	private static boolean isFileSuccessfullyWritten(File harFile,
			InputStream inputStream) {
		boolean isSuccess = false;
		Log.d(TAG, "Writing to file....");
		OutputStream outputStream = null;
		try {
			// Opening the stream truncates any earlier file of the same name.
			outputStream = new FileOutputStream(harFile);

			// here starts the block that writes the inputStream
			// to the harFileOutput
			int read = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			byte[] bytes = new byte[1024];

			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}

			inputStream.close();
			outputStream.flush();
			outputStream.close();
			Log.d(TAG, "Written to file");
			// Set only after the whole stream was copied and both streams were closed.
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
			// A copy that failed partway still lets go of both streams.
			try {
				inputStream.close();
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
		}

		return isSuccess;
	}

	public static boolean removeHarFile(Event event) {
		boolean isHarFileRemoved;
		// Deletes only the page-1 archive named by getHarFile; false if it was absent or could not
		// be deleted.
		isHarFileRemoved = getHarFile(event.mFileId).delete();
		return isHarFileRemoved;
	}

	public static boolean isHarFileExists(String fileId) {
		File file = getHarFile(fileId);
		return file.exists();
	}

	private static File getHarFile(String fileId) {
		File filePath = OpenStreetMapTileProviderConstants.HAR_FILE_PATH_BASE;
		// Always builds the page-1 name, fileId_1 plus the extension, in the HAR base folder.
		File harFile = new File(filePath, fileId + "_1" + NativeViewerConstants.HAR_FILE_EXTENSION);
		return harFile;
	}

	public static void UpdateFavoriteExistence(Context context) {
		ArrayList<Event> favoriteEvents = DataManager.getInstance(context)
				.getFavoriteEvents();
		for (Event favoriteEvent : favoriteEvents) {
			// A favorite whose page-1 archive is missing from disk is removed from the database,
			// keeping the two in step.
			if (!Utility.isHarFileExists(favoriteEvent.mFileId)) {
				DataManager.getInstance(context).deleteFavoriteEvent(
						favoriteEvent.mEventId);
			}
		}
	}

	public static boolean isCopiedEventExists(Event event, Context context) {
		boolean isCopiedEventExists = false;
		ArrayList<Event> favoriteEvents = DataManager.getInstance(context)
				.getFavoriteEvents();
		for (Event favoriteEvent : favoriteEvents) {
			// Matches on file id rather than event id and stops at the first hit.
			if (favoriteEvent.mFileId.equals(event.mFileId)) {
				isCopiedEventExists = true;
				break;
			}
		}
		return isCopiedEventExists;
	}

	public static byte[] getByteArrayFromInputStream(InputStream inputStream) {
		byte[] buffer = null;
		try {
			// A null stream yields null.
			if (inputStream != null) {
				ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

				int nRead;
				byte[] data = new byte[2048];

				// Reads to the end of the stream in 2 KB chunks.
				while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
					byteBuffer.write(data, 0, nRead);
				}

				byteBuffer.flush();
				buffer = byteBuffer.toByteArray();
				inputStream.close();				
				byteBuffer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also null when a read fails, since buffer is set only after the full read.
		return buffer;
	}

	public static BitmapFactory.Options getBitmapOptions(byte[] buffer) {
		InputStream inputStream = new ByteArrayInputStream(buffer);
		BitmapFactory.Options dbo;
		try {
			dbo = new BitmapFactory.Options();
			// Only the bounds are decoded, filling outWidth and outHeight without allocating pixel
			// memory.
			dbo.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, dbo);
			int imageWidth = dbo.outWidth;
			int imageHeight = dbo.outHeight;
			Log.d(TAG,"width = " + imageWidth + "and height = " + imageHeight);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			dbo = null;
		}
		// Null only when closing the byte stream throws.
		return dbo;
	}

	public static int getMaximumZoomLevel(int imageWidth, int imageHeight) {
		int defaultNumberOfTiles = 0;
		int defaultImageSize = 129;
		int numberOfTilesWidth = imageWidth;
		int numberOfTilesHeight = imageHeight;

		// Halves both sides with integer division until neither exceeds 129 and counts the steps:
		// 1000x600 goes to 500x300, 250x150, then 125x75, giving 3. Sides of 129 or less give 0.
		while (numberOfTilesWidth > defaultImageSize
				|| numberOfTilesHeight > defaultImageSize) {
			numberOfTilesWidth = (int) Math.floor(numberOfTilesWidth / 2);
			numberOfTilesHeight = (int) Math.floor(numberOfTilesHeight / 2);
			defaultNumberOfTiles++;
		}
		Log.d(TAG,"numberOfLevels : " + defaultNumberOfTiles);
		return defaultNumberOfTiles;
	}
	
	public static ArrayList<Event> sortListAsPerJobStatus(ArrayList<Event> eventList){
		ArrayList<Event> processingEvents = new ArrayList<Event>();
		ArrayList<Event> failedEvents = new ArrayList<Event>();
		ArrayList<Event> completedEvents = new ArrayList<Event>();

		/*
		 * Sorted event in three categories 
		 * 1. Processing 
		 * 2. Failed
		 *  3. Completed
		 */
		for (Event event : eventList) {
			// Status is compared ignoring case; a null or any other status falls into the
			// completed group.
			if (event.mJobStatus != null) {
				if (event.mJobStatus.equalsIgnoreCase(Constants.PROCESSING)) {
					processingEvents.add(event);
				} else if (event.mJobStatus.equalsIgnoreCase(Constants.FAILED)) {
					failedEvents.add(event);
				} else {
					completedEvents.add(event);
				}
			} else {
				completedEvents.add(event);
			}
		}

		// The caller's list is emptied and refilled in place, so it is both changed and returned;
		// order inside each group is kept.
		eventList.clear();

		for (Event event : processingEvents) {
			eventList.add(event);
		}
		processingEvents.clear();

		for (Event event : failedEvents) {
			eventList.add(event);
		}
		failedEvents.clear();

		for (Event event : completedEvents) {
			eventList.add(event);
		}
		completedEvents.clear();
		
		return eventList;
	}
	
	public static boolean deleteDirectory(File folder) {
        // Contents are removed depth-first before the folder itself; the first failure stops the
        // walk and returns false, leaving the remaining entries.
        if(folder != null && folder.isDirectory()) {
                String[] children = folder.list();
                for (int i = 0; i < children.length; i++) {
                        boolean success = deleteDirectory(new File(folder, children[i]));
                        if (!success) {
                                return false;
                        }
                }
        }

        // A plain file reaches here directly and is simply deleted.
        return folder.delete();
	}

	public static void clearFavoriteData(Context context) {
		// Database rows go first, then the whole osmdroid folder; the result of the folder delete
		// is not checked.
		DataManager.getInstance(context).deleteAllFavoriteEvents();
		
		/*
		 * Remove the osmdroid files
		 */
		deleteDirectory(OpenStreetMapTileProviderConstants.OSMDROID_PATH);
	}

	

}
