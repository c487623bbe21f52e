package com.belribex.lolicam;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Asks which platform to sign in with: choice 1 is QQ, 2 is WEIXIN. type is the caller's
 * numbering: 2 asks for a sign-in, others for a binding.
 */
public class BindTypeDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onTypeSelected(int type);

        void onCancel();
    }

    public Callback callback;

    public BindTypeDialog(Context context, int theme, int type) {
        super(context, theme);
        setContentView(R.layout.bind_type_dialog);
        ((TextView) findViewById(R.id.bind_type_title)).setText(type == 2 ? R.string.bind_type_login : R.string.bind_type_bind);
        findViewById(R.id.bind_type_qq).setOnClickListener(this);
        findViewById(R.id.bind_type_weixin).setOnClickListener(this);
        findViewById(R.id.bind_type_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_type_qq) {
            callback.onTypeSelected(1);
        } else if (v.getId() == R.id.bind_type_weixin) {
            callback.onTypeSelected(2);
        } else {
            callback.onCancel();
            dismiss();
        }
    }
}
