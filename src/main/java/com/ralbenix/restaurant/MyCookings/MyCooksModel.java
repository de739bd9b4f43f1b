/*
 * Holds one cook's display name, which MyCooksAdapter reads for each row.
 */
package com.ralbenix.restaurant.MyCookings;

public class MyCooksModel {

    String coock;

    public String getCoock() {
        return coock;
    }

    public void setCoock(String coock) {
        this.coock = coock;
    }
}
