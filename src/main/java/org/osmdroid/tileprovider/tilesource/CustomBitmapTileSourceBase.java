/*
 * Base tile source that holds a tile set's identity (file id and page), zoom range, tile size and
 * file ending, and turns decoded images into drawables. Each instance gets a distinct ordinal from
 * a shared static counter. Tile paths and names count zoom down from a path maximum and zero-pad
 * numbers using HarUtils. Image loading uses one set of decode options; the path variant deletes
 * files that fail to decode, and the stream variant reports out-of-memory to the caller as
 * LowMemoryException.
 */
package org.osmdroid.tileprovider.tilesource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.hp.packager.HarUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Random;

import org.osmdroid.tileprovider.ExpirableBitmapDrawable;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Map tile source base class, that defines basic characteristics for online
 * tile sources. The actual implementation of the online source must be
 * implemented.
 */
public abstract class CustomBitmapTileSourceBase implements ITileSource, OpenStreetMapTileProviderConstants {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final Logger logger = LoggerFactory.getLogger(CustomBitmapTileSourceBase.class);

	// ===========================================================
	// Fields
	// ===========================================================

	private static int globalOrdinal = 0;
	/**
	 * Taken from globalOrdinal at construction, so instances are numbered 0, 1, 2 and so on in
	 * creation order.
	 */
	private final int mOrdinal;

	/** Usable when randomizing URLs. **/
	protected final Random random = new Random();

	private final String mFileId;
	private final int mPageNo;

	private final int mMinimumZoomLevel;
	private final int mMaximumZoomLevel;
	
	/**
	 * Reference for zoom numbers in tile paths and names: the path zoom is this value minus the
	 * tile's zoom level.
	 */
	private final int mTilePathMaxZoomLevel; 
	private final int mTileSizePixels;

	protected final String mImageFilenameEnding;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Constructor for online tile source.
	 * 
	 * @param aFileId
	 * 		HAR file or Service identifier
	 * @param aPageNo
	 *            page number
	 * @param aZoomMinLevel
	 *            minimum zoom level available
	 * @param aZoomMaxLevel
	 *            maximum zoom level available
	 * @param aTilePathZoomMaxLevel
	 * 		  Maximum zoom level, used in tile path
	 * @param aTileSizePixels
	 *            tile size in pixels
	 * @param aImageFilenameEnding
	 *            image file name ending of the tiles
	 */
	public CustomBitmapTileSourceBase(final String aFileId, int aPageNo, final int aZoomMinLevel, final int aZoomMaxLevel , int aTilePathZoomMaxLevel,
			final int aTileSizePixels, final String aImageFilenameEnding) {
		mFileId = aFileId;
		mPageNo = aPageNo;
		mOrdinal = globalOrdinal++;
		mMinimumZoomLevel = aZoomMinLevel;
		mMaximumZoomLevel = aZoomMaxLevel;
		mTilePathMaxZoomLevel = aTilePathZoomMaxLevel;
		mTileSizePixels = aTileSizePixels;
		mImageFilenameEnding = aImageFilenameEnding;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public int ordinal() {
		return mOrdinal;
	}

	@Override
	public String name() {
		return null; // All sources should return name.
	}

	@Override
	public String fileId() {
		return mFileId ;
	}
	
	@Override
	public int pageNo() {
		return mPageNo;
	}

	public String imageFilenameEnding() {
		return mImageFilenameEnding;
	}

	@Override
	public int getMinimumZoomLevel() {
		return mMinimumZoomLevel;
	}

	@Override
	public int getMaximumZoomLevel() {
		return mMaximumZoomLevel;
	}
	
	@Override
	public int getTilePathMaxZoomLevel() {
		return mTilePathMaxZoomLevel;
	}
	

	@Override
	public int getTileSizePixels() {
		return mTileSizePixels;
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	private Bitmap decodeFile(File f) {
		// Reads the file twice: the first pass gets only the dimensions and the second decodes
		// with the chosen sample size. A missing file yields null.
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// Find the correct scale value. It should be an even power of 2.
			final int REQUIRED_SIZE = 160;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if ((width_tmp / scale / 2 < REQUIRED_SIZE) || (height_tmp / scale / 2 < REQUIRED_SIZE)) {
					break;
				}
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

		} catch (FileNotFoundException e) {
		}
		
		return b;
	}
	
	/**
	 * Runs the same two-pass decode as decodeFile, but both passes read from the same stream.
	 */
	private Bitmap decodeStream(InputStream aFileInputStream) {
		
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			
			o.inJustDecodeBounds = true;
			o.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			BitmapFactory.decodeStream(aFileInputStream, null, o);

			// Find the correct scale value. It should be an even power of 2.
			final int REQUIRED_SIZE = 160;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if ((width_tmp / scale / 2 < REQUIRED_SIZE) || (height_tmp / scale / 2 < REQUIRED_SIZE)) {
					break;
				}
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeStream(aFileInputStream, null, o2);

	}

	/**
	 * Finds the power-of-two sample size that brings the larger side near 256. For 1024x512 the
	 * ratio is 0.25 and log(0.25)/log(0.5) is 2, so the result is 4. For 300x200 the exponent
	 * rounds to 0, so the result is 1.
	 */
	public static int getSampleSize(InputStream is) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		final BufferedInputStream reader = new BufferedInputStream(is, 8192);
		BitmapFactory.decodeStream(reader, null, options);
		int sampleSize = 1;
		
		if (options.outHeight > 256 || options.outWidth > 256) {
			final double ratio = 256 / (double) Math.max(options.outHeight,options.outWidth);
			// Power of 2 closest to the ratio that brings the larger side down to 256
			sampleSize = (int) Math.pow(2,(int) Math.round(Math.log(ratio) / Math.log(0.5)));
		}		
		return sampleSize;
	}

	private BitmapFactory.Options getBitmapDecodeOptions() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];
		// Decodes to ALPHA_8 at full resolution with a 32 KB temporary buffer; both getDrawable
		// overloads share these options.
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inSampleSize = 1;
		return options;
	}

	/**
	 * A file that decodes to null is treated as invalid and deleted. An out-of-memory error is
	 * logged, a collection is requested and null is returned, so callers see null in both cases.
	 */
	@Override
	public Drawable getDrawable(final String aFilePath) {
		try {
			// default implementation will load the file as a bitmap and create
			// a BitmapDrawable from it
			final Bitmap bitmap = BitmapFactory.decodeFile(aFilePath, getBitmapDecodeOptions());
			if (bitmap != null) {
				return new ExpirableBitmapDrawable(bitmap);
			} else {
				// if we couldn't load it then it's invalid - delete it
				try {
					new File(aFilePath).delete();
				} catch (final Throwable e) {
					logger.error("Error deleting invalid file: " + aFilePath, e);
				}
			}
		} catch (final OutOfMemoryError e) {
			logger.error("OutOfMemoryError loading bitmap: " + aFilePath);
			System.gc();
		}
		return null;
	}

	/**
	 * Unlike the path overload, out-of-memory is rethrown as LowMemoryException, and a stream that
	 * does not decode gives null.
	 */
	@Override
	public Drawable getDrawable(InputStream aFileInputStream) throws LowMemoryException {
		try {
			final Bitmap bitmap = BitmapFactory.decodeStream(aFileInputStream, null, getBitmapDecodeOptions());
			return (bitmap != null) ? new ExpirableBitmapDrawable(bitmap) : null;
		} catch (final OutOfMemoryError e) {
			logger.error("OutOfMemoryError loading bitmap");
			System.gc();
			throw new LowMemoryException(e);
		}
	}

	/**
	 * Builds "online/<fileId>/<page>/<zoom>/<x>_<y><ending>". For file id "abc", page 2, path
	 * maximum 18, tile zoom 16, x 5, y 12 and ending ".png", the result is
	 * "online/abc/2/002/005_012.png".
	 */
	@Override
	public String getTileRelativeFilenameString(final MapTile aTile) {
		final StringBuilder sb = new StringBuilder();
		
		sb.append("online/"); // From where
		
		// ID
		sb.append(fileId() + '/');
		
		sb.append(String.valueOf(pageNo()) + '/');
	
		// Path
		
		// Zoom level in the path counts down from the maximum.
		int zoomLevel = (getTilePathMaxZoomLevel() - aTile.getZoomLevel());
		sb.append(HarUtils.getZoomLevelStr(zoomLevel) + '/');
		sb.append(HarUtils.getCoordinateStr(aTile.getX()) + '_');
		sb.append(HarUtils.getCoordinateStr(aTile.getY()));

		sb.append(imageFilenameEnding());

		return sb.toString();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public final class LowMemoryException extends Exception {
		private static final long serialVersionUID = 146526524087765134L;

		public LowMemoryException(final String pDetailMessage) {
			super(pDetailMessage);
		}

		public LowMemoryException(Throwable pThrowable) {
			super(pThrowable);
		}
	}
}
