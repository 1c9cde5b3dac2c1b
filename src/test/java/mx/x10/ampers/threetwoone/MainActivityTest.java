/*
 * Starts MainActivity under Robolectric and checks its pager, navigation drawer, options menu and
 * language handling. The language code in pref_defaultLanguage of the "preferences" store, written
 * before the activity starts, decides which set of pages and drawer rows is built. English gives 6
 * pages and 5 rows, French and German 4 and 3, Welsh 3 and 2, and Arabic 1 and 2. When nothing is
 * saved, the default Locale decides. The clickRow helper ties drawer rows to either a pager move
 * or a started About screen.
 */
package mx.x10.ampers.threetwoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * commit writes synchronously, so the value is already stored when the activity is set up
	 * right after and reads it.
	 */
	private static void save(String language) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.edit().putString("pref_defaultLanguage", language).commit();
	}

	/**
	 * A null language writes nothing, so any value saved earlier in the same test still holds, as
	 * when SettingsActivity stored "fr" before start(null).
	 */
	static MainActivity start(String language) {
		if (language != null) {
			save(language);
		}
		// setupActivity drives the activity through create, start and resume, so pager and drawer
		// are built before this returns.
		return Robolectric.setupActivity(MainActivity.class);
	}

	private static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	private static ListView drawerList(Activity activity) {
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	/** Clicks a drawer row and returns the class of the activity it started, or null. */
	private static String clickRow(Activity activity, int row) {
		// Earlier menu or row clicks may leave intents queued; clearing them first means a null
		// result can only mean that this row just moved the pager.
		shadowOf(activity).clearNextStartedActivities();
		shadowOf(drawerList(activity)).performItemClick(row);
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	/** The start command of the README: the launcher's activity, started as the launcher does. */
	@Test
	public void launcherStartsTheMainScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// Asking the package manager for the launch intent shows that the manifest's launcher
		// entry points at MainActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertTrue(activity.getActionBar().isShowing());
		ViewPager pager = pager(activity);
		// Six English pages, the last titled "What next" at index 5.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("What next", pager.getAdapter().getPageTitle(5));
		// The strip's children are the previous, current and next titles, so child 1 is the title
		// of page 0.
		PagerTitleStrip strip = (PagerTitleStrip) pager.getChildAt(0);
		assertEquals("Presentation", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals(5, drawerList(activity).getAdapter().getCount());

		// Startup asks for both external storage permissions, read first and then write.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
	}

	@Test
	public void drawerRowsMoveThePagerOrOpenAbout() {
		MainActivity activity = start(null);
		// Rows 0 to 3 map to pages 0, 1, 4 and 5, so rows 2 and 3 jump past pages 2 and 3, and row
		// 4 opens About.
		int[] pages = {0, 1, 4, 5};
		for (int row = 0; row < pages.length; row++) {
			assertEquals(null, clickRow(activity, row));
			assertEquals(pages[row], pager(activity).getCurrentItem());
		}
		assertEquals(AboutActivity.class.getName(), clickRow(activity, 4));
		// Row 4 stays checked even though it left the pager alone and opened About.
		assertEquals(4, drawerList(activity).getCheckedItemPosition());
	}

	/** Robolectric draws no frames: lets the slide's time pass and runs the frame that ends it. */
	private static void slide(DrawerLayout drawer) {
		// Advancing the clock by a second lets the drawer's slide time run out; computeScroll then
		// settles it in its final place.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		drawer.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void homeButtonTogglesTheDrawer() {
		MainActivity activity = start(null);
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Returning true shows that the home item is handled and not passed on.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		slide(drawer);
		// isDrawerVisible is false only once the drawer has fully left the screen, which is
		// stricter than just not being open.
		assertFalse(drawer.isDrawerVisible(GravityCompat.START));
	}

	@Test
	public void menuOpensAboutAndSettings() {
		MainActivity activity = start(null);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The menu holds exactly two items, About and Settings.
		assertEquals(2, menu.size());

		shadowOf(activity).clickMenuItem(R.id.action_about);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// About is built on its own to check that its layout shows about_text.
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals(activity.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}

	@Test
	public void frenchChosenInSettingsGivesTheFrenchSet() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		ListPreference language = (ListPreference) settings.findPreference("pref_defaultLanguage");
		// Item 0 of the settings list is the language preference, and clicking it opens its choice
		// dialog.
		shadowOf(settings.getListView()).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The entry is found by its label, so the check does not depend on where French sits in
		// the list.
		shadowOf(dialog.getListView()).performItemClick(
				Arrays.asList(language.getEntries()).indexOf("Français"));
		// The list's own dismiss waits for a frame of the dialog's window, which Robolectric does
		// not draw.
		dialog.dismiss();
		// Running the queued main-thread work lets the choice reach the store before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("fr", settings.getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.getString("pref_defaultLanguage", null));

		// No language is passed, so the "fr" just stored by Settings decides: 4 pages, 3 rows, row
		// 1 moves to page 1 and row 2 opens About.
		MainActivity activity = start(null);
		assertEquals(4, pager(activity).getAdapter().getCount());
		assertEquals(3, drawerList(activity).getAdapter().getCount());
		assertEquals("Présentation", drawerList(activity).getAdapter().getItem(0));
		assertEquals(null, clickRow(activity, 1));
		assertEquals(1, pager(activity).getCurrentItem());
		assertEquals(AboutActivity.class.getName(), clickRow(activity, 2));
	}

	@Test
	public void welshAndArabicHaveTheirOwnSets() {
		// Welsh gets 3 pages, with page 2 titled "UN", and 2 rows, where row 1 already opens
		// About.
		MainActivity welsh = start("cy");
		assertEquals(3, pager(welsh).getAdapter().getCount());
		assertEquals("UN", pager(welsh).getAdapter().getPageTitle(2));
		assertEquals(2, drawerList(welsh).getAdapter().getCount());
		assertEquals(AboutActivity.class.getName(), clickRow(welsh, 1));

		// Arabic keeps a single page, but still has 2 rows, where row 1 opens About.
		MainActivity arabic = start("ar");
		assertEquals(1, pager(arabic).getAdapter().getCount());
		assertEquals(2, drawerList(arabic).getAdapter().getCount());
		assertEquals(AboutActivity.class.getName(), clickRow(arabic, 1));
	}

	@Test
	public void deviceLanguageIsUsedWhenNothingIsSaved() {
		// With nothing saved, the German default locale picks a 4-page set with German titles.
		Locale.setDefault(Locale.GERMAN);
		MainActivity activity = start(null);
		assertEquals(4, pager(activity).getAdapter().getCount());
		assertEquals("Präsentation", drawerList(activity).getAdapter().getItem(0));
		assertEquals(AboutActivity.class.getName(), clickRow(activity, 2));
	}

	@Test
	public void configurationChangeKeepsTheSavedLanguage() {
		save("fr");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Adding the landscape qualifier before configurationChange simulates a device rotation.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The same instance survives the change, and its resources still use French, so the saved
		// language is applied again and not replaced by the device's.
		assertSame(activity, controller.get());
		assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
		assertEquals(4, pager(activity).getAdapter().getCount());
		assertEquals("Présentation", pager(activity).getAdapter().getPageTitle(0));
	}
}
