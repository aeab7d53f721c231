package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing service: it sends no message and answers unpaid. Only test code
 * sets paid.
 */
public final class SmsPayment {
	static boolean paid = false;

	/**
	 * Asks the player to pay by SMS; true once paid.
	 */
	public static boolean request(MIDlet midlet, Displayable back, String prompt, String a, String b, String c,
			String d, int price) {
		return paid;
	}
}
