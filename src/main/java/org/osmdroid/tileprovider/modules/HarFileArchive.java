/*
 * Serves map tiles out of a HAR package. It opens the package once through UnHar when created,
 * then rebuilds each requested tile's entry name from the tile source and the tile and returns
 * that entry's bytes as a stream. The factory turns a package that cannot be read into an
 * IOException.
 */
package org.osmdroid.tileprovider.modules;

import com.hp.packager.HarUtils;
import com.hp.packager.UnHar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HarFileArchive implements IArchiveFile, OpenStreetMapTileProviderConstants {
	private final static Logger logger = LoggerFactory.getLogger(HarFileArchive.class);
	
	private final File mHarFile;
	/** The UnHar object that un-packages the .har file **/
	private UnHar mHarFileUnpacker;
	
	private HarFileArchive(File pHarFile) {
		this.mHarFile = pHarFile;
		// run() is called directly, so the package is parsed on the calling thread before the
		// constructor returns.
		new UnHarTask().run();
	}
	
	public static HarFileArchive getHarFileArchive(File pFile) throws IOException {
		HarFileArchive archive = new HarFileArchive(pFile);
		// A null unpacker means the UnHar constructor threw and UnHarTask swallowed the exception.
		if (archive.mHarFileUnpacker == null) {
			throw new IOException("Can't read \"" + pFile + "\"");
		}
		return archive;
	}

	@Override
	public InputStream getInputStream(ITileSource tileSource, MapTile tile) {
		
		InputStream harFileInputStream = null;
		
		try {
			// Zoom in names counts down from the source's path maximum: with a maximum of 18 and
			// tile zoom 16, the name uses "002".
			int zoomLevel = (tileSource.getTilePathMaxZoomLevel() - tile.getZoomLevel());
			// So, the name of the file is...
			//		fileId() + "_" + pageNo() + "_" + zoomLevel + "_" tile.getX() + "_" + tile.getY() + ".jpg"
		
			String fileId = tileSource.fileId();
			String tilePath = fileId + "_" + tileSource.pageNo() + "_" + HarUtils.getZoomLevelStr(zoomLevel) + "_" 
			+ HarUtils.getCoordinateStr(tile.getX()) + "_" + HarUtils.getCoordinateStr(tile.getY()) + ".jpg";

			// A missing entry throws IOException here, which is caught below, so the method
			// returns null instead of a stream.
			byte[] file_content = mHarFileUnpacker.getFile(tilePath);
			// Add to byteinputsream
			harFileInputStream = new ByteArrayInputStream(file_content);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return harFileInputStream;
	}
	
	private class UnHarTask implements Runnable {

		@Override
		public void run() {
			try {
				mHarFileUnpacker = new UnHar(mHarFile.getAbsolutePath());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


}
