package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map that keeps its entries in a doubly linked list, in the order in which they were added.
 * Lookup walks the list from its head. If a value with the same key is put twice, the old value
 * is kept and the entry is not moved to the tail.
 * <p>
 * Every iterator handed out is registered weakly and is told about each removed node.
 *
 * This class is not thread safe.
 *
 * @param <K> - The type of the keys contained in this map.
 * @param <V> - The type of the values contained in this map.
 */
public class SafeIterableMap<K extends Object, V extends Object> implements Iterable<Map.Entry<K, V>> {
    /**
     * Keys are weak so iterators that are dropped before finishing stop being notified. The
     * Boolean value carries no meaning.
     */
    public final WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    public Node<K, V> head;
    public Node<K, V> tail;
    public int size = 0;

    /**
     * Linear search from the head. Returns null when the key is absent.
     */
    public Node<K,V> get(K k) {
        Node<K,V> currentNode = head;
        while (currentNode != null) {
            if (currentNode.key.equals(k)) {
                break;
            }
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    /**
     * An existing key keeps its old value and position, and that value is returned. Null means a
     * new node was appended at the tail.
     */
    public V put(K key, V v) {
        Node<K, V> e = get(key);
        if (e != null) {
            return e.value;
        }

        Node<K, V> newNode = new Node<K,V>(key, v);
        size++;
        if (tail == null) {
            head = newNode;
            tail = newNode;
        } else {
            this.tail.next = newNode;
            newNode.previous = this.tail;
            this.tail = newNode;
        }
        return null;
    }

    public V remove(K key) {
        Node<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }

        size--;
        // Iterators are notified before unlinking, while the node's next and previous links still
        // point into the list, so they can step past it.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter: iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        Node<K, V> prev = toRemove.previous;
        Node<K, V> next = toRemove.next;
        if (prev != null) {
            prev.next = next;
        } else {
            this.head = next;
        }

        if (next != null) {
            next.previous = prev;
        } else {
            this.tail = prev;
        }

        // Detaching the removed node keeps it from holding on to neighbouring nodes.
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    /**
     * Comparison follows insertion order, so the same entries added in a different order are not
     * equal. Each call registers two more iterators.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap<?, ?> map = (SafeIterableMap<?, ?>) obj;
        if (size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<?> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public final int hashCode() {
        // The sum of entry hashes, so maps that are equal always get equal hashes.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while(i.hasNext())
            h += i.next().hashCode();
        return h;
    }

    /**
     * Returns an iterator over the entries of this map, registered so that it is told about removals.
     *
     * @return an iterator over the entries.
     */
    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        MapIterator map = new MapIterator<>(head, tail, 0);
        // Registration is what lets remove() notify this iterator.
        iterators.put(map, false);
        return map;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
