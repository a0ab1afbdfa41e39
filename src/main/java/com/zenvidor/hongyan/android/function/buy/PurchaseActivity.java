package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.buy.bean.BuyHongyanbiSuccessEvent;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PurchaseActivity extends SystemBarTintActivity {

    public static void start(Context context, int type, int amount) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("amount", amount);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.purchase_title);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(getIntent().getIntExtra("type", 0), getIntent().getIntExtra("amount", 0));
            }
        });
    }

    private void pay(final int type, final int amount) {
        new BaseRequest(ApiUrls.getUrl("pay"), new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optInt("paid") == 1) {
                    sfApplication.postEvent(new BuyHongyanbiSuccessEvent(true));
                    finish();
                } else {
                    ToastUtils.show(R.string.pay_unfinished);
                    sfApplication.postEvent(new BuyHongyanbiSuccessEvent(false));
                }
            }

            @Override
            public void onFailure(ApiException e) {
                ToastUtils.show(e.getErrorMessage());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(type));
                params.put("amount", String.valueOf(amount));
                return params;
            }
        }.execute();
    }
}
