package android.support.v4.c;

/**
 * Its class object is the lock that m takes around its static pools of spare arrays.
 */
class a {
}
