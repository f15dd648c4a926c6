/*
 * Lazily created singleton around fastjson parsing that sets the current thread's context class
 * loader to this class's loader before it parses.
 */
package app.user.ipc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * json工具
 */
public class JsonUtil {

	// 单例
	public volatile static JsonUtil instance;  // 单例对象
	public static JsonUtil getInstance(){

		// 双重检查加锁
		if (null == instance){
			synchronized (JsonUtil.class){
				if (null == instance){
					instance = new JsonUtil();
				}
			}

		}
		return instance;
	}

	public JsonUtil() {
		// 使用本类的类加载器作为线程上下文类加载器
		Thread.currentThread().setContextClassLoader(JsonUtil.class.getClassLoader());
	}

	/**
	 * json转java对象，解析失败返回null
	 */
	public <T> T parseObject(String text, TypeReference<T> type) {
		// The loader is set again on each call because the calling thread may differ from the
		// thread that created the instance.
		Thread.currentThread().setContextClassLoader(JsonUtil.class.getClassLoader());
		try {
			return JSON.parseObject(text, type);
		}catch (Exception e){
			return null;
		}
	}
}
