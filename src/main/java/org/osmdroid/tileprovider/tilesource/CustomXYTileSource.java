/*
 * Online tile source that builds each tile URL from a random base URL, the zero-padded zoom and
 * coordinates, and query parameters carrying the session token, FP token and page number. Zoom
 * counts down from the path maximum, as in the local path and archive entry names.
 */
package org.osmdroid.tileprovider.tilesource;

import com.hp.packager.HarUtils;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Online tile source whose tile URLs carry the session token, the FP token and the page number.
 */

public class CustomXYTileSource extends CustomOnlineTileSourceBase {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final Logger logger = LoggerFactory.getLogger(CustomXYTileSource.class);
	
	private static final String KEY_FP_TOKEN = "FPToken";
	private static final String KEY_SESSION_TOKEN = "sessionToken";
	private static final String KEY_PAGE = "page";
	
	private String mFPToken = null;
	private String mSessionId = null;
	private String mFileId = null;
	/**
	 * These fields hold the id and page given to the constructor, and fileId() and pageNo() below
	 * return them instead of the superclass copies.
	 */
	private int mPageNo = 1;
	
	
	
	public CustomXYTileSource(final String aFileId, final String aFPTOken, final String aSessionId, final int aPageNo, 
			final int aZoomMinLevel,
			final int aZoomMaxLevel, int aTilePathZoomMaxLevel, final int aTileSizePixels, final String aImageFilenameEnding, final String... aBaseUrl) {
		super(aFileId,aPageNo,aZoomMinLevel, aZoomMaxLevel, aTilePathZoomMaxLevel, aTileSizePixels, aImageFilenameEnding, aBaseUrl);
		this.mFileId = aFileId;
		this.mFPToken = aFPTOken;
		this.mSessionId = aSessionId;
		this.mPageNo = aPageNo;
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	@Override
	public String getTileURLString(final MapTile aTile) {
		
		// With base B, path maximum 18, zoom 16, x 5, y 12 and page 2, the URL is B +
		// "002_005_012?sessionToken=<session>&FPToken=<token>&page=2". Token values are appended
		// exactly as given.
		int zoomLevel = (getTilePathMaxZoomLevel() - aTile.getZoomLevel());
		String url = new StringBuilder().append(getBaseUrl()).append(HarUtils.getZoomLevelStr(zoomLevel) + "_").append(HarUtils.getCoordinateStr(aTile.getX()) + "_").append(HarUtils.getCoordinateStr(aTile.getY()))
				.append("?")
				.append(KEY_SESSION_TOKEN + "=").append(this.mSessionId + "&").append(KEY_FP_TOKEN + "=").append(this.mFPToken + "&")
				.append(KEY_PAGE + "=").append(this.mPageNo).toString();
		
		return url;
	}

	@Override
	public String localizedName(ResourceProxy proxy) {
		return null;
	}

	@Override
	public String name() {
		return null;
	}
	
	@Override
	public String fileId() {
		return mFileId ;
	}

	@Override
	public int pageNo() {
		return mPageNo;
	}

}
