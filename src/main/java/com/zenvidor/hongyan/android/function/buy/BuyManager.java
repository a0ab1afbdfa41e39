package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvidor.hongyan.android.R;

public class BuyManager {
    private static BuyManager instance;

    public static synchronized BuyManager getInstance() {
        if (instance == null) {
            instance = new BuyManager();
        }
        return instance;
    }

    public void showDialog(final Activity activity, final int type) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.buy_dialog_message)
                .setPositiveButton(R.string.buy_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PurchaseActivity.start(activity, type, 0);
                    }
                })
                .setNegativeButton(R.string.buy_dialog_cancel, null)
                .show();
    }
}
