// Stand-in for the Info holders of the Routon ID-card reader SDK (com.routon.plsy.reader.sdk),
// which no registry serves. Only the members the project reads are here.
package com.routon.plsy.reader.sdk.common;

import android.graphics.Bitmap;

public class Info {

    /**
     * Filled by SDT_GetSAMIDToStr. The project only passes it in, so it carries nothing.
     */
    public static class SAMIDInfo {
    }

    /**
     * The text of an ID card as the reader reads it; birthday is yyyyMMdd.
     */
    public static class IDCardInfo {
        public String name;
        public String gender;
        public String nation;
        public String birthday;
        public String address;
        public String id;
        public Bitmap photo;
    }
}
