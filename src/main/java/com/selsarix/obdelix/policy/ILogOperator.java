/*
 * Empty interface; LogOperator implements it without having to provide any method.
 */
package com.selsarix.obdelix.policy;

public interface ILogOperator {
}
