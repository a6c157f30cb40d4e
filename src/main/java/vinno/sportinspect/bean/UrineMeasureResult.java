/*
 * Holds a urine test result as string fields covering the test items, the timestamp parts and a
 * serial value. KeysValues() turns every declared field into a ResultEntity holding its name and
 * value, so adding a field here adds an entry to that list with no other change.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Keep
public class UrineMeasureResult {
    public String effective;//有效的
    public String RBC;//红细胞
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
    public String TmYear;
    public String TmMon;
    public String TmDay;
    public String TmHour;
    public String TmMinute;
    public String SN;//尿量
    public String COL;//尿色
    public String UCA;//尿钙
    public String CR;//肌酐
    public String MAL;//尿微数

    /**
     * Uses getDeclaredFields(), so only this class's own fields appear, never inherited ones. Each
     * field becomes one entry keyed by its exact Java name, with unset fields giving a null value.
     * The reflection API promises no particular order for the array, so callers should not depend
     * on the list following declaration order.
     */
    public List<ResultEntity> KeysValues() {
        Field[] declaredFields = this.getClass().getDeclaredFields();
        List<ResultEntity> resultEntities = new ArrayList<>();
        for (Field declaredField : declaredFields) {
            // Lets get() read a field whatever its access modifier, instead of throwing
            // IllegalAccessException.
            declaredField.setAccessible(true);
            try {
                Object o = declaredField.get(this);
                ResultEntity resultEntity = new ResultEntity(declaredField.getName(), o);
                resultEntities.add(resultEntity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return resultEntities;
    }

    public static void main(String[] args) throws IllegalAccessException {
    }
}
