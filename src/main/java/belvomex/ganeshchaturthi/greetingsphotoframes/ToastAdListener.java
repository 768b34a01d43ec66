/*
 * An AdListener that shows a short toast when an ad loads and when it fails to load, with the
 * error code in the failure text.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the user of each ad event with a toast. The activities extend it and call super first.
 */
public class ToastAdListener extends AdListener {

	/**
	 * Context the toasts are shown in; the listener holds it for as long as the listener lives.
	 */
	private final Context mContext;

	public ToastAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
		Toast.makeText(mContext, "Ad loaded", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Toast.makeText(mContext, "Ad failed to load: " + errorCode, Toast.LENGTH_SHORT).show();
	}
}
