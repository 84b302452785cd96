/*
 * Checks the BCD packing of SCBcd and ConvertID, SCBcd's hex, binary and byte-swap helpers, and
 * ConvertID's text hash.
 */
package veldetra.Convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import veldetra.common.SCBcd;

/**
 * BCD and hex
 */
public class ConvertIDTest {

	// 1234 is BCD 0x1234 and back; 12345678 packs to 0x78563412, its native form 0x87654321
	// reads back as 12345678
	@Test
	public void bcdRoundTrip() {
		// Each decimal digit takes one nibble, so 1234 packs to 0x1234.
		assertEquals(0x1234, SCBcd.getBCDFromInt(1234));
		assertEquals(1234, SCBcd.getIntFromBCD(SCBcd.getBCDFromInt(1234)));
		int iBcd = ConvertID.getBCDFromInt(12345678);
		assertEquals(0x78563412, iBcd);
		assertEquals(0x87654321, ConvertID.getNativeInt(iBcd));
		assertEquals(12345678, ConvertID.getIntFromBCD(ConvertID.getNativeInt(iBcd)));
	}

	@Test
	public void hexBinHash() {
		assertEquals("A", SCBcd.getHexFromInt(10));
		assertEquals(10, SCBcd.getIntFromHex("0A"));
		// A string with no hex digits gives 0 instead of throwing.
		assertEquals(0, SCBcd.getIntFromHex("zz"));
		assertEquals(5, SCBcd.getIntFromBin("101"));
		// The two bytes of the short swap places: 0x1234 becomes 0x3412.
		assertEquals((short) 0x3412, SCBcd.getByteSwap((short) 0x1234));
		// createHash must return exactly this 32-character lowercase hex string for "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ConvertID.createHash("abc"));
	}
}
