/*
 * Static helpers that each check one group of runtime permissions and, if any of them is missing,
 * ask the user for the whole group. Each method returns true only when every permission in its
 * group is already granted. Otherwise it fires an asynchronous request and returns false at once;
 * the user's answer reaches the activity's permission-result callback later, identified by the
 * request code.
 */
package mx.x10.ampers.threetwoone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionCheck {

    /**
     * Each helper has its own request code, from 1 to 5, so the result callback can tell the
     * requests apart.
     */
    private static final int REQUEST_READ_AND_WRITE_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_AUDIO_RECORD = 2;
    private static final int REQUEST_READ_AND_WRITE_CONTACTS = 3;
    private static final int REQUEST_VIBRATE = 4;
	private static final int REQUEST_SEND_SMS = 5;

    /**
     * Needs both READ and WRITE; if either one is missing, both are requested together. The
     * context must be an Activity, because it is cast for the request, and anything else throws
     * ClassCastException on that path.
     */
    public static boolean readAndWriteExternalStorage(Context context){
        int readResponse = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResponse = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (readResponse != PackageManager.PERMISSION_GRANTED || writeResponse != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_READ_AND_WRITE_EXTERNAL_STORAGE);
            // false means the request is pending, not that it was denied.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check-then-request pattern for RECORD_AUDIO alone, under request code 2.
     */
    public static boolean audioRecord(Context context){
        int response = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        if (response != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_AUDIO_RECORD);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Like readAndWriteExternalStorage, but for the contacts pair, under request code 3.
     */
    public static boolean readAndWriteContacts(Context context){
        int readResponse = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        int writeResponse = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);

        if (readResponse != PackageManager.PERMISSION_GRANTED || writeResponse != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS},
                    REQUEST_READ_AND_WRITE_CONTACTS);
            return false;
        } else {
            return true;
        }
    }

    public static boolean vibrate(Context context){
        int response = ActivityCompat.checkSelfPermission(context, Manifest.permission.VIBRATE);

        if (response != PackageManager.PERMISSION_GRANTED ) {
            // Permission is not granted
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.VIBRATE},
                    REQUEST_VIBRATE);
            return false;
        } else {
            return true;
        }
    }

	/**
	 * Same pattern for SEND_SMS, under request code 5.
	 */
	public static boolean sendSms(Context context){
		int response = ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS);

		if (response != PackageManager.PERMISSION_GRANTED ) {
			// Permission is not granted
			ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.SEND_SMS},
					REQUEST_SEND_SMS);
			return false;
		} else {
			return true;
		}
	}
}
