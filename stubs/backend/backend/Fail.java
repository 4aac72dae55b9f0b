/* Stand-in for the app's backend (not served): an operation's refusal, sent as result code + resultDesc. */
package backend;

public class Fail extends Exception {
	public static final int ERROR = 10001;
	public static final int TOKEN_INVALID = 10014;
	public static final int BLOCKED = 10028;

	public final int code;

	public Fail(int code, String desc) {
		super(desc);
		this.code = code;
	}

	public Fail(String desc) {
		this(ERROR, desc);
	}
}
