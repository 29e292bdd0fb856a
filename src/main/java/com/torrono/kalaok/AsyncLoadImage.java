/*
 * Fetches bitmaps from URLs on a pool of five worker threads and keeps them in a URL-keyed cache
 * of soft references. load answers at once from the cache when it can. Otherwise it returns null,
 * downloads in the background, stores the result and posts it through a Handler back to the thread
 * that called load, where the callback gets it with the caller's tag. loadBitmap does the same
 * download synchronously, without the cache.
 */
package com.torrono.kalaok;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoadImage 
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
	private static final String TAG = "AsyncLoadImage";

    /**
     * At most five downloads run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService m_executorService = Executors.newFixedThreadPool(5);

    /**
     * Cache keyed by URL. Soft references let the VM drop bitmaps under memory pressure, so a hit
     * is never guaranteed. Synchronized, as the worker threads fill it while the UI thread reads it.
     */
    Map<String, SoftReference<Bitmap>> m_hashImages = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public AsyncLoadImage(Context context) 
	{
		m_cContext = context;
	}
	
    //
    // 异步读入图片, 不阻塞
    //
    public Bitmap load(final String url, final Object tag, final CallBack callBack) 
    {
        Bitmap result = null;

        // A cleared reference leaves its entry in the map, so the entry is removed and the image
        // fetched again. A decode that gave null is cached the same way and is also fetched again
        // on the next call.
        if (this.m_hashImages.containsKey(url)) 
        {
            SoftReference<Bitmap> reference = this.m_hashImages.get(url);
            if (reference != null) {
                result = reference.get();
                if (result != null) {
                	return result;
                }
                
                m_hashImages.remove(url);
            }
        } 
        
        // The Handler is created on the calling thread, so it binds to that thread's Looper and
        // onLoaded runs there. load must therefore be called from a thread with a Looper, such as
        // the UI thread.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(final android.os.Message msg) 
            {
                if (callBack != null) 
                {
                    callBack.onLoaded((Bitmap) msg.obj, tag);
                }
            };
        };
        
        this.m_executorService.submit(new Runnable() 
        {
            @Override
            public void run() 
            {
                try 
                {
                	Log.i(TAG, url);
                	
                    URL urlConnect = new URL(url);
                    InputStream is = (InputStream)urlConnect.getContent();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    
                    m_hashImages.put(url, new SoftReference<Bitmap>(bitmap));
                    
                    Message msg = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(msg);
                    
                } 
                catch (Exception e) 
                {
                    // On any failure the exception is only printed: no message is sent and the
                    // callback never runs for this call.
                    e.printStackTrace();
                }
            }
        });
        
        // Null means the bitmap will arrive later through the callback, or not at all if the
        // download fails.
        return result;
    }

    /**
     * Blocks while downloading, so it belongs off the UI thread. Returns null if the URL is
     * malformed, reading fails or the stream does not decode.
     */
    public static Bitmap loadBitmap(String url)
    {
    	Bitmap bitmap = null;
    	
		try {
            URL urlConnect = new URL(url);
            InputStream is = (InputStream)urlConnect.getContent();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
    }
}
