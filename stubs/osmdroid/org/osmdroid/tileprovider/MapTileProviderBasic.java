/*
 * Stand-in for the osmdroid fork's MapTileProviderBasic (README, "Stand-ins"). Each tile is fetched
 * once, off the main thread: from the tile source's URL when a data connection is allowed, else
 * from the page's HAR file (<fileId>_<pageNo>.har under HAR_FILE_PATH_BASE) through HarFileArchive.
 * The handler hears of every tile that arrives.
 */
package org.osmdroid.tileprovider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.modules.HarFileArchive;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.tilesource.CustomOnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public class MapTileProviderBasic implements OpenStreetMapTileProviderConstants {

	public static final int MAPTILE_SUCCESS_ID = 0;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable r) {
			final Thread thread = new Thread(r, "tile-loader");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * Tiles stay here, with no size limit, until the tile source changes, whereas osmdroid's
	 * provider keeps a bounded LRU cache.
	 */
	private final Map<MapTile, Drawable> mTiles = new ConcurrentHashMap<MapTile, Drawable>();
	private final Map<MapTile, Boolean> mPending = new ConcurrentHashMap<MapTile, Boolean>();
	private ITileSource mTileSource;
	private Handler mHandler;
	private boolean mUseDataConnection;
	private IArchiveFile mArchive;

	/**
	 * The context is ignored.
	 */
	public MapTileProviderBasic(final Context pContext, final ITileSource pTileSource,
			final Handler pTileRequestCompleteHandler, final boolean pUseDataConnection) {
		mTileSource = pTileSource;
		mHandler = pTileRequestCompleteHandler;
		mUseDataConnection = pUseDataConnection;
	}

	public ITileSource getTileSource() {
		return mTileSource;
	}

	public synchronized void setTileSource(final ITileSource pTileSource) {
		if (pTileSource != mTileSource) {
			mTileSource = pTileSource;
			mArchive = null;
			mTiles.clear();
		}
	}

	public void setUseDataConnection(final boolean pUseDataConnection) {
		mUseDataConnection = pUseDataConnection;
	}

	public void setTileRequestCompleteHandler(final Handler pHandler) {
		mHandler = pHandler;
	}

	/** The tile when it has arrived, else null; the first call for a tile starts fetching it. */
	public Drawable getMapTile(final MapTile pTile) {
		final Drawable tile = mTiles.get(pTile);
		if (tile == null && mPending.put(pTile, Boolean.TRUE) == null) {
			final ITileSource source = mTileSource;
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						final Drawable drawable = loadTile(source, pTile);
						if (drawable != null && source == mTileSource) {
							mTiles.put(pTile, drawable);
							final Handler handler = mHandler;
							if (handler != null) {
								handler.sendEmptyMessage(MAPTILE_SUCCESS_ID);
							}
						}
					} finally {
						mPending.remove(pTile);
					}
				}
			});
		}
		return tile;
	}

	private Drawable loadTile(final ITileSource source, final MapTile pTile) {
		InputStream in = null;
		try {
			// A downloaded tile is not saved to disk, unlike osmdroid's basic provider, which
			// writes downloads to its file system cache.
			if (mUseDataConnection && source instanceof CustomOnlineTileSourceBase) {
				in = new URL(((CustomOnlineTileSourceBase) source).getTileURLString(pTile)).openStream();
			} else {
				in = getArchive(source).getInputStream(source, pTile);
			}
			return in == null ? null : source.getDrawable(in);
		} catch (final Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
				}
			}
		}
	}

	private synchronized IArchiveFile getArchive(final ITileSource source) throws IOException {
		if (mArchive == null) {
			mArchive = HarFileArchive.getHarFileArchive(new File(HAR_FILE_PATH_BASE,
					source.fileId() + "_" + source.pageNo() + ".har"));
		}
		return mArchive;
	}
}
