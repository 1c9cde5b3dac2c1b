/*
 * Checks each PermissionCheck helper against a plain Activity. While its permissions are missing,
 * a helper returns false and asks for them with its own request code, from 1 to 5. Once all of its
 * permissions are granted, it returns true without asking again.
 */
package mx.x10.ampers.threetwoone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckTest {

	@Test
	public void eachHelperAsksWithItsOwnCodeUntilGranted() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Each row holds a helper, its expected request code, and its permissions in the expected
		// request order.
		Object[][] helpers = {
				{(Predicate<Context>) PermissionCheck::readAndWriteExternalStorage, 1,
						new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}},
				{(Predicate<Context>) PermissionCheck::audioRecord, 2, new String[] {Manifest.permission.RECORD_AUDIO}},
				{(Predicate<Context>) PermissionCheck::readAndWriteContacts, 3,
						new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}},
				{(Predicate<Context>) PermissionCheck::vibrate, 4, new String[] {Manifest.permission.VIBRATE}},
				{(Predicate<Context>) PermissionCheck::sendSms, 5, new String[] {Manifest.permission.SEND_SMS}},
		};
		for (Object[] helper : helpers) {
			@SuppressWarnings("unchecked")
			Predicate<Context> check = (Predicate<Context>) helper[0];
			String[] permissions = (String[]) helper[2];

			// Nothing is granted yet, so the helper returns false and records a request with its
			// code and permissions.
			assertFalse(check.test(activity));
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			assertEquals(helper[1], request.requestCode);
			assertArrayEquals(permissions, request.requestedPermissions);

			// With only the first granted, a helper of two permissions still asks.
			shadowOf(activity.getApplication()).grantPermissions(permissions[0]);
			// When only the first permission is granted, a one-permission helper is satisfied, and
			// a two-permission helper still returns false.
			assertEquals(permissions.length == 1, check.test(activity));
			shadowOf(activity.getApplication()).grantPermissions(permissions);
			ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
			assertTrue(check.test(activity));
			// The last request is the same object as before, so the granted call asked for nothing
			// new.
			assertSame(last, shadowOf(activity).getLastRequestedPermission());
		}
	}
}
