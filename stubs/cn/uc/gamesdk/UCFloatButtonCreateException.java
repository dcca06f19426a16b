/* Stand-in for the UC game SDK (a sign-in and billing service that can't be had here). */
package cn.uc.gamesdk;

/** Thrown when the float button is shown before it is created. */
public class UCFloatButtonCreateException extends Exception {
	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
