package veldatia.sal;

/**
 * Marker for every SAL module interface; ModuleClasses keys modules by their interface class.
 */
public interface IModule {
}
