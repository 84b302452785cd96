/*
 * Checks whether the app holds the WRITE_EXTERNAL_STORAGE permission and asks for it when it is
 * missing.
 */
package data;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permission {

    /**
     * Passed to requestPermissions as the request code.
     */
    private static int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Überprüft die vorhandene Berechtigungen
     *
     * @param mActivity derzeitige Activity
     * @return true --> Berechtigung vorhanden, false --> Berechtigung nicht vorhanden
     */
    public static boolean checkPermission(Activity mActivity) {
        boolean bGranted = false;

        // requestPermissions only starts the request and returns at once, while the user's answer
        // arrives later through the activity.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mActivity,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
        // The permission is checked again right away, so after a new request this usually still
        // reports false. The caller has to try again once the user has answered.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            bGranted = true;
        }

        return bGranted;
    }
}
