// Stand-in for the TV-system client's callback wrapper (base.system.api.callback.CallbackProxy).
package base.system.api.callback;

import java.lang.reflect.Method;

/**
 * Calls a named method of the wrapped target when the system service reports an event.
 */
public class CallbackProxy {
    public final Object target;
    public final String[] methodNames;
    public final Class<?>[][] paramTypes;
    public final boolean once;

    public CallbackProxy(Object target, String[] methodNames, Class<?>[][] paramTypes, boolean once) {
        this.target = target;
        this.methodNames = methodNames;
        this.paramTypes = paramTypes;
        this.once = once;
    }

    /** Invokes the named method with the args; false when the target has no such method. */
    public boolean dispatch(String methodName, Object... args) {
        for (int i = 0; i < methodNames.length; i++) {
            if (methodNames[i].equals(methodName)) {
                try {
                    Method m = target.getClass().getMethod(methodName, paramTypes[i]);
                    m.invoke(target, args);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }
}
