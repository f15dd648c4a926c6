/*
 * Holds an implementation handler of type T and exposes a proxy for it.
 */
package com.selsarix.libs.upgrader.core.model;

public interface IUpgraderModelHandlerProxy<T> {

    void setImplements(T implHandler);

    T getProxy();

}
