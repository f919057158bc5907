/*
 * Loads and initializes a class by name through the class loader that loaded this utility class.
 */
package com.evdeto.app.util;

/**
 * 按类名加载类
 */
public class ClassLoaderUtils {

	/**
	 * 用本类的ClassLoader加载
	 */
	public static Class<?> forName(String className) throws ClassNotFoundException {
		return Class.forName(className, true, ClassLoaderUtils.class.getClassLoader());
	}
}
