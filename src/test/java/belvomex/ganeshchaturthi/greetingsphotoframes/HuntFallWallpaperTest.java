/*
 * Drives HuntFallWallpaper's engine directly with a SurfaceHolder whose lockCanvas paints into a
 * plain 60×90 bitmap, so the drawn pixels can be read. It stores one picture path and checks that
 * the surface is filled with that picture. It then stores another and checks that a visibility
 * change redraws with the new one.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuntFallWallpaperTest {

	@Test
	public void drawsTheStoredPictureAndANewOneWhenVisibleAgain() throws Exception {
		HuntFallWallpaper service = Robolectric.setupService(HuntFallWallpaper.class);
		File dir = service.getFilesDir();
		store(service, Device.write(new File(dir, "red.jpg"), 10, 20, Color.RED));
		Bitmap screen = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		// A dynamic proxy implements SurfaceHolder: lockCanvas returns a canvas over the screen
		// bitmap, and every other method returns null, which is enough for the void unlock call.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
		WallpaperService.Engine engine = service.onCreateEngine();

		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 60, 90);
		// Opposite corners of the 60×90 screen are red, so the 10×20 picture is stretched over the
		// whole surface.
		assertEquals(Color.RED, screen.getPixel(1, 1));
		assertEquals(Color.RED, screen.getPixel(58, 88));

		store(service, Device.write(new File(dir, "blue.jpg"), 10, 20, Color.BLUE));
		engine.onVisibilityChanged(true);
		// The centre pixel shows the new picture, because the path is read again on becoming
		// visible.
		assertEquals(Color.BLUE, screen.getPixel(30, 45));
	}

	private static void store(Context context, File picture) {
		// commit writes the path synchronously, before the engine reads the key.
		context.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).edit()
				.putString("ownkiss", picture.getPath()).commit();
	}
}
