// Stand-in for the host app's protocol integer type com.yy.base.yyprotocol.Uint64 (not available here).
package com.yy.base.yyprotocol;

/** A protocol integer held in a long; equal by value. */
public class Uint64 extends Number {
    private final long value;

    public Uint64(long v) {
        value = v & -1L;
    }

    @Override public int intValue() { return (int) value; }
    @Override public long longValue() { return value; }
    @Override public float floatValue() { return value; }
    @Override public double doubleValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint64 && ((Uint64) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
