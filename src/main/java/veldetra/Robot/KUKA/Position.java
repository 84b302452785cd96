/*
 * Declares an empty class with no fields or methods.
 */
package veldetra.Robot.KUKA;

public class Position {
}
