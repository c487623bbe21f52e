/*
 * Receives WeChat SDK callbacks and reports the login result. onCreate and onNewIntent both hand
 * the launching intent to the IWXAPI instance, which calls back into onResp. A successful auth
 * response forwards its code through WechatLoginReceiver, any other response forwards its error
 * code, and the activity then closes.
 */
package com.belribex.third_helper.login_helper.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.helper.core.Strings;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.belribex.third_helper.login_helper.util.WechatLoginReceiver;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  public IWXAPI wxApi;

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // wxApi is only assigned here, so onNewIntent relies on onCreate having run first.
    wxApi = WXAPIFactory.createWXAPI(this, getString(Strings.wx_app_id), true);
    wxApi.registerApp(getString(Strings.wx_app_id));
    wxApi.handleIntent(getIntent(), this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent makes later getIntent calls return this newest callback rather
    // than the first one.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
  }

  @Override
  public void onResp(BaseResp resp) {
    // Only an OK auth response yields a code, sent with an empty error; otherwise the code is
    // empty and errCode goes as text.
    if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      WechatLoginReceiver.sendResult(this, ((SendAuth.Resp) resp).code, "");
    } else {
      WechatLoginReceiver.sendResult(this, "", String.valueOf(resp.errCode));
    }

    // Closing after every response means each callback produces exactly one result.
    finish();
  }
}
