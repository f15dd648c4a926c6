/*
 * Logs the given name and runs the runnable through TaskExt.callInNewthread, wrapped in a Callable
 * that returns null; the name is used only for the log line.
 */
package home.helper;

import app.cheese.base.CheeseLog;

import bolts.Task;
import bolts.TaskExt;

import java.util.concurrent.Callable;

public class NewThreadRunner {
    public static void runInNewThread(final Runnable run, String name) {
        CheeseLog.debug("HomeThread", "call Home NewThread, name=" + name);
        TaskExt.callInNewthread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                run.run();
                return null;
            }
        });
    }
}
