/* Stand-in (stubs/) for the Baidu location SDK, which no registry serves: a plain device that reports what Android knows. */
package com.baidu.location;

/** A place near the fix; the stand-in has no place data, so it never lists any. */
public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
