// Stand-in for the TV-system framework API (shared.framework.system.api.ISystemApi).
package shared.framework.system.api;

import com.obbetia.framework.data.Mode;

public interface ISystemApi {
    /** Sets the content scene mode; true when taken. */
    boolean setMode(Mode mode);
}
