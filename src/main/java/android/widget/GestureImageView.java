/*
 * Keeps one Matrix as the picture's whole transform and hands it to the ImageView after every
 * change. fit() resets it to a centred fit whenever a bitmap arrives or the view's size changes.
 * One-finger moves post a translation and the scale detector posts a zoom around the pinch focus,
 * both onto the same matrix, so gestures build on each other until the next fit.
 */
package android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose picture the user moves with one finger and zooms with two (pinch). A new
 * picture starts fitted and centred in the view.
 */
public class GestureImageView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	/**
	 * Finger position at the last event, so each MOVE adds only the distance travelled since then.
	 */
	private float mLastX, mLastY;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw through setImageMatrix instead of fitting the
		// picture itself.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous scale event, so posting it compounds: two
				// steps of 1.1 give 1.21 overall.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Before layout the width is 0; onSizeChanged calls fit again once the size is known.
		if (d == null || getWidth() == 0) {
			return;
		}
		// Example: a 100×100 picture in a 300×500 view gives min(3, 5) = 3, so it fills the width;
		// the translate then centres the 300×300 result with offsets 0 and 100.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, pointer-down and pointer-up included, so it can
		// track a pinch; the switch below only handles dragging.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on moving the picture from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(stays);
			mLastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			// With two fingers down only the detector changes the picture, so a pinch does not
			// also drag it.
			if (event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving.
		return true;
	}
}
