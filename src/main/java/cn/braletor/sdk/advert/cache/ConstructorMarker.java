package cn.braletor.sdk.advert.cache;

/**
 * 仅作为 TaskExecutor 构造方法的标记参数使用
 */
public class ConstructorMarker {
}
