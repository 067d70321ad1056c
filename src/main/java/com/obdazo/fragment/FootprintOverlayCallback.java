/*
 * Single-method callback that signals an overlay change.
 */
package com.obdazo.fragment;

public interface FootprintOverlayCallback {
	public void onOverlayChanged();
}
