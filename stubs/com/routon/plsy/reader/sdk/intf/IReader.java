// Stand-in for the reader interface of the Routon ID-card reader SDK (com.routon.plsy.reader.sdk),
// which no registry serves. It holds only the calls ReaderTask makes, written from those calls.
package com.routon.plsy.reader.sdk.intf;

import android.bluetooth.BluetoothDevice;

import com.routon.plsy.reader.sdk.common.Info;

/**
 * The SDT_ and RTN_ calls return 0 or more on success, -2 for "try again", and another negative
 * code on failure.
 */
public interface IReader {

    void setUsingCache(boolean usingCache);

    int SDT_OpenPort(BluetoothDevice device);

    int SDT_ClosePort();

    int SDT_GetSAMIDToStr(Info.SAMIDInfo samIDInfo);

    int SDT_FindIDCard(byte[] sn);

    int SDT_SelectIDCard(byte[] sn);

    /**
     * Returns how many bytes of data it filled.
     */
    int SDT_ReadIINSNDN(byte[] data);

    int RTN_ReadBaseMsg(Info.IDCardInfo info);
}
