package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;

import java.util.List;

import org.osmdroid.views.overlay.Overlay;

/**
 * getOverlays() must return the same overlay instances on every call. detach and reload remove by
 * those instances, and null means the layer has none.
 */
public abstract class EpMapLayerBase {

  protected Context context;
  protected EpMapView mapView;

  public EpMapLayerBase(Context context) {
    this.context = context;
  }

  /**
   * Will be called before this layer is attached.
   */
  protected abstract void beforeAttach(EpMapView mapView);

  /**
   * Will be called after this layer is attached.
   */
  protected abstract void afterAttach();

  /**
   * Will be called before this layer is detached.
   */
  protected abstract void beforeDetach();

  /**
   * Returns overlays belonging to this layer.
   */
  protected abstract List<Overlay> getOverlays();

  public void attach(EpMapView mapView) {
    // beforeAttach runs before the field is set, so this.mapView still holds the previous value.
    beforeAttach(mapView);
    this.mapView = mapView;
    if (getOverlays() != null) {
      for (Overlay o : getOverlays()) {
        mapView.getOverlays().add(o);
      }
    }
    mapView.invalidate();
    afterAttach();
  }

  public void detach(EpMapView mapView) {
    // The field is cleared last, so beforeDetach can still use it.
    beforeDetach();

    if (getOverlays() != null) {
      for (Overlay o : getOverlays()) {
        mapView.getOverlays().remove(o);
      }
    }

    mapView.invalidate();
    this.mapView = null;
  }

  /**
   * Requires an attached layer. Removing and re-adding moves these overlays to the end of the
   * map's list.
   */
  public void reload() {
    if (getOverlays() != null) {
      for (Overlay o : getOverlays()) {
        mapView.getOverlays().remove(o);
      }
      for (Overlay o : getOverlays()) {
        mapView.getOverlays().add(o);
      }
    }

    mapView.invalidate();
  }

}
