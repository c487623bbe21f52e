// Stand-in for the pay helper library's WeChat pay handler, which takes a pay callback intent and
// answers the pay plugin. A billing stand-in: it answers unpaid unless a test set Billing paid.
package app.helper.core.pay.handler;

import android.app.Activity;
import android.content.Intent;

import billing.Billing;

public class PayHandler {
    /** The answer to the last callback handed over; null before the first. */
    public Boolean paid;

    public PayHandler(Activity activity) {
    }

    public void handleIntent(Intent intent) {
        paid = Billing.isPaid();
    }
}
