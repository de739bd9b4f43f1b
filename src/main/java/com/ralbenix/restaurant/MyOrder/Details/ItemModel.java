/*
 * Holds two strings for one order-detail row, itmes and menuItems, each read and written through a
 * plain getter and setter.
 */
package com.ralbenix.restaurant.MyOrder.Details;

public class ItemModel {

    String itmes;

    public String getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(String menuItems) {
        this.menuItems = menuItems;
    }

    String menuItems;

    public String getItmes() {
        return itmes;
    }

    public void setItmes(String itmes) {
        this.itmes = itmes;
    }

}
