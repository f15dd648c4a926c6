// Stand-in for the TV-system SDK's system API (app.system.api.impl.SystemApi), the interface behind com.obbetia.api.SystemManagerApi.
package app.system.api.impl;

import com.obbetia.framework.data.ExternDiskInfo;
import com.obbetia.framework.data.Mode;

import java.util.List;

public interface SystemApi {
    void setValue(int key, int value);

    boolean isModeAvailable(Mode mode);

    int getIndex();

    Mode getCurrentMode();

    List<Mode> getModes();

    boolean isEnabled();

    Mode getDefaultMode();

    List<Mode> getSupportedModes();

    int getModeCount();

    boolean hasFeature(int feature);

    List<ExternDiskInfo> getExternDisks();

    int getVolume();

    boolean setMode(Mode mode);

    int getBrightness();

    void setBrightness(int value);

    int getStreamType();

    void setVoiceLogoControl(int mode, int value);

    int getOledScreenFixState();
}
