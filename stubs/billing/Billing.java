// Stand-in for the pay providers' verdict, shared by every billing stand-in (PayHandler,
// QWalletPayHandler, the QQ wallet OpenApi): unpaid, unless a test's own call sets it paid.
// pay() stands in for the pay SDKs (alipay, WeChat, QQ wallet) that PaymentManager hands an order to.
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

    /** Pays the order on the channel of the method; answers whether it was paid. */
    public static boolean pay(int method, String orderInfo) {
        return paid;
    }
}
