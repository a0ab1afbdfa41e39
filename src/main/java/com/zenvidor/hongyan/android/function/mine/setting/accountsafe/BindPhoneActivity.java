/*
 * Binds a phone number to the account in two steps. In the first step, tapping the code button
 * checks the number's format, then asks the server whether the number is taken. A failure of that
 * check sends the SMS code and starts a 60-second resend countdown on the button. In the second
 * step, the next menu item checks that all three fields are non-empty, disables itself and sends
 * the bind request. Its outcome is posted as a BindResultEvent, which this screen and
 * AccountSafeActivity both handle. After a successful bind, the bind status is fetched again and
 * posted as a UserAccountBindStatusBean.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.mine.bean.UserAccountBindStatusBean;
import com.zenvidor.hongyan.android.function.mine.request.BindPhoneRequest;
import com.zenvidor.hongyan.android.function.mine.request.BindStatusRequest;
import com.zenvidor.hongyan.android.function.mine.request.CheckMobileRequest;
import com.zenvidor.hongyan.android.function.mine.request.SendSmsRequest;
import com.zenvidor.hongyan.android.utils.ValidateUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class BindPhoneActivity extends SystemBarTintActivity implements View.OnClickListener {

    private EditText mobileInput, validCodeInput, passwordInput;
    private Button getCodeButton, okButton;
    /**
     * Null until the first SMS send succeeds. Each later success replaces it with a new timer;
     * onDestroy cancels whichever one is current.
     */
    private ResendTimer countDownTimer;
    private LinearLayout successLayout;
    private Activity activity;
    /**
     * The trimmed number captured when the code button is tapped; sendValidCode uses this value
     * once the server check returns.
     */
    private String phoneNumber;
    private TextView bindPhoneNumberView;
    private TextView menuNextView;
    SimpleActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initViews();
    }

    private void initViews() {
        activity = this;
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_bindphone);

        successLayout = (LinearLayout) findViewById(R.id.ll_phoneBindOk);
        bindPhoneNumberView = (TextView) findViewById(R.id.tv_bindPhoneNumber);

        getCodeButton = (Button) findViewById(R.id.btn_getvalidecode);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        validCodeInput = (EditText) findViewById(R.id.et_validecode);
        // The watcher sits only on the code field, so editing the mobile field alone does not
        // recolour the next item.
        validCodeInput.addTextChangedListener(inputWatcher);

        passwordInput = (EditText) findViewById(R.id.et_password);

        getCodeButton.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts with the unable colour. That colour is only visual: the click listener still runs
        // and does its own empty checks.
        actionBar.addMenuItem(getString(R.string.title_nextstep), R.id.menu_next, R.color.menu_item_unable_color);

        actionBar.setOnMenuItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only spaces passes these checks and is sent trimmed to empty.
                if (mobileInput.getText().toString().isEmpty()) {
                    ToastUtils.show(getString(R.string.str_inputphonenumber_tip));
                    return;
                }
                if (validCodeInput.getText().toString().isEmpty()) {
                    ToastUtils.show(getString(R.string.str_inputvalidcode_tip));
                    return;
                }
                if (passwordInput.getText().toString().isEmpty()) {
                    ToastUtils.show(getString(R.string.str_inputpwd_tip));
                    return;
                }
                // Stays disabled until a BindResultEvent arrives and re-enables it, so repeated
                // taps cannot send the bind request twice while one is in flight.
                findViewById(R.id.menu_next).setEnabled(false);
                // Neither outcome touches views here. Both build a BindResultEvent of type
                // BIND_PHONE, and the failure carries the server's error message for the handlers
                // to show.
                new BindPhoneRequest(ApiUrls.getUrl("useraccountbind"),
                        "mobile2",
                        mobileInput.getText().toString().trim(),
                        validCodeInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim(),
                        1,
                        new ApiCallbacks.ResultCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                BindResultEvent bindResultEvent = new BindResultEvent();
                                bindResultEvent.isError = false;
                                bindResultEvent.type = BIND_PHONE;
                                sfApplication.postEvent(bindResultEvent);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                BindResultEvent bindResultEvent = new BindResultEvent();
                                bindResultEvent.isError = true;
                                bindResultEvent.type = BIND_PHONE;
                                bindResultEvent.message = e.getErrorMessage();
                                sfApplication.postEvent(bindResultEvent);
                            }
                        }).execute();
            }
        });

        menuNextView = (TextView) actionBar.findViewById(R.id.menu_next);
    }

    /**
     * Only afterTextChanged does work. It rebuilds the next item by removing menu item 0 and
     * adding it again in a new colour. For example, with mobile "13800000000" and code "" it is
     * re-added with the unable colour; typing "1" into the code field re-adds it in white.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are trimmed, so a field holding only spaces counts as empty here, unlike
            // in the submit checks.
            if (mobileInput.getText().toString().trim().isEmpty() || s.toString().trim().length() <= 0) {
                actionBar.removeMenuItem(0);
                actionBar.addMenuItem(getString(R.string.title_nextstep), R.id.menu_next,
                        R.color.menu_item_unable_color);
            } else {
                actionBar.removeMenuItem(0);
                actionBar.addMenuItem(getString(R.string.title_nextstep), R.id.menu_next,
                        R.color.white);
            }
        }
    };

    /**
     * The countdown starts only once the server accepts the SMS request. A failure re-enables the
     * button that onClick disabled, so the user can try again at once.
     */
    private void sendValidCode(String phoneNumber) {
        new SendSmsRequest(ApiUrls.getUrl("bindmobiletoken"), phoneNumber, new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Runs for 60000 ms with a tick every 1000 ms, so the button counts down in whole
                // seconds until onFinish restores it.
                countDownTimer = new ResendTimer(60000, 1000);
                countDownTimer.start();
            }

            @Override
            public void onFailure(ApiException e) {
                ToastUtils.show(R.string.str_getvalidcode_failed);
                getCodeButton.setEnabled(true);
            }
        }).execute();
    }

    /**
     * Type tag carried by BindResultEvent; AccountSafeActivity switches on the same constant.
     */
    static final int BIND_PHONE = 1;

    /**
     * The next item is turned on again for any bind result and hidden after a successful one, so a
     * failed bind can be retried.
     */
    public void onEventMainThread(final BindResultEvent e) {
        // The item is re-enabled for every result, so a failed bind can be resent after the user
        // corrects the fields.
        findViewById(R.id.menu_next).setEnabled(true);
        if (e.type == BIND_PHONE) {
            if (!e.isError) {
                findViewById(R.id.menu_next).setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // Uses the mobile field's current text, not the phoneNumber captured when the code
                // was requested.
                bindPhoneNumberView.setText(ResourceUtils.getString(R.string.str_bind_phone_desc) + mobileInput.getText().toString());
                // Refetches the bind status so that a UserAccountBindStatusBean event, which
                // AccountSafeActivity handles, follows the successful bind. Null data posts
                // nothing; a failure posts a bean with isSuccess false.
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
            } else {
                ToastUtils.show(e.message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getvalidecode:
                // This check uses the untrimmed text, so spaces get past it; the trimmed value is
                // what the format check sees.
                if (mobileInput.getText().toString().isEmpty()) {
                    ToastUtils.show(R.string.tips_input_number);
                    return;
                }
                phoneNumber = mobileInput.getText().toString().trim();
                if (!ValidateUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils.show(R.string.str_illegal_number);
                } else {
                    // A failed check means the number is still free, so the code can be sent
                    new CheckMobileRequest(ApiUrls.getUrl("checkmobile"), mobileInput.getText().toString().trim(), new ApiCallbacks.ResultCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // A successful check means the number cannot be used, so no code is
                            // sent.
                            ToastUtils.show(R.string.error_text_checkmobile);
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            // The button is disabled before the SMS request; the timer or a failed
                            // request turns it back on.
                            getCodeButton.setEnabled(false);
                            sendValidCode(phoneNumber);
                        }
                    }).execute();
                }

                break;
            case R.id.btn_ok:
                // The OK button just closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sfApplication.unregisterEvent(this);
        // The timer is null when no code was ever sent. Cancelling it stops onTick and onFinish
        // from touching the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * An inner class, so its callbacks can reach getCodeButton directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; for example, 59400 ms left shows "59s".
            getCodeButton.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that onClick disabled before the SMS request and restores its
            // reset text.
            getCodeButton.setEnabled(true);
            getCodeButton
                    .setText(sfApplication.getAppContext().getResources()
                            .getString(R.string.user_count_down_timer_reset_text));
        }
    }
}
