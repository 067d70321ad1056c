/*
 * Holds the zero-length arrays that SimpleArrayMap starts from and returns to when emptied, plus
 * the binary search that finds a hash's slot in its sorted hash array.
 */
package android.support.v4.util;

/**
 * Shared empty arrays and the hash search of the array map SimpleArrayMap.
 */
class ContainerHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Binary search of the first size entries of the sorted hashes. Returns the index of hash, or
     * the bitwise complement of the index where it would be inserted: with {3, 5, 9}, 5 gives 1
     * and 7 gives ~2 = -3.
     */
    static int binarySearch(int[] hashes, int size, int hash) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high passes
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            int midHash = hashes[mid];
            if (midHash < hash) {
                low = mid + 1;
            } else if (midHash > hash) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // low is where the loop stopped, the first index whose hash is greater than the target, so
        // ~low is always negative, even when low is 0.
        return ~low;
    }
}
