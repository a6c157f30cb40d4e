/*
 * Drives a 12-lead ECG unit over classic Bluetooth. It bonds the device at mac if needed, starts
 * native sampling through DataUtils, and turns the native callbacks into callBack status reports
 * that carry the shared entity. Wave packets are resampled by linear interpolation and handed out
 * each time the running queue reaches a multiple of 4800 values. A stable signal triggers a case
 * save, and the end of saving runs the native analysis into an XML file, whose measurements
 * parseXML then reports. Connection events go through mHandler and results are posted to the
 * main-thread handler; entity, data and the timestamp file name are shared by every step, so
 * saving and parsing need a running sampling session.
 */
package vinno.sportinspect.devices;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

import serial.jni.BluConnectionStateListener;
import serial.jni.DataUtils;
import serial.jni.NativeCallBack;

import vinno.sportinspect.bean.TwelveHeartEntity;
import vinno.sportinspect.bean.TwelveHeartResultEntity;
import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.utils.ClsUtils;
import vinno.sportinspect.utils.log.LogUtil;

/**
 * 12导心电图解析器
 * mac：设备Mac地址
 * isConnecting：标记设备是否已经连接成功
 */
public class HeartByECGWS12 extends BaseDevices {
   /**
    * Only bluetoothSampling creates this, and disConnectDevice releases it and sets it back to
    * null. The save and parse methods use it without a null check, so they need a unit that is
    * sampling.
    */
   private DataUtils data;
   /**
    * Message codes for mHandler; 0 and 1 lie apart from the 0x0100-range connection codes, so one
    * switch can tell them apart.
    */
   private static final int MESSAGE_UPDATE_HR = 0; //更新心率的消息
   private static final int MESSAGE_UPDATE_LeadOff = 1;//更新导联脱落的消息
   //连接状态
   public static final int MESSAGE_CONNECT_START = 0x0100; //开始连接
   public static final int MESSAGE_CONNECT_SUCCESS = 0x0200; //连接成功
   public static final int MESSAGE_CONNECT_FAILED = 0x0300; //连接失败
   public static final int MESSAGE_CONNECT_INTERRUPTED = 0x0400; //连接中断
   public static final int MESSAGE_USB_CONNECT_START = 0xa010; //usb连接开始
   public static final int MESSAGE_USB_CONNECT_SUCCESS = 0xa020; //usb连接成功
   public static final int MESSAGE_USB_CONNECT_FAILED = 0xa030; //usb连接失败
   public static final int MESSAGE_USB_CONNECT_INTERRUPTED = 0xa040; //usb连接中断
   public static final int MESSAGE_USB_CONNECT_NO_USB_PERMISSION = 0xa050; //没有权限
   public static final int MESSAGE_USB_CONNECT_ERROR_SETTING_DEVICE = 0xa060; //USB设置异常
   public static final int MESSAGE_USB_CONNECT_REMOVE_DEVICE = 0xa070; //USB设备被拔出
   public static final int MESSAGE_USB_CONNECT_ERROR_OPEN_DEVICE = 0xd050; //USB打开设备异常
   /**
    * 存储所有数据
    */
   private ConcurrentLinkedQueue<Short> mEcgQueue = new ConcurrentLinkedQueue<>();
   /**
    * Holds only the values gathered since the last batch; callEcgWaveDataMsg hands it to
    * entity.POINT and starts a new one, while mEcgQueue keeps growing and only its size decides
    * when a batch is due.
    */
   private ConcurrentLinkedQueue<Short> cEcgQueue = new ConcurrentLinkedQueue<>();
   /**
    * One sample across the 12 leads, with lead v at ecg[v].
    */
   private class EcgPoint {
      public short[] ecg = new short[12];
      public EcgPoint() {

      }
   }

   /**
    * The ring holds 6, one more than the 5 samples each packet adds, so the last sample of the
    * previous packet survives and the first interpolated point of a new packet can still reach
    * back to it.
    */
   private final int srcDataBufferSize = 6;
   /**
    * Total input samples taken so far; it grows by 5 per packet and is never reset, so it is the
    * global index that output positions are measured against.
    */
   private int srcDataIndex = 0;
   /**
    * Count of output points made so far; output point k sits at input position k*3.90625.
    */
   private int selectDataIndex = 0;
   /**
    * Shared result object: native callbacks, mHandler and parseXML all write its fields before
    * passing it to callBack, so a field keeps its earlier value in later reports unless something
    * resets it.
    */
   final TwelveHeartEntity entity = new TwelveHeartEntity();

   private EcgPoint[] srcDataBuffer = new EcgPoint[srcDataBufferSize];
   /**
    * Main-looper handler, used to report results on the main thread whatever thread the native
    * callbacks run on.
    */
   Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Folder for case files, conclusion.cn and the XML; each file name is appended directly to it.
    */
   String filePath = BleManager.getInstance().getContext().getExternalFilesDir("ECG")+"/";

   /**
    * Receives the native sampler's callbacks; an instance is passed to gatherStart in
    * bluetoothSampling.
    */
   class nativeMsg extends NativeCallBack {
      @Override
      public void callHRMsg(short hr) {
         // The rate is queued to mHandler, whose case for it does nothing, and is also stored in
         // entity.HR here, so the next report carries it.
         mHandler.obtainMessage(MESSAGE_UPDATE_HR,hr).sendToTarget();
         entity.HR= hr;
      }
      @Override
      public void callLeadOffMsg(String flagOff){
         mHandler.obtainMessage(MESSAGE_UPDATE_LeadOff,flagOff).sendToTarget();
      }

      @Override
      public void callProgressMsg(short progress) {
         Log.i("progress" , progress+"");
      }

      @Override
      public void callCaseStateMsg(short state) {
         // State 0 marks the start of a case save, and the old conclusion and lead-off text are
         // cleared before the start is reported. Any other state is taken as the end of saving:
         // success is reported and the analysis then runs.
         if(state == 0) {
            handler.post(new Runnable() {
               @Override
               public void run() {
                  entity.CURRENTOPERATION = true;
                  entity.RESULTCONCLUSION = null;
                  entity.LEADOFF = "";
                  callBack(StatusConstant.BT_MEASURE_HEART_TWELVE_START_SAVE_RESULT,entity);
               }
            });
            Log.i("Save", "start");
         }else {
            handler.post(new Runnable() {
               @Override
               public void run() {
                  entity.CURRENTOPERATION = true;
                  callBack(StatusConstant.BT_MEASURE_HEART_TWELVE_START_SAVE_RESULT_SUCCESS,entity);
               }
            });
            // Runs on this callback thread right away, while the success report above is only
            // queued, so the analysis may start before that report is delivered.
            parseSaveTwelveECGResult();
            Log.i("Save", "end");
         }
      }
      @Override
      public void callHBSMsg(short hbs) {

      }
      @Override
      public void callBatteryMsg(short per) {


      }
      @Override
      public void callCountDownMsg(short per) {

      }
      @Override
      public void callWaveColorMsg(boolean flag) {
         Log.i("WaveColor" , flag+"");
         // A stable wave reports BT_MEASURE_HEART_TWELVE_STABLE and starts the case save at once;
         // a false flag is only logged.
         if(flag == true) {
            handler.post(new Runnable() {
               @Override
               public void run() {
                  entity.CURRENTOPERATION = true;
                  callBack(StatusConstant.BT_MEASURE_HEART_TWELVE_STABLE,entity);
                  Log.i("采样稳定" , flag+"");
               }
            });
            saveTwelveECGResult();
         }
      }

      @Override
      public void callEcgWaveDataMsg(short[] wave) {
         // The queue is null after a failed or interrupted connection, and incoming waves are then
         // dropped. It is read once, as the main thread may null it meanwhile.
         ConcurrentLinkedQueue<Short> ecgQueue = mEcgQueue;
         if(ecgQueue != null) {
            // Each packet spans 5 input samples, and output points are 3.90625 apart, so it yields
            // one or two points.
            Vector<EcgPoint> pts = convertEcg(wave);
            for(int i=0; i<pts.size(); i++) {
               for(int v=0; v<12; v++) {
                  // i is 0 or 1 here. 0 % (5+v) is 0 for every lead, and 1 % (5+v) never is
                  // because 5+v is at least 5. So only the first point of each packet is queued,
                  // with all 12 leads, which adds 12 values per packet.
                  if(i%(5+v) == 0){
                     ecgQueue.offer(pts.get(i).ecg[v]);
                     cEcgQueue.offer(pts.get(i).ecg[v]);
                  }

               }
            }
            // mEcgQueue grows by 12 per packet and is not drained here, so this fires at 4800,
            // 9600 and so on, every 400 packets.
            if (ecgQueue.size()%4800 == 0){
               entity.POINT = cEcgQueue;
               // A fresh queue is set before the post, so the listener keeps the finished batch
               // while new values go to the new queue.
               cEcgQueue = new ConcurrentLinkedQueue<>();
               handler.post(new Runnable() {
                  @Override
                  public void run() {
                     callBack(StatusConstant.BT_MEASURE_HEART_TWELVE_RESULT,entity);
                  }
               });

            }
         }

      }

      @Override
      public void callEcg18WaveDataMsg(short[] wave) {}
      @Override
      public void callEcg15WaveDataMsg(short[] wave) {}
      @Override
      public void callVcgWaveDataMsg(short[] wave) {}
      @Override
      public void callVcgWaveRPosMsg(int[] flag) {}

   }
   /**
    * Turns one native packet of 60 shorts into resampled points.
    */
   private Vector<EcgPoint> convertEcg(short[] data)
   {
      //convert the short data into EcgPoint
      EcgPoint[] src = convertShortArrayToEcgPointArray(data);
      Vector<EcgPoint> pts = convertFSMP(src);
      return pts;
   }
   /**
    * Appends the 5 new samples to the ring, then emits every output point whose position k*3.90625
    * is at most the last input index, interpolating between the two inputs around it. Example: for
    * the first packet, with inputs 0..4, it emits positions 0 and 3.90625 and stops at 7.8125. For
    * the second packet, with inputs up to 9, it emits 7.8125 only. selectDataIndex carries the
    * pending position over to the next packet.
    */
   private Vector<EcgPoint> convertFSMP(EcgPoint[] src)
   {
      for(int srcIdx = 0; srcIdx < srcDataBufferSize - 1; srcIdx++) {
         srcDataBuffer[srcDataIndex%srcDataBufferSize] = src[srcIdx];
         srcDataIndex++;
      }
      Vector<EcgPoint> vpts = new Vector<>();
      // linear interpolation between buffered samples
      float selectIndex = selectDataIndex*3.90625f;
      while(selectIndex <= (srcDataIndex - 1)*1.0f) {
         EcgPoint pt = new EcgPoint();
         int rIdx = (int)selectIndex;
         int rIdx1 = rIdx + 1;
         for(int i = 0; i < 12; i++)
         {
            // The value is a + (b - a) * fraction, with a and b the samples at rIdx and rIdx+1;
            // for example a=100 and b=200 at position 3.90625 gives 100 + 100*0.90625 = 190.625,
            // cast to 190.
            short ecg = (short)(srcDataBuffer[rIdx%srcDataBufferSize].ecg[i] +
                    (srcDataBuffer[rIdx1%srcDataBufferSize].ecg[i] - srcDataBuffer[rIdx%srcDataBufferSize].ecg[i])
                            *(selectIndex - rIdx*1.0f));
            pt.ecg[i] = ecg;
         }
         vpts.add(pt);
         ++selectDataIndex;
         selectIndex = selectDataIndex*3.90625f;
      }
      return vpts;
   }
   /**
    * Splits the first 60 shorts into 5 points of 12 leads, taking lead n of point i from data[12*i
    * + n]; a shorter array throws ArrayIndexOutOfBoundsException.
    */
   private EcgPoint[] convertShortArrayToEcgPointArray(short[] data)
   {
      EcgPoint[] des = new EcgPoint[5];
      for(int i=0; i<5; i++) {
         EcgPoint pt = new EcgPoint();
         for(int n = 0; n < 12; n++) {
            pt.ecg[n] = data[12*i + n];
         }
         des[i] = pt;

      }
      return des;
   }
   /**
    * 处理消息
    */
   @SuppressLint("HandlerLeak")
   private final Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            // Nothing to do here, since nativeMsg already stores the rate in entity.HR.
            case MESSAGE_UPDATE_HR:
               break;
            case MESSAGE_UPDATE_LeadOff:
               entity.RESULTCONCLUSION = null;
               entity.LEADOFF = msg.obj.toString();
               callBack(StatusConstant.BT_MEASURE_HEART_TWELVE_LEADOFF,entity);
               break;
            // A new queue at connection start and at success restarts the 4800-value count from
            // zero.
            case MESSAGE_CONNECT_START:
               //连接开始
               mEcgQueue = new ConcurrentLinkedQueue<Short>();
               callBack(StatusConstant.BLE_CONNECTING);
               break;
            // data is used below, so this message must come from the DataUtils created in
            // bluetoothSampling.
            case MESSAGE_CONNECT_SUCCESS:
               //连接成功
               mEcgQueue = new ConcurrentLinkedQueue<Short>();
               isConnecting = true;
               callBack(StatusConstant.BLE_CONNECT_SUCCESS);
               data.setFilter(4);
               LogUtil.d("设置基线滤波");
               data.setDftCmd(2);
               break;
            case MESSAGE_CONNECT_FAILED:
               //连接失败
               isConnecting = false;
               callBack(StatusConstant.BLE_CONNECT_FAIL);
               LogUtil.d("连接失败");
               mEcgQueue = null;
               break;
            case MESSAGE_CONNECT_INTERRUPTED:
               //连接中断
               isConnecting = false;
               callBack(StatusConstant.BLE_DISCONNECT);
               LogUtil.d("连接中断");
               mEcgQueue = null;
               break;
            default:
               break;
         }
      }
   };
   /**
    * Set once at construction, so every save and analysis of this instance uses the same base file
    * name.
    */
   long timestamp = System.currentTimeMillis();

   BtBroadcastReceiver btBroadcastReceiver = new BtBroadcastReceiver();
   IntentFilter intentFilter = new IntentFilter();
   private boolean receiverRegistered = false;
   @SuppressLint("MissingPermission")
   private class BtBroadcastReceiver extends BroadcastReceiver{
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // Only bond changes of the device at mac are reported.
         if(TextUtils.equals(action, BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!TextUtils.equals(bluetoothDevice.getAddress(), mac)) {
               return;
            }
            int bondState = bluetoothDevice.getBondState();
            switch (bondState) {
               case BluetoothDevice.BOND_BONDING:
                  LogUtil.d("正在配对...");
                  break;
               // Bonding is only reported here; sampling is not started from this receiver.
               case BluetoothDevice.BOND_BONDED:
                  LogUtil.d("已配对");
                  callBack(StatusConstant.BT_BOUND_SUCCESS);
                  break;
               case BluetoothDevice.BOND_NONE:
                  LogUtil.d("已解除配对");
                  callBack(StatusConstant.BT_BOUND_FAIL);
                  break;
               default:
                  break;
            }
         }
      }
   }

   /**
    * 蓝牙配对
    */
   public boolean boundDevice(BluetoothDevice bluetoothDevice){
      // The result comes from ClsUtils.createBond, while the pairing outcome arrives later in
      // BtBroadcastReceiver. The method returns false for a null device and true if createBond
      // throws.
      if(bluetoothDevice == null){
         LogUtil.d("boundDevice-->bluetoothDevice == null");
         return false;
      }
      try{
         LogUtil.d("boundDevice-->bluetoothDevice == "+bluetoothDevice);
         return  ClsUtils.createBond(BluetoothDevice.class,bluetoothDevice);
      }catch(Exception e){
         e.printStackTrace();
      }
      return true;

   }

   @Override
   public void BLUETOOTH_CONNECT(JSONObject jsonObject) {
      super.BLUETOOTH_CONNECT(jsonObject);
      BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
      // getRemoteDevice throws IllegalArgumentException for an invalid address, so mac must hold a
      // valid address by this point.
      BluetoothDevice device = mAdapter.getRemoteDevice(mac);
      intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
      // The receiver is registered once, until disConnectDevice unregisters it.
      if (!receiverRegistered) {
         BleManager.getInstance().getContext().registerReceiver(btBroadcastReceiver,intentFilter);
         receiverRegistered = true;
      }
      // A bonded device starts sampling at once; otherwise a bond is requested and its result is
      // reported through the receiver.
      if (isBounded(mac)){
         bluetoothSampling();
      }else {
         callBack(StatusConstant.BT_BOUNDING);
         boundDevice(device);
      }
   }

   /**
    * Nothing is parsed here, because waves arrive through nativeMsg.
    */
   @Override
   public void parseData(byte[] data) {}

   @Override
   public void disConnectDevice() {
      // Gathering is ended before the native resources are released, once, and only if sampling
      // started.
      if (data != null) {
         data.gatherEnd();
         LogUtil.d("结束采集");
         data.gatherRelease();
         LogUtil.d("完全结束时释放采集资源");
         data = null;
      }
      // BLE_DISCONNECT is reported even when sampling had not started.
      callBack(StatusConstant.BLE_DISCONNECT);
      if (receiverRegistered) {
         BleManager.getInstance().getContext().unregisterReceiver(btBroadcastReceiver);
         receiverRegistered = false;
      }
      isConnecting = false;
   }

   @Override
   public boolean isConnected() {
      return isConnecting;
   }

   /**
    * Creates a new DataUtils for mac and starts gathering. The listener forwards connection events
    * to mHandler, and nativeMsg receives the data callbacks.
    */
   public void bluetoothSampling(){
      data = new DataUtils(BleManager.getInstance().getContext(), mac, 0, false, new BluConnectionStateListener() {

         @Override
         public void OnBluConnectionInterrupted() {
            LogUtil.d("acme==>设备连接中断");
            mHandler.obtainMessage(MESSAGE_CONNECT_INTERRUPTED, -1, -1).sendToTarget();
         }

         @Override
         public void OnBluConnectSuccess() {
            LogUtil.d("acme==>设备连接成功");
            mHandler.obtainMessage(MESSAGE_CONNECT_SUCCESS).sendToTarget();
         }

         @Override
         public void OnBluConnectStart() {
            LogUtil.d("acme==>开始连接 12导心电");
            mHandler.obtainMessage(MESSAGE_CONNECT_START).sendToTarget();

         }

         @Override
         public void OnBluConnectFaild() {
            LogUtil.d("acme==>设备连接失败");
            mHandler.obtainMessage(MESSAGE_CONNECT_FAILED, -1, -1).sendToTarget();
         }
      });
      LogUtil.d("开始采集12导心电");
      data.gatherStart(new nativeMsg());

   }
   /**
    * These command entry points ignore their JSON argument, and each needs data to be set.
    */
   public void SAVE_TWELVE_ECG_RESULT(JSONObject jsonObject) {
      saveTwelveECGResult();
   }
   public void CANCEL_SAVE_TWELVE_ECG_RESULT(JSONObject jsonObject) {
      cancelSaveTwelveECGResult();
   }
   public void PARSE_TWELVE_ECG_RESULT(JSONObject jsonObject) {
      parseSaveTwelveECGResult();
   }
   public void saveTwelveECGResult(){
      LogUtil.d("保存12导心电："+filePath+ Long.toString(timestamp));
      // Case files go into filePath under the timestamp name, which parseSaveTwelveECGResult and
      // parseXML reuse.
      data.saveCase(filePath,Long.toString(timestamp),3*10);

   }
   public void cancelSaveTwelveECGResult(){
      LogUtil.d("取消保存12导心电");
      data.cancelCase();
   }
   public void parseSaveTwelveECGResult(){
      saveConclusion();
      LogUtil.d("开始解析12导心电");
      // saveConclusion must copy conclusion.cn before the analysis reads it. Only a return code of
      // 0 leaves an XML to read.
      int i =  data.ecgAnalyzeToXml(filePath+ Long.toString(timestamp),filePath+Long.toString(timestamp)+".xml",filePath+"conclusion.cn");
      // i is captured by the posted task, so the result checked there is the one from this call.
      handler.post(new Runnable() {
         @Override
         public void run() {
            // The device is disconnected before the XML written above is read. A failed analysis
            // reports BLE_InvocationTargetException. A DocumentException is rethrown unchecked on
            // the main thread.
            disConnectDevice();
            if (i != 0) {
               callBack(StatusConstant.BLE_InvocationTargetException);
               return;
            }

            try {
               parseXML();
            } catch (DocumentException e) {
               throw new RuntimeException(e);
            }
         }
      });
      LogUtil.d("保存结果： "+i);

   }


   /**
    * Copies the asset conclusion.cn into filePath 1 KB at a time, creating the folder if needed
    * and overwriting any earlier copy. An IOException is only printed, so the analysis then runs
    * with whatever file is there.
    */
   public void saveConclusion() {
      String outfile = filePath + "conclusion.cn";

      try {
         File outputFile = new File(outfile);
         File parentDirectory = outputFile.getParentFile();
         if (!parentDirectory.exists()) {
            parentDirectory.mkdirs();
         }

         AssetManager assetManager = BleManager.getInstance().getContext().getAssets();
         try (InputStream inputStream = assetManager.open("conclusion.cn");
              OutputStream outputStream = new FileOutputStream(outputFile)) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
               outputStream.write(buffer, 0, read);
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }


   /**
    * 该方法完成解析XML结果数据
    */
   public void parseXML() throws DocumentException {
      // Reads the XML written by ecgAnalyzeToXml under the timestamp name. The text of Advice
      // becomes the report, and the attributes of Normal/Lead12 become the measurements; a missing
      // element or attribute ends the call with a NullPointerException.
      SAXReader reader = new SAXReader();
      Document document = reader.read(new File(filePath+Long.toString(timestamp)+".xml"));
      Element root = document.getRootElement();
      Attribute attribute;
      Element element;
      if (root != null) {
         //获取元素的结果文本
         element = root.element("Advice");
         String reportStr = element.getText();

         element = root.element("Index");
         // index is set to 11 here rather than taken from the XML.
         int index = 11;
         element = root.element("Normal");

         attribute = element.element("Lead12").attribute("HR");
         String HR = attribute.getValue();

         attribute = element.element("Lead12").attribute("PR");
         String PR = attribute.getValue();

         attribute = element.element("Lead12").attribute("PDur");
         String PDur = attribute.getValue();


         attribute = element.element("Lead12").attribute("QRSDur");
         String QRSDur = attribute.getValue();

         attribute = element.element("Lead12").attribute("TDur");
         String TDur = attribute.getValue();

         attribute = element.element("Lead12").attribute("QTDur");
         String QTDur = attribute.getValue();


         attribute = element.element("Lead12").attribute("QTCDur");
         String QTCDur = attribute.getValue();

         attribute = element.element("Lead12").attribute("QT_QTC_Dur");
         String QT_QTC_Dur = attribute.getValue();

         attribute = element.element("Lead12").attribute("PAxis");
         String PAxis = attribute.getValue();

         attribute = element.element("Lead12").attribute("QRSAxis");
         String QRSAxis = attribute.getValue();

         attribute = element.element("Lead12").attribute("TAxis");
         String TAxis = attribute.getValue();

         attribute = element.element("Lead12").attribute("P_QRS_T_Axis");
         String P_QRS_T_Axis = attribute.getValue();

         attribute = element.element("Lead12").attribute("Rv5_Sv1_1");
         String Rv5_Sv1_1 = attribute.getValue();

         attribute = element.element("Lead12").attribute("Rv5_Sv1_2");
         String Rv5_Sv1_2 = attribute.getValue();

         TwelveHeartResultEntity twelveHeartResultEntity = new TwelveHeartResultEntity(reportStr,index,HR,PR,PDur,QRSDur,TDur,QTDur,QTCDur,QT_QTC_Dur,PAxis,QRSAxis,TAxis,P_QRS_T_Axis,Rv5_Sv1_1,Rv5_Sv1_2);

         LogUtil.d("twelveHeartResult"+twelveHeartResultEntity.toString());

         // The conclusion goes out with an empty POINT queue and empty lead-off text, so this
         // report carries no waves.
         entity.RESULTCONCLUSION = twelveHeartResultEntity;
         entity.POINT = new ConcurrentLinkedQueue<>();
         entity.LEADOFF ="";
         callBack(StatusConstant.BT_MEASURE_HEART_TWELVE_RESULT_CONCLUSION,entity);
      }
   }



}
