/*
 * Carries a reader event code and its payload from ReaderTask's worker threads to its main-thread
 * subscriber.
 */
package vinno.sportinspect.utils.routon;

public class ReaderEvent {

  private int mCode;
  private Object mMessage;

  ReaderEvent(int code, Object msg) {
    mCode = code;
    mMessage = msg;
  }

  public int getCode() {
    return mCode;
  }

  public Object getMessage() {
    return mMessage;
  }
}
