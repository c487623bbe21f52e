// Stand-in for the pay helper library's QQ wallet pay handler; a billing stand-in that answers as
// PayHandler does (unpaid unless a test set Billing paid).
package app.helper.core.pay.handler;

import android.app.Activity;

public class QWalletPayHandler extends PayHandler {
    public QWalletPayHandler(Activity activity) {
        super(activity);
    }
}
