/*
 * Hosts the app's main screen: a ViewPager of presentation, video, prayer and follow-up pages,
 * plus a navigation drawer whose entries either jump to a page or open the About screen. onCreate
 * first applies the language stored in the "preferences" shared preferences to the base context's
 * resources. Everything read afterwards depends on that language code: the drawer titles, the page
 * count and which fragment each page builds. SectionsPagerAdapter and selectItem both branch on
 * the same code, so their position-to-page mappings must stay in step with each other and with the
 * menu_array and slide_title resources. onConfigurationChanged re-applies the language and makes
 * the pager recount its pages.
 */
package mx.x10.ampers.threetwoone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class MainActivity extends FragmentActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle;
	private String[] mMenuTitles;
	/**
	 * Position most recently passed to SectionsPagerAdapter.getItem. The pager also builds
	 * neighbouring pages ahead of time, so this is not necessarily the page on screen.
	 */
	int mCurrentPage;

	/**
	 * Set to this activity at the end of onCreate and handed to PermissionCheck, which casts it to
	 * Activity.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Reads the user's chosen language code, with "none" as the default when nothing was
		// saved.
		String languageToLoad = getBaseContext().getSharedPreferences(
				"preferences", Context.MODE_PRIVATE).getString(
				"pref_defaultLanguage", "none");
		// When getString hands back the "none" default, the device's current default language is
		// used instead.
		if (languageToLoad == "none") {
			languageToLoad = Locale.getDefault().getLanguage();
		}
		// Makes the chosen language the JVM default and writes it into the base context's resource
		// configuration, so every later getString and getStringArray call resolves to that
		// language. This includes menu_array just below, so these steps must come before any
		// resource is read.
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		mTitle = getTitle();
		// Drawer entries come from menu_array; their number and order per language must match the
		// switch cases in selectItem.
		mMenuTitles = getResources().getStringArray(R.array.menu_array);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_list_item, mMenuTitles));

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Ties the action bar home icon to the drawer. While the drawer is open the title shows
		// menu_text, and on close it goes back to mTitle; both callbacks invalidate the options
		// menu so it is rebuilt for the new state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(R.string.menu_text);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Create the adapter that will return a fragment for each of the
		// primary sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);


		// selectItem(0) runs only on a fresh start: it shows page 0, checks the first drawer entry
		// and closes the drawer. On recreation it is skipped and the pager keeps its restored
		// position.
		if (savedInstanceState == null) {
			selectItem(0);
		}

		context = this;
		// Asks for external storage access up front, since the fragments look for and play
		// downloaded videos in the public Movies directory. The boolean result is not used here.
		PermissionCheck.readAndWriteExternalStorage(context);

	}

	/**
	 * Maps a drawer position to a pager page or to AboutActivity, using the same language groups
	 * as getCount. Example for English, or any language outside the listed groups: position 2 goes
	 * to page 4 (prayer), 3 goes to page 5 (what next), skipping the three course pages, and 4
	 * opens About. A position without a case changes no page, but the entry is still checked and
	 * the drawer still closes.
	 */
	private void selectItem(int position) {
		Locale locale = getBaseContext().getResources().getConfiguration().locale;

		// These languages have four pages. Drawer entries 0 and 1 map straight to pages 0 and 1,
		// and entry 2 opens About. Matching uses contains on the language code.
		if (locale.getLanguage().contains("zh")
				|| locale.getLanguage().contains("cs")
				|| locale.getLanguage().contains("fr")
				|| locale.getLanguage().contains("it")
				|| locale.getLanguage().contains("es")
				|| locale.getLanguage().contains("tr")
				|| locale.getLanguage().contains("nl")
				|| locale.getLanguage().contains("de")
				|| locale.getLanguage().contains("nn")
				|| locale.getLanguage().contains("pt")
				|| locale.getLanguage().contains("sv")
				|| locale.getLanguage().contains("hi")) {

			switch (position) {
			case 0:
				mViewPager.setCurrentItem(0, true);
				break;

			case 1:
				mViewPager.setCurrentItem(1, true);
				break;

			case 2:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			}

		} else if (locale.getLanguage().contains("ar")
				|| locale.getLanguage().contains("cy")) {
			switch (position) {
			case 0:
				mViewPager.setCurrentItem(0, true);
				break;

			case 1:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			}
		} else {
			switch (position) {
			case 0:
				mViewPager.setCurrentItem(0, true);
				break;

			case 1:
				mViewPager.setCurrentItem(1, true);
				break;

			case 2:
				mViewPager.setCurrentItem(4, true);
				break;

			case 3:
				mViewPager.setCurrentItem(5, true);
				break;

			case 4:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			}
		}

		// Marks the tapped entry as selected, even when it opened another activity instead of
		// changing page.
		mDrawerList.setItemChecked(position, true);

		mDrawerLayout.closeDrawer(mDrawerList);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle is asked first, so a tap on the home icon opens or closes the drawer
		// instead of reaching the checks below.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();
		if (id == R.id.action_about) {
			Intent intent = new Intent(this, AboutActivity.class);
			// With CLEAR_TOP, if AboutActivity is already in the task, the activities above it are
			// closed rather than a second copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps mTitle in step, so onDrawerClosed restores this title rather than an older one.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's open or closed state, which is only known
		// once the layout state has been restored.
		mDrawerToggle.syncState();
	}

	/**
	 * Reuses the generic fragment_clean layout and fills its heading, subheading and body with the
	 * prayer strings.
	 */
	public static class PrayerFragment extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			View prayerView = inflater.inflate(R.layout.fragment_clean,
					container, false);

			TextView heading = (TextView) prayerView
					.findViewById(R.id.clean_heading);
			TextView subheading = (TextView) prayerView
					.findViewById(R.id.clean_subheading);
			TextView body = (TextView) prayerView.findViewById(R.id.clean_body);

			heading.setText(getString(R.string.prayer_heading));
			subheading.setText(getString(R.string.prayer_subheading));
			body.setText(getString(R.string.prayer_body));

			return prayerView;
		}
	}

	/**
	 * Main presentation page, with a tap target that either plays the downloaded video or starts
	 * its download.
	 */
	public static class VideoFragment extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			View videoView = inflater.inflate(R.layout.fragment_video,
					container, false);

			TextView heading = (TextView) videoView
					.findViewById(R.id.video_heading);
			TextView subheading = (TextView) videoView
					.findViewById(R.id.video_subheading);
			final ImageView image = (ImageView) videoView
					.findViewById(R.id.video_image);
			TextView vimeoBody = (TextView) videoView
					.findViewById(R.id.vimeo_body);
			TextView youtubeBody = (TextView) videoView
					.findViewById(R.id.youtube_body);

			Locale locale = videoView.getResources().getConfiguration().locale;

			// The Vimeo link is shown for English only; for other languages both the link and its
			// icon are hidden.
			if (locale.getLanguage().contains("en")) {
				// Watch on vimeo - English version only
				// [youtube version is @string]
				vimeoBody.setMovementMethod(LinkMovementMethod.getInstance());
				// Html.fromHtml turns the string's markup into spans, and LinkMovementMethod makes
				// the links in it tappable.
				vimeoBody.setText(Html.fromHtml(getString(R.string.watch_vimeo_presentation)));
			} else {
				vimeoBody.setVisibility(View.GONE);
				ImageView vimeoIcon = (ImageView) videoView
						.findViewById(R.id.vimeo_icon);
				vimeoIcon.setVisibility(View.GONE);
			}

			// The YouTube link appears only when the localised watch_youtube_presentation string
			// is non-empty, so a translation can remove it by leaving the string blank.
			if(getString(R.string.watch_youtube_presentation).length() > 0){
				youtubeBody
						.setMovementMethod(LinkMovementMethod.getInstance());
				youtubeBody.setText(Html
						.fromHtml(getString(R.string.watch_youtube_presentation)));
				
			} else {
				ImageView youtubeIcon = (ImageView) videoView
						.findViewById(R.id.youtube_icon);
				youtubeIcon.setVisibility(View.GONE);
				youtubeBody.setVisibility(View.GONE);
			}

			// Hide the second heading line for these languages
			if (locale.getLanguage().contains("ar")
					|| locale.getLanguage().contains("cs")
					|| locale.getLanguage().contains("tr")) {
				TextView heading2 = (TextView) videoView
						.findViewById(R.id.video_heading2);
				heading2.setVisibility(View.GONE);
			}

			heading.setText(getString(R.string.video_heading));

			// Whether the file exists is checked once, when the view is built. After a download
			// finishes, the image keeps the download action until the view is created again.
			final File file = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
					getString(R.string.file_name));
			if (file.exists()) {
				// Already downloaded - play
				subheading.setText(getString(R.string.video_play_text));
				image.setImageResource(R.drawable.play_presentation);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), VideoActivity.class);
						intent.putExtra("video", file.toString());
						startActivity(intent);
					}
				});
			} else {
				// Set text to download text
				// Add onClickListener
				subheading.setText(getString(R.string.video_download_text));
				image.setImageResource(R.drawable.download_presentation);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = getString(R.string.file_url);
						String title = getString(R.string.file_title);
						String name = getString(R.string.file_name);
						// Starts the download through downloadVideo with the localised URL, file
						// name and title. The listener is then removed, so further taps cannot
						// start the same download again while this view lives.
						new downloadVideo().onCreate(getActivity(),
								url, name, title);
						// Only one download per click
						image.setOnClickListener(null);
					}
				});
				
			}

			return videoView;
		}
	}

	/**
	 * Course THREE page. Only English shows the course layout, with the same play-or-download
	 * choice as VideoFragment but a fixed file name and URL. Every other language hides
	 * three_courseLayout and shows the rest of fragment_three.
	 */
	public static class PresentationThree extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			View videoView = inflater.inflate(R.layout.fragment_three,
					container, false);

			Locale locale = videoView.getResources().getConfiguration().locale;

			if (locale.getLanguage().contains("en")) {
				final ImageView image = (ImageView) videoView
						.findViewById(R.id.video_image);
				TextView video_body = (TextView) videoView
						.findViewById(R.id.download_body);
				LinearLayout layout = (LinearLayout) videoView
						.findViewById(R.id.video_layout);
				LinearLayout courseLayout = (LinearLayout) videoView
						.findViewById(R.id.three_courseLayout);

				// Sets both layouts visible explicitly, so the English state does not depend on
				// their visibility in the XML.
				courseLayout.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);

				TextView vimeoBody = (TextView) videoView
						.findViewById(R.id.vimeo_body);
				vimeoBody.setMovementMethod(LinkMovementMethod.getInstance());
				vimeoBody.setText(Html
						.fromHtml(getString(R.string.three_vimeo_course)));

				final File file = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
						"321_THREE.mp4");
				if (file.exists()) {
					// Already downloaded - play video
					image.setImageResource(R.drawable.play_three);
					video_body.setText(getString(R.string.three_play_course));
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), VideoActivity.class);
							intent.putExtra("video", file.toString());
							// Logs the path being played at warning level under the tag "321".
							Log.w("321", file.toString());
							startActivity(intent);
						}
					});
				} else {
					// Set text to download text
					// Add onClickListener
					image.setImageResource(R.drawable.download_three);
					video_body
							.setText(getString(R.string.three_download_course));
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new downloadVideo().onCreate(getActivity(),
									"http://downloads.example/download/321_THREE.mp4",
									"321_THREE.mp4", "THREE course video");
							// Only one download per click
							image.setOnClickListener(null);
						}
					});
				}
			} else {
				// Not an English locale - hide the course layout
				LinearLayout courseLayout = (LinearLayout) videoView
						.findViewById(R.id.three_courseLayout);
				courseLayout.setVisibility(View.GONE);
			}

			return videoView;
		}
	}

	/**
	 * Course ONE page, built exactly like PresentationThree but with the one_* resources and the
	 * file 321_ONE.mp4.
	 */
	public static class PresentationOne extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			View videoView = inflater.inflate(R.layout.fragment_one,
					container, false);

			Locale locale = videoView.getResources().getConfiguration().locale;

			if (locale.getLanguage().contains("en")) {
				final ImageView image = (ImageView) videoView
						.findViewById(R.id.video_image);
				TextView video_body = (TextView) videoView
						.findViewById(R.id.download_body);
				LinearLayout layout = (LinearLayout) videoView
						.findViewById(R.id.video_layout);
				LinearLayout courseLayout = (LinearLayout) videoView
						.findViewById(R.id.one_courseLayout);

				courseLayout.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);

				TextView vimeoBody = (TextView) videoView
						.findViewById(R.id.vimeo_body);
				vimeoBody.setMovementMethod(LinkMovementMethod.getInstance());
				vimeoBody.setText(Html
						.fromHtml(getString(R.string.one_vimeo_course)));

				final File file = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
						"321_ONE.mp4");
				if (file.exists()) {
					// Already downloaded - play video
					image.setImageResource(R.drawable.play_one);
					video_body.setText(getString(R.string.one_play_course));
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), VideoActivity.class);
							intent.putExtra("video", file.toString());
							startActivity(intent);
						}
					});
				} else {
					// Set text to download text
					// Add onClickListener
					image.setImageResource(R.drawable.download_one);
					video_body.setText(getString(R.string.one_download_course));
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new downloadVideo()
									.onCreate(
											getActivity(),
											"http://downloads.example/download/321_ONE.mp4",
											"321_ONE.mp4", "ONE course video");
							// Only one download per click
							image.setOnClickListener(null);
						}
					});
				}
			} else {
				// Not an English locale - hide the course layout
				LinearLayout courseLayout = (LinearLayout) videoView
						.findViewById(R.id.one_courseLayout);
				courseLayout.setVisibility(View.GONE);
			}

			return videoView;
		}
	}

	/**
	 * Course TWO page, built exactly like PresentationThree but with the two_* resources and the
	 * file 321_TWO.mp4.
	 */
	public static class PresentationTwo extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			View videoView = inflater.inflate(R.layout.fragment_two,
					container, false);

			Locale locale = videoView.getResources().getConfiguration().locale;

			if (locale.getLanguage().contains("en")) {

				final ImageView image = (ImageView) videoView
						.findViewById(R.id.video_image);
				TextView video_body = (TextView) videoView
						.findViewById(R.id.download_body);
				LinearLayout layout = (LinearLayout) videoView
						.findViewById(R.id.video_layout);
				LinearLayout courseLayout = (LinearLayout) videoView
						.findViewById(R.id.two_courseLayout);

				courseLayout.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);

				TextView vimeoBody = (TextView) videoView
						.findViewById(R.id.vimeo_body);
				vimeoBody.setMovementMethod(LinkMovementMethod.getInstance());
				vimeoBody.setText(Html
						.fromHtml(getString(R.string.two_vimeo_course)));

				final File file = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
						"321_TWO.mp4");
				if (file.exists()) {
					// Already downloaded - play video
					image.setImageResource(R.drawable.play_two);
					video_body.setText(getString(R.string.two_play_course));
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), VideoActivity.class);
							intent.putExtra("video", file.toString());
							startActivity(intent);
						}
					});
				} else {

					// Set text to download text
					// Add onClickListener
					video_body.setText(getString(R.string.two_download_course));
					image.setImageResource(R.drawable.download_two);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new downloadVideo().onCreate(getActivity(),
									"http://downloads.example/download/321_TWO.mp4",
									"321_TWO.mp4", "TWO course video");
							// Only one download per click
							image.setOnClickListener(null);
						}
					});
				}
			} else {
				// Not an English locale - hide the course layout
				LinearLayout courseLayout = (LinearLayout) videoView
						.findViewById(R.id.two_courseLayout);
				courseLayout.setVisibility(View.GONE);
			}

			return videoView;
		}
	}

	/**
	 * Fallback page that getItem returns for any position without a case; it shows fragment_clean
	 * exactly as inflated.
	 */
	public static class CleanFragment extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			return inflater.inflate(R.layout.fragment_clean, container, false);
		}
	}

	/**
	 * Follow-up page on fragment_clean, whose body text carries tappable HTML links.
	 */
	public static class WhatnextFragment extends Fragment {
		@Override
		public View onCreateView(
				LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {

			View whatnextView = inflater.inflate(R.layout.fragment_clean,
					container, false);

			TextView heading = (TextView) whatnextView
					.findViewById(R.id.clean_heading);
			TextView subheading = (TextView) whatnextView
					.findViewById(R.id.clean_subheading);
			TextView body = (TextView) whatnextView
					.findViewById(R.id.clean_body);

			heading.setText(getString(R.string.whatnext_heading));
			subheading.setText(getString(R.string.whatnext_subheading));
			body.setMovementMethod(LinkMovementMethod.getInstance());
			body.setText(Html.fromHtml(getString(R.string.whatnext_body)));

			return whatnextView;
		}
	}

	/**
	 * Inner, non-static class because it reads the activity's resources and writes mCurrentPage.
	 * FragmentStatePagerAdapter builds a fresh fragment each time getItem is called, so each
	 * fragment above rebuilds its whole UI in onCreateView.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Side effect: records the requested position on the activity.
			mCurrentPage = position;

			Locale locale = getBaseContext().getResources().getConfiguration().locale;

			// Welsh has no video page: 0 gives THREE, 1 gives TWO and 2 gives ONE, matching
			// getCount's 3.
			if (locale.getLanguage().contains("cy")) {
				switch (mCurrentPage) {
				case 0:
					return new PresentationThree();

				case 1:
					return new PresentationTwo();

				case 2:
					return new PresentationOne();
				}
			} else {

				// Page order for all other languages, where getCount decides how far the pager
				// goes. With 4 pages it ends at PresentationOne; Arabic, with 1 page, reaches only
				// VideoFragment.
				switch (mCurrentPage) {
				case 0:
					return new VideoFragment();

				case 1:
					return new PresentationThree();

				case 2:
					return new PresentationTwo();

				case 3:
					return new PresentationOne();

				case 4:
					return new PrayerFragment();

				case 5:
					return new WhatnextFragment();
				}
			}

			// Reached for positions with no case.
			return new CleanFragment();

		}

		/**
		 * English is checked first and gets 6 pages. For example, "de" is not "en" but is in the
		 * list, so it gets 4; "cy" gets 3; "ar" gets 1; any other language gets 6.
		 */
		@Override
		public int getCount() {
			Locale locale = getBaseContext().getResources().getConfiguration().locale;
			if (locale.getLanguage().contains("en")) {
				return 6;
			}

			else if (locale.getLanguage().contains("zh")
					|| locale.getLanguage().contains("cs")
					|| locale.getLanguage().contains("fr")
					|| locale.getLanguage().contains("it")
					|| locale.getLanguage().contains("es")
					|| locale.getLanguage().contains("tr")
					|| locale.getLanguage().contains("nl")
					|| locale.getLanguage().contains("de")
					|| locale.getLanguage().contains("nn")
					|| locale.getLanguage().contains("pt")
					|| locale.getLanguage().contains("sv")
					|| locale.getLanguage().contains("hi")) {
				return 4;
			} else if (locale.getLanguage().contains("cy")) {
				return 3;
			} else if (locale.getLanguage().contains("ar")) {
				return 1;
			} else {
				return 6;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Indexes slide_title directly, so for the current language that array needs at least
			// getCount() entries, or an ArrayIndexOutOfBoundsException is thrown.
			return getResources().getStringArray(R.array.slide_title)[position];
		}
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(
				AdapterView<?> parent,
				View view, int position,
				long id) {
			// Drawer taps go through the same path as the initial selectItem(0) in onCreate.
			selectItem(position);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the saved language on top of the incoming configuration, with the same steps
		// as onCreate.
		String languageToLoad = getBaseContext().getSharedPreferences(
				"preferences", Context.MODE_PRIVATE).getString(
				"pref_defaultLanguage", "none");
		if (languageToLoad == "none") {
			languageToLoad = Locale.getDefault().getLanguage();
		}
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		// Resets the action bar title to app_name, resolved in the re-applied language.
		getActionBar().setTitle(R.string.app_name);

		// Makes the pager ask getCount again, so the number of pages follows the language.
		mViewPager.getAdapter().notifyDataSetChanged();

		// Passes the change on to the toggle so the drawer indicator adjusts to the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

}
