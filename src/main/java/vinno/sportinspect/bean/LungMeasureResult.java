package vinno.sportinspect.bean;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * description： 肺活量检测结果实体类
 */

@Keep
public class LungMeasureResult {
//    参数	    说明	                        单位
//    FVC	    用力肺活量	                    L
//    FEV1	    1秒钟用力呼出的气体	            L
//    PEF	    呼吸峰值	                    L/s
//    FEV1/FVC	第一秒用力呼出量	            %
//    FEF25	    最大呼气流速	                L/s
//    FEF50	    最大呼气中流速	                L/s
//    FEF75	    最大呼气末流速	                L/s

//    FEF25-75	最大呼气流速的平均值	        L/s
//    FVC%	    用力肺活量预计值百分比	        %
//    FEV1%	    一秒钟呼气量预计值百分比	    %
//    PEF%	    最大呼气流速预计值百分比	    %
//    FEV1/FVC%	第一秒用力呼出量预计值百分比	%
//    FEF25%	第一秒呼出25%用力呼出气体时的流速预计值百分比	%
//    FEF50%	第一秒呼出50%用力呼出气体时的流速预计值百分比	%
//    FEF75%	第一秒呼出75%用力呼出气体时的流速预计值百分比	%
//    FEF25-75%	中间流速预计值百分比	%


    public String FVC;
    public String FEV1;
    public String PEF;
    public String FEV1_FVC;
    public String FEF25;
    public String FEF50;
    public String FEF75;
    public String FEF2575;
    public String FVC_PRE;
    public String FEV1_PRE;
    public String PEF_PRE;
    public String FEV1_FVC_PRE;
    public String FEF25_PRE;

    public String FEF50_PRE;
    public String FEF75_PRE;
    public String FEF2575_PRE;


    public String YEAR;
    public String MONTH;

    public String DAY;
    public String HOUR;
    public String MINUTE;
    public String SECOND;

    /**
     * Turns every declared field into a key/value pair named after the field, including YEAR to
     * SECOND, any static field and any field added later. Class.getDeclaredFields guarantees no
     * order, so callers must not rely on list position. Fields never set come back with a null
     * value.
     */
    public List<ResultEntity> KeysValues() {
        Field[] declaredFields = this.getClass().getDeclaredFields();
        List<ResultEntity> resultEntities = new ArrayList<>();
        for (Field declaredField : declaredFields) {
            declaredField.setAccessible(true);
            try {
                Object o = declaredField.get(this);
                ResultEntity resultEntity = new ResultEntity(declaredField.getName(), o);
                resultEntities.add(resultEntity);
            } catch (IllegalAccessException e) {
                // Access was granted just above; wrapping keeps the exception unchecked so callers
                // need no throws clause.
                throw new RuntimeException(e);
            }
        }
        return resultEntities;
    }
}
