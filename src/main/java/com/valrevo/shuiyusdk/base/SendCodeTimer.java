/*
 * Shows a countdown on a button used to resend a verification code: each tick shows the remaining
 * whole intervals followed by a localized suffix, and when the time runs out the button is enabled
 * again with a retry label.
 */
package com.valrevo.shuiyusdk.base;

import android.os.CountDownTimer;
import android.widget.Button;

import com.valrevo.shuiyusdk.utils.SYUtils;

public class SendCodeTimer extends CountDownTimer {

    private Button btn; //显示倒计时的btn
    long mCountDownInterval;


    public SendCodeTimer(long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.mCountDownInterval = countDownInterval;
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division: 59500 ms left with a 1000 ms interval shows 59 before the suffix.
        btn.setText((millisUntilFinished / mCountDownInterval + SYUtils.getLanguage("sy_phonelogin_get_code_latter")));

    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setText(SYUtils.getLanguage("sy_phonelogin_again_get"));
    }
}
