/*
 * Printer that times the span between a line starting with ">" and the next line starting with
 * "<". It always logs the elapsed uptime and adds a debug warning above 1000 ms. The start and msg
 * fields are shared, unsynchronized state, so overlapping spans overwrite each other.
 */
package bolts;

import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

public class HandlerThreadMonitor implements Printer{

	public static final String TAG = "bolts";
	
	public static final long DURING = 1000;
	
	public long start = 0;
	public String msg = "";
	
	@Override
	public void println(String x) {
		if(x.startsWith(">")){
			start = SystemClock.uptimeMillis();
			msg = x;
		}else if(x.startsWith("<")){
			long dur = SystemClock.uptimeMillis() - start;
			if(dur > DURING){
				Log.d(TAG, "the msg:" + msg + "cost " + dur + "ms.Please use Task.callInBackground() or Task.callInNewthread()");
			}
			Log.i(TAG, "the bolts msg: " +msg + " cost : " + dur);
			start = 0;
		}
	}

}
