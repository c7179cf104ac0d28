/*
 * Untitled dialog that asks for a rating. Any choice closes it, and the five-star or bad choices
 * also store a preference flag that ShareActivity checks before offering the dialog again.
 */
package com.elsavan.facechanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

public final class RatingDialog extends Dialog implements View.OnClickListener
{
	
	Boolean rated =false;
	public RatingDialog(Activity a) {
		super(a);
		this.activity = a;
	}

	public Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		findViewById(R.id.btn_5_star).setOnClickListener(this);
		findViewById(R.id.btn_bad).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_5_star:
			markRated();
			// Opens the store page for this app's own package name through a view intent.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
			activity.startActivity(intent);
		break;
		// With no break, this case continues into the close case and dismisses.
		case R.id.btn_bad:
			markRated();
		case R.id.btn_close:
			dismiss();
		break;
		}
		// Runs after every branch, including those that already dismissed.
		dismiss();  
	}
	
	private void markRated() {
		SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = storage.edit();
		// ShareActivity.onBackPressed reads the "flage" key; commit writes it synchronously before
		// the dialog closes.
		editor.putBoolean("flage", true);
		editor.commit();
	}
}
