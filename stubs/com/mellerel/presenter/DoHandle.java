// Plain stand-in for the game-aggregation host that loads a channel plug-in: it keeps what the
// plug-in reports (login, role, pay results) and shows a plain exit dialog. Not the real host.
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class DoHandle {
    protected Activity activity;
    protected String order_id = "";
    protected JSONObject joData = new JSONObject();
    protected JSONObject joPay = new JSONObject();
    /** What the plug-in told the host, in order, for the game to read. */
    public final List<String> reports = new ArrayList<>();

    public DoHandle(Activity activity) {
        this.activity = activity;
    }

    private void report(String what) {
        Log.i("DoHandle", what);
        reports.add(what);
    }

    public void login(String token, String uid, String ext) {
        report("login:" + uid);
    }

    public void setData(GameInfor infor) {
        try {
            joData = new JSONObject().put("role_id", infor.getRole_id()).put("role_name", infor.getRole_name())
                    .put("service_id", infor.getService_id());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The host's pay entry: keeps the order, then hands it to the plug-in. */
    public void pay(MellerelPay pay) {
        order_id = pay.getOrder_id();
        try {
            joPay = new JSONObject().put("order_id", order_id).put("money", pay.getMoney());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        child_pay(pay);
    }

    public void send_game_infor_listen_success(String data) { report("game_info success:" + data); }
    public void send_game_infor_listen_defeat(String data) { report("game_info defeat:" + data); }
    public void send_pay_listen_success(String data) { report("pay success:" + data); }
    public void send_pay_listen_defeat(String data) { report("pay defeat:" + data); }

    public void showExitGameDialog(final LogoutGameListen listen) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> listen.exit())
                .setNegativeButton("取消", (d, w) -> listen.cancel()).show();
    }

    public abstract void set_game_id(String gameID);
    public abstract void set_package_name(String packName);
    public abstract void login();
    public abstract void game_info(GameInfor mGameInfor);
    protected abstract void child_pay(MellerelPay mMellerelPay);
    public abstract void logout();
    public abstract void logout_game(LogoutGameListen logoutgameListen);
    public abstract void activity_creat(Activity activity, Bundle bundle);
    public abstract void activity_newIntent(Intent intent);
    public abstract void activity_restart();
    public abstract void activity_restore_instance_state(Bundle bundle);
    public abstract void activity_resume();
    public abstract void activity_configurationChanged(Configuration configuration);
    public abstract void activity_start();
    public abstract void activity_save_instance_state(Bundle bundle);
    public abstract void activity_pause();
    public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void activity_stop();
    public abstract void activity_Result(int requestCode, int resultCode, Intent intent);
    public abstract void activity_destroy();
}
