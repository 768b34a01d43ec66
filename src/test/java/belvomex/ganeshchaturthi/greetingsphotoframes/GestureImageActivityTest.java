/*
 * Tests GestureImageActivity, which starts either the camera or the gallery picker for a result
 * according to its "paramName" extra and shows the returned picture in a GestureImageView inside a
 * frame. A test provider under the "media" authority answers the gallery lookup and records
 * inserts. start() clears the startup launches, touch() builds multi-finger events on a rising
 * clock, and each test drives one flow from the result to what is shown, saved or started.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GestureImageView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureImageActivityTest {

	/** The gallery's media provider: answers DATA with the picked file and keeps what is inserted. */
	public static class Media extends ContentProvider {
		/**
		 * Path returned for any query; a test sets it before delivering the pick result.
		 */
		static String picked;
		/**
		 * Static and shared by every test, so setUp clears it.
		 */
		static final List<ContentValues> inserted = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Every query, whatever its URI, selection or columns, gets one row holding the DATA
			// column, which is where the activity reads a picked image's file path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			// Returning null is enough, since the tests only count inserts.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private GestureImageActivity activity;
	private ShadowActivity shadow;
	private File folder;
	/**
	 * Event clock for touch(); each event comes 20 ms after the previous one, so the scale
	 * detector sees time advance.
	 */
	private long time;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers Media for the "media" authority, the one MediaStore content URIs use.
		Robolectric.setupContentProvider(Media.class, "media");
		Media.inserted.clear();
		folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	private Intent start(String paramName) {
		activity = Robolectric.buildActivity(GestureImageActivity.class,
				new Intent().putExtra("paramName", paramName)).setup().get();
		shadow = shadowOf(activity);
		// Clears the queue of started activities, so later getNextStartedActivity checks see only
		// what the test's own clicks start.
		shadow.getNextStartedActivity();
		return shadow.getNextStartedActivityForResult().intent;
	}

	private GestureImageView takePhoto(Bitmap photo) {
		Intent camera = start("camera");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns its picture as a bitmap under "data".
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		return (GestureImageView) activity.findViewById(R.id.iv_gesture);
	}

	@Test
	public void galleryPickShowsThePicture() throws Exception {
		Intent pick = start("gallery");
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The provider will return this path for the URI below, so the activity must decode the
		// file it names.
		Media.picked = Device.write(new File(folder.getParent(), "picked.png"), 30, 50, Color.RED).getPath();

		// The id in the URI is irrelevant, because Media answers any query with the picked path.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Bitmap shown = Device.shown((ImageView) activity.findViewById(R.id.iv_gesture));
		assertEquals(30, shown.getWidth());
		// Pixel (15, 25) is the centre of the 30×50 picture.
		assertEquals(Color.RED, shown.getPixel(15, 25));
	}

	@Test
	public void cameraPhotoShows() {
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// assertSame proves that the very bitmap from the camera result is shown, not a copy or a
		// rescaled one.
		assertSame(photo, Device.shown(takePhoto(photo)));
	}

	@Test
	public void cancelledPickShowsNothingAndFramesStillWork() {
		Intent pick = start("gallery");
		// A cancelled result with null data must not crash, and the view stays empty.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(((ImageView) activity.findViewById(R.id.iv_gesture)).getDrawable());

		ImageView overlay = (ImageView) activity.findViewById(R.id.imageView1);
		activity.findViewById(R.id.fm1).performClick();
		// fm1 selects bg2 and fm8 selects bg1, so button numbers and drawable numbers do not
		// match.
		assertEquals(R.drawable.bg2, shadowOf(overlay.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.fm8).performClick();
		assertEquals(R.drawable.bg1, shadowOf(overlay.getBackground()).getCreatedFromResId());
	}

	private MotionEvent touch(int action, float... xy) {
		// Coordinates come as x, y pairs, one pair per pointer, and pointer ids run 0, 1, … in
		// order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 20;
		// The down time is 0 and the event time rises; precision is 1 and every other field is 0.
		return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private float[] matrix(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void oneFingerMovesThePictureAndTwoZoomIt() {
		GestureImageView image = takePhoto(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.iv_gesture1);
		float[] fitted = matrix(image);
		// The fitted scale for a 100×100 photo is the view's smaller side divided by 100.
		assertEquals(Math.min(image.getWidth(), image.getHeight()) / 100f, fitted[Matrix.MSCALE_X], 0.001f);
		// The horizontal offset is half the leftover width, which centres the scaled picture.
		assertEquals((image.getWidth() - 100 * fitted[Matrix.MSCALE_X]) / 2, fitted[Matrix.MTRANS_X], 0.5f);

		// Events go through the FrameLayout, so they reach the GestureImageView as a user's touch
		// would.
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 90));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 90));
		float[] moved = matrix(image);
		// The drag from (100, 100) to (130, 90) moves the picture 30 right and 10 up.
		assertEquals(fitted[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01f);
		assertEquals(fitted[Matrix.MTRANS_Y] - 10, moved[Matrix.MTRANS_Y], 0.01f);

		// Pointer-down for the pointer at index 1, with the index packed into the action bits.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 150));
		frame.dispatchTouchEvent(touch(secondDown, 60, 150, 260, 150));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 150, 280, 150));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 150, 300, 150));
		// The finger span goes from 200 to 240 to 280. The first move only starts the pinch, and
		// the second scales by 280/240, about 1.167, on top of the fitted scale.
		assertEquals(fitted[Matrix.MSCALE_X] * 280 / 240, matrix(image)[Matrix.MSCALE_X], 0.001f);
	}

	@Test
	public void saveWritesTheFramedPictureAndShareSendsItOnce() {
		takePhoto(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		// Sharing before any save starts nothing.
		activity.findViewById(R.id.facebook).performClick();
		assertNull("nothing to share before a save", shadow.getNextStartedActivity());

		activity.findViewById(R.id.button1).performClick();

		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The saved name is digits followed by .jpg.
		assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), options);
		View frame = activity.findViewById(R.id.iv_gesture1);
		assertEquals("image/jpeg", options.outMimeType);
		// The saved JPEG matches the frame's size, so the whole frame, overlay included, is
		// captured.
		assertEquals(frame.getWidth(), options.outWidth);
		assertEquals(frame.getHeight(), options.outHeight);
		assertEquals("File is Saved in  " + saved[0], ShadowToast.getTextOfLatestToast());
		// Saving also inserts exactly one row into the media provider.
		assertEquals(1, Media.inserted.size());

		activity.findViewById(R.id.facebook).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Share starts exactly one activity, the chooser.
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void setwallSavesStoresThePathAndOpensTheWallpaperScreen() {
		takePhoto(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		// setwall reuses its intent after starting it, so the action is checked when it starts.
		Device.onlyHandles(activity, new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));

		// The button is found by its label.
		Device.byText(activity, "Set Wallpaper").performClick();

		File saved = folder.listFiles()[0];
		// setwall saves first and then stores that file's path under "ownkiss", where
		// HuntFallWallpaper reads it.
		assertEquals(saved.getPath(), activity.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).getString("ownkiss", null));
		Intent wallpaper = shadow.getNextStartedActivityForResult().intent;
		// The picker intent names this app's HuntFallWallpaper as the component to offer.
		assertEquals(new ComponentName(activity.getPackageName(), HuntFallWallpaper.class.getName()),
				wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void rateOpensTheStoreElseItsWebPage() {
		start("gallery");
		String id = activity.getPackageName();
		Device.byText(activity, "Rate").performClick();
		// No resolver check is active yet, so starting the market URI succeeds.
		assertEquals("market://details?id=" + id, shadow.getNextStartedActivity().getDataString());

		String web = "https://play.google.com/store/apps/details?id=" + id;
		// Now only the web page resolves and the market intent would throw, so the activity must
		// fall back to the https page.
		Device.onlyHandles(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
		Device.byText(activity, "Rate").performClick();
		assertEquals(web, shadow.getNextStartedActivity().getDataString());
	}
}
