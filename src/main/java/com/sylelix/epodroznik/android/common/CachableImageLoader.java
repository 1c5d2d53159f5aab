/*
 * Shows a remote image in an ImageView without blocking the UI. setDrawable starts an AsyncTask
 * that displays a spinning busy ring first. The task then downloads and decodes the bitmap on a
 * background thread and finally sets the bitmap and stops the animation.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.sylelix.epodroznik.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class CachableImageLoader implements IImageLoader {

	private Map<String, ImageView> imageViews = Collections.synchronizedMap(new WeakHashMap<String, ImageView>());

	private class ImageTask extends AsyncTask<Void, Void, Bitmap> {

		private ImageView view;
		private String url;
		private Animation anim;

		/**
		 * The animation is loaded here, so it exists before onPreExecute starts it.
		 */
		private ImageTask(Context context, ImageView view, String url) {
			this.view = view;
			this.url = url;
			anim = AnimatedDrawablesFactory.getLoaderAnimation(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			view.setImageResource(R.drawable.busy_indicator_ring);
			view.startAnimation(anim);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return getBitmapFromURL(url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed download gives a null result, which clears the image instead of keeping the
			// spinner.
			view.setImageBitmap(result);
			view.clearAnimation();
		}

	}

	@Override
	public void setDrawable(final String path, ImageView view) {
		// Each call creates and runs a new task; AsyncTask.execute must be called on the UI
		// thread.
		new ImageTask(view.getContext(), view, path).execute();
	}

	@Override
	public Drawable getDrawable(String url) {
		return null;
	}

	/**
	 * Blocking HTTP fetch, so it must not run on the main thread. It returns null on any
	 * IOException, including a malformed URL, and BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;

		}
	}

}
