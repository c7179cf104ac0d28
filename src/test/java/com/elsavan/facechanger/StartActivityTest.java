/*
 * Tests StartActivity's picking flow. On creation it asks for an image through ACTION_GET_CONTENT.
 * On an OK result it copies the picked content byte for byte into the "Face Changer" folder, opens
 * MainActivity with the copy's path under "ImageUri", and finishes. On a cancelled result it only
 * finishes.
 */
package com.elsavan.facechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void pickedPhotoIsCopiedAndOpensTheEditor() throws Exception {
		// Called for the mounted storage and the "Face Changer" folder it creates; the returned
		// file is not needed.
		Pictures.workingFile();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Pictures.picture().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The shadowed resolver returns these PNG bytes when the activity opens the picked content
		// URI.
		shadowOf(activity.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(png.toByteArray()));
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Intent editor = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
		File copy = new File(editor.getStringExtra("ImageUri"));
		assertEquals("Face Changer", copy.getParentFile().getName());
		// Byte equality shows that the picked stream is copied as it is, not decoded and
		// re-encoded.
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(copy.toPath()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledPickOnlyFinishes() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// The pick request is answered as cancelled with no data intent, and the test checks that
		// nothing further is started.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
