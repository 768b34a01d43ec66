/*
 * Tests GaleryListImageshow, which receives a path array under "patharr" and a start index under
 * "pos". Three blue pictures, all 4 high and 1, 2 and 3 wide, let the shown bitmap's width tell
 * which index is on screen. The test steps with prev and next, then checks that the share button
 * sends the file now shown.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaleryListImageshowTest {

	@Test
	public void stepsThroughThePicturesAndSharesTheShownOne() throws Exception {
		String[] paths = new String[3];
		for (int i = 0; i < paths.length; i++) {
			// A width of i + 1 makes indexes 0, 1 and 2 show as widths 1, 2 and 3.
			paths[i] = Device.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), i + ".png"), i + 1, 4, Color.BLUE).getPath();
		}
		GaleryListImageshow activity = Robolectric.buildActivity(GaleryListImageshow.class,
				new Intent().putExtra("pos", 1).putExtra("patharr", paths)).setup().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.imageView1);
		// pos 1 opens the second picture, which is 2 wide.
		assertEquals(2, Device.shown(shown).getWidth());

		activity.findViewById(R.id.prev).performClick();
		activity.findViewById(R.id.prev).performClick();
		// Two steps back from index 1 stop at 0 and do not wrap.
		assertEquals("Previous stops at the first", 1, Device.shown(shown).getWidth());

		activity.findViewById(R.id.next).performClick();
		activity.findViewById(R.id.next).performClick();
		// Two steps forward from index 0 reach index 2, which is 3 wide; one more wraps to index
		// 0.
		assertEquals(3, Device.shown(shown).getWidth());
		activity.findViewById(R.id.next).performClick();
		assertEquals("Next wraps to the first", 1, Device.shown(shown).getWidth());

		activity.findViewById(R.id.bt).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + paths[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
