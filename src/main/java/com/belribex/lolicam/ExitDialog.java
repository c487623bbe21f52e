/*
 * Builds a two-button AlertDialog from the four strings create stores in the arguments. It puts
 * the dialog in the inherited dialog field before returning it. Exit is the negative button and
 * buy the positive one. Each button calls listener without a null check, so listener must be set
 * before either button can be tapped.
 */
package com.belribex.lolicam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The dialog that asks a leaving user to stay and buy: its exit button calls listener.onExit, its
 * buy button listener.onBuy.
 */
public class ExitDialog extends BaseDialogFragment {

    public interface Callback {
        void onExit();

        void onBuy();
    }

    public Callback listener;

    /**
     * Any of the four texts may be null; AlertDialog then shows no title, message or button for
     * that text.
     */
    public static ExitDialog create(String title, String message, String exitText, String buyText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("exit", exitText);
        args.putString("buy", buyText);
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.setArguments(args);
        return exitDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Built on getActivity(), so this only works while the fragment is attached.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("exit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit();
                    }
                })
                .setPositiveButton(args.getString("buy"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onBuy();
                    }
                })
                .create();
        return dialog;
    }
}
