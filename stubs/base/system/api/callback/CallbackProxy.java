// Stand-in for the TV-system client's callback wrapper (base.system.api.callback.CallbackProxy).
package base.system.api.callback;

/**
 * A callback target with the method names (and parameter types) the system service calls on it.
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
}
