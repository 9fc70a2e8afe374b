package stubs.billing;

/**
 * Stand-in for the payment service that ticket purchases go through, a billing service that is
 * not rebuilt here: every charge answers unpaid. Only a test's own call to setPaid can make
 * charges pass; nothing in the app, its settings or its data calls it.
 */
public final class PaymentClient {
	private static boolean sPaid;

	private PaymentClient() {
	}

	/**
	 * @return whether the amount was paid
	 */
	public static boolean charge(String description, double amount) {
		return sPaid;
	}

	/** For tests only. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
}
