/*
 * Lists the image files in the app_name folder on external storage and opens a viewer for the one
 * tapped. onCreate scans the folder twice: once to count matching names and size the arrays, once
 * to fill them with paths and names. LoadApplications builds the adapter off the UI thread behind
 * a progress dialog, then attaches it to the list. A tap passes the position and the whole static
 * path array to GaleryListImageshow; zoomImage shows one image in a dialog with a share button.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

public class GaleryList extends Activity {
	/**
	 * Static, and filled in onCreate; the item click listener reads it through the class name.
	 */
	public static String[] FilePathStrings;
	public static int matchCount=0;
	public static File[] listFile;
	File file;
	public GridViewAdapter1 adapter;
	public ListView list;
	public int k=0;
	private String[] FileNameStrings;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.galerygridview_main);

		list=(ListView)findViewById(R.id.listView1);
		// Without mounted external storage, onCreate returns before the scan, the adapter task and
		// the click listener, so the list stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
			return;
		} else {

			// mkdirs creates the folder if it is missing, so the isDirectory check below passes
			// for a new install.
			file = new File(Environment.getExternalStorageDirectory(), this.getString(R.string.app_name));
			file.mkdirs();
		}


		if (file.isDirectory()) {
			listFile = file.listFiles();

			// cnt counts the matching files, so the arrays have one slot for each of them.
			int cnt=0;
			for (int j = 0; j < listFile.length; j++) {
				// Suffix matching is case-sensitive on exactly four endings, so "a.Jpg" or
				// "a.jpeg" is not counted.
				if(listFile[j].getName().endsWith(".jpg") || listFile[j].getName().endsWith(".JPG") || listFile[j].getName().endsWith(".PNG")  || listFile[j].getName().endsWith(".png"))
				{
					cnt++;
				}}
			// finish only schedules closing, so the code below still runs and builds zero-length
			// arrays.
			if(cnt==0)
			{
				finish();
				Toast.makeText(getApplicationContext(),"Album Empty" +cnt,Toast.LENGTH_LONG).show();

			}


			FilePathStrings = new String[(cnt)];
			FileNameStrings = new String[(cnt)];

			// k is the next free slot in both arrays; their order follows listFiles, which has no
			// guaranteed order.
			for (int i = 0; i < listFile.length; i++) {

				if(listFile[i].getName().endsWith(".jpg")  || listFile[i].getName().endsWith(".JPG")|| listFile[i].getName().endsWith(".PNG") || listFile[i].getName().endsWith(".png"))
				{
					FilePathStrings[k] = listFile[i].getAbsolutePath();

					FileNameStrings[k] = listFile[i].getName();
					k++;
					matchCount++;
				}}}

		new LoadApplications().execute();
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(GaleryList.this,
						GaleryListImageshow.class);
				intent.putExtra("pos", position);
				// The whole array is passed, so the viewer can step through every picture.
				intent.putExtra("patharr", GaleryList.FilePathStrings);
				startActivity(intent);

			}
		});

	}

	/**
	 * Back invalidates the list and closes the screen; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{try
		{
			list.invalidate();
		}
		catch(Exception e)
		{}
		finish();
		}
		return false;
	}

	public void zoomImage(final int pos)
	{

		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.galeryimage_zoomdialog);
		ImageView	imageview=(ImageView)dialog.findViewById(R.id.imageView1);
		Button bt=(Button)dialog.findViewById(R.id.bt);

		Bitmap bmp=BitmapFactory.decodeFile(FilePathStrings[pos]);
		imageview.setImageBitmap(bmp);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent it=new Intent(Intent.ACTION_SEND);
				it.setType("image/*");
				it.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+FilePathStrings[pos]));
				startActivity(Intent.createChooser(it, "Share Image!"));
			}
		});
		dialog.show();

	}
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground only constructs the
	 * adapter, and onPostExecute attaches it and dismisses the dialog on the UI thread, so
	 * progress is set before it is dismissed.
	 */
	class LoadApplications extends AsyncTask<Void, Void, Void>
	{

		private ProgressDialog progress = null;
		@Override
		protected Void doInBackground(Void... params) {

			adapter= new GridViewAdapter1(GaleryList.this, FilePathStrings, FileNameStrings);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			list.setAdapter(adapter);
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			progress = ProgressDialog.show(GaleryList.this, null,
					"Loading ....");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}
	}
}
