// Stand-in for CommonImpl of the Routon ID-card reader SDK (com.routon.plsy.reader.sdk), which no
// registry serves. ReaderTask only logs the SDK version.
package com.routon.plsy.reader.sdk.common;

public class CommonImpl {

    public String getSDKVersion() {
        return "stand-in";
    }
}
