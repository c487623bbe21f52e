// Stand-in for the helper library's string ids: the WeChat app id is a string the app holds.
package app.helper.core;

import com.belribex.lolicam.R;

public final class Strings {
    public static final int wx_app_id = R.string.wx_app_id;
}
