// Stand-in for the framework that loads this platform (its maker's; not fetched): one named value.
package com.mob.tools.network;

public class KVPair<T> {

    public final String name;
    public final T value;

    public KVPair(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
