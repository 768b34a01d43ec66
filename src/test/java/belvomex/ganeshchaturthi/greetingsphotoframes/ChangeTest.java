/*
 * Robolectric tests for the Change activity. Each test first stores a background code under "cam"
 * in the "cam" preferences and then builds the activity, which shows PlayPhoto1.jpg from external
 * storage. The checks cover the shown photo and background, the share button that captures the
 * screen into the app-named folder, and the set-wallpaper, rate and back buttons.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Native graphics mode makes bitmaps real, so decoded sizes and pixels can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeTest {

	private File folder;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The picture is written 40 wide and 20 high; the first test expects it shown 20 wide and
		// 40 high.
		Device.write(new File(Environment.getExternalStorageDirectory(), "PlayPhoto1.jpg"), 40, 20, Color.RED);
		// The captures are expected in the folder named after the app, and that folder must not
		// exist before a share.
		folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	private Change open(String cam) {
		// commit writes the value synchronously, so it is in place before the activity is built
		// and reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("cam", Context.MODE_PRIVATE).edit().putString("cam", cam).commit();
		return Robolectric.buildActivity(Change.class).setup().get();
	}

	@Test
	public void showsThePhotoTurnedOverTheChosenBackground() {
		Change activity = open("3");
		Bitmap photo = Device.shown((ImageView) activity.findViewById(R.id.imageview1));
		assertEquals(20, photo.getWidth());
		assertEquals(40, photo.getHeight());
		// Code "3" puts bg3 behind imageview2.
		assertEquals(R.drawable.bg3, shadowOf(activity.findViewById(R.id.imageview2).getBackground()).getCreatedFromResId());

		// An empty code leaves imageview2 with no background.
		assertNull(open("").findViewById(R.id.imageview2).getBackground());

		assertTrue(new File(Environment.getExternalStorageDirectory(), "PlayPhoto1.jpg").delete());
		// With the photo file gone, the image view shows nothing rather than the activity failing.
		assertNull(Device.shown((ImageView) open("").findViewById(R.id.imageview1)));
	}

	@Test
	public void shareCapturesTheScreenIntoANewFolder() {
		// The folder is created by the share itself.
		assertFalse(folder.exists());
		Change activity = open("");

		activity.findViewById(R.id.exit_btn).performClick();

		File[] captures = folder.listFiles();
		assertEquals(1, captures.length);
		// The started activity is a chooser; the send intent sits inside it under EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + captures[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// All four buttons must be visible once the capture is done.
		for (int id : new int[] { R.id.exit_btn, R.id.Back, R.id.exit_wall, R.id.ratings }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void setwallStoresTheCaptureRateOpensTheStoreBackCloses() {
		Change activity = open("");
		// From here only the live-wallpaper picker and this app's store page resolve, and any
		// other start would throw, so the clicks below must use exactly these intents.
		Device.onlyHandles(activity, new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
		Device.onlyHandles(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));

		activity.findViewById(R.id.exit_wall).performClick();
		String stored = activity.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).getString("ownkiss", null);
		// setwall stores the path of a capture that exists on disk.
		assertTrue(new File(stored).isFile());
		assertEquals(new ComponentName(activity.getPackageName(), HuntFallWallpaper.class.getName()),
				shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		activity.findViewById(R.id.ratings).performClick();
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.Back).performClick();
		assertTrue(activity.isFinishing());
	}
}
