package com.zenvidor.hongyan.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

// 查询最新版本，有新版本时弹出更新提示
public class VersionChecker {
    private Activity activity;
    private AppVersionBean version;
    private AlertDialog dialog;

    public VersionChecker(Activity activity) {
        this.activity = activity;
        new BaseRequest(ApiUrls.getUrl("version"), new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                version = new Gson().fromJson(data.toString(), AppVersionBean.class);
                if (version.getVersion_code() > currentVersionCode()) {
                    showDialog(version.getForce() != 1);
                }
            }

            @Override
            public void onFailure(ApiException e) {
            }
        }).execute();
    }

    public AppVersionBean getVersion() {
        return version;
    }

    public void forceUpdate() {
        showDialog(false);
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void showDialog(boolean cancelable) {
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.version_update_title)
                .setMessage(activity.getString(R.string.version_update_message, version.getVersion_name()))
                .setCancelable(cancelable)
                .setPositiveButton(R.string.version_update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                    }
                })
                .show();
    }
}
