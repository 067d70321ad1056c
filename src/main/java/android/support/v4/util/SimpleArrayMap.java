/*
 * Stores key-value pairs sorted by key hash in compact arrays instead of hash buckets. get, put
 * and remove find a slot with ContainerHelpers.binarySearch, then indexOf or indexOfNull scan the
 * run of equal hashes for the exact key. Insertion and removal shift the tails of both arrays with
 * System.arraycopy, so each costs time in proportion to the entries after the slot. Capacity grows
 * 4, 8, then by half, and arrays of capacity 4 or 8 are recycled across all instances through the
 * static pools, which allocArrays and freeArrays lock themselves. The index-based accessors do no
 * range check, so callers must stay below mSize.
 */
package android.support.v4.util;

import java.util.Map;

/**
 * Map kept in two parallel arrays: mHashes[i] holds the stored hash of the key at mArray[2*i], and
 * its value sits at mArray[2*i+1]. Lookups scan outward from the found slot only while neighbours
 * share the hash, so entries with equal hashes must stay adjacent and the two arrays must stay
 * aligned.
 */
public class SimpleArrayMap<K, V> {
    /**
     * Static pools of spare arrays for capacity 8 (sTwiceBaseCache) and capacity 4 (sBaseCache). A
     * pooled Object[] links to the next one in slot 0 and carries its own hash array in slot 1.
     * Each count caps its pool at 10, and all access goes through the lock on ArrayPoolLock.class.
     */
    static Object[] sBaseCache;
    static int sBaseCacheSize;
    static Object[] sTwiceBaseCache;
    static int sTwiceBaseCacheSize;
    /**
     * mSize counts live entries. mHashes.length is the capacity, and mArray is twice that long.
     */
    Object[] mArray;
    /**
     * mHashes is sorted ascending over [0, mSize). Slots past mSize may keep stale hashes after
     * removeAt, but every search and loop is bounded by mSize, so those slots are never read.
     */
    int[] mHashes;
    int mSize;

    /**
     * Starts on the same arrays that clear() restores and allocates nothing; put grows from there
     * once mSize reaches mHashes.length.
     */
    public SimpleArrayMap() {
        // Both lengths are 0, so mSize >= mHashes.length holds and the first put allocates. These
        // shared arrays are never written to.
        this.mHashes = ContainerHelpers.EMPTY_INTS;
        this.mArray = ContainerHelpers.EMPTY_OBJECTS;
        this.mSize = 0;
    }

    /**
     * A capacity of 0 behaves like the no-argument constructor. Any other value allocates exactly
     * that capacity, taking a pooled pair when it is 4 or 8.
     */
    public SimpleArrayMap(int capacity) {
        if (capacity == 0) {
            this.mHashes = ContainerHelpers.EMPTY_INTS;
            this.mArray = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            // For example, capacity 4 takes a pooled pair if one exists, while capacity 5 always
            // allocates a fresh int[5] and Object[10].
            allocArrays(capacity);
        }
        this.mSize = 0;
    }

    /**
     * Offers an array pair to its pool only when the capacity is 4 or 8 and that pool holds fewer
     * than 10. Other sizes are simply dropped. i is the live entry count, used to null the stored
     * keys and values so the pool keeps no references to them.
     */
    private static void freeArrays(int[] hashes, Object[] array, int size) {
        int index;
        // Capacity is read from hashes.length, so only pairs of exactly 4 or 8 qualify. After this
        // call the caller must not touch the arrays, because another map may pop them from the
        // pool.
        if (hashes.length == 8) {
            synchronized (ArrayPoolLock.class) {
                if (sTwiceBaseCacheSize < 10) {
                    // Slots 0 and 1 become the chain link and the hash array, overwriting the
                    // first key and value; that is why clearing stops at index 2.
                    array[0] = sTwiceBaseCache;
                    array[1] = hashes;
                    // Example: size = 3 clears indices 5 down to 2.
                    for (index = (size << 1) - 1; index >= 2; index--) {
                        array[index] = null;
                    }
                    sTwiceBaseCache = array;
                    sTwiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArrayPoolLock.class) {
                if (sBaseCacheSize < 10) {
                    array[0] = sBaseCache;
                    array[1] = hashes;
                    // This clears the same way as the capacity-8 pool. With size 1 the loop starts
                    // at 1 and does nothing, since slots 0 and 1 were just overwritten.
                    for (index = (size << 1) - 1; index >= 2; index--) {
                        array[index] = null;
                    }
                    sBaseCache = array;
                    sBaseCacheSize++;
                }
            }
        }
    }

    /**
     * Replaces mHashes and mArray for the capacity, popping a pooled pair when it is 4 or 8 and
     * the pool is not empty, else allocating fresh arrays. mSize is untouched, so callers hold the
     * old arrays in locals to copy from.
     */
    private void allocArrays(int capacity) {
        // Pooled pairs are reused only at exact capacities 4 and 8, which are the first steps of
        // put's growth.
        if (capacity == 8) {
            synchronized (ArrayPoolLock.class) {
                if (sTwiceBaseCache != null) {
                    Object[] cached = sTwiceBaseCache;
                    this.mArray = cached;
                    // The head's slot 0 is the next pooled array and slot 1 is its hash array.
                    // Both are cleared before the array is used as entry storage.
                    sTwiceBaseCache = (Object[]) cached[0];
                    this.mHashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    sTwiceBaseCacheSize--;
                    return;
                }
            }
        } else if (capacity == 4) {
            synchronized (ArrayPoolLock.class) {
                if (sBaseCache != null) {
                    Object[] cached = sBaseCache;
                    this.mArray = cached;
                    sBaseCache = (Object[]) cached[0];
                    this.mHashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    sBaseCacheSize--;
                    return;
                }
            }
        }
        // This fresh path is taken for any other capacity, or when the matching pool is empty.
        this.mHashes = new int[capacity];
        this.mArray = new Object[(capacity << 1)];
    }

    /**
     * Lookup for the null key, which put stores with hash 0. Returns the entry index, or the
     * complement of an insertion point when absent.
     */
    int indexOfNull() {
        int size = this.mSize;
        if (size == 0) {
            return -1;
        }
        // The search lands on some entry with hash 0, not necessarily the first of its run, which
        // is why the scan below goes both ways.
        int index = ContainerHelpers.binarySearch(this.mHashes, size, 0);
        // A negative search result is passed straight through as the absent marker.
        if (index < 0 || this.mArray[index << 1] == null) {
            return index;
        }
        // Several keys can share hash 0, so the whole run with that hash is checked, forward and
        // then backward.
        int end = index + 1;
        while (end < size && this.mHashes[end] == 0) {
            if (this.mArray[end << 1] == null) {
                return end;
            }
            end++;
        }
        for (index--; index >= 0 && this.mHashes[index] == 0; index--) {
            if (this.mArray[index << 1] == null) {
                return index;
            }
        }
        // Absent: the complement of the slot just past the run, so a new key lands after others
        // with the same hash. end ^ -1 equals -end - 1; for example, end 3 gives -4, and put gets
        // 3 back with another ^ -1.
        return end ^ -1;
    }

    /**
     * Linear scan of the value slots (odd indices), returning slot >> 1 or -1. Null needs its own
     * branch because the other branch calls equals on value.
     */
    int indexOfValue(Object value) {
        // limit ends the live pairs. For example, mSize 3 checks indices 1, 3 and 5 and stops
        // before 6. Values are not sorted, so no search can replace the scan.
        int limit = this.mSize * 2;
        Object[] array = this.mArray;
        int index;
        if (value == null) {
            for (index = 1; index < limit; index += 2) {
                if (array[index] == null) {
                    return index >> 1;
                }
            }
        } else {
            for (index = 1; index < limit; index += 2) {
                if (value.equals(array[index])) {
                    return index >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * key must be non-null, and hash must be its hashCode(); callers send null keys to indexOfNull.
     */
    int indexOf(Object key, int hash) {
        int size = this.mSize;
        if (size == 0) {
            return -1;
        }
        int index = ContainerHelpers.binarySearch(this.mHashes, size, hash);
        // A negative result means no entry has this hash at all, so it is already the insertion
        // complement that put expects.
        if (index < 0 || key.equals(this.mArray[index << 1])) {
            return index;
        }
        // Unequal keys with the same hash sit next to each other, so the whole run is checked both
        // ways. A miss returns the same complement encoding as indexOfNull.
        int end = index + 1;
        while (end < size && this.mHashes[end] == hash) {
            if (key.equals(this.mArray[end << 1])) {
                return end;
            }
            end++;
        }
        for (index--; index >= 0 && this.mHashes[index] == hash; index--) {
            if (key.equals(this.mArray[index << 1])) {
                return index;
            }
        }
        return end ^ -1;
    }

    /**
     * i must be in [0, mSize). Returns the replaced value.
     */
    public V setValueAt(int i, V v) {
        // Entry i's value is at 2i+1, so entry 2 maps to slot 5.
        i = (i << 1) + 1;
        Object obj = this.mArray[i];
        this.mArray[i] = v;
        return (V) obj;
    }

    /**
     * Only ever grows; a request at or below the current capacity does nothing. The live prefix is
     * copied over.
     */
    public void ensureCapacity(int minimumCapacity) {
        if (this.mHashes.length < minimumCapacity) {
            int[] oldHashes = this.mHashes;
            Object[] oldArray = this.mArray;
            // allocArrays overwrites the fields, so the old arrays are held in locals first.
            allocArrays(minimumCapacity);
            if (this.mSize > 0) {
                System.arraycopy(oldHashes, 0, this.mHashes, 0, this.mSize);
                System.arraycopy(oldArray, 0, this.mArray, 0, this.mSize << 1);
            }
            // freeArrays nulls slots of the old array, so it has to run after the copy.
            freeArrays(oldHashes, oldArray, this.mSize);
        }
    }

    /**
     * i must be in [0, mSize); keyAt and valueAt do no range check.
     */
    public K keyAt(int i) {
        return (K) this.mArray[i << 1];
    }

    public V valueAt(int i) {
        return (V) this.mArray[(i << 1) + 1];
    }

    /**
     * On an empty map nothing is released, so a capacity given to the constructor stays allocated.
     */
    public void clear() {
        if (this.mSize != 0) {
            freeArrays(this.mHashes, this.mArray, this.mSize);
            this.mHashes = ContainerHelpers.EMPTY_INTS;
            this.mArray = ContainerHelpers.EMPTY_OBJECTS;
            this.mSize = 0;
        }
    }

    /**
     * Null keys take their own path because indexOf calls equals on the key.
     */
    public boolean containsKey(Object key) {
        boolean result = true;
        if (key == null) {
            if (indexOfNull() < 0) {
                result = false;
            }
            return result;
        }
        if (indexOf(key, key.hashCode()) < 0) {
            result = false;
        }
        return result;
    }

    public boolean containsValue(Object value) {
        // This is a linear scan over values, unlike the binary search that containsKey uses.
        if (indexOfValue(value) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes entry i, with 0 <= i < mSize, and returns its value. There are three cases: the last
     * entry, compacting in place, or moving to smaller arrays.
     */
    public V removeAt(int i) {
        // 8 is the floor capacity used by the shrinking branch below.
        int newSize = 8;
        // The value is read first, because every branch below either moves or clears its slot.
        Object obj = this.mArray[(i << 1) + 1];
        // Removing the only entry releases the arrays and goes back to the starting arrays.
        if (this.mSize <= 1) {
            freeArrays(this.mHashes, this.mArray, this.mSize);
            this.mHashes = ContainerHelpers.EMPTY_INTS;
            this.mArray = ContainerHelpers.EMPTY_OBJECTS;
            this.mSize = 0;
        } else if (this.mHashes.length <= 8 || this.mSize >= this.mHashes.length / 3) {
            this.mSize--;
            // Removing the last live entry needs no shift, only the clearing of the tail pair
            // below.
            if (i < this.mSize) {
                System.arraycopy(this.mHashes, i + 1, this.mHashes, i, this.mSize - i);
                System.arraycopy(this.mArray, (i + 1) << 1, this.mArray, i << 1, (this.mSize - i) << 1);
            }
            // Null the vacated tail pair so no reference to the removed key or value stays in the
            // array.
            this.mArray[this.mSize << 1] = null;
            this.mArray[(this.mSize << 1) + 1] = null;
        } else {
            // Shrink the storage when it is mostly unused.
            if (this.mSize > 8) {
                // 1.5 times the current size, with a floor of 8. Example: mSize 20 gives 30.
                newSize = this.mSize + (this.mSize >> 1);
            }
            int[] oldHashes = this.mHashes;
            Object[] oldArray = this.mArray;
            // The fields now point at the new arrays. The old ones are read through the locals and
            // are not returned to a pool here.
            allocArrays(newSize);
            this.mSize--;
            // Copies entries before i, then the entries after i shifted down one, leaving out i.
            if (i > 0) {
                System.arraycopy(oldHashes, 0, this.mHashes, 0, i);
                System.arraycopy(oldArray, 0, this.mArray, 0, i << 1);
            }
            if (i < this.mSize) {
                System.arraycopy(oldHashes, i + 1, this.mHashes, i, this.mSize - i);
                System.arraycopy(oldArray, (i + 1) << 1, this.mArray, i << 1, (this.mSize - i) << 1);
            }
        }
        return (V) obj;
    }

    @Override
    public boolean equals(Object obj) {
        // Sizes must match, so checking each of this map's entries against the other map is
        // enough.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (size() != map.size()) {
            return false;
        }
        int i = 0;
        while (i < this.mSize) {
            try {
                Object keyAt = keyAt(i);
                Object valueAt = valueAt(i);
                Object otherValue = map.get(keyAt);
                if (valueAt == null) {
                    // A null value matches only if the other map really holds the key, which
                    // containsKey tells apart from a missing key.
                    if (otherValue != null || !map.containsKey(keyAt)) {
                        return false;
                    }
                    i++;
                } else if (!valueAt.equals(otherValue)) {
                    return false;
                } else {
                    i++;
                }
            } catch (NullPointerException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null result means either no mapping or a mapping to null.
     */
    public V get(Object key) {
        int i = -1;
        if (key == null) {
            i = indexOfNull();
        } else {
            i = indexOf(key, key.hashCode());
        }
        return i >= 0 ? (V) this.mArray[(i << 1) + 1] : null;
    }

    @Override
    public int hashCode() {
        int hashCode;
        int[] hashes = this.mHashes;
        Object[] array = this.mArray;
        int i = 1;
        int index = 0;
        int result = 0;
        // Each entry adds its stored key hash XOR its value's hashCode, with 0 for a null value
        // and a stored hash of 0 for a null key. Addition makes the sum independent of order.
        while (index < this.mSize) {
            Object obj = array[i];
            int hash = hashes[index];
            if (obj == null) {
                hashCode = 0;
            } else {
                hashCode = obj.hashCode();
            }
            index++;
            i += 2;
            result += hashCode ^ hash;
        }
        return result;
    }

    public boolean isEmpty() {
        return this.mSize <= 0;
    }

    /**
     * If the key is present, the value is replaced and the old one returned. Otherwise the entry
     * is inserted and null is returned, so null does not tell a new key from a replaced null
     * value.
     */
    public V put(K key, V value) {
        int hash;
        int index;
        if (key == null) {
            // Null keys are stored with hash 0, so they sort among keys whose hashCode is 0.
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        if (index >= 0) {
            // The key exists, so only its value slot (2i+1) is replaced, and the size and order
            // stay unchanged.
            index = (index << 1) + 1;
            Object obj = this.mArray[index];
            this.mArray[index] = value;
            return (V) obj;
        }
        // Undo the complement encoding to get the insertion slot.
        index ^= -1;
        int newSize;
        if (this.mSize >= this.mHashes.length) {
            // Growth steps: below 4 goes to 4, below 8 goes to 8, then 1.5 times. Example: full at
            // 8 grows to 12, and at 12 to 18. This way the pooled sizes 4 and 8 are used on the
            // way up.
            if (this.mSize >= 8) {
                newSize = this.mSize + (this.mSize >> 1);
            } else {
                newSize = this.mSize < 4 ? 4 : 8;
            }
            int[] oldHashes = this.mHashes;
            Object[] oldArray = this.mArray;
            allocArrays(newSize);
            // The map is full here, so the old capacity equals mSize and the whole old arrays are
            // live.
            if (this.mHashes.length > 0) {
                System.arraycopy(oldHashes, 0, this.mHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.mArray, 0, oldArray.length);
            }
            // Runs after the copy because freeArrays nulls slots of the old array.
            freeArrays(oldHashes, oldArray, this.mSize);
        }
        // Open a gap at index by shifting the tail right one entry. Capacity now exceeds mSize, so
        // there is room.
        if (index < this.mSize) {
            System.arraycopy(this.mHashes, index, this.mHashes, index + 1, this.mSize - index);
            System.arraycopy(this.mArray, index << 1, this.mArray, (index + 1) << 1, (this.mSize - index) << 1);
        }
        // Writing hash at the binary-search insertion point keeps mHashes sorted, and a key with a
        // known hash goes after the end of its run.
        this.mHashes[index] = hash;
        this.mArray[index << 1] = key;
        this.mArray[(index << 1) + 1] = value;
        this.mSize++;
        return null;
    }

    public V remove(Object key) {
        int i = -1;
        if (key == null) {
            i = indexOfNull();
        } else {
            i = indexOf(key, key.hashCode());
        }
        // A missing key returns null without touching the arrays.
        return i >= 0 ? removeAt(i) : null;
    }

    public int size() {
        return this.mSize;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // The capacity guesses 28 characters per entry to limit buffer growth.
        StringBuilder stringBuilder = new StringBuilder(this.mSize * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            Object entry = keyAt(i);
            // A map that holds itself prints a placeholder instead of recursing into its own
            // toString without end.
            if (entry != this) {
                stringBuilder.append(entry);
            } else {
                stringBuilder.append("(this Map)");
            }
            stringBuilder.append('=');
            entry = valueAt(i);
            if (entry != this) {
                stringBuilder.append(entry);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
