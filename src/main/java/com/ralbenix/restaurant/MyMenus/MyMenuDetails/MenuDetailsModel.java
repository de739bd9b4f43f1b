package com.ralbenix.restaurant.MyMenus.MyMenuDetails;

/**
 * Holds one menu item: its name (Variety), price (ProductPrice) and description (PDic), as text.
 */
public class MenuDetailsModel {
    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    String items, price, decription;
}
