/*
 * Pins BitsHelper's bit queries for byte, short, int and long arguments: positions count from 0 at
 * the lowest bit, negative values are taken by their two's-complement bits within the argument's
 * own width, and 0 gives 0.
 */
package com.dorrivio.imageeditor.etc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitsHelperTest {

    @Test
    public void msbIsTheHighestSetBitAndZeroForZero() {
        // 72 is 0b1001000, so its highest set bit is 6, its lowest 3, and it has 2 ones; 0 and 1
        // both give an MSB of 0.
        assertEquals(6, BitsHelper.MSB((byte) 72));
        assertEquals(7, BitsHelper.MSB((byte) -128));
        assertEquals(14, BitsHelper.MSB((short) 0x4000));
        // (short) -1 gives 15 rather than 31, so a short is not widened with its sign before the
        // search.
        assertEquals(15, BitsHelper.MSB((short) -1));
        assertEquals(6, BitsHelper.MSB(72));
        assertEquals(31, BitsHelper.MSB(-1));
        assertEquals(40, BitsHelper.MSB(1L << 40));
        assertEquals(63, BitsHelper.MSB(Long.MIN_VALUE));
        assertEquals(0, BitsHelper.MSB(0));
        assertEquals(0, BitsHelper.MSB(1));
    }

    @Test
    public void lsbIsTheLowestSetBitAndZeroForZero() {
        assertEquals(3, BitsHelper.LSB((byte) 72));
        assertEquals(7, BitsHelper.LSB((byte) -128));
        assertEquals(15, BitsHelper.LSB(Short.MIN_VALUE));
        assertEquals(3, BitsHelper.LSB(72));
        assertEquals(31, BitsHelper.LSB(Integer.MIN_VALUE));
        assertEquals(63, BitsHelper.LSB(Long.MIN_VALUE));
        assertEquals(0, BitsHelper.LSB(0L));
    }

    @Test
    public void sqareBitsRoundsUpToAPowerOfTwo() {
        // Rounds up to the next power of two and keeps one that already is, so 5 and 8 give 8, 17
        // gives 32, and 0 stays 0.
        assertEquals(8, BitsHelper.sqareBits((byte) 5));
        assertEquals(8, BitsHelper.sqareBits((byte) 8));
        assertEquals(128, BitsHelper.sqareBits((short) 100));
        assertEquals(16, BitsHelper.sqareBits(16));
        assertEquals(32, BitsHelper.sqareBits(17));
        assertEquals(1024, BitsHelper.sqareBits(1000L));
        assertEquals(0, BitsHelper.sqareBits(0));
    }

    @Test
    public void countBitsCountsOnesOfNegativesToo() {
        assertEquals(3, BitsHelper.countBits((byte) 0b1011));
        assertEquals(8, BitsHelper.countBits((byte) -1));
        assertEquals(16, BitsHelper.countBits((short) -1));
        assertEquals(2, BitsHelper.countBits(72));
        assertEquals(32, BitsHelper.countBits(-1));
        assertEquals(64, BitsHelper.countBits(-1L));
        assertEquals(0, BitsHelper.countBits(0L));
    }
}
