/*
 * Passes each formatted log line to a handler thread, which appends it to the current log file and
 * moves on to a new file when the size limit is reached. log only posts a message, so the writer,
 * current file and index are used by the looper thread alone. Each time a new file is opened, the
 * oldest files are deleted to keep the count within the limit.
 */
package vinno.sportinspect.utils.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class FileLogStrategy implements LogStrategy {
  private final Handler handler;

  public FileLogStrategy(Handler handler) {
    this.handler = handler;
  }

  @Override public void log(int level, String tag, String message) {
    if (message == null) {
      return; // do nothing on null message
    }

    // The level is carried as the message's what field but is not used when writing.
    handler.sendMessage(handler.obtainMessage(level, message));
  }

  static class WriteHandler extends Handler {
    private final File folder;
    private final int maxFileSize;
    private final int maxFileCount;

    private FileWriter fileWriter;
    private File logFile;
    /**
     * Added to each file name, so files created in the same millisecond still get distinct names.
     */
    private int fileIndex = 0;

    public WriteHandler(Looper looper, File folder, int maxFileSize, int maxFileCount) {
      super(looper);
      this.folder = folder;
      this.maxFileSize = maxFileSize;
      this.maxFileCount = maxFileCount;
    }

    @SuppressWarnings("checkstyle:emptyblock")
    @Override public void handleMessage(Message msg) {
      String content = (String) msg.obj;

      try {
        fileWriter = getFileWriter();
        fileWriter.append(content);
        // Flushing after each line keeps the file length current for the size check.
        fileWriter.flush();
      } catch (IOException e) {
        // On a write error the writer is closed and dropped. The next message then opens a new
        // file instead of retrying this one.
        if (fileWriter != null) {
          try {
            fileWriter.flush();
            fileWriter.close();
          } catch (IOException e1) { /* fail silently */ }
          fileWriter = null;
        }
      }
    }

    private FileWriter getFileWriter() throws IOException {
      // Size is checked before appending, so a file can pass the limit by one line. With a limit
      // of 512000, a file at 511990 bytes still takes a 200-byte line, and the line after that
      // starts a new file.
      if (fileWriter == null || logFile == null || logFile.length() >= maxFileSize) {
        try { if (fileWriter != null) fileWriter.close(); } catch (Exception e1) { /* fail silently */ }
        logFile = getNextLogFile(folder, "logs");
        fileWriter = new FileWriter(logFile, true);
      }

      return fileWriter;
    }

    private File getNextLogFile(File folder, String fileName) {
      // listFiles below returns null if the folder still cannot be read, which skips pruning.
      if (!folder.exists()) folder.mkdirs();

      // A count of 0 turns pruning off.
      if (maxFileCount != 0) {
        File[] subFiles = folder.listFiles();
        if (subFiles != null && subFiles.length >= maxFileCount) {
          // File names begin with a yyyyMMddHHmmss timestamp, so name order is age order and the
          // oldest files come first. With 12 files and a limit of 10, the first 3 are deleted, so
          // that the new file makes 10.
          Arrays.sort(subFiles);
          for (int i = 0; i <= subFiles.length - maxFileCount; i++) {
            subFiles[i].delete();
          }
        }
      }

      logFile = new File(folder, new SimpleDateFormat("yyyyMMddHHmmss_SSS").format(new Date()) + "." + fileIndex + ".txt");
      fileIndex++;
      return logFile;
    }
  }
}
