/*
 * Checks the content of the pager's pages through the views of their fragments. English pages 0 to
 * 3 each show a video image. When no file named 321_<NAME>.mp4 exists in the public Movies
 * directory, a click enqueues one DownloadManager request. When the file already exists, a click
 * starts VideoActivity on it. Other languages hide some of these views, and pages 4 and 5 show the
 * prayer and what-next texts. The files created in Movies before the activity starts are what
 * switch a page from download to play.
 */
package mx.x10.ampers.threetwoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	// Pages 0 to 3 of the English set: presentation, THREE, TWO, ONE.
	private static final String[] NAMES = {"PRESENTATION", "THREE", "TWO", "ONE"};
	/**
	 * Titles expected on the download request for pages 0 to 3, in page order.
	 */
	private static final String[] TITLES = {"PRESENTATION video", "THREE course video", "TWO course video",
			"ONE course video"};
	/**
	 * Image resources expected for each page, while it offers a download and once its file exists.
	 */
	private static final int[] DOWNLOAD_IMAGES = {R.drawable.download_presentation, R.drawable.download_three,
			R.drawable.download_two, R.drawable.download_one};
	private static final int[] PLAY_IMAGES = {R.drawable.play_presentation, R.drawable.play_three,
			R.drawable.play_two, R.drawable.play_one};

	/** Shows the page at this position and returns its view. */
	static View page(MainActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Making the page current has the pager create its fragment, so the fragment has a view.
		pager.setCurrentItem(position);
		// instantiateItem returns the fragment the pager already holds for this position, which
		// gives access to its view.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int visibility(View page, int id) {
		return page.findViewById(id).getVisibility();
	}

	private static File video(int position) {
		// This path matches where downloadVideo saves files, so one file serves both as the
		// expected download target and as the marker that switches a page to play.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
				"321_" + NAMES[position] + ".mp4");
	}

	private static int imageOf(View page) {
		// Compares which resource the shown drawable came from, since drawables themselves cannot
		// be compared by value.
		return shadowOf(((ImageView) page.findViewById(R.id.video_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void englishPagesOfferEachDownloadOnce() {
		MainActivity activity = MainActivityTest.start(null);
		ShadowDownloadManager downloads = shadowOf(
				(DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

		View presentation = page(activity, 0);
		assertEquals(activity.getString(R.string.video_heading), text(presentation, R.id.video_heading));
		assertEquals(View.VISIBLE, visibility(presentation, R.id.video_heading2));
		// The presentation page has its own Vimeo and YouTube texts, and other pages only share
		// the "Watch the" start.
		assertEquals("Watch the presentation on Vimeo", text(presentation, R.id.vimeo_body));
		assertEquals("Watch the presentation on YouTube", text(presentation, R.id.youtube_body));

		for (int position = 0; position < 4; position++) {
			View page = page(activity, position);
			assertTrue(text(page, R.id.vimeo_body).startsWith("Watch the"));
			assertEquals(DOWNLOAD_IMAGES[position], imageOf(page));

			View image = page.findViewById(R.id.video_image);
			// performClick returns true only if a click listener ran, so a false on the second
			// click shows the listener is gone after one download.
			assertTrue(image.performClick());
			assertFalse(image.performClick());
			// Each page adds exactly one request, so page 2's request is the third, at index 2.
			assertEquals(position + 1, downloads.getRequestCount());
			ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(position));
			assertEquals("http://downloads.example/download/321_" + NAMES[position] + ".mp4",
					request.getUri().toString());
			assertEquals(TITLES[position], request.getTitle());
			// The request saves into Movies under the same name video() builds.
			assertEquals(video(position).getPath(), request.getDestination().getPath());
		}
	}

	@Test
	public void downloadedVideosArePlayed() throws Exception {
		// createNewFile needs the directory to exist, so it is made first.
		video(0).getParentFile().mkdirs();
		for (int position = 0; position < 4; position++) {
			video(position).createNewFile();
		}
		// The files exist before startup, so every page shows its play image.
		MainActivity activity = MainActivityTest.start(null);

		for (int position = 0; position < 4; position++) {
			View page = page(activity, position);
			assertEquals(PLAY_IMAGES[position], imageOf(page));

			page.findViewById(R.id.video_image).performClick();
			// The click starts VideoActivity and passes the file path in the "video" extra.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
			String path = video(position).toString();
			assertEquals(path, started.getStringExtra("video"));

			VideoActivity player = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
			// The VideoView is the only child of the content frame, because VideoActivity sets it
			// as the whole content view.
			VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(path, shadowOf(video).getVideoPath());
		}
	}

	@Test
	public void otherLanguagesHideTheVimeoLinkAndTheCourses() {
		MainActivity french = MainActivityTest.start("fr");
		View presentation = page(french, 0);
		// In French the presentation page hides both the Vimeo text and its icon but keeps the
		// second heading.
		assertEquals(View.GONE, visibility(presentation, R.id.vimeo_body));
		assertEquals(View.GONE, visibility(presentation, R.id.vimeo_icon));
		assertEquals(View.VISIBLE, visibility(presentation, R.id.video_heading2));
		// Each course page hides its course layout outside English.
		assertEquals(View.GONE, visibility(page(french, 1), R.id.three_courseLayout));
		assertEquals(View.GONE, visibility(page(french, 2), R.id.two_courseLayout));
		assertEquals(View.GONE, visibility(page(french, 3), R.id.one_courseLayout));
	}

	@Test
	public void arabicHidesTheSecondHeading() {
		MainActivity arabic = MainActivityTest.start("ar");
		// Arabic is the only language checked here that hides the second heading.
		assertEquals(View.GONE, visibility(page(arabic, 0), R.id.video_heading2));
	}

	@Test
	public void prayerAndWhatNextShowTheirTexts() {
		MainActivity activity = MainActivityTest.start(null);
		View prayer = page(activity, 4);
		// Both text pages use the shared clean_* view ids and fill them from their own strings.
		assertEquals(activity.getString(R.string.prayer_heading), text(prayer, R.id.clean_heading));
		assertEquals(activity.getString(R.string.prayer_subheading), text(prayer, R.id.clean_subheading));
		assertEquals(activity.getString(R.string.prayer_body), text(prayer, R.id.clean_body));

		View whatnext = page(activity, 5);
		assertEquals(activity.getString(R.string.whatnext_heading), text(whatnext, R.id.clean_heading));
		TextView body = (TextView) whatnext.findViewById(R.id.clean_body);
		// The body carries a link span, and a LinkMovementMethod is set so that tapping the link
		// opens it.
		URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
		assertEquals("http://threetwoone.example/next", links[0].getURL());
		assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
	}
}
