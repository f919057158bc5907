/*
 * Overrides put alone, so a null value reaches the underlying HashMap as an empty string, and the
 * previous value is returned as HashMap returns it.
 */
package com.evdeto.app.util;

import java.util.HashMap;

/**
 * 值为null时存为空字符串的Map（请求参数用）
 */
public class NullSafeMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public V put(K key, V value) {
		return super.put(key, value == null ? (V) "" : value);
	}
}
