// Stand-in for the TV-system text config entry (com.elraro.system.data.TCInfoSetData).
package com.elraro.system.data;

public class TCInfoSetData extends TCSetData {
    private String current;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
