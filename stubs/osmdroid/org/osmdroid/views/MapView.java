/*
 * Stand-in for the osmdroid fork's MapView (README, "Stand-ins"). It draws the tiles of the
 * current zoom level that are in sight, turned by the map orientation about the view's centre; a
 * drag scrolls, a pinch zooms one level in or out, and a single tap goes to the listener. Zoom z
 * shows the page scaled by 1 / 2^(tile path maximum - z), cut into tiles of the given size.
 */
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.OnSingleTapListenter;

/**
 * Extends View, not ViewGroup as osmdroid's MapView does, so it takes no child views.
 */
public class MapView extends View {

	private final int mTileSizePixels;
	private final MapTileProviderBasic mTileProvider;
	private final MapController mController = new MapController(this);
	/**
	 * Overlays added to this list are never drawn, unlike osmdroid, whose onDraw draws each
	 * overlay.
	 */
	private final List<Object> mOverlays = new ArrayList<Object>();
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private int mZoomLevel;
	private float mMapOrientation;
	private int mImageWidth;
	private int mImageHeight;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mStatusBarHeightDiff;
	private boolean mMultiTouchControls;
	private float mScale = 1f;
	private OnSingleTapListenter mOnSingleTapListener;

	/**
	 * The resource proxy is ignored.
	 */
	public MapView(final Context context, final int tileSizePixels, final ResourceProxy resourceProxy,
			final MapTileProviderBasic tileProvider) {
		super(context);
		mTileSizePixels = tileSizePixels;
		mTileProvider = tileProvider;
		mTileProvider.setTileRequestCompleteHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				invalidate();
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(final MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(final MotionEvent e) {
				if (mOnSingleTapListener != null) {
					mOnSingleTapListener.onSingleTap(MapView.this);
				}
				return true;
			}

			@Override
			public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
					final float distanceY) {
				scrollBy((int) distanceX, (int) distanceY);
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(final ScaleGestureDetector detector) {
				mScale = 1f;
				return mMultiTouchControls;
			}

			@Override
			public boolean onScale(final ScaleGestureDetector detector) {
				mScale *= detector.getScaleFactor();
				return true;
			}

			@Override
			public void onScaleEnd(final ScaleGestureDetector detector) {
				// The zoom changes only when the pinch ends, by one level, and nothing is scaled
				// during the pinch, whereas osmdroid scales the map as the fingers move.
				if (mScale > 1.4f) {
					setZoom(mZoomLevel + 1);
				} else if (mScale < 0.7f) {
					setZoom(mZoomLevel - 1);
				}
			}
		});
	}

	public MapController getController() {
		return mController;
	}

	public List<Object> getOverlays() {
		return mOverlays;
	}

	int setZoom(final int zoomLevel) {
		final ITileSource source = mTileProvider.getTileSource();
		mZoomLevel = Math.max(source.getMinimumZoomLevel(), Math.min(source.getMaximumZoomLevel(), zoomLevel));
		scrollTo(getScrollX(), getScrollY());
		invalidate();
		return mZoomLevel;
	}

	public void setTileSource(final ITileSource tileSource) {
		mTileProvider.setTileSource(tileSource);
		setZoom(mZoomLevel);
	}

	public void setUseDataConnection(final boolean useDataConnection) {
		mTileProvider.setUseDataConnection(useDataConnection);
	}

	public void setMultiTouchControls(final boolean multiTouchControls) {
		mMultiTouchControls = multiTouchControls;
	}

	public float getMapOrientation() {
		return mMapOrientation;
	}

	public void setMapOrientation(final float degrees) {
		mMapOrientation = degrees % 360;
		invalidate();
	}

	public void setImageWidth(final int imageWidth) {
		mImageWidth = imageWidth;
	}

	public void setImageHeight(final int imageHeight) {
		mImageHeight = imageHeight;
	}

	public void setScreenWidth(final int screenWidth) {
		mScreenWidth = screenWidth;
	}

	public void setScreenHeight(final int screenHeight) {
		mScreenHeight = screenHeight;
	}

	public void setStatusBarHeightDiff(final int statusBarHeightDiff) {
		mStatusBarHeightDiff = statusBarHeightDiff;
	}

	public void swapScreenDimension() {
		final int width = mScreenWidth;
		mScreenWidth = mScreenHeight;
		mScreenHeight = width;
	}

	public void setOnSingleTapListener(final OnSingleTapListenter listener) {
		mOnSingleTapListener = listener;
	}

	/** The page's size in pixels at the current zoom level. */
	private int scaled(final int size) {
		final int shift = Math.max(0, mTileProvider.getTileSource().getTilePathMaxZoomLevel() - mZoomLevel);
		return (size + (1 << shift) - 1) >> shift;
	}

	@Override
	public void scrollTo(final int x, final int y) {
		// The page may be dragged until its far edge meets the far edge of the screen's map area.
		final int maxX = Math.max(0, scaled(mImageWidth) - mScreenWidth);
		final int maxY = Math.max(0, scaled(mImageHeight) - (mScreenHeight - mStatusBarHeightDiff));
		super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int tileSize = mTileSizePixels;
		final int columns = (scaled(mImageWidth) + tileSize - 1) / tileSize;
		final int rows = (scaled(mImageHeight) + tileSize - 1) / tileSize;
		// Turned, the view's longer side may face either way, so that side bounds what is in sight.
		final int reach = Math.max(getWidth(), getHeight());
		final int firstColumn = Math.max(0, getScrollX() / tileSize);
		final int firstRow = Math.max(0, getScrollY() / tileSize);
		final int lastColumn = Math.min(columns - 1, (getScrollX() + reach) / tileSize);
		final int lastRow = Math.min(rows - 1, (getScrollY() + reach) / tileSize);
		canvas.save();
		canvas.rotate(mMapOrientation, getScrollX() + getWidth() / 2f, getScrollY() + getHeight() / 2f);
		for (int x = firstColumn; x <= lastColumn; x++) {
			for (int y = firstRow; y <= lastRow; y++) {
				final Drawable tile = mTileProvider.getMapTile(new MapTile(mZoomLevel, x, y));
				if (tile != null) {
					tile.setBounds(new Rect(x * tileSize, y * tileSize, (x + 1) * tileSize, (y + 1) * tileSize));
					tile.draw(canvas);
				}
			}
		}
		canvas.restore();
	}
}
