/*
 * Tests the static decoding in UrineByUi. A 19-byte frame's packed fields become a
 * UrineMeasureResult, while frames of any other length, or all 0xff, give null. getReportValue
 * maps codes 0 to 7 to PH and SG labels.
 */
package vinno.sportinspect.devices;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import vinno.sportinspect.bean.EMPReportValueBean;
import vinno.sportinspect.bean.UrineMeasureResult;

public class UrineByUiParseTest {

    private static byte[] frame() {
        byte[] b = new byte[19];
        b[6] = (byte) 0xb4; b[7] = 0x01;                // SN 0x01b4, little-endian
        b[8] = (byte) 0x81; b[9] = 0x00;                // effective 0x0081
        b[10] = (byte) 0xce; b[11] = 0x18;              // day 25, month 12, year 24
        b[12] = 0x17; b[13] = 0x77;                     // LEU 2, minute 59, hour 23
        b[14] = 0x4d; b[15] = 0x59;                     // BLD 4, PH 6, PRO 5, UBG 3, NIT 1
        b[16] = (byte) 0xc4; b[17] = 0x6b;              // PF 1, VC 4, GLU 2, BIL 1, KET 5, SG 3
        return b;
    }

    @Test
    public void decodesBitFieldsOfAResultFrame() {
        UrineMeasureResult r = UrineByUi.EMPDataAnalysis(frame());
        // SN 0x01b4 reads as 436 and effective 0x0081 as 129, with the date and time read back as
        // 24-12-25 23:59.
        assertEquals("436 129 24-12-25 23:59", r.SN + " " + r.effective + " " + r.TmYear + "-" + r.TmMon
                + "-" + r.TmDay + " " + r.TmHour + ":" + r.TmMinute);
        // The labels follow the codes in frame(): PH code 6 gives "8.5" and SG code 3 gives
        // "1.015", as in the tables of phAndSgLabelsByCode.
        assertArrayEquals(new String[]{"+1", "+", "+3", "+4", "8.5", "+3", "1.015", "+4", "+1", "+1", "+3"},
                new String[]{r.LEU, r.NIT, r.UBG, r.PRO, r.PH, r.BLD, r.SG, r.KET, r.BIL, r.GLU, r.VC});
    }

    @Test
    public void noDataOrWrongLengthGivesNull() {
        byte[] allFf = new byte[19];
        Arrays.fill(allFf, (byte) 0xff);
        assertNull(UrineByUi.EMPDataAnalysis(allFf));
        // Frames one byte short and one byte long are both refused, so the length must be exactly
        // 19.
        assertNull(UrineByUi.EMPDataAnalysis(Arrays.copyOf(frame(), 18)));
        assertNull(UrineByUi.EMPDataAnalysis(Arrays.copyOf(frame(), 20)));
        assertNull(UrineByUi.EMPDataAnalysis(new byte[0]));
    }

    @Test
    public void phAndSgLabelsByCode() {
        String[] ph = {"5.0", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5", null};
        String[] sg = {"1.000", "1.005", "1.010", "1.015", "1.020", "1.025", "1.030", null};
        // Code 7 has no label for either value, and code 8, past the table, also leaves PH null.
        for (int code = 0; code < 8; code++) {
            EMPReportValueBean bean = UrineByUi.getReportValue(code);
            assertEquals("PH " + code, ph[code], bean.PH);
            assertEquals("SG " + code, sg[code], bean.SG);
        }
        assertNull(UrineByUi.getReportValue(8).PH);
    }
}
