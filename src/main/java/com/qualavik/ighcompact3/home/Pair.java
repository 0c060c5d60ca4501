package com.qualavik.ighcompact3.home;

/**
 * A key and a value. Unlike kotlin.Pair and android.util.Pair both are public and can be changed
 * in place.
 */
public class Pair<K, V> {
    public K key;
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
