/*
 * Sends commands to the user service through the IPC framework. Each command name is appended to a
 * fixed service URI. Each call uses the connector listener given at construction, or the
 * framework's global listener when that is null. send drops the result and exec returns the reply
 * bytes; both log and swallow exceptions.
 */
package app.user.ipc;

import app.user.util.UserLog;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;

import java.net.URISyntaxException;

public class UserIpcClient {
	public static final String TAG = "UserIpcUtils";

	public SkyApplication.SkyCmdConnectorListener connectorListener;

	public UserIpcClient(SkyApplication.SkyCmdConnectorListener connectorListener){
		this.connectorListener = connectorListener;
	}

	public void send(String cmd, byte[] data){
		try {
			SkyApplication.sendCommand(resolveListener(), buildUri(cmd), data);
		} catch (Exception e) {
			UserLog.error(TAG, "sendCmd(), exception = "+e.getMessage());
			e.printStackTrace();
		}
	}

	public byte[] exec(String cmd, byte[] data){
		try {
			return SkyApplication.execCommand(resolveListener(), buildUri(cmd), data);
		} catch (Exception e) {
			UserLog.error(TAG, "execCmd(), exception = "+e.getMessage());
			e.printStackTrace();
		}

		// Reached only when the call threw, so null means the command either failed or returned
		// nothing.
		return null;
	}


	public final SkyCmdURI buildUri(String cmdPath){
		SkyCmdURI skyCmdURI = null;

		try {
			// The command path is appended without escaping; a parse or path error is logged, and
			// the null result is still passed on to the framework call.
			skyCmdURI = new SkyCmdURI("elraro://com.elraro.user/com.elraro.user.UserService?cmd=" + cmdPath);
		} catch (URISyntaxException e) {
			UserLog.error(TAG, "URISyntaxException = "+e.getMessage());
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			UserLog.error(TAG, "SkyCmdPathErrorException = "+e.getMessage());
		}

		return skyCmdURI;
	}

	public final SkyApplication.SkyCmdConnectorListener resolveListener(){
		return this.connectorListener != null?this.connectorListener: SkyApplication.getListener();
	}
}
