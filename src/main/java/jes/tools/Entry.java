/*
 * A mutable key-value holder with no logic; both fields stay null until set.
 */
package jes.tools;

/**
 * 键值对
 */
public class Entry<K, V> {

	private K key;
	private V value;

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}
}
