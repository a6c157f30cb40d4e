/*
 * Drives an ID-card reader over Bluetooth LE through the reader SDK and turns its results into
 * callbacks on the main thread. init registers with EventBus and starts a handler thread. start
 * sends that thread the device set by setBleDevice; it opens the port and starts a polling thread.
 * The polling thread waits for the SAM ID, then loops finding, selecting and reading cards.
 * Results are posted as ReaderEvents and come back through OnEvent to the ReaderCallback. Calls go
 * in the order init, setCallback and setBleDevice, start, then stop or release; start and stop do
 * nothing before init.
 */
package vinno.sportinspect.utils.routon;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.routon.plsy.reader.sdk.ble.BleImpl;
import com.routon.plsy.reader.sdk.common.CommonImpl;
import com.routon.plsy.reader.sdk.common.Info;
import com.routon.plsy.reader.sdk.intf.IReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vinno.sportinspect.utils.log.LogUtil;

public class ReaderTask {
  private final String TAG = "ReaderTask";
  private static ReaderTask INSTANCE = null;
  private Context mContext;
  private ReadIDCardMode mReadIDCardMode;
  private ReaderCallback mCallback;
  private BluetoothDevice bleDevice;

  /**
   * Returns one shared instance. Each call replaces its context and mode, and the port opened
   * later uses whichever context was set last.
   */
  public static ReaderTask create(Context context, ReadIDCardMode mode) {
    if (null == INSTANCE) {
      INSTANCE = new ReaderTask(context, mode);
    }
    INSTANCE.setContext(context);
    INSTANCE.setReadIDCardMode(mode);
    return INSTANCE;
  }

  public enum ReadIDCardMode {
    Single,
    loop,
    continual
  }

  public void setContext(Context context) {
    mContext = context;
  }

  public void setCallback(ReaderCallback callback) {
    mCallback = callback;
  }

  public void setReadIDCardMode(ReadIDCardMode readIDCardMode) {
    mReadIDCardMode = readIDCardMode;
  }

  public void setBleDevice(BluetoothDevice device) {
    bleDevice = device;
  }

  public ReaderTask(Context context, ReadIDCardMode mode) {
    this.mContext = context;
    mReadIDCardMode = mode;
  }

  public void init() {
    EventBus.getDefault().register(this);
    threadAsyncHandler = new HandlerThread("ReaderHandler");
    threadAsyncHandler.start();
    handlerAsyncTask = new ReaderAsyncHandler(threadAsyncHandler.getLooper());
  }

  public void release() {
    // Quit is queued behind any pending start or stop, but EventBus unregistration happens at
    // once. Events posted after this point no longer reach OnEvent.
    if (threadAsyncHandler == null || threadAsyncHandler.getLooper() == null || !threadAsyncHandler.getLooper().getThread().isAlive()) {
      Log.e(TAG, "threadAsyncHandler is unavailable");
    } else {
      Message msg = handlerAsyncTask.obtainMessage(MSG_NOTIFY_QUIT);
      handlerAsyncTask.sendMessage(msg);
    }
    EventBus.getDefault().unregister(this);
  }

  public void start() {
    if (threadAsyncHandler == null || threadAsyncHandler.getLooper() == null || !threadAsyncHandler.getLooper().getThread().isAlive()) {
    } else {
      Message msg = handlerAsyncTask.obtainMessage(MSG_START_READCARD);
      // The device is read at this moment, so setBleDevice must come before start.
      msg.obj = bleDevice;
      handlerAsyncTask.sendMessage(msg);
    }
  }

  public void stop() {
    if (threadAsyncHandler == null || threadAsyncHandler.getLooper() == null || !threadAsyncHandler.getLooper().getThread().isAlive()) {
    } else {
      Message msg = handlerAsyncTask.obtainMessage(MSG_STOP_READCARD);
      handlerAsyncTask.sendMessage(msg);
    }
  }

  private ReaderTask.ReaderAsyncHandler handlerAsyncTask;
  private HandlerThread threadAsyncHandler;
  /**
   * Only quit and stop are handled in every state. Any other message, in practice start, is
   * handled by the current reader state.
   */
  private final int MSG_NOTIFY_QUIT = 4;
  private final int MSG_START_READCARD = 6;
  private final int MSG_STOP_READCARD = 7;
  private class ReaderAsyncHandler extends Handler {

    private final String TAG = "ReaderAsyncHandler";
    private final int READER_ST_INIT = 0;
    private final int READER_ST_WORK = 1;

    /**
     * Read and written only on the handler thread.
     */
    private int mReader_st = READER_ST_INIT;
    private ReaderTask.ReadCardThread threadReadCard;
    private IReader mReader;

    private int setReaderState(int new_st) {
      mReader_st = new_st;
      return mReader_st;
    }

    public ReaderAsyncHandler(Looper looper) {
      super(looper);
      setReaderState(READER_ST_INIT);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      // A start in the WORK state goes to processWork, which does nothing. A repeated start while
      // polling is therefore ignored until stop resets the state to INIT.
      boolean is_process = processAny(msg);
      if (!is_process) {
        switch (mReader_st) {
          case READER_ST_INIT:
            processInit(msg);
            break;
          case READER_ST_WORK:
            processWork(msg);
            break;
          default:
            break;
        }
      }
    }

    private boolean processAny(Message msg) {
      boolean is_process = false;
      switch (msg.what) {
        case MSG_NOTIFY_QUIT:
          Log.d(TAG, "MSG_NOTIFY_QUIT");
          // The polling thread is interrupted before the port closes, and the handler thread
          // ends after this message. Nulling both fields afterwards makes start, stop and release
          // no-ops.
          if (null != threadReadCard) {
            threadReadCard.interrupt();
            threadReadCard = null;
          }
          postStopReadCard();
          getLooper().quit();
          ReaderTask.this.threadAsyncHandler = null;
          ReaderTask.this.handlerAsyncTask = null;
          is_process = true;
          break;
        case MSG_STOP_READCARD:
          // Stop closes the port too, so a later start opens it again.
          if (null != threadReadCard) {
            threadReadCard.interrupt();
            threadReadCard = null;
          }
          postStopReadCard();
          setReaderState(READER_ST_INIT);
          is_process = true;
          break;
      }
      return is_process;
    }

    private void processInit(Message msg) {
      BluetoothDevice device = (BluetoothDevice) msg.obj;

      Log.i(TAG, "Init Reader, SDK version: " + new CommonImpl().getSDKVersion());

      int ret = -107;
      mReader = new BleImpl(mContext);
      mReader.setUsingCache(true);

      // A result of 0 or more counts as connected, and only then does the state become WORK. A
      // failed open stays in INIT, so a later start tries the open again.
      ret = mReader.SDT_OpenPort(device);
      Log.d(TAG, "SDT_OpenPort ret=" + ret);

      LogUtil.d("MELON==> ICReader SDK Init RET: " + ret);
      if (ret >= 0) {
        LogUtil.d("MELON==> ICReader SDK Init success.");
        setReaderState(READER_ST_WORK);
        startReadcardThread();
        callback(ReaderCallback.CONNECT_SUCCESS);
      } else {
        LogUtil.d("MELON==> ICReader SDK Init fail.");
        callback(ReaderCallback.CONNECT_FAIL);
      }
    }

    private void processWork(Message msg) {
    }

    private void startReadcardThread() {
      // Any earlier polling thread is interrupted first, so only one is kept.
      if (null != threadReadCard) {
        threadReadCard.interrupt();
        threadReadCard = null;
      }
      threadReadCard = new ReadBCardThread(mReader);
      Log.d(TAG, "threadReadCard started");
      threadReadCard.start();
    }

    private void postStopReadCard() {
      // The null check makes a second close, such as stop followed by quit, a no-op.
      if (null != mReader) {
        mReader.SDT_ClosePort();
        mReader = null;
      }
    }
  }

  private abstract class ReadCardThread extends Thread {
    /**
     * Pause in milliseconds after a failed find or select.
     */
    public int B_ROLL_INTERVAL = 200;
  }

  /*身份证读取*/
  private class ReadBCardThread extends ReadCardThread {
    private final String TAG = "ReadCardThread";

    private IReader mReader;
    private Info.IDCardInfo iDCardInfo = null;

    public ReadBCardThread(IReader reader) {
      super();
      mReader = reader;
    }

    @Override
    public void run() {
      super.run();
      int ret = 0;
      while (true) {
        // SystemClock.sleep keeps the interrupt flag set, so an interrupt during a pause is seen
        // on the next pass of either loop.
        if (isInterrupted()) {
          break;
        }
        Info.SAMIDInfo samIDInfo = new Info.SAMIDInfo();
        ret = mReader.SDT_GetSAMIDToStr(samIDInfo);
        Log.i(TAG, "SDT_GetSAMIDToStr ret: " + ret);
        // Card polling starts only once the SAM ID read returns 0. A result of -2 is retried after
        // 1000 ms, and any other failure after 20 ms.
        if (0 == ret) {
          //SAM成功
          break;
        } else if (-2 == ret) {
          SystemClock.sleep(1000);
        } else {
          //SAM失败
          SystemClock.sleep(20);
        }
      }
      while (true) {
        if (isInterrupted()) {
          break;
        }
        byte[] sn = new byte[8];
        // A find result of -2 retries at once, without the pause.
        ret = mReader.SDT_FindIDCard(sn);
        Log.i(TAG, "SDT_FindIDCard ret: " + ret);
        if (0 <= ret) {
          ret = mReader.SDT_SelectIDCard(sn);
          Log.i(TAG, "SDT_SelectIDCard ret: " + ret);
          if (0 <= ret) {
            // The ID is only logged; the read goes on even if it is null.
            String cid = getIDCid(mReader);
            Log.i(TAG, "getIDCid: " + cid);
            iDCardInfo = new Info.IDCardInfo();
            ret = mReader.RTN_ReadBaseMsg(iDCardInfo);
            Log.i(TAG, "RTN_ReadBaseMsg ret: " + ret);
            // Events are posted only while a callback is set. A failed read sends its code as
            // text, such as CODE:-5.
            if (0 == ret) {
              //读卡成功
              if (null != mCallback) {
                ReaderTask.this.callback(ReaderCallback.READ_SUCCESS, iDCardInfo);
              }
            } else {
              //读卡失败
              if (null != mCallback) {
                ReaderTask.this.callback(ReaderCallback.READ_FAIL, ("CODE:" + ret));
              }
            }
          } else {
            SystemClock.sleep(B_ROLL_INTERVAL);
          }
        } else if (-2 != ret) {
          SystemClock.sleep(B_ROLL_INTERVAL);
        }
      }
    }
  }

  /**
   * Hex-encodes the first retNo bytes, two lowercase digits per byte: bytes 0x0A and 0xFF give
   * 0aff. Returns null when retNo is 0 or below.
   */
  private String getIDCid(IReader reader) {
    String cid = null;
    byte[] data = new byte[24];
    int retNo = reader.SDT_ReadIINSNDN(data);
    if (retNo > 0) {
      cid = "";
      for (int i = 0; i < retNo; i++) {
        cid += String.format("%02x", data[i]);
      }
    }
    return cid;
  }


  private void callback(int state) {
    callback(state, null);
  }

  private void callback(int state, Object data) {
    // Posting to EventBus instead of calling directly moves delivery to the main thread, since
    // OnEvent subscribes in MAIN mode.
    ReaderEvent event = new ReaderEvent(state, data);
    EventBus.getDefault().post(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnEvent(ReaderEvent event) {
    int code = event.getCode();
    switch (code) {
      case ReaderCallback.CONNECT_SUCCESS:
        mCallback.onConnectSuccess();
        break;
      case ReaderCallback.CONNECT_FAIL:
        mCallback.onConnectFail();
        break;
      case ReaderCallback.READ_SUCCESS:
        // Each cast matches the payload posted with its code: IDCardInfo for READ_SUCCESS and a
        // String for READ_FAIL. Connect events carry null.
        Info.IDCardInfo info = (Info.IDCardInfo) event.getMessage();
        mCallback.onReadSuccess(info);
        break;
      case ReaderCallback.READ_FAIL:
        String msg = (String) event.getMessage();
        mCallback.onReadFail(msg);
        break;
    }
  }

}
