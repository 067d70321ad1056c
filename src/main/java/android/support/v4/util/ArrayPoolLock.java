package android.support.v4.util;

/**
 * Its class object is the lock that SimpleArrayMap takes around its static pools of spare arrays.
 */
class ArrayPoolLock {
}
