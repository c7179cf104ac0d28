/*
 * Wraps one banner AdView created for the given activity and exposes it as a public field that the
 * screen places and drives.
 */
package com.elsavan.facechanger;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * Holds a screen's banner ad view; each screen resumes, pauses and destroys it with itself.
 */
public final class AdController {
	public AdView adView;

	public AdController(Activity activity) {
		adView = new AdView(activity);
	}
}
