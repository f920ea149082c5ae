package henson;

/**
 * Stand-in for the outside floating-point library for CLDC (henson.Float11), which no
 * registry serves: only the member that Deca2Go calls, handing on to the JVM's Math.pow.
 */
public class Float11 {

	/**
	 * @return x raised to the power y
	 */
	public static double pow(double x, double y) {
		return Math.pow(x, y);
	}
}
