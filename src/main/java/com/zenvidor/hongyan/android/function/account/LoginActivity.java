package com.zenvidor.hongyan.android.function.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.data.SharedPrefs;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;

public class LoginActivity extends SystemBarTintActivity {

    private EditText phoneInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim());
            }
        });
    }

    private void login(final String phone, final String password) {
        new LoginRequest(phone, password, new ApiCallbacks.ResultCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result) {
                AccountManager.getInstance().setAccountInfo(result);
                SharedPrefs prefs = sfApplication.getInstance().preferences;
                prefs.putString("phone", phone);
                prefs.putString("password", password);
                prefs.commit();
                MainActivity.start(LoginActivity.this);
                finish();
            }

            @Override
            public void onFailure(ApiException e) {
                ToastUtils.show(e.getErrorMessage());
            }
        }).execute();
    }
}
