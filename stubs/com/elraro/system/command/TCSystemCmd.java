// Stand-in for the TV-system command names (com.elraro.system.command.TCSystemCmd).
package com.elraro.system.command;

public enum TCSystemCmd {
    TC_SYSTEM_CMD_SET_CONFIG
}
