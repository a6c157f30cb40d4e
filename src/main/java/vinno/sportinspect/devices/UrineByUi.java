/*
 * Drives a urine analyser over Bluetooth LE through FastBle's BleManager, using one service and
 * characteristic pair for notifications and for writes. After connect succeeds, the isFirst == 0
 * path enables notifications and then writes a verification frame, while a positive isFirst writes
 * a different fixed frame instead. Each notified frame goes to parseData, which ignores three
 * fixed frames, chooses the frame autoTest will send next (testArray), or decodes a 19-byte result
 * through EMPDataAnalysis and getReportValue and reports it through callBack. testArray starts
 * null, so autoTest relies on parseData having already seen a frame that sets it.
 */
package vinno.sportinspect.devices;

import androidx.annotation.Keep;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import vinno.sportinspect.bean.EMPReportValueBean;
import vinno.sportinspect.bean.UrineMeasureResult;
import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.minterface.OnBleConnectSuccessListener;
import vinno.sportinspect.utils.log.LogUtil;

@Keep //不可混淆代码
public class UrineByUi extends BaseDevices {
    //尿液
    private byte[] quickCheck = new byte[]{-109, -114, 0x4, 0, 8, -19, -7};

    /**
     * autoTest sends this frame after parseData sees a 7- or 20-byte frame that matches none of
     * the fixed frames.
     */
    private byte[] sendQuickCheck = new byte[]{-109, -114, 5, 0, 8, -19, 0, -6};

    //仪器向APP发送的自动反馈
    private byte[] autoCheck = new byte[]{-109, -114, 5, 0, 8, 0x0B, 0, 0x18};

    /**
     * Holds the same bytes that deviceVerification writes. When the device sends this frame back,
     * parseData makes autoCheck the next test frame.
     */
    private byte[] deviceVer = new byte[]{-109, -114, 8, 0, 8, 1, 67, 79, 78, 84, 69};

    /**
     * autoTest 时发送给仪器的数据，由 parseData 根据仪器反馈设置
     */
    private byte[] testArray;

    @Override
    public void BLUETOOTH_CONNECT(JSONObject jsonObject) {
        // The base call runs first; connect then uses the inherited mac field.
        super.BLUETOOTH_CONNECT(jsonObject);
        connect(mac, new OnBleConnectSuccessListener() {
            @Override
            public void onBleConnectSuccess(BleDevice bleDevice, int isFirst) {
                // Zero takes the notification path and positive values take the registerRead path.
                // Negative values do nothing.
                if (isFirst == 0) {
                    notifyDataChange(bleDevice);
                } else if (isFirst > 0) {
                    registerRead();
                }
            }
        });
    }

    /**
     * Every notified frame is passed unchanged to parseData. That callback is the only place in
     * this class that handles device data.
     */
    void notifyDataChange(BleDevice bleDevice) {
        BleManager.getInstance().notify(
                bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        LogUtil.d("bleManager--->onNotifySuccess");
                        // The verification frame is written only after the subscription succeeds,
                        // so the device's reply to it can reach parseData.
                        deviceVerification();
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtil.d("bleManager--->onNotifyFailure" + exception);
                        // On failure the subscription is stopped before the disconnect. Then
                        // BLE_REGISTER_NOTIFY_FAIL is reported so the caller learns that no data
                        // will arrive.
                        BleManager.getInstance().stopNotify(
                                bleDevice,
                                "0000ffe0-0000-1000-8000-00805f9b34fb",
                                "0000ffe1-0000-1000-8000-00805f9b34fb");
                        disConnectDevice();
                        callBack(StatusConstant.BLE_REGISTER_NOTIFY_FAIL);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        parseData(data);
                    }
                });
    }

    /**
     * Writes a fixed 7-byte frame to the inherited bleDeviceConnection without subscribing again.
     * A failed write is reported as BLE_MEASURE_URINE_FAIL, and success is only logged.
     */
    void registerRead() {
        byte[] dataArray = new byte[7];

        dataArray[0] = -109;
        dataArray[1] = -114;
        dataArray[2] = 0x4;
        dataArray[3] = 0;
        dataArray[4] = 8;
        dataArray[5] = 4;
        dataArray[6] = 16;

        BleManager.getInstance().write(
                bleDeviceConnection,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb",
                dataArray,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.d("bleManager--->onWriteSuccess");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtil.d("bleManager--->onWriteFailure" + exception);
                        callBack(StatusConstant.BLE_MEASURE_URINE_FAIL);
                    }
                });
    }

    /**
     * 在连接成功开启信息通知后，发送该数据
     */
    public void deviceVerification() {
        // These 11 bytes match the deviceVer field byte for byte. parseData treats the device
        // sending the same frame back as the signal to use autoCheck for testing.
        byte[] dataArray = new byte[11];

        dataArray[0] = -109;
        dataArray[1] = -114;
        dataArray[2] = 8;
        dataArray[3] = 0;
        dataArray[4] = 8;
        dataArray[5] = 1;
        dataArray[6] = 67;
        dataArray[7] = 79;
        dataArray[8] = 78;
        dataArray[9] = 84;
        dataArray[10] = 69;

        BleManager.getInstance().write(
                bleDeviceConnection,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb",
                dataArray,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.d("bleManager--->onWriteSuccess");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtil.d("bleManager--->onWriteFailure" + exception);
                        callBack(StatusConstant.BLE_MEASURE_URINE_FAIL);
                    }
                });
    }

    @Override
    public void autoTest() {
        // The frame written depends on the last frame parseData saw: autoCheck after a deviceVer
        // frame, or sendQuickCheck after an unrecognised 7- or 20-byte frame. Before either has
        // arrived, testArray is still null.
        super.autoTest();
        LogUtil.d("开始尿液测试");
        BleManager.getInstance().write(
                bleDeviceConnection,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb",
                testArray,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtil.d("bleManager--->onWriteSuccess");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtil.d("bleManager--->onWriteFailure" + exception);
                        callBack(StatusConstant.BLE_MEASURE_URINE_FAIL);
                    }
                });
    }

    @Override
    public void parseData(byte[] bytes) {
        // Frames equal to quickCheck, autoCheck or deviceVer carry no result. They end processing
        // here without any callback.
        boolean ret = Arrays.equals(bytes, quickCheck) ||
                Arrays.equals(bytes, autoCheck) || Arrays.equals(bytes, deviceVer);
        // This check comes before the early return, so testArray is set even though deviceVer is
        // one of the ignored frames.
        if (Arrays.equals(bytes, deviceVer)) {
            testArray = autoCheck;
        }
        if (ret) {
            return;
        }
        // Any 7-byte frame that isn't quickCheck, and any 20-byte frame, only switches testArray.
        // For example, a 7-byte frame ending in different bytes from quickCheck lands here.
        if (bytes.length == 20 || bytes.length == 7) {
            testArray = sendQuickCheck;
            return;
        }
        // Every other length reaches the decoder. Only a 19-byte frame that is not all 0xFF
        // returns a result; all other frames give null and are reported as failures.
        UrineMeasureResult result = EMPDataAnalysis(bytes);
        // Success needs non-empty LEU and BLD. getReportValue returns null for both when the code
        // is 5, 6 or 7, and StringUtils.isEmpty treats null as empty, so those codes are reported
        // as BLE_MEASURE_URINE_FAIL.
        if (result != null && !StringUtils.isEmpty(result.LEU) && !StringUtils.isEmpty(result.BLD)) {
            callBack(StatusConstant.BLE_MEASURE_URINE_SUCCESS, result);
        } else {
            callBack(StatusConstant.BLE_MEASURE_URINE_FAIL);
        }

    }

    /**
     * 尿液检测
     */
    public static UrineMeasureResult EMPDataAnalysis(byte[] bVal) {
        // Returns null for a frame of all 0xFF bytes, for an empty array (the loop leaves allFF
        // true), and for any length other than 19.
        UrineMeasureResult result = new UrineMeasureResult();

        // 全部为 0xFF 视为无数据
        boolean allFF = true;
        // Stops at the first byte that is not 0xFF. The mask compares the unsigned value, because
        // a Java byte holding 0xFF reads as -1.
        for (byte b : bVal) {
            if ((b & 0xff) != 0xff) {
                allFF = false;
                break;
            }
        }
        if (allFF) {
            return null;
        }

        int SN = 0;
        int effective = 0;
        int TmYear = 0;
        int TmMon = 0;
        int TmDay = 0;
        int TmHour = 0;
        int TmMinute = 0;
        int LEU = 0;
        int NIT = 0;
        int UBG = 0;
        int PRO = 0;
        int PH = 0;
        int BLD = 0;
        int SG = 0;
        int KET = 0;
        int BIL = 0;
        int GLU = 0;
        int VC = 0;
        int PF = 0;

        // Every field below is a bit field packed into two-byte words, and each is masked to its
        // width.
        if (bVal.length == 19) {
            // SN and effective are little-endian, with the high byte at the higher index. For
            // bVal[6]=0x34 and bVal[7]=0x12, SN = 0x1234 = 4660. The high byte is shifted as a
            // signed value, so a high byte of 0x80 or more gives a negative result.
            SN = (bVal[7] << 8) | (0xff & bVal[6]);
            effective = (bVal[9] << 8) | (0xff & bVal[8]);

            // Bytes 10 (high) and 11 hold year in bits 0-6, month in bits 7-10 and day in bits
            // 11-15. For example, 0x2A,0x98 forms 0x2A98 = 10904, giving year 24, month 85&15 = 5
            // and day 5. The masks discard sign-extended bits.
            TmYear = ((bVal[10] << 8) | (0xff & bVal[11])) & 0b1111111;
            TmMon = (((bVal[10] << 8) | (0xff & bVal[11])) >> 7) & 0b1111;
            TmDay = (((bVal[10] << 8) | (0xff & bVal[11])) >> 11) & 0b11111;
            // Bytes 12 and 13 hold hour in bits 0-4, minute in bits 5-10 and the LEU code in bits
            // 11-13.
            TmHour = ((bVal[12] << 8) | (0xff & bVal[13])) & 31;
            TmMinute = (((bVal[12] << 8) | (0xff & bVal[13])) >> 5) & 0b111111;
            LEU = (((bVal[12] << 8) | (0xff & bVal[13])) >> 11) & 0b111;
            // Bytes 14 and 15 hold five 3-bit codes at bit offsets 0, 3, 6, 9 and 12 (NIT, UBG,
            // PRO, PH, BLD). Each code is therefore 0-7, which matches getReportValue's cases.
            NIT = ((bVal[14] << 8) | (0xff & bVal[15])) & 0b111;
            UBG = (((bVal[14] << 8) | (0xff & bVal[15])) >> 3) & 0b111;
            PRO = (((bVal[14] << 8) | (0xff & bVal[15])) >> 6) & 0b111;
            PH = (((bVal[14] << 8) | (0xff & bVal[15])) >> 9) & 0b111;
            BLD = (((bVal[14] << 8) | (0xff & bVal[15])) >> 12) & 0b111;
            // Bytes 16 and 17 use the same 3-bit layout for SG, KET, BIL, GLU and VC.
            SG = ((bVal[16] << 8) | (0xff & bVal[17])) & 0b111;
            KET = (((bVal[16] << 8) | (0xff & bVal[17])) >> 3) & 0b111;
            BIL = (((bVal[16] << 8) | (0xff & bVal[17])) >> 6) & 0b111;
            GLU = (((bVal[16] << 8) | (0xff & bVal[17])) >> 9) & 0b111;
            VC = (((bVal[16] << 8) | (0xff & bVal[17])) >> 12) & 0b111;
            PF = (bVal[16] >> 7) & 0b1;

            LogUtil.d("bleManager--->SN:" + SN
                    + ";effective:" + effective
                    + ";LEU:" + LEU
                    + ";NIT:" + NIT
                    + ";UBG:" + UBG
                    + ";PRO:" + PRO
                    + ";PH:" + PH
                    + ";BLD:" + BLD
                    + ";SG:" + SG
                    + ";KET:" + KET
                    + ";BIL:" + BIL
                    + ";GLU:" + GLU
                    + ";VC:" + VC
                    + ";TmYear:" + TmYear
                    + ";TmMon:" + TmMon
                    + ";TmDay:" + TmDay
                    + ";TmHour:" + TmHour
                    + ";TmMinute:" + TmMinute
            );

            // Each code is turned into a full bean, but only the field for that analyte is kept.
            // For example, a PH code of 2 gives "6.5", while LEU code 2 gives "+1".
            EMPReportValueBean leu = getReportValue(LEU);
            result.LEU = leu.LEU;
            EMPReportValueBean nit = getReportValue(NIT);
            result.NIT = nit.NIT;
            EMPReportValueBean ubg = getReportValue(UBG);
            result.UBG = ubg.UBG;
            EMPReportValueBean pro = getReportValue(PRO);
            result.PRO = pro.PRO;
            EMPReportValueBean ph = getReportValue(PH);
            result.PH = ph.PH;
            EMPReportValueBean bld = getReportValue(BLD);
            result.BLD = bld.BLD;
            EMPReportValueBean sg = getReportValue(SG);
            result.SG = sg.SG;
            EMPReportValueBean ket = getReportValue(KET);
            result.KET = ket.KET;
            EMPReportValueBean bil = getReportValue(BIL);
            result.BIL = bil.BIL;
            EMPReportValueBean glu = getReportValue(GLU);
            result.GLU = glu.GLU;
            EMPReportValueBean vc = getReportValue(VC);
            result.VC = vc.VC;

            // The numeric header and time fields are stored as decimal strings. A negative SN or
            // effective keeps its minus sign.
            result.SN = String.valueOf(SN);
            result.effective = String.valueOf(effective);
            result.TmYear = String.valueOf(TmYear);
            result.TmMon = String.valueOf(TmMon);
            result.TmDay = String.valueOf(TmDay);
            result.TmHour = String.valueOf(TmHour);
            result.TmMinute = String.valueOf(TmMinute);

            return result;
        }
        return null;
    }

    /**
     * The code selects a row of text values for all eleven analytes at once, and callers take one
     * column. A code outside 0-7 matches no case, so no field is assigned.
     */
    public static EMPReportValueBean getReportValue(int code) {
        EMPReportValueBean bean = new EMPReportValueBean();
        switch (code) {
            case 0: {
                bean.LEU = "-";
                bean.NIT = "-";
                bean.UBG = "-";
                bean.PRO = "-";
                bean.PH = "5.0";
                bean.BLD = "-";
                bean.SG = "1.000";
                bean.KET = "-";
                bean.BIL = "-";
                bean.GLU = "-";
                bean.VC = "-";
                break;
            }
            case 1: {
                bean.LEU = "+-";
                bean.NIT = "+";
                bean.UBG = "+1";
                bean.PRO = "+-";
                bean.PH = "6.0";
                bean.BLD = "+-";
                bean.SG = "1.005";
                bean.KET = "+-";
                bean.BIL = "+1";
                bean.GLU = "+-";
                bean.VC = "+-";
                break;
            }
            case 2: {
                bean.LEU = "+1";
                // Only codes 0 and 1 give NIT a value; from code 2 on NIT is null. The other
                // analytes run out at different codes, for example UBG and BIL at 4.
                bean.NIT = null;
                bean.UBG = "+2";
                bean.PRO = "+1";
                bean.PH = "6.5";
                bean.BLD = "+1";
                bean.SG = "1.010";
                bean.KET = "+1";
                bean.BIL = "+2";
                bean.GLU = "+1";
                bean.VC = "+1";
                break;
            }
            case 3: {
                bean.LEU = "+2";
                bean.NIT = null;
                bean.UBG = "+3";
                bean.PRO = "+2";
                bean.PH = "7.0";
                bean.BLD = "+2";
                bean.SG = "1.015";
                bean.KET = "+2";
                bean.BIL = "+3";
                bean.GLU = "+2";
                bean.VC = "+2";
                break;
            }
            case 4: {
                bean.LEU = "+3";
                bean.NIT = null;
                bean.UBG = null;
                bean.PRO = "+3";
                bean.PH = "7.5";
                bean.BLD = "+3";
                bean.SG = "1.020";
                bean.KET = "+3";
                bean.BIL = null;
                bean.GLU = "+3";
                bean.VC = "+3";
                break;
            }
            // From code 5 on, only PRO, PH, SG, KET and GLU still have values. This is why a code
            // of 5 or more in LEU or BLD makes parseData report failure.
            case 5: {
                bean.LEU = null;
                bean.NIT = null;
                bean.UBG = null;
                bean.PRO = "+4";
                bean.PH = "8.0";
                bean.BLD = null;
                bean.SG = "1.025";
                bean.KET = "+4";
                bean.BIL = null;
                bean.GLU = "+4";
                bean.VC = null;
                break;
            }
            // PH and SG are the only analytes with a value for code 6.
            case 6: {
                bean.LEU = null;
                bean.NIT = null;
                bean.UBG = null;
                bean.PRO = null;
                bean.PH = "8.5";
                bean.BLD = null;
                bean.SG = "1.030";
                bean.KET = null;
                bean.BIL = null;
                bean.GLU = null;
                bean.VC = null;
                break;
            }
            // Code 7 leaves every analyte null, so a result containing it has no text for that
            // analyte.
            case 7: {
                bean.LEU = null;
                bean.NIT = null;
                bean.UBG = null;
                bean.PRO = null;
                bean.PH = null;
                bean.BLD = null;
                bean.SG = null;
                bean.KET = null;
                bean.BIL = null;
                bean.GLU = null;
                bean.VC = null;
                break;
            }
        }
        return bean;
    }
}
