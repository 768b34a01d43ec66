/*
 * Adapts two parallel arrays: row i shows the file at filepath[i], labelled filename[i]. The count
 * comes from filepath, so filename must be at least as long.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The rows of GaleryList: each saved picture's thumbnail beside its file name.
 */
public class GridViewAdapter1 extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String[] filepath;
	private final String[] filename;

	public GridViewAdapter1(Context context, String[] fpath, String[] fname) {
		inflater = LayoutInflater.from(context);
		filepath = fpath;
		filename = fname;
	}

	@Override
	public int getCount() {
		return filepath.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the file path, not the name.
		return filepath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and both views are refilled below, so nothing from
		// the old row remains.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.galerylist_item, parent, false);
		// A quarter of each side is enough for a thumbnail and keeps a long list light.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every fourth pixel in each direction: a 1200×800 photo arrives as 300×200, one
		// sixteenth of the memory.
		options.inSampleSize = 4;
		((ImageView) row.findViewById(R.id.imageView1)).setImageBitmap(BitmapFactory.decodeFile(filepath[position], options));
		((TextView) row.findViewById(R.id.textView1)).setText(filename[position]);
		return row;
	}
}
