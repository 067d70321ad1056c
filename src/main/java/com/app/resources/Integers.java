/*
 * Holds four int identifiers for named integer values, three of them weights, as static final
 * fields.
 */
package com.app.resources;

public final class Integers {
    public static final int google_play_services_version = 2131230720;
    /**
     * Blank finals, set in the static block, so they are not compile-time constants.
     */
    public static final int narrow_weight;
    public static final int normal_weight = 2131230722;
    public static final int wide_weight;

    static {
        narrow_weight = 2131230723;
        wide_weight = 2131230721;
    }
}
