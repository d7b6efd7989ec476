/*
 * Stand-in for the osmdroid fork's IArchiveFile (README, "Stand-ins"): an archive that holds tiles.
 */
package org.osmdroid.tileprovider.modules;

import java.io.InputStream;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public interface IArchiveFile {

	InputStream getInputStream(ITileSource tileSource, MapTile tile);
}
