// Stand-in for the TV-system framework API (shared.framework.system.api.ISystemApi).
package shared.framework.system.api;

public interface ISystemApi {
    /** Sets the content scene mode; true when taken. */
    boolean setMode(int mode);
}
