/*
 * Items sit directly in keys, with null marking an empty slot, so a null item fails at hashCode.
 * add probes forward from the mixed hash to the first empty slot. The table doubles once size
 * reaches three quarters of capacity: it starts at 16 slots and grows on the twelfth add.
 * removeEntry works on the table and mask it is given, so callers must pass the current ones.
 */
package util;

/**
 * A small open-addressing hash set (linear probing, power-of-two table). CompositeDisposable looks
 * items up in keys with mix(hashCode) & mask itself and removes them through removeEntry.
 */
public final class DisposableHashSet<T> {
    private static final int HASH_MULTIPLIER = 0x9E3779B9;
    private static final float LOAD_FACTOR = 0.75f;

    /**
     * Capacity minus one; capacity is a power of two, so & mask acts as modulo.
     */
    public int mask;
    public int size;
    public int maxSize;
    public Object[] keys;

    public DisposableHashSet() {
        int capacity = 16;
        mask = capacity - 1;
        maxSize = (int) (LOAD_FACTOR * capacity);
        keys = new Object[capacity];
    }

    /** Spreads the hash bits so that close hash codes land in distant slots. */
    public static int mix(int x) {
        int h = x * HASH_MULTIPLIER;
        return h ^ (h >>> 16);
    }

    /** Adds the item; false when an equal item is already in the set. */
    public boolean add(T value) {
        Object[] a = keys;
        int m = mask;
        int pos = mix(value.hashCode()) & m;
        Object current = a[pos];
        while (current != null) {
            if (current.equals(value)) {
                return false;
            }
            // Wraps from the last slot to 0; rehashing keeps a quarter of the slots empty, so the
            // loop always ends.
            pos = (pos + 1) & m;
            current = a[pos];
        }
        a[pos] = value;
        if (++size >= maxSize) {
            rehash();
        }
        return true;
    }

    /**
     * Clears slot pos and moves the following entries of the same probe run back, so that every
     * remaining item is still found from its home slot.
     */
    public boolean removeEntry(int pos, Object[] a, int m) {
        size--;
        int gap = pos;
        int next = (gap + 1) & m;
        Object current = a[next];
        // With mask 15, removing slot 3 when slot 4 holds an item homed at 4 and slot 5 holds one
        // homed at 3 leaves the first in place, moves the second into 3 and clears 5.
        while (current != null) {
            int home = mix(current.hashCode()) & m;
            // The entry may fill the gap unless its home slot lies cyclically in (gap, next].
            boolean homeBetween = gap <= next ? (gap < home && home <= next) : (gap < home || home <= next);
            if (!homeBetween) {
                a[gap] = current;
                gap = next;
            }
            next = (next + 1) & m;
            current = a[next];
        }
        a[gap] = null;
        return true;
    }

    private void rehash() {
        Object[] old = keys;
        int capacity = old.length * 2;
        int m = capacity - 1;
        Object[] a = new Object[capacity];
        for (Object value : old) {
            if (value != null) {
                // Home slots change with the new mask, so each item is placed again by its hash
                // rather than by its old index.
                int pos = mix(value.hashCode()) & m;
                while (a[pos] != null) {
                    pos = (pos + 1) & m;
                }
                a[pos] = value;
            }
        }
        mask = m;
        maxSize = (int) (capacity * LOAD_FACTOR);
        keys = a;
    }
}
