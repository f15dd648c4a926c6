package obdelix.core.holder;

import com.selsarix.obdelix.api.core.SkyObdelixCore;

import obdelix.core.impl.ObdelixCoreImpl;

public abstract class ObdelixCoreHolder {

    /**
     * Builds a single ObdelixCoreImpl on the first getCore call. The method is synchronized so
     * concurrent first callers share the same core.
     */
    public static ObdelixCoreHolder instance = new ObdelixCoreHolder() {
        public SkyObdelixCore core = null;
        @Override
        public synchronized SkyObdelixCore getCore() {
            if(core == null)
                core = new ObdelixCoreImpl();
            return core;
        }
    };

    public final static ObdelixCoreHolder getInstance() {
        return instance;
    }

    public abstract SkyObdelixCore getCore();
}
