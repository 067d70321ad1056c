/*
 * Holds a single menu constant, menu_list, at 0x7f090000.
 */
package com.app.resources;

public final class MenuIds {
    public static final int menu_list = 0x7f090000;

}
