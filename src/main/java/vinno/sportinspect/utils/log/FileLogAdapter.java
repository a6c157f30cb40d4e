/*
 * Writes log lines at every priority as CSV text, with a millisecond timestamp, into size-limited
 * files in a given folder. Each adapter starts its own background thread, and that thread's
 * handler does all the file writing, so callers only queue messages.
 */
package vinno.sportinspect.utils.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

import java.io.File;
import java.text.SimpleDateFormat;

public class FileLogAdapter implements LogAdapter {
  private final FormatStrategy formatStrategy;

  public FileLogAdapter(File folder) {
    // Defaults: a new file starts once the current one reaches 512000 bytes, and at most 10 files
    // are kept.
    this(folder, 512000, 10);
  }

  public FileLogAdapter(File folder, int maxFileSize, int maxFileCount) {
    // Nothing in this class quits this thread, so it runs for as long as the adapter's process
    // does.
    HandlerThread handlerThread = new HandlerThread("VitalFileLogger." + folder);
    handlerThread.start();
    Looper looper = handlerThread.getLooper();
    Handler handler = new FileLogStrategy.WriteHandler(looper, folder, maxFileSize, maxFileCount);
    FileLogStrategy logStrategy = new FileLogStrategy(handler);
    formatStrategy = CsvFormatStrategy.newBuilder()
                            .logStrategy(logStrategy)
                            .dateFormat(new SimpleDateFormat("yyyyMMddHHmmss.SSS"))
                            .tag("VitalDeviceSdk")
                            .build();
  }

  @Override public boolean isLoggable(int priority, String tag) {
    return true;
  }

  @Override public void log(int priority, String tag, String message) {
    formatStrategy.log(priority, tag, message);
  }
}
