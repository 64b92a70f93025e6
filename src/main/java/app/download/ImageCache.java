/*
 * The constructor builds a string-keyed bitmap LruCache whose capacity is a quarter of the heap
 * limit, counted in bytes.
 */
package app.download;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {

    @SuppressLint("NewApi")
    public ImageCache(){

        // The int cast applies before the division, so a 256 MB heap limit gives a 64 MB capacity.
        final  int cachesize=(int) Runtime.getRuntime().maxMemory()/4;
        new LruCache<String,Bitmap>(cachesize){
            @Override
            public int sizeOf(String key, Bitmap value) {

                return value.getByteCount();

            }
        };
    }
}
