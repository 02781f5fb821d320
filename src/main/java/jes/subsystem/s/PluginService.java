/*
 * Keeps a set of registered plugin-point interfaces, ignoring duplicates. On forEach it looks up
 * every Spring bean of that type and passes each one to the caller. register must have been called
 * for a point before forEach uses it.
 */
package jes.subsystem.s;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jes.pub.runtime.JesDebugException;
import jes.subsystem.PluginCaller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * 插件：插件点为一个接口，实现它的Spring bean即为插件
 */
@Service
public class PluginService {

	@Autowired
	private ApplicationContext applicationContext;

	private final Set<Class<?>> pluginPoints = new CopyOnWriteArraySet<Class<?>>();

	/**
	 * 注册插件点
	 */
	public <T> void register(Class<T> pluginPoint) {
		if (!pluginPoint.isInterface()) {
			throw new JesDebugException("插件点必须是接口:" + pluginPoint.getName());
		}
		pluginPoints.add(pluginPoint);
	}

	/**
	 * 依次调用插件点的每个插件；没有插件时什么也不做
	 */
	public <T> void forEach(Class<T> pluginPoint, PluginCaller<T> caller) {
		if (!pluginPoints.contains(pluginPoint)) {
			throw new JesDebugException("插件点未注册:" + pluginPoint.getName());
		}
		// Beans are looked up anew on each call, and an exception thrown by the caller ends the
		// loop and propagates.
		for (T plugin : applicationContext.getBeansOfType(pluginPoint).values()) {
			caller.call(plugin);
		}
	}
}
