/*
 * Shows the help_dialog layout in a dialog without a title bar. The title feature is requested
 * before setContentView, as Android requires.
 */
package com.elsavan.facechanger;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * Tells how to use the editor. MainActivity shows it on its first two launches.
 */
public final class HelpDialog extends Dialog {
	public HelpDialog(Activity a) {
		super(a);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_dialog);
	}
}
