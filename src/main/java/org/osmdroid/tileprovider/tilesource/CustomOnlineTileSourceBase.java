/*
 * Adds server base URLs to the tile source base, for sources that download tiles. Subclasses build
 * the full URL for a tile, usually from getBaseUrl, which picks one of the configured servers at
 * random on each call.
 */
package org.osmdroid.tileprovider.tilesource;

import org.osmdroid.tileprovider.MapTile;

/**
 * A Map tile source base class, that defines basic characteristics for online
 * tile sources. The actual implementation of the online source must be
 * implemented.
 */
public abstract class CustomOnlineTileSourceBase extends CustomBitmapTileSourceBase {

	/**
	 * The varargs array passed to the constructor, stored as given. It may hold one server or
	 * several.
	 */
	private final String[] mBaseUrls;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * @param aFileId
	 *            HAR file or service identifier
	 * @param aPageNo
	 *            page number
	 * @param aZoomMinLevel
	 *            the minimum zoom level (map can be "zoomed in")
	 * @param aZoomMaxLevel
	 *            the maximum zoom level (maps can be "zoomed out")
	 * @param aTilePathZoomMaxLevel
	 *            maximum zoom level, used in tile path
	 * @param aTileSizePixels
	 *            the tile size of the (usually quadratic) map tiles
	 * @param aImageFilenameEnding
	 *            the image file name ending of the map tiles (e.g. ".png")
	 * @param aBaseUrl
	 *            the url of the server hosting the map tiles
	 */
	public CustomOnlineTileSourceBase(final String aFileId,final int aPageNo, final int aZoomMinLevel, final int aZoomMaxLevel, final int aTilePathZoomMaxLevel,
			final int aTileSizePixels, final String aImageFilenameEnding, final String... aBaseUrl) {
		super(aFileId,aPageNo, aZoomMinLevel, aZoomMaxLevel, aTilePathZoomMaxLevel, aTileSizePixels, aImageFilenameEnding);
		// All tile identity and zoom settings go to the superclass; only the base URLs are kept
		// here.
		mBaseUrls = aBaseUrl;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Build a complete tile URL for the given tile.
	 */
	public abstract String getTileURLString(final MapTile aTile);

	/**
	 * Get base url to download a tile - the concrete implementation e.g.
	 * chooses the dir on the server where the zoom level directories reside.
	 * Should be overriden if the server does not host its files directly below
	 * the base dir. If several servers are provided, an arbitrary one will be
	 * chosen.
	 */
	protected String getBaseUrl() {
		// Each call picks independently and uniformly from the base URLs, so consecutive tiles may
		// come from different servers. With an empty array, nextInt(0) throws
		// IllegalArgumentException.
		return mBaseUrls[random.nextInt(mBaseUrls.length)];
	}
}
