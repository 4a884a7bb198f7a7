/*
 * Stands in for a game that embeds the SDK: it builds a column of buttons over a text log and
 * forwards each lifecycle callback it overrides to SyhdSDK. SDK init starts only after the user
 * agrees in the privacy dialog from ShuiyuSDK. Every result that comes back through UnionCallBack
 * or SYAdCallBack goes through show, which prints it and appends it to logView, so a harness such
 * as ExampleRun can poll the view for lines like "init: ". Disagreeing and the exit callback both
 * finish the activity.
 */
package com.valrevo.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.base.UnionCallBack;
import com.syunion.modle.SYOrderInfo;
import com.syunion.modle.SYRoleInfo;
import com.syunion.modle.UserInfo;
import com.valrevo.shuiyusdk.ShuiyuSDK;

/**
 * 示例游戏: 接入 SDK 的方式与游戏相同 - 生命周期转给 SyhdSDK, 同意隐私弹框后经联运初始化,
 * 按钮调用登录、角色上报、支付、广告、注销、退出, 每个回调结果都打印并显示出来.
 */
public class GameActivity extends Activity {
    /**
     * Public so a test can read the log text; it is created in onCreate before any SDK call that
     * may report back into it.
     */
    public TextView logView;

    /**
     * Each method turns one SDK result into a log line; onExit also finishes the activity, so the
     * SDK's exit flow closes the game.
     */
    private final UnionCallBack unionCallBack = new UnionCallBack() {
        public void onInitResult(int code) { show("init: " + code); }
        public void onLoginResult(UserInfo u) { show("login: " + u.getCode() + " uid=" + u.getUid() + " token=" + u.getToken()); }
        public void onLogoutResult(int code) { show("logout: " + code); }
        public void onPayResult(int code) { show("pay: " + code); }
        public void onExit() { show("exit"); finish(); }
    };

    /**
     * Ad results arrive through ShuiyuSDK's own callback type rather than UnionCallBack, and are
     * logged the same way.
     */
    private final ShuiyuSDK.SYAdCallBack adCallBack = new ShuiyuSDK.SYAdCallBack() {
        public void onReward(String extraData) { show("ad reward: " + extraData); }
        public void onADClose() { show("ad close"); }
        public void onError(String code) { show("ad error: " + code); }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, "Login", v -> SyhdSDK.getInstance().login(this));
        addButton(root, "Report role", v -> SyhdSDK.getInstance().setGameRoleInfo(this, role()));
        addButton(root, "Pay 6.00", v -> {
            SYOrderInfo order = new SYOrderInfo();
            order.setAmount(6);
            order.setGoodsId("gem_60");
            order.setGoodsName("60 gems");
            order.setPayNotifyUrl("https://game.sdk.example/notify");
            order.setExtrasParams("example");
            // The game's order number is "cp" plus the current millis, so each click sends a
            // different number; the order carries a fresh role() as well.
            SyhdSDK.getInstance().pay(this, order, role(), "cp" + System.currentTimeMillis());
        });
        addButton(root, "Show ad", v -> ShuiyuSDK.getInstance().showAd(this, 1, "example", adCallBack));
        addButton(root, "Logout", v -> SyhdSDK.getInstance().logout(this));
        addButton(root, "Exit", v -> SyhdSDK.getInstance().exit(this));
        // The log view is added after the buttons, so it sits below them.
        logView = new TextView(this);
        root.addView(logView);
        setContentView(root);

        // SDK onCreate runs after the content view is set and before the privacy dialog, and init
        // waits for agree(), so init is not started until consent is given.
        SyhdSDK.getInstance().onCreate(this);
        ShuiyuSDK.getInstance().showPermissionDialog(this, new ShuiyuSDK.PermissionListener() {
            public void agree() {
                show("privacy: agree");
                // GameActivity.this is needed because a plain this here would be the listener.
                SyhdSDK.getInstance().init(GameActivity.this, unionCallBack);
            }

            public void disagree() {
                show("privacy: disagree");
                finish();
            }
        });
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /**
     * Builds new role data on each call; the creation time is the current millis divided by 1000,
     * which drops the milliseconds and leaves whole seconds as text.
     */
    private SYRoleInfo role() {
        SYRoleInfo role = new SYRoleInfo();
        role.setDataType(2); // 进入游戏
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("10");
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        role.setVipLevel("0");
        role.setBalance("0");
        role.setPartyName("");
        role.setCombatPower("100");
        return role;
    }

    /**
     * Writes each line both to stdout, tagged "[game]", and to the on-screen log; the on-screen
     * part relies on logView having been created in onCreate.
     */
    public void show(String text) {
        System.out.println("[game] " + text);
        logView.append(text + "\n");
    }

    /**
     * Each override calls super first and then hands the same activity and arguments to SyhdSDK.
     */
    @Override protected void onStart() { super.onStart(); SyhdSDK.getInstance().onStart(this); }
    @Override protected void onResume() { super.onResume(); SyhdSDK.getInstance().onResume(this); }
    @Override protected void onPause() { super.onPause(); SyhdSDK.getInstance().onPause(this); }
    @Override protected void onStop() { super.onStop(); SyhdSDK.getInstance().onStop(this); }
    @Override protected void onRestart() { super.onRestart(); SyhdSDK.getInstance().onRestart(this); }
    @Override protected void onDestroy() { super.onDestroy(); SyhdSDK.getInstance().onDestroy(this); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); SyhdSDK.getInstance().onNewIntent(this, intent); }
    @Override protected void onSaveInstanceState(Bundle out) { super.onSaveInstanceState(out); SyhdSDK.getInstance().onSaveInstanceState(this, out); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SyhdSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SyhdSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // 返回键交给 SDK 的退出弹框, 结果经 onExit 回来
        SyhdSDK.getInstance().onBackPressed(this);
        SyhdSDK.getInstance().exit(this);
    }
}
