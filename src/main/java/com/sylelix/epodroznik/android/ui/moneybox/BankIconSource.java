/*
 * Loads bank logos into ImageViews from URLs, first from an optional shared LruCache keyed by URL
 * and otherwise through a background ImageDownloaderTask. The task downloads and decodes the image
 * off the main thread. On completion it stores the bitmap in the cache under the URL as passed in
 * and shows it. When the download failed or was cancelled it shows the icon_ep placeholder
 * instead. The ImageView is held weakly, so a finished task does nothing once the view has been
 * collected.
 */
package com.sylelix.epodroznik.android.ui.moneybox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import org.apache.http.impl.client.DefaultHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.moneybox.MBank;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class BankIconSource {
    class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    	private String url;
        /**
         * Weak so that a pending download does not keep the view, and through it the Context,
         * reachable.
         */
        private final WeakReference imageViewReference;
        
        public ImageDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference(imageView);
        }

        @Override
        // Actual download method, run in the task thread
        protected Bitmap doInBackground(String... params) {
            // params comes from the execute() call: params[0] is the url.
        	url = params[0];
            // The unprefixed URL is kept in url so that the cache key matches the one getBankIcon
            // looks up.
            return BankIconSource.downloadBitmap(params[0]);
        }


        @Override
        // Once the image is downloaded, associates it to the imageView
        protected void onPostExecute(Bitmap bitmap) {
            // Treats a cancelled task the same as a failed download.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = (ImageView)imageViewReference.get();
                if (imageView != null) {
                    if (bitmap != null) {
                    	if(cache != null){
                    		cache.put(url, bitmap);
                    	}
                        imageView.setImageBitmap(bitmap);
                    } else {
                		Drawable placeholder = imageView.getContext().getResources().getDrawable(R.drawable.icon_ep);
                        imageView.setImageDrawable(placeholder);
                    }
                }
            }
        }
    }
	
	private LruCache<String, Bitmap> cache;
    private Context context;
	
	public BankIconSource(Context context) {
		this.context = context;
	}
	
	public BankIconSource(Context context, LruCache<String, Bitmap> cache) {
		this.context = context;
		this.cache = cache;
	}

    public Drawable getBankIcon(MBank bank){
		return context.getResources().getDrawable(R.drawable.icon_ep);
    	
    }
    
    public void getBankIcon(ImageView image, String url){
    	// Without a cache, or on a cache miss, every call starts a new download task.
    	if(cache != null){
    		Bitmap cached = cache.get(url);
    		if(cached != null){
    			image.setImageBitmap(cached);
    		} else {
    	    	ImageDownloaderTask task = new ImageDownloaderTask(image);
    	    	task.execute(url);
    		}
    	} else {
	    	ImageDownloaderTask task = new ImageDownloaderTask(image);
	    	task.execute(url);
    	}
    }

    /**
     * Returns null on a non-200 status, an undecodable image or any exception; the stream and
     * entity are released in finally before returning.
     */
    static Bitmap downloadBitmap(String url) {
        // AndroidHttpClient is not allowed to be used from the main thread

    	DefaultHttpClient client = new DefaultHttpClient();
    	if(!url.toLowerCase().matches("^http[s]?://.+")){
    		url ="http://" +url;
    	}
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) { 
                return null;
            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent(); 
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
        	getRequest.abort();
            // Logs the URL after aborting the request; the method then falls through to return
            // null.
            Log.w("ImageDownloader", "Error while retrieving bitmap from " + url);
        } finally {
            if (client != null) {
                // Closes the client on every path, including successful returns.
                client.close();
            }
        }
        return null;
    }
	
}
