/*
 * Prints log lines to logcat under the VitalDeviceSdk tag, with no thread info and no method stack
 * lines, through one formatter shared by all instances.
 */
package vinno.sportinspect.utils.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class ConsoleAdapter extends AndroidLogAdapter {
    private static final FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                  .showThreadInfo(false)
                  .methodCount(0)
                  .methodOffset(7)
                  .tag("VitalDeviceSdk")
                  .build();
  public ConsoleAdapter() {
    super(formatStrategy);
  }
}
