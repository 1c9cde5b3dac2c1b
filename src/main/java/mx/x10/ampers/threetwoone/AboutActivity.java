package mx.x10.ampers.threetwoone;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a short text about the app.
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's about_text view shows R.string.about_text, which MainActivityTest checks.
		setContentView(R.layout.activity_about);
	}
}
