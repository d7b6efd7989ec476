/*
 * Stand-in for the osmdroid fork's ITileSource (README, "Stand-ins"), with the fork's file id,
 * page number and tile path zoom level.
 */
package org.osmdroid.tileprovider.tilesource;

import android.graphics.drawable.Drawable;

import java.io.InputStream;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;

public interface ITileSource {

	int ordinal();

	String name();

	String localizedName(ResourceProxy proxy);

	String fileId();

	int pageNo();

	int getMinimumZoomLevel();

	int getMaximumZoomLevel();

	int getTilePathMaxZoomLevel();

	int getTileSizePixels();

	Drawable getDrawable(String aFilePath);

	Drawable getDrawable(InputStream aFileInputStream) throws CustomBitmapTileSourceBase.LowMemoryException;

	String getTileRelativeFilenameString(MapTile aTile);
}
