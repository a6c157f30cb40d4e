/*
 * Checks one permission against this process's own pid and uid, so the answer reflects what the
 * running app holds now.
 */
package vinno.sportinspect.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    /**
     * True when this app holds the permission now.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
