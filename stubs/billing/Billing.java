// Stand-in for the pay providers' verdict, shared by every billing stand-in (PayHandler,
// QWalletPayHandler, the QQ wallet OpenApi): unpaid, unless a test's own call sets it paid.
package billing;

public final class Billing {
    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean isPaid() {
        return paid;
    }
}
