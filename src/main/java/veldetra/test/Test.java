/*
 * Defines an empty program entry point; running main ignores its arguments and does nothing.
 */
package veldetra.test;

public class Test {

	public static void main(String[] args) {
	}
}
