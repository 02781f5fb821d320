package jes.subsystem;

/**
 * 对一个插件实现的调用
 * 
 * @param <T> 插件点接口
 */
public interface PluginCaller<T> {

	void call(T plugin);
}
