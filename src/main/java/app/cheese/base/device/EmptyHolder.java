/*
 * Declares a class with no fields or methods.
 */
package app.cheese.base.device;

public class EmptyHolder {
}
