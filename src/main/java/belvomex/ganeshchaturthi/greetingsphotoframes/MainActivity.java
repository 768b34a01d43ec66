/*
 * Launcher screen with three click handlers that take the clicked View. Two of them start
 * GestureImageActivity with a "paramName" extra of "camera" or "gallery"; the third opens
 * GaleryList.
 */
package belvomex.ganeshchaturthi.greetingsphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: its buttons open the camera flow, the gallery flow and the saved pictures.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void camera(View v) {
		// GestureImageActivity reads this extra to choose between a camera capture and a gallery
		// pick.
		startActivity(new Intent(this, GestureImageActivity.class).putExtra("paramName", "camera"));
	}

	public void gallery(View v) {
		startActivity(new Intent(this, GestureImageActivity.class).putExtra("paramName", "gallery"));
	}

	public void creations(View v) {
		startActivity(new Intent(this, GaleryList.class));
	}
}
