/*
 * Lets the user pick a gallery photo or take a camera shot, shows it inside a frame layout, and
 * swaps the frame artwork behind it with twelve buttons. The layout is then flattened to a JPEG
 * under a folder named after the app label on external storage and added to the media store.
 * onCreate only launches the picker or camera. onActivityResult loads the returned bitmap and
 * wires every button. The save button and setwall share the same capture steps and both set
 * imageName, which the share button reads to find the file. setwall also writes the saved path
 * into the "cube2settings" preferences and then opens the live wallpaper screens.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GestureImageView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GestureImageActivity extends Activity {

	private GestureImageView mImage;
	private String mPath;
	private SparseArray<TextView> mTextViews;
	ByteArrayOutputStream bos;

	Uri chosenImageUri;
	Uri contentUri;

	private static final int SELECT_PICTURE = 1;
	ImageView img;
	Bitmap myBitmap;

	File imgFile;
	String name;
	Button facebookimg;

	/**
	 * Request codes that let onActivityResult tell a gallery result (1) from a camera result
	 * (111); they are static but not final, so any reassignment changes the matching.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_CAMERA = 111;
	private static int RESULT_LOAD_IMAGE1 = 2;

	private String messageToPost;
	private static final String APP_ID = "33333333";
	private static final String KEY = "facebook-credentials";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };

	// Called when the activity is first created. This is where you should do
	// all of your normal static set up: create views, bind data to lists, and
	// so on. This method is passed a Bundle object containing the previous
	// state of the activity, if there was one. Always followed by onStart().
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);

		// Only looked up here; its click listener is attached later in onActivityResult, together
		// with every other button.
		facebookimg = (Button) findViewById(R.id.facebook);

		// Link the TextView's
		mTextViews = new SparseArray<TextView>();
		// Replaces the "orchardlabs" defaults set on the fields, so the storage folder is named
		// after the app label and rate() searches for the real package.
		appname = getString(R.string.app_name);
		packagename = getPackageName();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Only the exact value "camera" opens the camera and any other value opens the gallery
			// picker; when extras exist, "paramName" must be among them because equals is called
			// on it directly.
			if (extras.getString("paramName").equals("camera")) {

				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// No output URI is given, so the camera app returns only a small thumbnail bitmap
				// in the "data" extra, which is what the camera branch in onActivityResult reads.
				startActivityForResult(cameraIntent, RESULT_LOAD_CAMERA);
			} else {
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		} else {
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);

		}

	}

	Bitmap bm = null;
	protected View MyView;
	private float curScale = 1.0f;
	private float curRotate = 0.0f;
	private Bitmap mBitmap = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery path: the chosen URI is resolved to a file path through the DATA column and
		// decoded at full size with default options.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			mImage = ((GestureImageView) findViewById(R.id.iv_gesture));

			mImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));

		}
		// Camera path: unlike the gallery branch, data is not checked for null before its extras
		// are read.
		if (requestCode == RESULT_LOAD_CAMERA && resultCode == RESULT_OK) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");

			mImage = ((GestureImageView) findViewById(R.id.iv_gesture));
			mImage.setImageBitmap(photo);

		}

		if (resultCode == RESULT_OK) {
			// Request code 0 is the one setwall uses when it launches the live wallpaper preview,
			// so a successful return from that screen that carries data lands here.
			if (requestCode == 0 && data != null) {
				Uri imageURI = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(imageURI,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4, halving memory, at the cost of
				// alpha and some colour depth.
				bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				defaultBitmap = BitmapFactory.decodeFile(picturePath,
						bitmapFactoryOptions);
				try {
					ExifInterface exif = new ExifInterface(picturePath);
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					Log.d("EXIF", "Exif: " + orientation);

					Matrix matrix = new Matrix();
					// EXIF orientation 6 (ROTATE_90) rotates a 4000x3000 photo to 3000x4000; for
					// any value other than 90, 180 or 270 the matrix stays identity and the bitmap
					// is only copied.
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						matrix.postRotate(90);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						matrix.postRotate(180);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						matrix.postRotate(270);
					}
					// The final true enables filtering so rotated pixels are smoothed; if EXIF
					// reading or rotation throws, the catch leaves the unrotated decode in place.
					defaultBitmap = Bitmap.createBitmap(defaultBitmap, 0, 0,
							defaultBitmap.getWidth(),
							defaultBitmap.getHeight(), matrix, true); // rotating
																		// bitmap
				} catch (Exception e) {

				}

				mImage = ((GestureImageView) findViewById(R.id.iv_gesture));
				mImage.setImageBitmap(defaultBitmap);
			}
		}

		// Everything from here runs for every result, including cancelled ones, so listeners are
		// wired again on each return; until the first result comes back, none of the buttons
		// respond.
		L1 = (FrameLayout) findViewById(R.id.iv_gesture1);
		img = (ImageView) findViewById(R.id.imageView1);

		ImageButton fm1 = (ImageButton) findViewById(R.id.fm1);
		ImageButton fm2 = (ImageButton) findViewById(R.id.fm2);
		ImageButton fm3 = (ImageButton) findViewById(R.id.fm3);
		ImageButton fm4 = (ImageButton) findViewById(R.id.fm4);
		ImageButton fm5 = (ImageButton) findViewById(R.id.fm5);
		ImageButton fm6 = (ImageButton) findViewById(R.id.fm6);
		ImageButton fm7 = (ImageButton) findViewById(R.id.fm7);
		ImageButton fm8 = (ImageButton) findViewById(R.id.fm8);
		ImageButton fm9 = (ImageButton) findViewById(R.id.fm9);
		ImageButton fm10 = (ImageButton) findViewById(R.id.fm10);
		ImageButton fm11 = (ImageButton) findViewById(R.id.fm11);
		ImageButton fm12 = (ImageButton) findViewById(R.id.fm12);

		// Each frame button sets a drawable as the background of imageView1. fm1 to fm7 map to bg2
		// to bg8, fm8 maps to bg1, and fm9 to fm12 map to bg9 to bg12.
		fm1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg2);

			}
		});
		fm2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg3);

			}
		});
		fm3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg4);

			}
		});
		fm4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				img.setBackgroundResource(R.drawable.bg5);

			}
		});
		fm5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg6);

			}
		});
		fm6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg7);

			}
		});
		fm7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg8);

			}
		});
		fm8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg1);

			}
		});
		fm9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg9);

			}
		});
		fm10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg10);

			}
		});
		fm11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg11);

			}
		});
		fm12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img.setBackgroundResource(R.drawable.bg12);

			}
		});

		Button but = (Button) findViewById(R.id.button1);

		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				L1 = (FrameLayout) findViewById(R.id.iv_gesture1);

				img = (ImageView) findViewById(R.id.imageView1);
				// Enabling the drawing cache makes getDrawingCache return a bitmap of the whole
				// frame layout, with photo and frame composited together. It is turned off again
				// after a successful save so the next capture is redrawn; if an exception is
				// thrown first, the cache stays enabled.
				L1.setDrawingCacheEnabled(true);
				Bitmap bm = L1.getDrawingCache();

				try {

					String root = Environment.getExternalStorageDirectory()
							+ "/";
					File storagePath = new File(root + appname + "/");
					storagePath.mkdirs();

					imageName = "no";
					// The millisecond timestamp makes each save a new file; the "no" set just
					// before is overwritten at once.
					imageName = Long.toString(System.currentTimeMillis()) + ".jpg";
					Log.d("image", "" + imageName);
					File myImage = new File(storagePath,
							imageName);

					FileOutputStream out = new FileOutputStream(myImage);
					// JPEG at quality 100 is the least lossy JPEG setting but still drops any
					// transparency in the captured layout.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					// Adds a second copy to the media store, with the file name as both title and
					// description, so it shows up in gallery apps.
					MediaStore.Images.Media.insertImage(getContentResolver(),
							myImage.getAbsolutePath(), myImage.getName(),
							myImage.getName());

					Toast.makeText(getApplicationContext(),
							"File is Saved in  " + myImage, 1000).show();
					Log.d("post wall", "" + bm);

					L1.setDrawingCacheEnabled(false);
				}

				catch (Exception e) {
					e.printStackTrace();

				}

			}
		});

		// Facebook Share------------------------------------------------

		facebookimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(Intent.ACTION_SEND);

					i.setType("image/jpg");
					i.putExtra(
							android.content.Intent.EXTRA_EMAIL,
							new String[] { "https://play.google.com/store/search?q="+getPackageName() });
					String gsubject = "Greetings Photo Frames camera & More apps by Orchard Labs";
					i.putExtra(android.content.Intent.EXTRA_SUBJECT, gsubject);

					
					String text = "Thanks";
					i.putExtra(android.content.Intent.EXTRA_TEXT, text);

					// Sharing sends the file named by imageName, so the save button or setwall must
					// have run first in this activity.
					Uri uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/" + appname
							+ "/", imageName));
					Log.d("imageopen", "" + imageName);
					i.putExtra(android.content.Intent.EXTRA_STREAM, uri);

					startActivity(Intent.createChooser(i, "Send Email"));

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Save the image first", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	protected void onActivityResult1() {
		// Fills bitmap from chosenImageUri. When that load succeeds, it replaces whatever the
		// mPath branch decoded; I/O failures are only logged and leave bitmap as it was.
		Log.e("image111111111111", "" + bitmap);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		if (mPath != null) {
			bitmap = BitmapFactory.decodeFile("./mnt/sdcard/folder/subfolder/"
					+ "image.jpg", options);
		}
		try {

			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					chosenImageUri);
			Log.d("image", "" + bitmap);
		} catch (FileNotFoundException e) {
			Log.d("Exception", "FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("Exception", "IOException");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the DATA column of the first row as a file path, or null when the query gives no
	 * cursor.
	 */
	private String getRealPathFromURI(Uri chosenImageUri2) {
		String realPath = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			realPath = cursor.getString(column_index);
		}
		return realPath;

	}

	/**
	 * bitmap is only assigned in onActivityResult1.
	 */
	Bitmap bitmap;

	/**
	 * Shared between the save button, setwall and the share button: the last saved file name, or
	 * null before any save in this activity instance.
	 */
	String imageName;

	int defaultSpinnerScaleSelection;
	float floatScale[];
	private ArrayAdapter<String> adapterScale;
	/**
	 * Assigned only in the request-code-0 branch of onActivityResult.
	 */
	public Bitmap defaultBitmap;
	int i;
	String strScale[];
	int bmpWidth;
	int bmpHeight;

	FrameLayout L1;

	/**
	 * Saves exactly as the save button does, additionally records the path in preferences, and
	 * then moves to the system wallpaper screens even if saving failed.
	 */
	public void setwall(View v) {

		L1 = (FrameLayout) findViewById(R.id.iv_gesture1);

		img = (ImageView) findViewById(R.id.imageView1);
		L1.setDrawingCacheEnabled(true);
		Bitmap bm = L1.getDrawingCache();

		try {

			String root = Environment.getExternalStorageDirectory() + "/";
			File storagePath = new File(root + appname + "/");
			storagePath.mkdirs();

			imageName = "no";
			imageName = Long.toString(System.currentTimeMillis()) + ".jpg";
			Log.d("image", "" + imageName);
			File myImage = new File(storagePath,
					imageName);

			FileOutputStream out = new FileOutputStream(myImage);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// "is" is set to false and "ownkiss" to the full path of the new JPEG. commit writes
			// synchronously, so both values are stored before the wallpaper screen is launched
			// below.
			SharedPreferences sf = getSharedPreferences("cube2settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sf.edit();
			se.putBoolean("is", false);

			se.putString(
					"ownkiss",
					Environment.getExternalStorageDirectory() + "/" + appname + "/"
							+ imageName);
			se.commit();

			MediaStore.Images.Media.insertImage(getContentResolver(),
					myImage.getAbsolutePath(), myImage.getName(),
					myImage.getName());
			
			Toast.makeText(getApplicationContext(),
					"File is Saved in  " + myImage, 1000).show();
			Log.d("post wall", "" + bm);
			L1.setDrawingCacheEnabled(false);
			

		}

		catch (Exception e) {
			e.printStackTrace();

		}

		Intent intent = new Intent();
		try {

			// On API 16 and later, opens the preview for the HuntFallWallpaper component in this
			// package, using request code 0, whose result onActivityResult handles.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				intent
						.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent
						.putExtra(
								WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
								new ComponentName(GestureImageActivity.class.getPackage()
										.getName(), HuntFallWallpaper.class
										.getCanonicalName()));
				startActivityForResult(intent, 0);
				// This action is set after startActivityForResult has already been called, so the
				// launched screen never sees it.
				intent
						.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

			} else {
				// Before API 16, the generic live wallpaper chooser is shown instead; if no
				// activity handles it, the ActivityNotFoundException is swallowed and nothing
				// appears.
				try {
					Intent chooserIntent = new Intent();
					chooserIntent
							.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(chooserIntent);
					Toast.makeText(getApplicationContext(), "Set Live Wallpaper", Toast.LENGTH_SHORT)
							.show();
				} catch (ActivityNotFoundException e) {

				}
			}
		} catch (Exception e) {

		}
	}

	public void rate(View v) {
		// packagename holds getPackageName() once onCreate has run, so this opens the store page
		// of this app.
		searchonPlay(packagename);
	}

	public void searchonPlay(String searchString) {
		String url;
		try {

			// The market: scheme is tried first. If no app handles it, startActivity throws
			// ActivityNotFoundException and the catch retries with the https store page; that
			// second attempt is not guarded.
			url = "market://details?id=" + searchString;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} catch (Exception e) {
			url = "https://play.google.com/store/apps/details?id="
					+ searchString;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}

	FileOutputStream out;
	Bitmap share;
	/**
	 * Defaults, overwritten in onCreate before any button can use them.
	 */
	String appname = "orchardlabs";
	String packagename = "orchardlabs";

	private int CAMERA_REQUEST1 = 1;

	public void postToWall(String message, Bitmap bitmap) {

		Log.e("image upload bitmap", "" + bitmap);

		// PNG is lossless, so the 100 quality argument has no effect. The resulting bytes go into
		// the Bundle under "picture", next to a fixed "hi.." message.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		Log.e("image upload bitmap", "" + bitmap);

		byte[] data = bos.toByteArray();
		Log.e("image upload11111111", "" + data);

		Bundle parameters = new Bundle();

		parameters.putString("message", "hi..");
		parameters.putByteArray("picture", data);

		Log.e("Test picture", "got response: " + "picture" + " " + data);

	}

	private void showToast(final String msg) {
		// Uses the application context and the short duration, so the toast does not depend on
		// this activity's window.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

}
