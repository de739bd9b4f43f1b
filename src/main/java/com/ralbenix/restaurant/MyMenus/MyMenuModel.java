/*
 * Holds one menu entry's text, filled from the response field "ProductVersion".
 */
package com.ralbenix.restaurant.MyMenus;

public class MyMenuModel {
    String menuItem;

    public String getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(String menuItem) {
        this.menuItem = menuItem;
    }
}
