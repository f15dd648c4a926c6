// Stand-in for the TV-system UART listener registry (com.elraro.system.manager.UartDataListenerManager); no UART device here.
package com.elraro.system.manager;

public class UartDataListenerManager {
}
