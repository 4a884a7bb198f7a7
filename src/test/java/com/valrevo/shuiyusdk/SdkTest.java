package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.base.UnionCallBack;
import com.syunion.modle.UserInfo;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the server stand-in (started once), a plain game activity, the union host's
 * callback recording what reaches the game, and a reset of the SDK's singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected static StubServer server;

    /** What reached the game: "init:0", "login:0:uid:token", "logout:0", "pay:0", "exit". */
    protected final List<String> results = new ArrayList<>();
    protected Activity game;
    /** Activities built so far; one that finishes is destroyed on the next wait, as Android does. */
    protected static final List<ActivityController<?>> controllers = new ArrayList<>();

    protected final UnionCallBack union = new UnionCallBack() {
        public void onInitResult(int code) { results.add("init:" + code); }
        public void onLoginResult(UserInfo u) { results.add("login:" + u.getCode() + ":" + u.getUid() + ":" + u.getToken()); }
        public void onLogoutResult(int code) { results.add("logout:" + code); }
        public void onPayResult(int code) { results.add("pay:" + code); }
        public void onExit() { results.add("exit"); }
    };

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start();
        }
        controllers.clear();
        game = build(Activity.class, null);
    }

    @After
    public void resetSdk() throws Exception {
        // answers still on their way belong to this test: let them arrive before the reset
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(UrlHttpUtil.class, "mExecutor");
        waitFor("requests in flight", () -> http.getActiveCount() == 0 && http.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        String[] classes = {"com.dalrevex.cpsdk.SyhdSDK", "com.valrevo.shuiyusdk.ShuiyuSDK",
                "com.valrevo.shuiyusdk.impl.SDKPresent", "com.valrevo.shuiyusdk.manager.LoginManager",
                "com.valrevo.shuiyusdk.manager.SYFloatViewManager", "com.valrevo.shuiyusdk.manager.PayManager",
                "com.valrevo.shuiyusdk.manager.DataManager", "com.valrevo.shuiyusdk.manager.SDKManager",
                "com.valrevo.shuiyusdk.manager.InitManager", "com.valrevo.shuiyusdk.manager.ExitManager",
                "com.valrevo.shuiyusdk.manager.PermissionManager", "com.valrevo.shuiyusdk.network.socket.WebSocketManager",
                "com.valrevo.shuiyusdk.module.Shanyan.SYShanyanManager", "com.valrevo.shuiyusdk.module.GDTAd.SYGDTAdManager",
                "com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager", "com.valrevo.shuiyusdk.base.SYBaseInfo",
                "com.valrevo.shuiyusdk.base.ShakeHelper", "com.valrevo.shuiyusdk.plugin.PluginFactory",
                "com.valrevo.shuiyusdk.fragment.BaseFragment", "com.valrevo.shuiyusdk.view.LoadingDialog",
                "com.valrevo.shuiyusdk.view.ToastUtils", "com.valrevo.shuiyusdk.utils.SYUtils",
                "com.chuanglan.shanyan_sdk.OneKeyLoginManager", "com.syunion.manager.DataManager",
                "com.syunion.base.UnionAppInfo"};
        for (String name : classes) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == long.class ? (Object) 0L : f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        Constants.sdkStyle = "style10";
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<?> c : new ArrayList<>(controllers)) {
                if (c.get().isFinishing()) {
                    controllers.remove(c);
                    c.pause().stop().destroy();
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The game inits through the union host and SyhdSDK, as a game does. */
    protected void initSdk() {
        SyhdSDK.getInstance().init(game, union);
        waitFor("init result", () -> results.contains("init:0"));
    }

    /** Builds the activity that was started last (from any activity), checking its class. */
    protected static <T extends Activity> T started(Class<T> type) {
        waitFor(type.getSimpleName() + " started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    protected static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Finds a view by its resource name, as the SDK does. */
    protected static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** The text of the SDK's own toast (sy_toast_base), or null when none was shown. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.sy_toast_tv_msg)).getText().toString();
    }

    /** Lets the next login or pay through the SDK's 500 ms double-tap guard, as time passing would. */
    protected static void passClickGuard() {
        ReflectionHelpers.setStaticField(SYUtils.class, "lastClickTime", 0L);
    }

    /** Init, then the account form of LoginActivity with a user the server knows: logs in. */
    protected LoginActivity loginWithPassword(String username, String password) {
        initSdk();
        if (!server.users.containsKey(username)) {
            server.addUser(username, password);
        }
        SyhdSDK.getInstance().login(game);
        LoginActivity login = started(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) view(login, "sy_ed_account")).setText(username);
        ((android.widget.EditText) view(login, "sy_ed_password")).setText(password);
        view(login, "sy_btn_login").performClick();
        waitFor("login result", () -> results.stream().anyMatch(r -> r.startsWith("login:")));
        return login;
    }
}
