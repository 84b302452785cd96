/*
 * Checks the SCDouble, SCInt, SCString and SCArray helpers on small worked values. The tests cover
 * rounding to doubles, strings and ints, padding and trimming strings, and whole-word search and
 * replace that respects a comment marker. They also cover finding line boundaries and adding or
 * removing array elements.
 */
package veldetra.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Numbers, strings and arrays
 */
public class CommonTest {

	@Test
	public void numbersStringsArrays() {
		// 3.75 rounded to one place goes up at the 5 to 3.8.
		assertEquals(3.8, SCDouble.roundDoubleToDouble(3.75, 1), 1e-9);
		// With true the result is filled to three places, giving "3.800".
		assertEquals("3.800", SCDouble.roundDoubleToString(3.8, 3, true));
		// Incrementing 4 against a maximum of 5 gives 0: reaching the maximum wraps to zero.
		assertEquals(0, SCInt.getIncrIntByMaxValue(4, 5));
		assertNull(SCInt.checkIntValuesNull("1,5"));
		// "7" is filled on the left with '0' to a length of 3.
		assertEquals("007", SCString.fillWithChar("7", '0', 3));
		// Only leading spaces are removed; the two trailing spaces stay.
		assertEquals("ab  ", SCString.deleteFrontSpaces("  ab  "));
		// The single letter Ä is replaced by the two letters "Ae".
		assertEquals("Aepfel", SCString.replaceAllUndifinedLetters("Äpfel"));
		// The element 2 at index 1 is removed and the array shrinks to two elements.
		assertArrayEquals(new int[] {1, 3}, SCArray.deleteInt(new int[] {1, 2, 3}, 1));
		assertArrayEquals(new String[] {"a", "b"}, SCArray.addString(new String[] {"a"}, "b"));
	}

	// rounds up from 5 like roundDoubleToDouble, away from zero
	@Test
	public void roundToInt() {
		assertEquals(3, SCDouble.roundDoubleToInt(2.59));
		assertEquals(2, SCDouble.roundDoubleToInt(2.49));
		// -2.5 becomes -3 and not -2: halves round away from zero.
		assertEquals(-3, SCDouble.roundDoubleToInt(-2.5));
	}

	@Test
	public void spacesAndWholeWords() {
		// A string of nothing but spaces becomes empty.
		assertEquals("", SCString.deleteFrontSpaces("   "));
		assertEquals("abc", SCString.getHoleWord("abc def", 0, 3));
		assertEquals("abc", SCString.getHoleWord("(abc)", 1, 3));
		// The word's index is returned, 0 here; a longer word that contains "abc", or "abc" after
		// "//", gives -1.
		assertEquals(0, SCString.isWholeWordAndNoCommentBefore("abc = 1", "abc", "//"));
		assertEquals(-1, SCString.isWholeWordAndNoCommentBefore("abcd = 1", "abc", "//"));
		assertEquals(-1, SCString.isWholeWordAndNoCommentBefore("// abc", "abc", "//"));
		// "abcd" is left alone, but the "abc" before ';' is replaced because ';' ends a word.
		assertEquals("xyz abcd xyz;", SCString.replaceHoleWordsInString("abc", "xyz", "abc abcd abc;"));
	}

	// word at the line's ends, '_' at index 0, tabs before the position; newline at the text's ends
	@Test
	public void wordAndLineEnds() {
		assertEquals(-1, SCString.isWholeWordAndNoCommentBefore("x = abcd", "abc", "//"));
		// '_' counts as a word character, even at index 0.
		assertEquals(0, SCString.isWholeWordAndNoCommentBefore("_ab = 1", "_ab", "//"));
		// Index 5 falls on 'c' because each tab counts as one character, so the word around it is
		// "cd".
		assertEquals("cd", SCString.getHoleWord("\t\tab cd ef", 5));
		assertEquals("cd", SCString.getHoleWord("(ab cd", 4));
		assertEquals("ab", SCString.getHoleWord("(ab)", 1));
		assertEquals("_ab", SCString.getHoleWord("_ab", 1));
		// The end of line is the index of the '\n', 2 here; for a leading newline the line begins
		// at 1.
		assertEquals(2, SCString.getEndOfLine("ab\n"));
		assertEquals(1, SCString.getBeginOfLine("\nab"));
	}

	// values from ten million up, and small ones, whose text form has an exponent
	@Test
	public void roundLargeValues() {
		assertEquals(12345678.91, SCDouble.roundDoubleToDouble(12345678.912, 2), 1e-6);
		// The value 1.0E7 comes back as "10000000", without exponent notation.
		assertEquals("10000000", SCDouble.roundDoubleToString(1.0E7, 0, false));
		assertEquals("12345678.91", SCDouble.roundDoubleToString(12345678.912, 2, true));
		assertEquals(15000000, SCDouble.roundDoubleToInt(1.5E7));
		// 9.6E-4 rounds to 0.
		assertEquals(0, SCDouble.roundDoubleToInt(9.6E-4));
	}
}
