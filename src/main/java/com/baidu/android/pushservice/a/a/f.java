/*
 * Receives bitmaps loaded for the pending URIs, stores each under its URI's key in the owner's c
 * and b, then reports the owner's lookup for all original URIs.
 */
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

class f implements a.a{
	final List a;
	final a.a b;
	final Uri[] c;
	final e d;

	f(e owner, List pendingUris, a.a cb,
	                   Uri[] uris){
		this.d = owner;
		this.a = pendingUris;
		this.b = cb;
		this.c = uris;
	}

	@Override
	public void a(Bitmap... bps) {
		if(bps != null){
			for(int i=0;i<bps.length;i++){
				// bps[i] is paired with pendingUris[i], so results must arrive in pending order.
				String key = g.a(((Uri)a.get(i)).toString());
				d.c.a(key, bps[i]);
				d.b.a(key, bps[i]);
			}
		}
		b.a(d.a(c));
	}
}
