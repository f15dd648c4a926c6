/*
 * Holds one TaskExecutor, created eagerly when the class loads and shared through getInstance.
 */
package cn.braletor.sdk.advert.cache;

/**
 * 创建自定义的执行池. 在这里是单例的饿汉式
 */
public class ExecutorHolder {
	public static TaskExecutor instance = new TaskExecutor(null);

	public static TaskExecutor getInstance() {
		return instance;
	}
}
