/*
 * Holds seven integer style constants, 0x7f050000 to 0x7f050006, not ordered by value.
 */
package com.app.resources;

public final class StyleIds {
    public static final int AppBaseTheme = 0x7f050003;
    public static final int AppTheme = 0x7f050004;
    public static final int AppTransparentTheme = 0x7f050005;
    public static final int SmoothOvalButton = 0x7f050001;
    public static final int SmoothRectButton = 0x7f050002;
    /**
     * Lowest value, 0x7f050000.
     */
    public static final int Transparent_Dialog = 0x7f050000;
    public static final int transparent = 0x7f050006;
}
