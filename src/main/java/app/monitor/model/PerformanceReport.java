/*
 * Holds one run's samples; toString prints only the first sample, or Object's default text when
 * the list is empty.
 */
package app.monitor.model;

import java.util.List;

public class PerformanceReport {

    public List<PerformanceSample> samples;


    @Override
    public String toString() {
        if (samples == null || samples.size() <= 0) return super.toString();
        return samples.get(0).toString() + "\r\n";
    }
}
