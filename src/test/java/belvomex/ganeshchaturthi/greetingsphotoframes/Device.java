/*
 * Static helpers the Robolectric tests share: write a solid-colour picture file, read back the
 * bitmap an ImageView shows, find a view by its text, and make the package manager resolve only
 * chosen intents.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Test helpers: plays the device's parts that the app leans on. */
final class Device {

	static File write(File file, int width, int height, int colour) throws IOException {
		// Creates missing parent folders, so tests can write into the app folder before the app
		// has made it.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG at quality 100 is lossless, so colours read back exactly, even for a file named
			// .jpg, because BitmapFactory decodes by content and not by name.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static Bitmap shown(ImageView view) {
		// Null when nothing is shown; any drawable that is not a BitmapDrawable makes the cast
		// throw.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static View byText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws IndexOutOfBoundsException when no view has the text; when several do, the first
		// one found is returned.
		return found.get(0);
	}

	/** From now on only intents like this one find an app; any other start throws, as on a device. */
	static void onlyHandles(Activity activity, Intent intent) {
		// The matching intent resolves to an activity in another package; only that a match exists
		// matters.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "other.app";
		app.activityInfo.name = "other.app.Screen";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
		shadowOf(activity.getApplication()).checkActivities(true);
	}
}
