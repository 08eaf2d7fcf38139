// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): a loaded splash ad's data.
package com.shu.priory.conn;

public class SplashDataRef {
    private final double price;

    public SplashDataRef(double price) {
        this.price = price;
    }

    /** The ad's price in yuan. */
    public double getPrice() {
        return price;
    }
}
