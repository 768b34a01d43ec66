/*
 * Each engine keeps the surface holder it was last given and repaints the whole surface on each
 * size change and on each return to view. Each paint reads the stored path, decodes that file,
 * clears the canvas to black and stretches the bitmap over the full canvas.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: draws the picture whose path setwall stored under "ownkiss" in
 * "cube2settings", scaled to the surface.
 */
public class HuntFallWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new PictureEngine();
	}

	class PictureEngine extends Engine {

		/**
		 * Null until the first onSurfaceChanged; draw dereferences it, so it is only called once
		 * this is set.
		 */
		private SurfaceHolder mHolder;

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mHolder = holder;
			draw();
		}

		// The path is read again each time, so a picture stored since shows when the wallpaper
		// comes back into view.
		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible && mHolder != null) {
				draw();
			}
		}

		private void draw() {
			String path = getSharedPreferences("cube2settings", Context.MODE_PRIVATE).getString("ownkiss", null);
			// A missing key or an undecodable file leaves bmp null, and then only the black
			// background is shown.
			Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
			Canvas canvas = mHolder.lockCanvas();
			// lockCanvas can return null when the surface is not ready; nothing is drawn then, and
			// nothing needs unlocking.
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.BLACK);
			if (bmp != null) {
				// A null source rectangle takes the whole bitmap onto the whole canvas, so the
				// aspect ratio is not kept: a 10×20 picture on a 60×90 surface is stretched 6×
				// across and 4.5× down.
				canvas.drawBitmap(bmp, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
			}
			mHolder.unlockCanvasAndPost(canvas);
		}
	}
}
