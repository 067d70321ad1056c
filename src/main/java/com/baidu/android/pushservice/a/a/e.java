/*
 * Fetches bitmaps for a set of URIs through one shared instance, looking each up by a key from
 * g.a, first in b and then in c. Only URIs that pass g.a and are found in neither are given to a
 * started a loader, whose callback f stores the results and then reports the full list in input
 * order.
 */
package com.baidu.android.pushservice.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class e{
	public final static String a = Environment.getExternalStorageDirectory().getPath() + "/baidu/pushservice/imagecache/";
	private static e e;

	/**
	 * 1920 * 1080 = 2073600; passed both to c and to each a loader.
	 */
	private int d = 1920 * 1080;
	h b = new h(20);
	c c = new c(a, 1, d, b);

	private e(){
	}

	public static e a(){
		if(e == null){
			e = new e();
		}
		return e;
	}

	// Package-private so the store callback can hand back the cached results.
	Bitmap[] a(Uri... uris) {
		// Same length and order as uris; a slot stays null when g.a rejects the URI or both
		// lookups miss.
		Bitmap[] bitmaps = new Bitmap[uris.length];
		for(int i=0;i<bitmaps.length;i++){
			if(!g.a(uris[i])){
				bitmaps[i] = null;
			}
			else{
				String key = g.a(uris[i].toString());
				bitmaps[i] = b.a(key);
				if(bitmaps[i] == null){
					bitmaps[i] = c.a(key);
				}
			}
		}
		return bitmaps;
	}

	// Loads only the bitmaps missing from memory and disk cache, then reports all of them.
	public void a(Context context, a.a cb,
	                               Uri... uris){
			// Null or empty input still completes: the callback is called with no bitmaps.
			if(uris == null || uris.length < 1){
				cb.a();
				return;
			}
			List pendingUris = new ArrayList<Uri>();
			for(int i=0;i<uris.length;i++){
				if(!g.a(uris[i])){
					continue;
				}
				String key = g.a(uris[i].toString());
				Bitmap bp = b.a(key);
				if(bp != null){
					continue;
				}
				bp = c.a(key);
				if(bp != null){
					continue;
				}
				pendingUris.add(uris[i]);
			}
			if(!pendingUris.isEmpty()){
				new a(d,
					new f(this,pendingUris, cb, uris),
					(Uri[])pendingUris.toArray(new Uri[pendingUris.size()])
					).start();
			}
			else{
				// Nothing to load, so the callback runs synchronously on the caller's thread.
				cb.a(a(uris));
			}
	}
}
