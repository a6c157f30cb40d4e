// Stand-in for serial.jni.NativeCallBack of the twelve-lead ECG unit's vendor SDK (serial.jni, not
// served). Only the members HeartByECGWS12.nativeMsg overrides.
package serial.jni;

/**
 * What the unit and its analysis report while gathering (see DataUtils.gatherStart).
 */
public abstract class NativeCallBack {
    public abstract void callHRMsg(short hr);

    public abstract void callLeadOffMsg(String flagOff);

    public abstract void callProgressMsg(short progress);

    /**
     * 0 when a case starts being saved, non-zero once it is written.
     */
    public abstract void callCaseStateMsg(short state);

    public abstract void callHBSMsg(short hbs);

    public abstract void callBatteryMsg(short per);

    public abstract void callCountDownMsg(short per);

    /**
     * true once the waves are stable.
     */
    public abstract void callWaveColorMsg(boolean flag);

    /**
     * One packet of twelve-lead waves: 5 points of 12 leads, leads interleaved, 60 shorts.
     */
    public abstract void callEcgWaveDataMsg(short[] wave);

    public abstract void callEcg18WaveDataMsg(short[] wave);

    public abstract void callEcg15WaveDataMsg(short[] wave);

    public abstract void callVcgWaveDataMsg(short[] wave);

    public abstract void callVcgWaveRPosMsg(int[] flag);
}
