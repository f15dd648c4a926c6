/*
 * Owns one instance of each of five upgrade-model handlers and returns them through the
 * handler-manager interface getters. It also passes one service and listener to all five handlers,
 * or releases all five, in the same fixed order.
 */
package app.upgrader.runtime.impl;

import app.upgrader.runtime.impl.handler.CommonModelHandler;
import app.upgrader.runtime.impl.handler.ForceModelHandler;
import app.upgrader.runtime.impl.handler.RogueHomeModelHandler;
import app.upgrader.runtime.impl.handler.RogueModelHandler;
import app.upgrader.runtime.impl.handler.SilentUpgraderHandler;

import com.selsarix.libs.upgrader.core.model.IUpgraderModelHandlerManager;
import com.selsarix.libs.upgrader.core.model.common.ICommonUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.force.IForceUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.roguehome.IRogueHomeUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.silent.ISilentUpgraderModelHandler;
import com.selsarix.libs.upgrader.runtime.UpgraderRuntimeListener;
import com.selsarix.libs.upgrader.runtime.service.IUS;

public class UpgraderModelManager implements IUpgraderModelHandlerManager {

    public SilentUpgraderHandler silentHandler = new SilentUpgraderHandler();
    public ForceModelHandler forceHandler = new ForceModelHandler();
    public RogueModelHandler rogueHandler = new RogueModelHandler();
    public CommonModelHandler commonHandler = new CommonModelHandler();
    public RogueHomeModelHandler rogueHomeHandler = new RogueHomeModelHandler();

    @Override
    public ICommonUpgraderModelHandler getCommonUpgraderModelHandler() {
        return commonHandler;
    }

    @Override
    public IForceUpgraderModelHandler getForceUpgraderModelHandler() {
        return forceHandler;
    }

    @Override
    public IRogueHomeUpgraderModelHandler getRogueHomeUpgraderModelHandler() {
        return rogueHomeHandler;
    }

    @Override
    public IRogueUpgraderModelHandler getRogueUpgraderModelHandler() {
        return rogueHandler;
    }

    @Override
    public ISilentUpgraderModelHandler getSilentUpgraderModelHandler() {
        return silentHandler;
    }

    /**
     * Attaching runs on a new thread named upgradeSetService, so the handlers may not hold the
     * service yet when this method returns. Each call starts another thread and attaches all five
     * handlers again with the values passed in.
     */
    public void setService(IUS service, UpgraderRuntimeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                forceHandler.attach(service, listener);
                rogueHandler.attach(service, listener);
                silentHandler.attach(service, listener);
                commonHandler.attach(service, listener);
                rogueHomeHandler.attach(service, listener);
            }
        }, "upgradeSetService").start();
    }

    /**
     * A single try covers all five releases. If one handler throws, the handlers after it are not
     * released, and the exception is only printed.
     */
    public void release() {
        try {
            forceHandler.release();
            rogueHandler.release();
            silentHandler.release();
            commonHandler.release();
            rogueHomeHandler.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
