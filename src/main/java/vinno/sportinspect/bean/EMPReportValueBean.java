package vinno.sportinspect.bean;

/**
 * Every item is kept as the raw string received; nothing here parses it.
 */
public class EMPReportValueBean {
    public String LEU;//白球细胞
    public String NIT;//亚硝酸盐
    public String UBG;//尿胆原
    public String PRO;//蛋白质
    public String PH;//ＰＨ
    public String BLD;//潜血
    public String SG;//比重
    public String KET;//酮体
    public String BIL;//胆红素
    public String GLU;//葡萄糖
    public String VC;//尿维生素C
}
