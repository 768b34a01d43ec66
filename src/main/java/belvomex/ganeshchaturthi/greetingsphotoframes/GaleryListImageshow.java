/*
 * Shows one image from the path array passed in "patharr", starting at index "pos", with next and
 * previous buttons and a share button. An interstitial ad is requested on create and shown when
 * loaded unless the back key has already set leaving; the share button requests another.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GaleryListImageshow extends Activity {
	ImageView iv;
	Button bt,next,prev;
	int position;
	String []patharr;
	AdView mAdView;
	 private InterstitialAd mInterstitial = null;
	 /**
	  * 0 while the screen is in use; the back key sets it to 11 so an ad that finishes loading
	  * afterwards is not shown.
	  */
	 int leaving=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galeryimage_zoomdialog);
		
		mInterstitial = new InterstitialAd(GaleryListImageshow.this);

		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));

		mInterstitial.loadAd(new AdRequest.Builder().build());

		mInterstitial.setAdListener(new ToastAdListener(GaleryListImageshow.this){
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				if (mInterstitial.isLoaded() && leaving==0)
				{
					mInterstitial.show();
				} 
			}

			@Override
			public void onAdFailedToLoad(int errorcode)
			{
				super.onAdFailedToLoad(errorcode);
			}
		});
		
		bt=(Button)findViewById(R.id.bt);
		iv=(ImageView)findViewById(R.id.imageView1);
		next=(Button)findViewById(R.id.next);
		prev=(Button)findViewById(R.id.prev);
		
		Bundle extras = getIntent().getExtras();
		// "pos" and "patharr" are the extras put by GaleryList's item click listener.
		if(extras !=null)
		{
			position= extras.getInt("pos");
			patharr=extras.getStringArray("patharr");
		}
		Bitmap bmp=BitmapFactory.decodeFile(patharr[position]);
		iv.setImageBitmap(bmp);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				
				// leaving is still 0 here, so this ad is shown over the screen as soon as it
				// loads.
				mInterstitial.loadAd(new AdRequest.Builder().build());
				Intent it=new Intent(Intent.ACTION_SEND);
				it.setType("image/*");
				it.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+patharr[position]));
				startActivity(Intent.createChooser(it, "Share Image!"));
			}
		});
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Stepping past the last index makes the array access throw, and the catch wraps
				// to the first image: with 3 paths at index 2, position becomes 3, the access
				// fails, and position is reset to 0.
				if(position<patharr.length)
				{
				try
				{
					Bitmap bmp;
					position++;
					bmp=BitmapFactory.decodeFile(patharr[position]);
					iv.setImageBitmap(bmp);
				}
				catch(Exception e)
				{
					Bitmap bmp;
					position=0;
					bmp=BitmapFactory.decodeFile(patharr[position]);
					iv.setImageBitmap(bmp);
				}}
				
				
				
			}
		});
		
		
		prev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Previous stops at index 0 and does not wrap to the last image.
				if(position>0)
				{
					Bitmap bmp;
					position--;
					bmp=BitmapFactory.decodeFile(patharr[position]);
					iv.setImageBitmap(bmp);
				}
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			
			leaving=11;
			finish();
		
		}
		return false;
	}

}
