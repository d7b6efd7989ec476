/*
 * Stand-in for the osmdroid fork's MapTile (README, "Stand-ins"): one tile's zoom level and
 * column and row.
 */
package org.osmdroid.tileprovider;

public class MapTile {

	private final int mZoomLevel;
	private final int mX;
	private final int mY;

	public MapTile(final int zoomLevel, final int x, final int y) {
		mZoomLevel = zoomLevel;
		mX = x;
		mY = y;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof MapTile)) {
			return false;
		}
		final MapTile other = (MapTile) obj;
		return mZoomLevel == other.mZoomLevel && mX == other.mX && mY == other.mY;
	}

	@Override
	public int hashCode() {
		return (mZoomLevel * 31 + mX) * 31 + mY;
	}
}
