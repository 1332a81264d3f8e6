// Stand-in for the host app's protocol integer type com.yy.base.yyprotocol.Uint8 (not available here).
package com.yy.base.yyprotocol;

/** A protocol integer held in a long; equal by value. */
public class Uint8 extends Number {
    private final long value;

    public Uint8(long v) {
        value = v & 0xFFL;
    }

    @Override public int intValue() { return (int) value; }
    @Override public long longValue() { return value; }
    @Override public float floatValue() { return value; }
    @Override public double doubleValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint8 && ((Uint8) o).value == value;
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
