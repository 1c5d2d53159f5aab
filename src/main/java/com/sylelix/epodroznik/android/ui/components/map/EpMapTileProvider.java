/*
 * Tile provider that loads PNG tiles named EPOSM from the tiles server URL in the app properties,
 * for zoom levels 4 to 18. It uses the shared tile cache from DI instead of creating its own.
 */
package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;

import com.sylelix.epodroznik.android.DI;

import org.osmdroid.tileprovider.MapTileCache;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public class EpMapTileProvider extends MapTileProviderBasic {

  public EpMapTileProvider(Context context, int tilesDimension) {
    super(
        context,
        new XYTileSource(
            "EPOSM", 4, 18, tilesDimension, ".png",
            DI.INSTANCE.getAppProperties().getTilesServerUrl()));
  }

  @Override
  public MapTileCache createTileCache() {
    return DI.INSTANCE.getMapTileCache();
  }

}
