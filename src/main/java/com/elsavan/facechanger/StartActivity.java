package com.elsavan.facechanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: asks the system picker for a photo, copies it to a working file beside the temp
 * folder and opens the editor on that file.
 */
public class StartActivity extends Activity {
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The editor empties only temp/, so the working copy lives one folder up.
			File dir = new File(Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.app_name));
			dir.mkdirs();
			File photo = new File(dir, "working_photo");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(photo)) {
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("ImageUri", photo.getAbsolutePath());
				startActivity(intent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
