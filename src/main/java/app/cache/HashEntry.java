/*
 * Singly linked chain node: a fixed long key, a replaceable value and the following node.
 */
package app.cache;

/**
 * Node for collision chaining.
 */
public final class HashEntry {
    public final long key;
    public Object value;
    public HashEntry next;

    public HashEntry(long key, Object value, HashEntry next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }
}
