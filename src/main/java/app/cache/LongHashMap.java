/*
 * Stores Class values in chained buckets keyed by long; put replaces the value of a matching key,
 * otherwise prepends a new entry and doubles the table once size exceeds threshold. There is no
 * constructor here, so buckets, tableSize (above zero) and threshold must be set before any put.
 */
package app.cache;

/**
 * Minimal hash map keyed by long, resolving collisions by chaining.
 * Not thread-safe on its own — wrap external access in a lock.
 */
public final class LongHashMap {
    public HashEntry[] buckets;
    public int tableSize;
    public int threshold;
    public volatile int size;

    public final void put(long key, Class value) {
        // XORs the key's two 32-bit halves and clears the sign bit, so the modulo index is never
        // negative.
        int hash = (((int)(key >>> 32) ^ (int) key) & 0x7fffffff) % tableSize;
        HashEntry entry = buckets[hash];
        for (HashEntry e = entry; e != null; e = e.next) {
            if (e.key == key) {
                e.value = value;
                return;
            }
        }
        buckets[hash] = new HashEntry(key, value, entry);
        size++;
        if (size > threshold) {
            int oldSize = tableSize;
            int newSize = oldSize * 2;
            HashEntry[] newBuckets = new HashEntry[newSize];
            for (HashEntry head : buckets) {
                for (HashEntry e = head; e != null; ) {
                    // XOR is order-free, so this is the same hash as in the lookup, and each entry
                    // lands where later lookups probe.
                    int idx = (((int) e.key ^ (int)(e.key >>> 32)) & 0x7fffffff) % newSize;
                    HashEntry next = e.next;
                    e.next = newBuckets[idx];
                    newBuckets[idx] = e;
                    e = next;
                }
            }
            buckets = newBuckets;
            tableSize = newSize;
            // For example, growing from 16 to 32 buckets sets threshold to 16*8/3 = 42.
            threshold = oldSize * 8 / 3;
        }
    }
}
