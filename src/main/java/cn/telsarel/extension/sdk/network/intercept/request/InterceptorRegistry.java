/*
 * Lazily created shared registry that maps interceptor class names to instances, filled with one
 * SignInterceptor and one AidCheckInterceptor. Keying by class name means putting another instance
 * of the same class replaces the old one.
 */
package cn.telsarel.extension.sdk.network.intercept.request;

import cn.telsarel.extension.sdk.network.RequestInterceptor;

import java.util.HashMap;

public class InterceptorRegistry {
    public HashMap<String,RequestInterceptor> interceptors;
    public static InterceptorRegistry instance;
    public InterceptorRegistry(){
        this.interceptors = new HashMap<>();
        // HashMap keeps no insertion order, so these puts do not fix an iteration order.
        interceptors.put(SignInterceptor.class.getName(),new SignInterceptor());
        interceptors.put(AidCheckInterceptor.class.getName(),new AidCheckInterceptor());
    }

    public static InterceptorRegistry getInstance(){
        if(instance == null){
            instance = new InterceptorRegistry();
        }
        return instance ;
    }

    public HashMap<String, RequestInterceptor> getInterceptors() {
        // Returns the live map, so changes by callers affect the registry; a new empty map appears
        // only if the public field was set to null.
        return this.interceptors == null ? new HashMap<String,RequestInterceptor>() : this.interceptors;
    }
}
