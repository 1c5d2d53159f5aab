/*
 * Loads images by path or URL, either straight into an ImageView or as a Drawable.
 */
package com.sylelix.epodroznik.android.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageLoader {

	void setDrawable(String path, ImageView view);

	Drawable getDrawable(String url);
}
