/*
 * Shows a saved photo, turned 90 degrees, over a background picked by a stored number, and
 * captures the whole screen to an image file. The exit button hides the controls, renders the root
 * view's drawing cache, writes it to root/appname/<nanoTime>.jpg, offers a send chooser, then
 * shows the buttons again. setwall makes the same capture but saves the file path in preferences
 * and opens the live wallpaper picker. rate and searchonPlay open this app's store page. An
 * interstitial ad is requested on create and shown as soon as it loads, and each capture requests
 * another.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class Change extends Activity
{
	/**
	 * L1 only supplies the root view that gets captured; L2 is hidden before each capture.
	 */
	LinearLayout L1,L2;

	/**
	 * Cleared by onTouchEvent on the first finger-down.
	 */
	protected boolean _active = true;
	protected int _splashTime = 1000;
	/**
	 * Created in onCreate before any button can be pressed; both capture paths call loadAd on it
	 * again, and the listener shows each ad that finishes loading.
	 */
	private InterstitialAd mInterstitial = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.save);
		// Replaces the default "belvomex" set at the field, so captures go to a folder named after
		// the app; GaleryList lists the app_name folder on external storage, so captures saved
		// there appear in its list.
		appname=this.getString(R.string.app_name);
		L1 = (LinearLayout) findViewById(R.id.LinearLayout01);
		L2=(LinearLayout) findViewById(R.id.Back1);	

		mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));

		mInterstitial.loadAd(new AdRequest.Builder().build());

		// isLoaded is checked again inside onAdLoaded before show, so show is only called on a
		// loaded ad.
		mInterstitial.setAdListener(new ToastAdListener(this){
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				if (mInterstitial.isLoaded())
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


		// "cam" holds "1" to "12" and selects bg1 to bg12 as the background of imageview2; the
		// default empty string, or any other value, leaves imageview2 as the layout defines it.
		SharedPreferences prefs = this.getSharedPreferences("cam", Context.MODE_PRIVATE);
		String sz = prefs.getString("cam", "");
		if (sz.length()>0)
		{
			if (sz.equals("1"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg1));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("2"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg2));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("3"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg3));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("4"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg4));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("5"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg5));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("6"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg6));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("7"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg7));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("8"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg8));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("9"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg9));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("10"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg10));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("11"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg11));
				img.setVisibility(ImageView.VISIBLE);
			}
			else if (sz.equals("12"))
			{
				ImageView img = (ImageView) findViewById(R.id.imageview2);	
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg12));
				img.setVisibility(ImageView.VISIBLE);
			}
		}
		// Same storage rule as the capture code: external storage when mounted, otherwise the
		// app's files directory; decodeFile gives null if the file is missing or cannot be
		// decoded.
		Bitmap bmp;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			bmp=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/PlayPhoto1.jpg");	
		}
		else
		{
			bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()+"/PlayPhoto1"+".jpg");
		}

		ImageView img = (ImageView) findViewById(R.id.imageview1);
		img.setImageBitmap(bmp);
		img.setVisibility(ImageView.VISIBLE);

		// A 90 degree turn swaps the sides, so a 640x480 photo becomes 480x640; the null check
		// keeps createBitmap from running on a missing photo, and imageview1 then shows nothing.
		Matrix matrix = new Matrix();
		matrix.postRotate(90.0f);

		Bitmap rotatedBmp = bmp == null ? null : Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		img.setImageBitmap(rotatedBmp);

		Button exitbtn = (Button) findViewById(R.id.exit_btn);
		exitbtn.setOnClickListener(onButtonClick);

		Button backbtn = (Button) findViewById(R.id.Back);
		backbtn.setOnClickListener(onButtonClick);	

	}

	/**
	 * One listener serves both exit_btn and Back, told apart by view id.
	 */
	private OnClickListener onButtonClick = new OnClickListener()
	{

		public void onClick(View v) {  
			switch(v.getId())
			{
			case R.id.exit_btn:


				mInterstitial.loadAd(new AdRequest.Builder().build());

				
				
				// The four buttons are hidden before the drawing cache is built so the saved
				// picture shows only the photo and frame; they are made visible again after the
				// file is written.
				Button hide12 =(Button) findViewById(R.id.Back);
				hide12.setVisibility(View.INVISIBLE);
				
				Button hide1 =(Button) findViewById(R.id.exit_btn);
				hide1.setVisibility(View.INVISIBLE);

				Button hide2wall =(Button) findViewById(R.id.exit_wall);
				hide2wall.setVisibility(View.INVISIBLE);


				Button hide23wall =(Button) findViewById(R.id.ratings);
				hide23wall.setVisibility(View.INVISIBLE);

				L2.setVisibility(View.INVISIBLE);
				
				// The drawing cache is taken from the root view, so it covers the whole window,
				// not only L1, and reflects the visibility changes just made.
				View rootView = L1.getRootView();
				rootView.setDrawingCacheEnabled(true);
				rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				rootView.buildDrawingCache(true);
				Bitmap bitmap = rootView.getDrawingCache();

				String root;
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state))
					root=Environment.getExternalStorageDirectory().toString();
				else
					root=getFilesDir().getAbsolutePath();
				// nanoTime gives each capture a new name, in the appname folder made here if missing.
				new File(root+"/"+appname).mkdirs();
				String path=root+"/"+appname+"/"+System.nanoTime()+".jpg";
				try
				{
					FileOutputStream fileOut = new FileOutputStream(path);
					// Quality 90 has no effect with the PNG format, which is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
					fileOut.flush(); 
					fileOut.close(); 
					Intent sendIntent = new Intent(Intent.ACTION_SEND,Uri.parse("mms://"));
					sendIntent.setType("image/jpeg");
					sendIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+path));
					startActivity(Intent.createChooser(sendIntent, "MMS:")); 

				}
				catch(FileNotFoundException e)
				{
					// A write failure shows a short toast; the path toast below appears whether or
					// not the write succeeded.
					Toast.makeText(Change.this , "not found", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				catch (IOException e)
				{
					Toast.makeText(Change.this , "io exception", Toast.LENGTH_SHORT).show();
				}
				Toast.makeText(Change.this , path, Toast.LENGTH_SHORT).show();

				hide12.setVisibility(View.VISIBLE);
				hide1.setVisibility(View.VISIBLE);
				hide2wall.setVisibility(View.VISIBLE);
				hide23wall.setVisibility(View.VISIBLE);
				break;

			// Back closes this screen and returns to the previous activity.
			case R.id.Back: Change.this.finish();
			break;
			}
		}
	};



	/**
	 * Returns true for every touch, so the activity consumes all touch events it receives.
	 */
	@Override 
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			_active = false;
		} 
		return true; 
	}

	String appname="belvomex";

	/**
	 * Captures the screen exactly as the exit button does, but stores the file path for the
	 * wallpaper instead of sharing it.
	 */
	@SuppressWarnings("deprecation")
	public void setwall(View v)
	{
		mInterstitial.loadAd(new AdRequest.Builder().build());

		
		
		Button hide12 =(Button) findViewById(R.id.Back);
		hide12.setVisibility(View.INVISIBLE);
		
		Button hide1 =(Button) findViewById(R.id.exit_btn);
		hide1.setVisibility(View.INVISIBLE);

		Button hide2wall =(Button) findViewById(R.id.exit_wall);
		hide2wall.setVisibility(View.INVISIBLE);


		Button hide23wall =(Button) findViewById(R.id.ratings);
		hide23wall.setVisibility(View.INVISIBLE);

		L2.setVisibility(View.INVISIBLE);


		View rootView = L1.getRootView();
		rootView.setDrawingCacheEnabled(true);
		rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		rootView.buildDrawingCache(true);
		Bitmap bitmap = rootView.getDrawingCache();


		String root;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			root=Environment.getExternalStorageDirectory().toString();
		else
			root=getFilesDir().getAbsolutePath();

		new File(root+"/"+appname).mkdirs();
		String path=root+"/"+appname+"/"+System.nanoTime()+".jpg";
		try
		{
			FileOutputStream fileOut = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
			fileOut.flush(); 
			fileOut.close(); 
			// "is" becomes false and "ownkiss" gets the new path in "cube2settings"; commit writes
			// synchronously, so the values are stored before the wallpaper picker is started
			// below.
			SharedPreferences prefs = Change.this.getSharedPreferences("cube2settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is",false);
			editor.putString("ownkiss",path);
			editor.commit();

		}
		catch(FileNotFoundException e)
		{
			Toast.makeText(Change.this , "not found", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Toast.makeText(Change.this , "io exception", Toast.LENGTH_SHORT).show();
		}

		hide12.setVisibility(View.VISIBLE);		
		hide1.setVisibility(View.VISIBLE);
		hide2wall.setVisibility(View.VISIBLE);
		hide23wall.setVisibility(View.VISIBLE);


		Intent intent = new Intent();
		try
		{
			// From Jelly Bean on, the change-live-wallpaper action opens a preview of
			// HuntFallWallpaper directly; older versions get only the general live wallpaper
			// chooser plus a toast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{

				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				// The component is built from this package's name and HuntFallWallpaper's
				// canonical class name.
				ComponentName component = new ComponentName(Change.class.getPackage().getName(),HuntFallWallpaper.class.getCanonicalName());
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
				Change.this.startActivityForResult(intent,0);
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}
			else
			{
				try
				{
					Intent chooserIntent = new Intent();
					chooserIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					Change.this.startActivity(chooserIntent);  
					Toast.makeText(Change.this.getApplicationContext(),"Set Live Wallpaper",Toast.LENGTH_SHORT).show();
				}
				catch (ActivityNotFoundException e)
				{
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public void rate(View v)
	{
		String packagename = getPackageName();
		searchonPlay(packagename);
	}

	public void searchonPlay(String packagename)
	{
		try{
			String Check = "market://details?id="+packagename;
			Intent send = new Intent(Intent.ACTION_VIEW);
			send.setData(Uri.parse(Check));
			startActivity(send);
		}
		catch(Exception e)
		{
			String Check = "https://play.google.com/store/apps/details?id="+packagename;
			Intent send = new Intent(Intent.ACTION_VIEW);
			send.setData(Uri.parse(Check));
			startActivity(send);
		}
	}

}
