/*
 * Clicks each of the launcher's three buttons and checks what starts: GestureImageActivity with
 * "paramName" set to "camera" or "gallery", then GaleryList. getNextStartedActivity takes started
 * intents in order, so each check sees only the click just before it.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonStartsItsScreen() {
		// setup runs the activity through creation to resume, so the layout's buttons exist and
		// can be clicked.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.camera).performClick();
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(GestureImageActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("camera", camera.getStringExtra("paramName"));

		activity.findViewById(R.id.gallery).performClick();
		Intent gallery = shadow.getNextStartedActivity();
		assertEquals(GestureImageActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("gallery", gallery.getStringExtra("paramName"));

		activity.findViewById(R.id.creations).performClick();
		assertEquals(GaleryList.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
