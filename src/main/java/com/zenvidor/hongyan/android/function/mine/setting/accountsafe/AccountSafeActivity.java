/*
 * Shows the account-security screen. It fills the phone and password text from the app's stored
 * preferences, asks the server for the account's bind status, and opens the bind-phone or
 * change-password screens from the matching rows. Results are not applied directly: they are
 * posted through sfApplication.postEvent as UserAccountBindStatusBean or BindResultEvent objects,
 * which the two onEventMainThread handlers pick up. The bindStatus field those handlers fill
 * decides whether taps do anything. The screen is unregistered from events in onDestroy.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.bean.UserAccountBindStatusBean;
import com.zenvidor.hongyan.android.function.mine.request.BindStatusRequest;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class AccountSafeActivity extends SystemBarTintActivity implements View.OnClickListener {

    private Activity activity;
    private RelativeLayout editPasswordLayout;
    private ProgressBar loadingBar;
    private TextView bindPhoneView;

    /**
     * Stays null until the first bind-status event arrives. Any bean sets it, including a failed
     * one with isSuccess false, so clicks are unlocked even when loading failed.
     */
    private UserAccountBindStatusBean bindStatus = null;

    /**
     * Without FLAG_ACTIVITY_NEW_TASK, Android refuses to start an activity from a context that is
     * not an Activity, such as the application context, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initViews();
        // Runs after initViews because the event handlers it triggers write to bindPhoneView and
        // loadingBar.
        loadBindStatus();
    }

    public void initViews() {
        activity = this;

        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_accountsafe);
        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindPhoneView = (TextView) findViewById(R.id.tv_bindPhone);
        bindPhoneView.setOnClickListener(this);

        editPasswordLayout = (RelativeLayout) findViewById(R.id.ly_editpassword);
        editPasswordLayout.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.loading);

        ((TextView) findViewById(R.id.tv_id)).setText(sfApplication.getInstance().preferences.getString("phone", ""));
        ((TextView) findViewById(R.id.tv_password)).setText(sfApplication.getInstance().preferences.getString("password", ""));
    }

    /**
     * On success, the JSONObject is turned back into text with JsonUtils.toJson and parsed by Gson
     * into the bean, which is marked isSuccess true. Null data posts nothing, so bindStatus stays
     * null and the rows stay inert. On failure, an empty bean marked isSuccess false is posted.
     */
    private void loadBindStatus() {
        new BindStatusRequest(new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    Gson gson = new Gson();
                    UserAccountBindStatusBean bindStatusBean = gson.fromJson(JsonUtils.toJson(data),
                            new TypeToken<UserAccountBindStatusBean>() {
                            }.getType());
                    bindStatusBean.isSuccess = true;
                    sfApplication.postEvent(bindStatusBean);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                UserAccountBindStatusBean bindStatusBean = new UserAccountBindStatusBean();
                bindStatusBean.isSuccess = false;
                sfApplication.postEvent(bindStatusBean);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the bind status has arrived
        if (bindStatus == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_bindPhone:
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_editpassword:
                Intent editPasswordIntent = new Intent(activity, EditPasswodActivity.class);
                startActivity(editPasswordIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The model is stored before the isSuccess check, so even a failed load unlocks onClick. Only
     * a getMobile() value of exactly 1 switches the phone row to the bound text and grey style and
     * disables it; any other value leaves the row tappable.
     */
    public void onEventMainThread(UserAccountBindStatusBean model) {
        this.bindStatus = model;
        if (!model.isSuccess) {
            return;
        }
        if (model.getMobile() == 1) {
            bindPhoneView.setText(getString(R.string.str_setting_binded));
            bindPhoneView.setBackgroundColor(getResources().getColor(R.color.white));
            bindPhoneView.setTextColor(getResources().getColor(R.color.mine_font_grey));
            bindPhoneView.setEnabled(false);
        }
    }

    /**
     * The loading bar is hidden for every result. A successful BIND_PHONE also shows the password
     * row. A failed BIND_PHONE is not toasted here, because BindPhoneActivity's own handler
     * already shows e.message; errors of any other type are toasted.
     */
    public void onEventMainThread(final BindResultEvent e) {
        loadingBar.setVisibility(View.GONE);
        if (!e.isError) {
            switch (e.type) {
                case BindPhoneActivity.BIND_PHONE:
                    bindPhoneView.setText(getString(R.string.str_setting_binded));
                    editPasswordLayout.setVisibility(View.VISIBLE);
                    bindPhoneView.setTextColor(getResources().getColor(R.color.mine_font_grey));
                    bindPhoneView.setBackgroundColor(getResources().getColor(R.color.white));
                    bindPhoneView.setEnabled(false);
                    break;
            }

        } else if (e.type != BindPhoneActivity.BIND_PHONE) {
            ToastUtils.show(e.message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's event registration, so posted beans no longer reach views that are
        // being destroyed.
        sfApplication.unregisterEvent(this);
    }
}
