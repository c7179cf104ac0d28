/*
 * Stand-in for the ad network's banner view: a plain View that shows no ad and reaches no
 * network. AdController creates it and the screens resume, pause and destroy it; here those do
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * These do nothing here; the library's versions act on the loaded ad.
	 */
	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
