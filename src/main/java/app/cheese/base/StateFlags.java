/*
 * One static flag, false by default, not volatile.
 */
package app.cheese.base;

public class StateFlags {
    public static boolean isActive = false;
}
