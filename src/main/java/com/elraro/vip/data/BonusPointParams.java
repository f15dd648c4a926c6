/*
 * Holds a value, a memo, a tag, two item strings and an extra-data map, and converts them to and
 * from bytes with the library byte serializer. The byte[] constructor decodes into a temporary
 * object and copies every field across; null, empty or undecodable input leaves all fields at
 * their defaults (null and 0). addItemData creates extraData on first use, so it stays null until
 * then.
 */
package com.elraro.vip.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class BonusPointParams implements Serializable {
    public static final long serialVersionUID = 7577101421783520543L;
    public Map<String, Object> extraData;
    public String itemData;
    public String itemData1;
    public String itemsTag;
    public String memo;
    public int value;

    public BonusPointParams() {
    }

    public void addItemData(String key, Object value) {
        if (extraData == null) {
            extraData = new HashMap<String, Object>();
        }
        extraData.put(key, value);
    }

    public byte[] getBytes() {
        return SkyObjectByteSerialzie.toBytes(this);
    }

    public BonusPointParams(byte[] data) {
        if (data != null && data.length > 0) {
            BonusPointParams v = SkyObjectByteSerialzie.toObject(data, BonusPointParams.class);
            if (v != null) {
                extraData = v.extraData;
                itemData = v.itemData;
                itemData1 = v.itemData1;
                itemsTag = v.itemsTag;
                memo = v.memo;
                value = v.value;
            }
        }
    }
}
