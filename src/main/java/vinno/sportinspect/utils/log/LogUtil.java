/*
 * Static front for the Logger library. init attaches console and file adapters only in debug mode,
 * dispose removes them, and the other methods forward messages at each level.
 */
package vinno.sportinspect.utils.log;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.File;

public class LogUtil {

    public static void init(Context context, boolean isDebug) {
        // With isDebug false no adapter is added, so later calls print nothing.
        if (isDebug) {
            Logger.addLogAdapter(new ConsoleAdapter());

            // Files go to a VitalDeviceSDK folder under the app's external files directory.
            final File logFolder = new File(context.getExternalFilesDir(null), "VitalDeviceSDK");
            Logger.addLogAdapter(new FileLogAdapter(logFolder));
        }
    }

    public static void dispose() {
        Logger.clearLogAdapters();
    }

    public static void d(String message) {
        // A null message is logged as an error line instead of being dropped. The same holds for
        // i.
        if (message != null) Logger.d("vinno===>" + message);
        else Logger.e("vinno===>printer null");
    }

    public static void w(String message) {
        Logger.w(message);
    }

    /**
     * The message and the error text are logged as one line, neither taken as a format.
     */
    public static void e(String message, String e) {
        Logger.e("%s %s", message, e);
    }

    public static void json(String message) {
        Logger.json(message);
    }

    public static void wtf(String message) {
        Logger.wtf(message);
    }

    public static void i(String message) {
        if (message != null) Logger.i(message);
        else Logger.e("printer null");
    }

}
