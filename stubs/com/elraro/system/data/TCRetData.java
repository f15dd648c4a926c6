// Stand-in for the TV-system command result (com.elraro.system.data.TCRetData).
package com.elraro.system.data;

import java.nio.charset.StandardCharsets;

public class TCRetData {
    public final byte[] data;

    public TCRetData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data == null ? "null" : new String(data, StandardCharsets.UTF_8);
    }
}
