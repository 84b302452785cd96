package veldetra.string.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * MD5 key and data encoding
 */
public class GetSecTest {

	// MD5 of "abc"; umlauts and a dash there and back under that key
	@Test
	public void md5AndRoundTrip() {
		String strKey = GetSF.getSF("abc");
		assertEquals("900150983cd24fb0d6963f7d28e17f72", strKey);
		String strText = "Grüße aus Köln – Äpfel";
		String strSec = GetSec.getSEC(strText, strKey);
		assertNotEquals(strText, strSec);
		assertEquals(strText, GetSec.getSECBack(strSec, strKey));
		assertEquals("", GetSec.getSEC("", strKey));
		assertEquals("", GetSec.getSECBack("", strKey));
	}

	@Test
	public void sfIsRoundTrip() {
		String strKey = GetSF.getSF("abc");
		String strSf = GetSF.getSFIs("Grüße 42", strKey);
		assertNotEquals("Grüße 42", strSf);
		assertEquals("Grüße 42", GetSF.getSFIsBack(strSf, strKey));
	}
}
