// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): a loaded video ad's data.
package com.shu.priory.conn;

public class VideoDataRef {
    private final double price;

    public VideoDataRef(double price) {
        this.price = price;
    }

    /** The ad's price in yuan. */
    public double getPrice() {
        return price;
    }
}
