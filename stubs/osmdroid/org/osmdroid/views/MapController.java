/*
 * Stand-in for the osmdroid fork's MapController (README, "Stand-ins"): sets the map's zoom level.
 */
package org.osmdroid.views;

public class MapController {

	private final MapView mMapView;

	MapController(final MapView mapView) {
		mMapView = mapView;
	}

	public int setZoom(final int zoomlevel) {
		return mMapView.setZoom(zoomlevel);
	}
}
