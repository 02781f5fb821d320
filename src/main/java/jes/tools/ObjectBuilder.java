/*
 * One-method callback; getObject returns the value to be cached.
 */
package jes.tools;

/**
 * 缓存值的构造器：缓存中没有值时调用
 */
public interface ObjectBuilder {

	Object getObject();
}
