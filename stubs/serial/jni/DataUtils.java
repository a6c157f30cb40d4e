// Stand-in for serial.jni.DataUtils of the twelve-lead ECG unit's vendor SDK (serial.jni, not
// served): the unit's Bluetooth link, its case saving and its native analysis. It holds only the
// members HeartByECGWS12 calls, and a device side (the "device..." methods below) with which tests
// and the example play the unit.
package serial.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * One unit, opened by its MAC. Nothing happens on the unit's own: what it sends comes from the
 * device side, and reaches the NativeCallBack given to gatherStart, on the caller's thread.
 */
public class DataUtils {
    /**
     * Every DataUtils opened and not yet released, by MAC. A later one for the same MAC replaces
     * the earlier.
     */
    private static final Map<String, DataUtils> opened = new ConcurrentHashMap<>();

    /**
     * Lead-12 attributes the analysis does not measure; they are written empty.
     */
    private static final String[] UNMEASURED = {"PR", "PDur", "QRSDur", "TDur", "QTDur", "QTCDur",
            "QT_QTC_Dur", "PAxis", "QRSAxis", "TAxis", "P_QRS_T_Axis", "Rv5_Sv1_1", "Rv5_Sv1_2"};

    private final String mac;
    private final BluConnectionStateListener listener;
    /**
     * A case is written on the main looper once its seconds have passed on the clock.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeCallBack callBack;
    /**
     * The last heart rate the unit sent; null until it sends one.
     */
    private Short heartRate;
    /**
     * The wave packets received since saveCase, and the write waiting for the case's seconds;
     * both null when no case is being saved.
     */
    private List<short[]> caseWaves;
    private Runnable pendingCase;

    /**
     * mode and option are taken as the project passes them (0, false) and not used.
     */
    public DataUtils(Context context, String mac, int mode, boolean option, BluConnectionStateListener listener) {
        this.mac = mac;
        this.listener = listener;
        opened.put(mac, this);
    }

    /**
     * Device side: the unit opened for mac and not yet released, or null.
     */
    public static DataUtils unit(String mac) {
        return opened.get(mac);
    }

    /**
     * Starts gathering: the link reports its start, and what the unit sends goes to callBack.
     */
    public void gatherStart(NativeCallBack callBack) {
        this.callBack = callBack;
        listener.OnBluConnectStart();
    }

    /**
     * Stops gathering: a case being saved is dropped, and what the unit sends is no longer passed
     * on.
     */
    public void gatherEnd() {
        cancelCase();
        callBack = null;
    }

    public void gatherRelease() {
        opened.remove(mac, this);
    }

    /**
     * Accepted and not applied: the stand-in passes the waves on as the unit sends them.
     */
    public void setFilter(int filter) {
    }

    public void setDftCmd(int cmd) {
    }

    /**
     * Reports case state 0 at once and records the wave packets that arrive. After seconds on the
     * main looper's clock, they are written to dir + name (each value a big-endian short, in the
     * order received) and a state of 1 is reported. A case already being saved is dropped first.
     */
    public void saveCase(String dir, String name, int seconds) {
        cancelCase();
        final File file = new File(dir + name);
        final List<short[]> waves = new ArrayList<>();
        caseWaves = waves;
        pendingCase = new Runnable() {
            @Override
            public void run() {
                caseWaves = null;
                pendingCase = null;
                try {
                    file.getParentFile().mkdirs();
                    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                        for (short[] wave : waves) {
                            for (short value : wave) {
                                out.writeShort(value);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Not written, so no state is reported.
                    e.printStackTrace();
                    return;
                }
                caseState((short) 1);
            }
        };
        caseState((short) 0);
        handler.postDelayed(pendingCase, seconds * 1000L);
    }

    /**
     * Drops the case being saved, if any: nothing is written and no state is reported.
     */
    public void cancelCase() {
        if (pendingCase != null) {
            handler.removeCallbacks(pendingCase);
        }
        pendingCase = null;
        caseWaves = null;
    }

    /**
     * Analyses a saved case into the XML that HeartByECGWS12.parseXML reads. The only value the
     * stand-in measures is the heart rate, the last one the unit sent. Advice is the line of the
     * conclusion file for that rate's band (see adviceLine). Without a heart rate, HR and Advice
     * are empty; every other value is always empty.
     *
     * @return 0 when the XML is written; -1 with no case at casePath; -2 when the conclusion file
     * cannot be read or lacks the line chosen; -3 when the XML cannot be written
     */
    public int ecgAnalyzeToXml(String casePath, String xmlPath, String conclusionPath) {
        if (!new File(casePath).isFile()) {
            return -1;
        }
        String advice = "";
        if (heartRate != null) {
            List<String> lines;
            try {
                lines = Files.readAllLines(new File(conclusionPath).toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return -2;
            }
            int line = adviceLine(heartRate);
            if (line >= lines.size()) {
                return -2;
            }
            advice = lines.get(line).trim();
        }
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("ECG");
        root.addElement("Advice").setText(advice);
        root.addElement("Index");
        Element lead12 = root.addElement("Normal").addElement("Lead12");
        lead12.addAttribute("HR", heartRate == null ? "" : Short.toString(heartRate));
        for (String name : UNMEASURED) {
            lead12.addAttribute(name, "");
        }
        try (OutputStream out = new FileOutputStream(xmlPath)) {
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(document);
            writer.flush();
        } catch (IOException e) {
            return -3;
        }
        return 0;
    }

    /**
     * The conclusion file's lines, in order: normal sinus rhythm (60 to 100 bpm), sinus
     * bradycardia (below 60), sinus tachycardia (above 100).
     */
    private static int adviceLine(short hr) {
        if (hr < 60) {
            return 1;
        }
        return hr > 100 ? 2 : 0;
    }

    private void caseState(short state) {
        if (callBack != null) {
            callBack.callCaseStateMsg(state);
        }
    }

    // ---- Device side: the unit reports, as the tests and the example make it. ----

    /**
     * The link comes up (true) or fails (false).
     */
    public void deviceConnectResult(boolean success) {
        if (success) {
            listener.OnBluConnectSuccess();
        } else {
            listener.OnBluConnectFaild();
        }
    }

    /**
     * One wave packet, 60 shorts (5 points of 12 leads); recorded too while a case is saved.
     */
    public void deviceWave(short[] wave) {
        if (caseWaves != null) {
            caseWaves.add(wave.clone());
        }
        if (callBack != null) {
            callBack.callEcgWaveDataMsg(wave);
        }
    }

    public void deviceHeartRate(short hr) {
        heartRate = hr;
        if (callBack != null) {
            callBack.callHRMsg(hr);
        }
    }

    /**
     * The text naming the leads that came off, such as "V1".
     */
    public void deviceLeadOff(String text) {
        if (callBack != null) {
            callBack.callLeadOffMsg(text);
        }
    }

    /**
     * Whether the waves are stable.
     */
    public void deviceStable(boolean flag) {
        if (callBack != null) {
            callBack.callWaveColorMsg(flag);
        }
    }
}
