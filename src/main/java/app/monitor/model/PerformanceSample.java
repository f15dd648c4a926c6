/*
 * Holds one second's readings: fps, memory in MB, the low-memory flag, CPU percent and the
 * activity name; toString prints all of them except the activity name on CRLF-separated lines.
 */
package app.monitor.model;

public class PerformanceSample {

    public int fps;
    public float curMemory;
    public float availMemory;
    public boolean isLowMemory;
    public float cpu;
    public String activityName = "unkown";


    @Override
    public String toString() {
        return "fps-->" + fps + "fps" +
                "\r\n---" + "availMemory-->" + availMemory + "M" +
                "\r\n---" + "curMemory-->" + curMemory + "M" +
                "\r\n---" + "isLowMemory-->" + isLowMemory +
                "\r\n---" + "cpu-->" + cpu;
    }
}
