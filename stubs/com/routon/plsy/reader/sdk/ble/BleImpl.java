// Stand-in for BleImpl of the Routon ID-card reader SDK (com.routon.plsy.reader.sdk), which no
// registry serves. It plays a Bluetooth ID-card reader (iDR211-L2) for the calls ReaderTask makes,
// written from those calls. The card itself is laid on the reader from outside the project, by
// placeCard or placeFailingRead, as the person holding it would.
package com.routon.plsy.reader.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.routon.plsy.reader.sdk.common.Info;
import com.routon.plsy.reader.sdk.intf.IReader;

import java.util.HashMap;
import java.util.Map;

public class BleImpl implements IReader {

    private static final int OK = 0;
    private static final int RETRY = -2;
    private static final int FAIL = -1;
    /**
     * How long, in real time, SDT_FindIDCard waits for a card before it answers that none is
     * there, as a reader answering over the air would. A laid card wakes it at once.
     */
    private static final long FIND_WAIT_MS = 150;

    /**
     * Readers whose port is open, by the reader's MAC.
     */
    private static final Map<String, BleImpl> OPEN_READERS = new HashMap<>();

    /**
     * The MAC while the port is open, null while closed. This and the fields below are guarded
     * by this reader's monitor.
     */
    private String mac;
    private Info.IDCardInfo card;
    private int readCode;

    public BleImpl(Context context) {
    }

    /**
     * Lays a card on the reader whose port is open on mac. The reader finds it on its next poll
     * and reads it once; RTN_ReadBaseMsg then returns 0 with the card's text. Returns false, and
     * lays nothing, when no reader is open on mac.
     */
    public static boolean placeCard(String mac, Info.IDCardInfo card) {
        return place(mac, card, OK);
    }

    /**
     * Lays a card that the reader finds but fails to read: RTN_ReadBaseMsg returns code, which
     * should not be 0. Returns false, and lays nothing, when no reader is open on mac.
     */
    public static boolean placeFailingRead(String mac, int code) {
        return place(mac, new Info.IDCardInfo(), code);
    }

    private static boolean place(String mac, Info.IDCardInfo card, int code) {
        BleImpl reader;
        synchronized (OPEN_READERS) {
            reader = OPEN_READERS.get(mac);
        }
        if (reader == null) {
            return false;
        }
        synchronized (reader) {
            if (reader.mac == null) {
                return false;
            }
            reader.card = card;
            reader.readCode = code;
            reader.notifyAll();
        }
        return true;
    }

    /**
     * The stand-in keeps no cache, so the flag has no effect.
     */
    @Override
    public void setUsingCache(boolean usingCache) {
    }

    @Override
    public int SDT_OpenPort(BluetoothDevice device) {
        if (device == null) {
            return FAIL;
        }
        String address = device.getAddress();
        synchronized (this) {
            mac = address;
        }
        synchronized (OPEN_READERS) {
            OPEN_READERS.put(address, this);
        }
        return OK;
    }

    /**
     * Drops any card on the reader and wakes a waiting SDT_FindIDCard.
     */
    @Override
    public int SDT_ClosePort() {
        String address;
        synchronized (this) {
            address = mac;
            mac = null;
            card = null;
            notifyAll();
        }
        if (address != null) {
            synchronized (OPEN_READERS) {
                OPEN_READERS.remove(address, this);
            }
        }
        return OK;
    }

    @Override
    public synchronized int SDT_GetSAMIDToStr(Info.SAMIDInfo samIDInfo) {
        return mac != null ? OK : FAIL;
    }

    /**
     * Waits up to FIND_WAIT_MS for a card. Returns 0 when one is there, -2 when none came, and
     * -1 when the port is closed. An interrupt ends the wait and stays set on the thread.
     */
    @Override
    public synchronized int SDT_FindIDCard(byte[] sn) {
        if (card == null) {
            try {
                wait(FIND_WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mac == null) {
            return FAIL;
        }
        return card != null ? OK : RETRY;
    }

    @Override
    public synchronized int SDT_SelectIDCard(byte[] sn) {
        return mac != null && card != null ? OK : FAIL;
    }

    /**
     * The stand-in's cards carry no IIN, SN or DN, so it fills no bytes.
     */
    @Override
    public int SDT_ReadIINSNDN(byte[] data) {
        return 0;
    }

    /**
     * Reads the card once and takes it off the reader. On success the card's text fills info.
     */
    @Override
    public synchronized int RTN_ReadBaseMsg(Info.IDCardInfo info) {
        if (mac == null || card == null) {
            return FAIL;
        }
        int code = readCode;
        if (code == OK) {
            info.name = card.name;
            info.gender = card.gender;
            info.nation = card.nation;
            info.birthday = card.birthday;
            info.address = card.address;
            info.id = card.id;
            info.photo = card.photo;
        }
        card = null;
        return code;
    }
}
