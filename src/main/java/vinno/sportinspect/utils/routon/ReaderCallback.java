/*
 * Receiver for ID-card reader events. ReaderTask posts the four codes below and calls the matching
 * method on the main thread.
 */
package vinno.sportinspect.utils.routon;

import com.routon.plsy.reader.sdk.common.Info;

abstract public class ReaderCallback {

  public static final int CONNECT_SUCCESS = 1;
  public static final int CONNECT_FAIL = 2;
  public static final int READ_SUCCESS = 3;
  public static final int READ_FAIL = 4;

  public abstract void onConnectSuccess();

  public abstract void onConnectFail();

  public abstract void onReadSuccess(Info.IDCardInfo info);

  public abstract void onReadFail(String code);
}
