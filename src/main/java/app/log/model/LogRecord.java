/*
 * Carries one log entry between callers and SqliteDbManager, which writes the four info fields
 * together as JSON and the rest as one column each. getLogId is its only getter; other fields are
 * read directly.
 */
package app.log.model;

public class LogRecord {
    public String logId;

    public String name;

    public String infoA;
    public String infoB;
    public String infoC;
    public String infoD;

    public String time;
    public String device;
    public String pkg;
    public String data;

    public String getLogId() {
        return this.logId;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public void setInfoB(String infoB) {
        this.infoB = infoB;
    }
    public void setLogId(String logId) {
        this.logId = logId;
    }
    public void setInfoC(String infoC) {
        this.infoC = infoC;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
    public void setInfoD(String infoD) {
        this.infoD = infoD;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setInfoA(String infoA) {
        this.infoA = infoA;
    }

    public void setData(String data) {
        this.data = data;
    }
}
