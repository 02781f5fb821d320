/*
 * Delegates to Spring BeanUtils.copyProperties, matching readable source properties to writable
 * target properties by name.
 */
package jes.utils;

import org.springframework.beans.BeanUtils;

/**
 * JavaBean工具类
 */
public class BeanUtil {

	/**
	 * 把source的属性值复制到target的同名属性
	 */
	public static void copyProperties(Object source, Object target) {
		BeanUtils.copyProperties(source, target);
	}
}
