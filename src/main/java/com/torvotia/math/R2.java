/*
 * A mutable point of the plane with double coordinates.
 */
package com.torvotia.math;

/** A point of the plane. */
public class R2 {

    public double x, y;

    public R2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Math.round rounds halves up: 2.5 gives 3, and -2.5 gives -2.
     */
    public int ix() { return (int)Math.round(x); }
    public int iy() { return (int)Math.round(y); }
}
