/*
 * Serializable, cloneable record describing one device: its index, model strings, product and
 * Bluetooth names, MAC, the fragment class path it opens, button title and icon, plus
 * dynamic/default flags and a numeric type. Callers build it with one of three constructors and
 * can copy it through the shallow clone() below. Unset string fields either keep the defaults
 * given here or stay null.
 */
package vinno.sportinspect.bean;

import java.io.Serializable;

/**
 * 设备信息
 */
public class Device implements Serializable, Cloneable {

    //设备的Index
    public int index = 0;
    //设备的产品型号
    public String PROJECT_MODEL_VALUE;
    //接口的model
    public String model;
    //产品名称
    public String productName;
    //蓝牙产品名称
    public String bleProductName;
    //ＭＡＣ
    public String mac = "00:00:00:00:00:00";
    //蓝牙名称
    public String bleName = "";
    //对应的fragmet类的Path
    public String fragmentClassPath = "";
    //是否是动态获取的设备
    public boolean isDynamic = false;
    //按钮标题
    public String buttonTitle = "";

    //图标路径
    public String icon = "";
    //是否是默认设备
    public boolean isDefault = false;
    //设备的类型
    public int deviceType = 0;


    /**
     * Sets only bleProductName; mac keeps "00:00:00:00:00:00", the other strings keep "" or stay
     * null (PROJECT_MODEL_VALUE, model, productName), and index and deviceType stay 0.
     */
    public Device(String bleProductName) {
        this.bleProductName = bleProductName;
    }

    public Device() {
    }

    /**
     * Copies every argument as given, so passing null replaces the non-null defaults declared
     * above.
     */
    public Device(int index, String PROJECT_MODEL_VALUE, String model, String productName, String bleProductName, String mac, String bleName,
                  String fragmentClassPath,
                  boolean isDynamic,
                  String buttonTitle,
                  String icon,
                  boolean isDefault,
                  int deviceType) {
        this.index = index;
        this.PROJECT_MODEL_VALUE = PROJECT_MODEL_VALUE;
        this.model = model;
        this.productName = productName;
        this.bleProductName = bleProductName;
        this.mac = mac;
        this.bleName = bleName;
        this.fragmentClassPath = fragmentClassPath;
        this.isDynamic = isDynamic;
        this.buttonTitle = buttonTitle;
        this.icon = icon;
        this.isDefault = isDefault;
        this.deviceType = deviceType;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Object.clone copies field values one by one, so the copy and original share the same String
     * instances; being protected, only this package and subclasses can call it.
     */
    @Override
    protected Device clone() throws CloneNotSupportedException {
        return (Device) super.clone();
    }
}
