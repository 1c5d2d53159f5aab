/*
 * Map view that uses the app tile provider and turns on zoom buttons and multi-touch. It scales
 * the global tile size by screen density and starts at zoom 6, centred on 54N 19E. It also
 * converts coordinates to view pixels.
 */
package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public class EpMapView extends MapView {

  public interface OnMapDisplayedListener {
    void onMapDisplayed();
  }

  private static final int TILE_SIZE = 256;

  public EpMapView(Context context, AttributeSet attrs) {
    super(context, new EpMapTileProvider(context, TILE_SIZE), null, attrs);

    setBuiltInZoomControls(true);
    setMultiTouchControls(true);
    TileSystem.setTileSize(getScaledTileSize(context, TILE_SIZE));

    getController().setZoom(6);
    getController().setCenter(new GeoPoint(54.0, 19.0));
  }

  private static int getScaledTileSize(Context context, int tileSize) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    float density = metrics.density;
    // Densities below 1.5 keep the base size; higher ones scale by three quarters of the density,
    // e.g. 2.0 gives 256 × 1.5 = 384 and 3.0 gives 576.
    return density < 1.5 ? tileSize : (int) (tileSize * (density * 0.75f));
  }

  public Point screenPointFromLocation(double lat, double lng) {
    GeoPoint geo = new GeoPoint(lat, lng);
    Point point = new Point();
    Projection proj = getProjection();
    proj.toPixels(geo, point);
    Point origoPoint = new Point();
    GeoPoint origoGeo = (GeoPoint) proj.fromPixels(0, 0);
    proj.toPixels(origoGeo, origoPoint);
    // Subtracting the pixel position of the view's top-left corner makes the point relative to
    // this view.
    point.x = point.x - origoPoint.x;
    point.y = point.y - origoPoint.y;

    // Points outside the view return null; the right and bottom edges at width and height still
    // count as inside.
    if (point.x <= getWidth() && point.y <= getHeight() && point.x >= 0 && point.y >= 0)
      return point;
    else
      return null;
  }

}
