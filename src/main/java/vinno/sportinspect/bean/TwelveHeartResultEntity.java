/*
 * Holds one electrocardiogram result: the advice text, the lead index, and the interval, axis and
 * Rv5+Sv1 measurements as strings. Every field is private and is set once by the single
 * constructor.
 */
package vinno.sportinspect.bean;

public class TwelveHeartResultEntity {
    private String advice;//医生建议
    private int index;//当前的第几个导程

    private String HR;//心率
    private String PR;//PR间期
    private String PDur;//P波宽度
    private String QRSDur;//QRS间期
    private String TDur;//T波间期
    private String QTDur;//QT间期
    private String QTCDur;//QTC间期
    private String QT_QTC_Dur;//QT/QTC间期
    private String PAxis;//P波电轴
    private String QRSAxis;//QRS电轴
    private String TAxis;//T波电轴
    private String P_QRS_T_Axis;//P-QRS_T综合电轴
    private String Rv5_Sv1_1;//Rv5+Sv1_1
    private String Rv5_Sv1_2;//Rv5+Sv1_2

    /**
     * Takes sixteen arguments in the same order as the fields; since fourteen of them are Strings,
     * swapping two neighbours still compiles, so match advice, index, HR, PR, PDur, QRSDur, TDur,
     * QTDur, QTCDur, QT_QTC_Dur, PAxis, QRSAxis, TAxis, P_QRS_T_Axis, Rv5_Sv1_1, Rv5_Sv1_2
     * exactly.
     */
    public TwelveHeartResultEntity(String advice, int index, String HR, String PR, String PDur, String QRSDur, String TDur, String QTDur,
                                   String QTCDur, String QT_QTC_Dur, String PAxis, String QRSAxis, String TAxis, String P_QRS_T_Axis,
                                   String Rv5_Sv1_1, String Rv5_Sv1_2) {
        this.advice = advice;
        this.index = index;
        this.HR = HR;
        this.PR = PR;
        this.PDur = PDur;
        this.QRSDur = QRSDur;
        this.TDur = TDur;
        this.QTDur = QTDur;
        this.QTCDur = QTCDur;
        this.QT_QTC_Dur = QT_QTC_Dur;
        this.PAxis = PAxis;
        this.QRSAxis = QRSAxis;
        this.TAxis = TAxis;
        this.P_QRS_T_Axis = P_QRS_T_Axis;
        this.Rv5_Sv1_1 = Rv5_Sv1_1;
        this.Rv5_Sv1_2 = Rv5_Sv1_2;
    }
}
