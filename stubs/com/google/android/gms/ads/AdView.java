package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: a plain View that shows no ad and reaches no
 * network. The screens drive resume, pause and destroy through AdController; they do nothing here.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
