/*
 * Changes the signed-in account's password. A tap on the set button reads the three fields,
 * trimmed, and checks them in turn, stopping at the first problem with a toast. If all checks
 * pass, it sends a change-password request. When that succeeds, a logout request follows, and its
 * success and failure both end in logout(), which clears local state and the stored account and
 * opens the login screen.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.AppUtils;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.request.ChangePasswordRequest;
import com.zenvidor.hongyan.android.function.mine.setting.request.LogoutRequest;
import com.zenvidor.hongyan.android.utils.ValidateUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import org.json.JSONObject;

public class EditPasswodActivity extends SystemBarTintActivity implements View.OnClickListener {

    private Activity activity;
    private Button setPasswordButton;
    private EditText newPasswordInput, confirmPasswordInput, oldPasswordInput;
    /**
     * Overwritten from the input fields on every tap, so they always hold the most recent attempt.
     */
    private String oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_passwod);
        initViews();
    }

    public void initViews() {
        activity = this;
        SimpleActionBar simpleActionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        simpleActionBar.setTitle(R.string.title_editpassword);
        simpleActionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldPasswordInput = (EditText) findViewById(R.id.et_oldpwd);
        newPasswordInput = (EditText) findViewById(R.id.et_newpwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_newpwd2);

        setPasswordButton = (Button) findViewById(R.id.btn_setpwd);
        setPasswordButton.setOnClickListener(this);
    }

    /**
     * setPasswordButton is the only view given this listener, so the method does not switch on the
     * view id.
     */
    @Override
    public void onClick(View v) {
        oldPassword = oldPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        // The trimmed input is checked, so input that is only spaces counts as empty.
        if (oldPassword.isEmpty()) {
            ToastUtils.show(R.string.str_input_oldpwd);
        } else if (newPassword.isEmpty()) {
            ToastUtils.show(R.string.str_input_newpwd);
        } else if (confirmPassword.isEmpty()) {
            ToastUtils.show(R.string.str_input_newpwd2);
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(R.string.str_illegalpwd);
        } else if (ValidateUtils.checkPasswordStrength(newPassword) != 100) {
            ToastUtils.show(R.string.str_pwd_tips);
        } else {
            new ChangePasswordRequest(ApiUrls.getAccountUrl("setnewpwd"), oldPassword, newPassword, new ApiCallbacks.ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    ToastUtils.show(R.string.str_edit_success);
                    // The session is dropped whether or not the logout request succeeds
                    new LogoutRequest(new ApiCallbacks.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            logout();
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            logout();
                        }
                    }).execute();
                }

                @Override
                public void onFailure(ApiException e) {
                    // The server's error message is shown as is, and the fields keep their input
                    // so the user can retry.
                    ToastUtils.show(e.getErrorMessage());
                }
            }).execute();
        }

    }

    /**
     * Clears state through resetState, then removes the stored account through AccountManager, and
     * only then opens the login screen, so that screen starts with no signed-in account.
     */
    private void logout() {
        resetState();
        AccountManager.getInstance().clearAccount();
        AppUtils.startLogin(EditPasswodActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's event registration as part of teardown.
        sfApplication.unregisterEvent(this);
    }
}
