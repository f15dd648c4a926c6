// Stand-in for the TV-system process helper (common.core.system.device.tools.ProcessRunner).
package common.core.system.device.tools;

import java.util.concurrent.TimeUnit;

/**
 * Waits for a process at most a given number of seconds.
 */
public class ProcessRunner {
    private final Process process;
    private int timeoutSeconds = 0;

    public ProcessRunner(Process process) {
        this.process = process;
    }

    public void setTimeout(int seconds) {
        this.timeoutSeconds = seconds;
    }

    /** The exit code, or -1 when the timeout passed (the process is then killed). */
    public int waitFor() throws InterruptedException {
        if (timeoutSeconds <= 0) {
            return process.waitFor();
        }
        if (process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
            return process.exitValue();
        }
        process.destroy();
        return -1;
    }
}
