package com.dorrivio.imageeditor.etc;

/**
 * Zero rule for every method here: 0 returns 0, so MSB(0) and MSB(1) both give 0 and callers
 * cannot tell them apart by result.
 */
public final class BitsHelper {

	/**
	 * Returns the index of the most significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(byte). <br>
	 * returns 0 for 0
	 * @param a byte
	 * @return most significant set bit index (0-7)
	 */
	public static int MSB(final byte a){
		if(a == 0x0) return 0;

		// fill lower bits with 1
		byte n = a;
		n |= (n >>> 1);
		n |= (n >>> 2);
		n |= (n >>> 4);   // no larger bytes -> stop

		return countBits(n)-1;	// return MSB = (num_bits - 1)
	}

	/**
	 * Returns the index of the most significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(short). <br>
	 * returns 0 for 0
	 * @param a short
	 * @return most significant set bit index (0-15)
	 */
	public static int MSB(final short a){
		if(a == 0x0) return 0;

		// fill lower bits with 1
		short n = a;
		n |= (n >>> 1);
		n |= (n >>> 2);
		n |= (n >>> 4);
		n |= (n >>> 8);   // no larger shorts -> stop

		return countBits(n)-1;	// return MSB = (num_bits - 1)
	}

	/**
	 * Returns the index of the most significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(int). <br>
	 * returns 0 for 0
	 * @param a int
	 * @return most significant set bit index (0-31)
	 */
	public static int MSB(final int a){
		if(a == 0x0) return 0;

		// fill lower bits with 1
		int n = a;
		// Each shift doubles the run of ones below the top set bit: 72 (0b1001000) becomes 127
		// (0b1111111), whose 7 ones give MSB 6.
		n |= (n >>> 1);
		n |= (n >>> 2);
		n |= (n >>> 4);
		n |= (n >>> 8);
		n |= (n >>> 16);	// no larger ints -> stop

		return countBits(n)-1;	// return MSB = (num_bits - 1)
	}

	/**
	 * Returns the index of the most significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(long). <br>
	 * returns 0 for 0
	 * @param a long
	 * @return most significant set bit index (0-63)
	 */
	public static int MSB(final long a){
		if(a == 0x0L) return 0;

		// fill lower bits with 1
		long n = a;
		n |= (n >>> 1);
		n |= (n >>> 2);
		n |= (n >>> 4);
		n |= (n >>> 8);
		n |= (n >>> 16);
		n |= (n >>> 32); 	// no larger longs -> stop

		return countBits(n)-1;	// return MSB = (num_bits - 1)
	}

	/**
	 * Returns the index of the least significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(byte). <br>
	 * returns 0 for 0
	 * @param a byte
	 * @return least significant set bit index (0-7)
	 */
	public static int LSB(final byte a){
		if(a == 0x0) return 0;

		// fill higher bits with 1
		byte n = a;
		n |= (n << 1);
		n |= (n << 2);
		n |= (n << 4);   // no larger bytes -> stop

		return 8-(countBits(n));	// return LSB = (max_bits - num_bits)
	}

	/**
	 * Returns the index of the least significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(short). <br>
	 * returns 0 for 0
	 * @param a short
	 * @return least significant set bit index (0-15)
	 */
	public static int LSB(final short a){
		if(a == 0x0) return 0;

		// fill higher bits with 1
		short n = a;
		n |= (n << 1);
		n |= (n << 2);
		n |= (n << 4);
		n |= (n << 8);   // no larger shorts -> stop

		return 16-(countBits(n));	// return LSB = (max_bits - num_bits)
	}

	/**
	 * Returns the index of the least significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(int). <br>
	 * returns 0 for 0
	 * @param a int
	 * @return least significant set bit index (0-31)
	 */
	public static int LSB(final int a){
		if(a == 0x0) return 0;

		// fill higher bits with 1
		int n = a;
		// Mirror of MSB: ones spread upward from the lowest set bit. 72 (0b1001000) becomes
		// ...11111000 with 29 ones, so LSB is 32-29 = 3.
		n |= (n << 1);
		n |= (n << 2);
		n |= (n << 4);
		n |= (n << 8);
		n |= (n << 16);	// no larger ints -> stop

		return 32-(countBits(n));	// return LSB = (max_bits - num_bits)
	}

	/**
	 * Returns the index of the least significant bit that is set to 1. Indexing starts from 0.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(long). <br>
	 * returns 0 for 0
	 * @param a long
	 * @return least significant set bit index (0-63)
	 */
	public static int LSB(final long a){
		if(a == 0x0L) return 0;

		// fill higher bits with 1
		long n = a;
		n |= (n << 1);
		n |= (n << 2);
		n |= (n << 4);
		n |= (n << 8);
		n |= (n << 16);
		n |= (n << 32); 	// no larger longs -> stop

		return 64-(countBits(n));	// return LSB = (max_bits - num_bits)
	}


	// square 

	/**
	 * find next power of 2.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(byte). <br>
	 * returns 0 for 0
	 * @param a byte
	 * @return power of 2.
	 */
	public static int sqareBits(final byte a) {
		if(a == 0x0 || a == 0x1) return a;
		// a - 1 is an int, so the int overload of MSB runs. Rounds up to a power of two: a=5 gives
		// 1<<(MSB(4)+1) = 8, and a=8 gives 1<<(MSB(7)+1) = 8.
		return 1 << (MSB(a - 1) + 1);
	}

	/**
	 * find next power of 2.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(short). <br>
	 * returns 0 for 0
	 * @param a short
	 * @return power of 2.
	 */
	public static int sqareBits(final short a) {
		if(a == 0x0 || a == 0x1) return a;
		return  1 << (MSB(a - 1) + 1);
	}

	/**
	 * find next power of 2.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(int). <br>
	 * returns 0 for 0
	 * @param a int
	 * @return power of 2.
	 */
	public static int sqareBits(final int a) {
		if(a == 0x0 || a == 0x1) return a;
		// Subtracting 1 first keeps exact powers of two unchanged: a=16 gives MSB(15)=3, so 1<<4 =
		// 16.
		return  1 << (MSB(a-1) + 1);
	}

	/**
	 * find next power of 2.<br>
	 * Only complexity is O(log(n)), where n = sizeinBits(long). <br>
	 * returns 0 for 0
	 * @param a long
	 * @return power of 2.
	 */
	public static int sqareBits(final long a) {
		if(a == 0x0L || a == 0x1L) return (int) a;
		return  1 << (MSB(a - 1L) + 1);
	}

	// hamming weight & bit count 
	
	/**
	 * counts the number of 1.
	 * @param a byte
	 * @return number of 1 in byte.
	 */
	public static int countBits(final byte a) {
		byte n = a;
		// Adds neighbouring bits in pairs, then pairs into nibbles, then nibbles into a byte.
		// 0b1011 becomes 0b0110 (pair counts 1 and 2), then 3.
		n = (byte)((n & 0x55) + ((n >>> 1) & 0x55));
		n = (byte)((n & 0x33) + ((n >>> 2) & 0x33));
		n = (byte)((n & 0x0f) + ((n >>> 4) & 0x0f));
		return n;
	}

	/**
	 * counts the number of 1.
	 * @param a short
	 * @return number of 1 in short.
	 */
	public static int countBits(final short a) {
		short n = a;
		n = (short)((n & 0x5555) + ((n >>> 1) & 0x5555));
		n = (short)((n & 0x3333) + ((n >>> 2) & 0x3333));
		n = (short)((n & 0x0f0f) + ((n >>> 4) & 0x0f0f));
		n = (short)((n & 0x00ff) + ((n >>> 8) & 0x00ff));
		return n;
	}

	/**
	 * counts the number of 1.
	 * @param a int
	 * @return number of 1 in int.
	 */
	public static int countBits(final int a) {
		int n = a;
		// The same pairwise summing widened to 32 bits; each mask step halves the number of
		// partial counts until one count of 0-32 remains.
		n = (n & 0x55555555) + ((n >>> 1) & 0x55555555);
		n = (n & 0x33333333) + ((n >>> 2) & 0x33333333);
		n = (n & 0x0f0f0f0f) + ((n >>> 4) & 0x0f0f0f0f);
		n = (n & 0x00ff00ff) + ((n >>> 8) & 0x00ff00ff);
		n = (n & 0x0000ffff) + ((n >>> 16) & 0x0000ffff);
		return n;
	}

	/**
	 * counts the number of 1.
	 * @param a long
	 * @return number of 1 in long.
	 */
	public static int countBits(final long a) {
		long n = a;
		n = (n & 0x5555555555555555L) + ((n >>> 1) & 0x5555555555555555L);
		n = (n & 0x3333333333333333L) + ((n >>> 2) & 0x3333333333333333L);
		n = (n & 0x0f0f0f0f0f0f0f0fL) + ((n >>> 4) & 0x0f0f0f0f0f0f0f0fL);
		n = (n & 0x00ff00ff00ff00ffL) + ((n >>> 8) & 0x00ff00ff00ff00ffL);
		n = (n & 0x0000ffff0000ffffL) + ((n >>> 16) & 0x0000ffff0000ffffL);
		n = (n & 0x00000000ffffffffL) + ((n >>> 32) & 0x00000000ffffffffL);
		// The final count is at most 64, so the cast to int loses nothing.
		return (int)n;
	}	
}
