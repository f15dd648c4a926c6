// Stand-in for the TV-system numeric config entry (com.elraro.system.data.TCRangeSetData).
package com.elraro.system.data;

public class TCRangeSetData extends TCSetData {
    private int current;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
