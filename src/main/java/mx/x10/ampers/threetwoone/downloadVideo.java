package mx.x10.ampers.threetwoone;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a video to the system DownloadManager, which saves it in the public Movies directory,
 * where the pages look for it.
 */
public class downloadVideo {
	public void onCreate(Context context, String url, String name, String title) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		// name becomes the file name under Movies. The pages look for exactly that name, for
		// example 321_THREE.mp4.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, name);
		// The notification stays after the download completes, so the user sees it finished.
		request.setNotificationVisibility(
				DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
