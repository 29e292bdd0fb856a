/*
 * Builds micro-size video thumbnails from file paths on five worker threads and caches them by
 * path as soft references. On a cache hit, load calls the callback at once on the caller's thread
 * and also returns the bitmap. On a miss it returns null, and the thumbnail is made in the
 * background, cached and handed to the callback through a Handler bound to the calling thread.
 */
package com.torrono.kalaok;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoadThumb 
{
    public interface CallBack
    {
        void onLoaded(Bitmap bitmap, Object tag);
    }

    class ReferenceParam 
    {
        public Bitmap m_bitmap;
        public Object m_tag;
    }
    
    Context m_cContext = null;
	
    /**
     * At most five thumbnails are built at once; the rest queue in the pool.
     */
    private ExecutorService m_executorService = Executors.newFixedThreadPool(5);

    // Synchronized, as the worker threads fill it while the UI thread reads it.
    Map<String, SoftReference<Bitmap>> m_hashImages = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public AsyncLoadThumb(Context context) 
	{
		m_cContext = context;
	}

    public Bitmap load(final String url, final Object tag, final CallBack callBack) 
    {
        Bitmap result = null;
		// A soft reference cleared under memory pressure counts as a miss, so the thumbnail is
		// made again.
		SoftReference<Bitmap> reference = this.m_hashImages.get(url);

        if (reference != null && (result = reference.get()) != null) 
        {
            // The callback runs before load returns, so on a hit the caller gets the bitmap both
            // ways. callBack must be non-null on both paths, since neither checks it.
            callBack.onLoaded(result, tag);
        }
        else
        {
            // The Handler binds to the caller's Looper, so load needs a thread that has one, and
            // the callback later runs on that thread.
            final Handler handler = new Handler()
            {
                @Override
                public void handleMessage(final android.os.Message msg) 
                {
                    callBack.onLoaded((Bitmap) msg.obj, tag);
                };
            };
            
            this.m_executorService.submit(new Runnable() 
            {
                @Override
                public void run() 
                {
                    try 
                    {
                    	// A null thumbnail is still cached and delivered. Its soft reference then
                    	// yields null, so the next load for this path counts as a miss and tries
                    	// again.
                    	Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MICRO_KIND);
                    	m_hashImages.put(url, new SoftReference<Bitmap>(bitmap));
                        Message msg = handler.obtainMessage(0, bitmap);
                        handler.sendMessage(msg);
                    } 
                    catch (Exception e) 
                    {
                        // The exception is only printed, and the callback is then never called for
                        // this request.
                        e.printStackTrace();
                    }
                }
            });
        }
        
        return result;
    }
}
