/*
 * Tests GaleryList, which lists the pictures in the app-named folder on external storage through
 * an AsyncTask. Running AsyncTasks inline and then idling the main looper lets the listing finish
 * before any check. The tests cover which file types are listed, the item click that opens
 * GaleryListImageshow, the empty-folder and unmounted cases, and zoomImage's dialog with its share
 * button.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaleryListTest {

	private File folder;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTask work runs at once on the calling thread, so the listing is not left pending.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	private GaleryList open() {
		GaleryList activity = Robolectric.buildActivity(GaleryList.class).setup().get();
		// Idling runs what was posted to the main thread, such as results and toasts, before the
		// test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsTheSavedPicturesAndOpensOne() throws Exception {
		// .jpg and .png in either case must be listed; .txt and .jpeg must not.
		for (String name : new String[] { "a.jpg", "b.JPG", "c.png", "d.PNG", "e.txt", "f.jpeg" }) {
			Device.write(new File(folder, name), 8, 8, Color.GREEN);
		}
		GaleryList activity = open();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		ListAdapter adapter = list.getAdapter();

		HashSet<String> names = new HashSet<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.textView1)).getText().toString());
		}
		// Compared as a set because the order in which files are listed is not fixed.
		assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.JPG", "c.png", "d.PNG")), names);
		assertEquals(4, adapter.getCount());

		// Clicking position 2 must pass that position and the whole path array to the viewer.
		list.performItemClick(null, 2, 2);
		Intent show = shadowOf(activity).getNextStartedActivity();
		assertEquals(GaleryListImageshow.class.getName(), show.getComponent().getClassName());
		assertEquals(2, show.getIntExtra("pos", -1));
		// FilePathStrings is static, so it holds whatever the latest listing produced.
		assertArrayEquals(GaleryList.FilePathStrings, show.getStringArrayExtra("patharr"));
	}

	@Test
	public void anEmptyAlbumSaysSoAndClosesAndNoStorageSaysSo() {
		GaleryList activity = open();
		// No file was written, so the folder does not exist; the activity toasts and finishes.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Album Empty"));
		assertTrue(activity.isFinishing());

		// Unmounted storage gives the error toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		open();
		assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zoomImageShowsThePictureAndSharesIt() throws Exception {
		Device.write(new File(folder, "small.png"), 8, 8, Color.GREEN);
		Device.write(new File(folder, "large.png"), 16, 16, Color.GREEN);
		GaleryList activity = open();

		activity.zoomImage(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String path = GaleryList.FilePathStrings[1];
		// The listing order is not fixed, so the expected width is chosen from whichever path sits
		// at index 1.
		assertEquals(path.endsWith("large.png") ? 16 : 8,
				Device.shown((ImageView) dialog.findViewById(R.id.imageView1)).getWidth());

		dialog.findViewById(R.id.bt).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
