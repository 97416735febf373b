/*
 * Keeps key-value entries in a doubly linked list in insertion order, with linear-time lookup by
 * key, and lets iteration continue while entries are removed. Each iterator handed out is
 * registered in a weak map, and remove() notifies every still-registered iterator before
 * unlinking, so each can move its position while the removed node's links are intact. Cursor
 * iterators stop at the tail seen at creation; the removal iterator follows live links and also
 * sees later appends.
 */
package app.util4;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * LinkedIterableMap is an {@link java.util.LinkedHashMap} alternative that supports modifications
 * while iterating it.
 */
public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    // live iterators that must be told about removed nodes; held weakly
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Counts nodes, duplicate keys included, since append() does not check for an existing key.
     */
    public int size = 0;
    public Node<K, V> head;
    public Node<K, V> tail;

    /**
     * Returns the first node whose key equals k, or null; a node with a null key throws
     * NullPointerException here, and with duplicate keys only the earliest is found.
     */
    public Node<K, V> get(K k) {
        Node<K, V> v = head;
        while (v != null && !v.key.equals(k)) {
            v = v.next;
        }
        return v;
    }

    public LinkedIterableMap<K, V>.RemovalIterator newRemovalIterator() {
        RemovalIterator it = new RemovalIterator();
        iterators.put(it, false);
        return it;
    }

    /**
     * Links a new node after tail without checking the key, so direct calls can add duplicates; on
     * an empty list the node becomes both head and tail.
     */
    public Node<K, V> append(K key, V v) {
        Node<K, V> newNode = new Node<K, V>(key, v);
        size++;
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }

        tail.next = newNode;
        newNode.previous = tail;
        tail = newNode;
        return newNode;
    }

    /**
     * Appends a new entry if the key is not present yet.
     *
     * @return the value already associated with the key, or null if a new entry was appended
     */
    public V putIfAbsent(K key, V value) {
        Node<K, V> res = get(key);
        if (res == null) {
            append(key, value);
            return null;
        } else {
            return res.value;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedIterableMap)) {
            return false;
        }
        LinkedIterableMap map = (LinkedIterableMap) obj;

        // Entries are then matched pairwise in order, so the same entries in another order are not
        // equal; both calls to iterator() register iterators as a side effect.
        if (size != map.size) {
            return false;
        }

        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();

        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }

        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    public V remove(K key) {
        Node<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }

        size--;
        // Listeners run before any link changes, so an iterator standing on the removed node can
        // still follow its previous and next links.
        if (!iterators.isEmpty()) {
            for (RemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        // With A<->B<->C and B removed, A.next becomes C and C.previous becomes A; removing the
        // head or tail moves head or tail to the neighbour instead.
        Node<K, V> previous = toRemove.previous;
        if (previous != null) {
            previous.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        Node<K, V> next = toRemove.next;
        if (next != null) {
            next.previous = previous;
        } else {
            tail = previous;
        }

        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Adds each entry's key hash XOR value hash, so the sum ignores order and is zero for an
        // empty map.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The tail is captured as the end, so entries appended afterwards are not visited, while
        // removals still reach the iterator through registration.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");

        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            b.append(it.next().toString());
            if (it.hasNext()) {
                b.append(", ");
            }
        }

        b.append("]");
        return b.toString();
    }

    /**
     * Key and value are fixed and must be non-null for equals() and hashCode(); only the links
     * change, and setValue() always throws.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> previous;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public K getKey() {
            return key;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public V getValue() {
            return value;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;

            return key.equals(entry.key) && value.equals(entry.value);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    public static class AscendingIterator<K, V> extends CursorIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.previous;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Walks previous links, so it runs from start back towards expectedEnd, which must lie before
     * start.
     */
    public static class DescendingIterator<K, V> extends CursorIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.previous;
        }
    }

    /**
     * last is the end node captured at creation; iteration stops once the cursor has returned it.
     */
    public static abstract class CursorIterator<K, V> extends RemovalListener<K, V> implements Iterator {
        public Node<K, V> last;
        public Node<K, V> cursor;

        public CursorIterator(Node<K, V> start, Node<K, V> last) {
            this.last = last;
            this.cursor = start;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // When the removed node is both the end and the next to return, nothing remains, so
            // both are cleared and the checks below cannot match.
            if (last == node && node == cursor) {
                cursor = null;
                last = null;
            }

            if (last == node) {
                last = prevNode(last);
            }

            // Example with A,B,C after A was returned: cursor B, last C. Removing B moves cursor
            // to C; removing C instead moves last back to B, so B is the final element returned.
            if (cursor == node) {
                cursor = cursor != last && last != null ? nextNode(cursor) : null;
            }
        }

        public abstract Node<K, V> prevNode(Node<K, V> node);

        public abstract Node<K, V> nextNode(Node<K, V> node);

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object next() {
            // Call only while hasNext() is true; the returned entry is the Node itself.
            Node<K, V> result = cursor;
            cursor = cursor != last && last != null ? nextNode(cursor) : null;
            return result;
        }
    }

    /**
     * Reads the map's live head and links rather than a snapshot; started means the next call must
     * begin at head.
     */
    public class RemovalIterator extends RemovalListener<K, V> implements Iterator {
        public Node<K, V> current;
        public boolean started = true;

        /**
         * {@inheritDoc}
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // Example with A,B,C and current B: removing B sets current to A, whose next becomes C
            // after unlinking, so next() returns C. If the current head is removed, current
            // becomes null and iteration restarts at the new head.
            if (node == current) {
                // step back so the following next() continues after the removed node
                current = current.previous;
                started = current == null;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean hasNext() {
            if (started) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object next() {
            if (started) {
                started = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }

            return current;
        }
    }

    /**
     * Common base that lets both iterator families share one weak-keyed registry.
     */
    public static abstract class RemovalListener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> node);
    }
}
