package app.cache;

import org.greenrobot.essentials.collections.MultimapSet;

import io.objectbox.reactive.DataObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Observer registry: maps integer keys to the set of registered {@link DataObserver}s.
 * Backed by a {@link HashMap}.
 */
public final class ObserverMap implements java.util.Map {

    public HashMap map;

    /**
     * Returns the set stored under the key itself, or null when the key has none.
     */
    public synchronized Collection get(Object key) {
        return (Collection) map.get(key);
    }

    /**
     * Adds a data observer under the key, creating the key's set on first use;
     * the set type decides between a HashSet and a CopyOnWriteArraySet.
     */
    public synchronized void addObserver(Integer forKey, DataObserver observer) {
        // The set for a key is created only on that key's first observer.
        Collection<DataObserver> observers = (Collection<DataObserver>) map.get(forKey);
        if (observers == null) {
            // The set type's ordinal picks the set kind: 0 gives a HashSet, 1 a
            // CopyOnWriteArraySet, and any other value throws before anything is stored.
            int setType = MultimapSet.SetType.THREAD_SAFE.ordinal();
            if (setType != 0) {
                if (setType != 1) {
                    throw new IllegalStateException(new StringBuilder("Unknown set type: ").append("THREAD_SAFE")
                            .toString());
                }
                observers = new CopyOnWriteArraySet<>();
            } else {
                observers = new HashSet<>();
            }
            map.put(forKey, observers);
        }
        // Adding an observer already in the set leaves it unchanged, since both set kinds drop
        // duplicates.
        observers.add(observer);
        observers.size();
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public synchronized boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public synchronized Set entrySet() {
        return map.entrySet();
    }

    /**
     * Delegates to the backing map, so it equals any Map holding the same mappings.
     */
    public synchronized boolean equals(Object obj) {
        return map.equals(obj);
    }

    public synchronized int hashCode() {
        return map.hashCode();
    }

    public synchronized boolean isEmpty() {
        return map.isEmpty();
    }

    public synchronized Set keySet() {
        return map.keySet();
    }

    public Object put(Object key, Object value) {
        // A value that is not a Collection fails here with ClassCastException, before the lock is
        // taken.
        Collection collection = (Collection) value;
        synchronized (this) {
            // Returns the collection previously stored under the key, or null.
            return (Collection) map.put(key, collection);
        }
    }

    public synchronized void putAll(Map m) {
        map.putAll(m);
    }

    public Object remove(Object key) {
        synchronized (this) {
            return (Collection) map.remove(key);
        }
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized Collection values() {
        return map.values();
    }
}
