/*
 * Runs the example end to end under Robolectric. It starts a StubServer and launches GameActivity,
 * clicks agree on the privacy dialog if one shows, then waits for an "init: " line in the game's
 * log view and prints the init data kept in DataManager. runUntil drives the main looper while
 * background network threads answer. The server is stopped in finally, so a timed-out wait does
 * not leave it running.
 */
package com.valrevo.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * 示例入口 (mvn -B test -Dtest=ExampleRun): 启动服务端替身和示例游戏, 点隐私弹框的同意, 运行到初始化结果回来.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            BooleanSupplier inited = () -> game.logView.getText().toString().contains("init: ");
            // Waits for either the dialog or an init result, so the run also goes on when init
            // finishes without any dialog being shown.
            runUntil("privacy dialog", () -> dialog() != null || inited.getAsBoolean());
            if (dialog() != null) {
                System.out.println("[example] privacy dialog shown, clicking agree");
                // The agree button's id belongs to the SDK's resources, so it is looked up by name
                // at runtime.
                dialog().findViewById(game.getResources().getIdentifier("sy_button_right", "id", game.getPackageName())).performClick();
            }
            runUntil("init result", inited);
            DataManager data = DataManager.getInstance();
            System.out.println("[example] init data from the server: game name \"" + data.getInitData().getGameName()
                    + "\", clock difference (local - server) " + data.mTimeDifference + " s");
        } finally {
            server.stop();
        }
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so checking isShowing keeps it from being
        // clicked a second time.
        return d != null && d.isShowing() ? d : null;
    }

    /** 运行主线程消息队列 (网络线程在后台应答), 直到条件成立 */
    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each pass drains the main looper so callbacks posted from the sy-http threads can
            // run. The 10 ms sleep gives those threads time, and the 20 s deadline fails the test
            // instead of letting it hang.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
