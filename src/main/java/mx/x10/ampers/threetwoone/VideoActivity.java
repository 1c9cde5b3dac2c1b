/*
 * Plays a local video file: a VideoView built in code fills the screen, gets a MediaController for
 * pausing and seeking, and starts at once on the path from the "video" extra.
 */
package mx.x10.ampers.threetwoone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file whose path comes in the "video" extra.
 */
public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("video"));
		videoView.start();
	}
}
