// Stand-in for the host app's protocol integer type com.yy.base.yyprotocol.Uint32 (not available here).
package com.yy.base.yyprotocol;

/** An unsigned 32-bit protocol integer, held in a long; equal by value. */
public class Uint32 extends Number {
    private final long value;

    public Uint32(int v) {
        value = v & 0xFFFFFFFFL;
    }

    public Uint32(long v) {
        value = v & 0xFFFFFFFFL;
    }

    public static Uint32 toUInt(int v) {
        return new Uint32(v);
    }

    @Override public int intValue() { return (int) value; }
    @Override public long longValue() { return value; }
    @Override public float floatValue() { return value; }
    @Override public double doubleValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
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
