/*
 * Connects this handler's login, role-report, payment and exit calls to the DdxLib SDK. The
 * constructor reads APPID, LOGINKEY and PAYKEY from a GBK text asset and then starts SDK
 * initialization, which records its outcome in initFlag. A successful login stores the SDK user id
 * in uid, and game_info later sends that uid together with appid, so a role report made before
 * login sends an empty uid. Each SDK result is passed to the inherited
 * send_*_listen_success/defeat reporters as the text of joData or joPay. The activity lifecycle
 * overrides only log.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tellerel.sdk.init.DdxLib;
import com.tellerel.sdk.listener.AccountListener;
import com.tellerel.sdk.listener.PayListener;
import com.tellerel.sdk.listener.PushRoleListener;
import com.tellerel.sdk.listener.initListener;
import com.qipa.logger.Logger;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DouDouXiongDo extends DoHandle {
    /**
     * Tag for the SDK result log lines; the entry log of each override uses Constant.tagWarn
     * instead.
     */
    final static String TAG = DouDouXiongDo.class.getName();
    /**
     * Credentials parsed from the asset by the constructor, then passed to DdxLib.init; appid is
     * also sent with every role report.
     */
    String appid="";
    String loginKey="";
    String payKey="";
    /**
     * Empty until a login succeeds, then holds the SDK user id sent by game_info.
     */
    String uid="";
    /**
     * Written only by the init callbacks, which may run after the constructor returns.
     */
    boolean initFlag=false;
    /**
     * Set by logout_game before the exit dialog is shown.
     */
    private LogoutGameListen logoutGameListen;

    public DouDouXiongDo(Activity activity) {
        super(activity);
        // On an IOException readAssetsTxt returns an empty string, which JSONObject cannot parse.
        // A missing asset or missing key therefore ends in a RuntimeException from the
        // constructor.
        String ss=readAssetsTxt(activity);
        try {
            JSONObject nObject = new JSONObject(ss);
            appid=nObject.getString("APPID");
            loginKey=nObject.getString("LOGINKEY");
            payKey=nObject.getString("PAYKEY");
            LogUtil.w(TAG,"appid:"+appid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Initialization starts only after all three values have been parsed, so the SDK never
        // receives the empty defaults.
        DdxLib.init(activity, appid,loginKey,payKey , true, new initListener() {
            @Override
            public void success() {
                LogUtil.w(TAG,"初始化成功");
                initFlag=true;
            }

            @Override
            public void error() {
                LogUtil .w(TAG,"初始化失败");
                initFlag=false;
            }
        });
    }

    /**
     * Reads the whole DDXInfo.txt asset into a buffer sized by available() and decodes it as GBK.
     * Returns an empty string on any IOException.
     */
    public static String readAssetsTxt(Context context) {
        try {
            InputStream is = context.getAssets().open("DDXInfo.txt");
            int size = is.available();
            byte[] buffer = new byte[size]; //用byte数组承接
            is.read(buffer);
            is.close();
            return new String(buffer, "GBK");
        } catch (IOException e) {
            Logger.e(e.toString());
            return "";
        }
    }

    @Override
    public void set_game_id(String gameID) {
        LogUtil.w(Constant.tagWarn, "set_game_id:" + gameID);
    }

    @Override
    public void set_package_name(String packName) {
        LogUtil.w(Constant.tagWarn, "set_package_name:" + packName);
    }


    @Override
    public void login() {
        LogUtil.w(Constant.tagWarn, "login");
        // The result arrives later through the listener. Only a successful login changes state
        // here.
        DdxLib.startLoginDialog(activity, new AccountListener() {

            @Override
            public void error(String data) {
                LogUtil .w(TAG, "登陆失败:" + data);
            }

            @Override
            public void success(String token, String userId) {
                LogUtil .w(TAG, "登陆成功:" + userId);
                // Hands the token and user id to the inherited two-stage login with an empty third
                // argument. After that call returns, the id is stored in uid and DdxLib.bind runs.
                login(token,userId,"");
                uid=userId;
                DdxLib.bind(activity);
            }
        });
    }

    @Override
    public void game_info(GameInfor mGameInfor) {
        LogUtil.w(Constant.tagWarn, "game_info");
        // Passes the role data to setData before the SDK report starts, so that setData runs
        // before either callback reports joData.
        setData(mGameInfor);

        /***
         * 提交角色数据
         * uid                 用户的user_id
         * appid               配置中的appid值
         * role_level          角色等级
         * service_id          服务器ID
         * service_name        服务器名称
         * role_name           角色名称
         */
        DdxLib.pushRoleInfo(mGameInfor.getRole_name(),mGameInfor.getRole_id(),mGameInfor.getRole_level(),mGameInfor.getPower_value(),
                mGameInfor.getService_id(),mGameInfor.getService_name(),uid,appid, new PushRoleListener() {
                    @Override
                    public void success() {
                        // String concatenation turns a null joData into the text "null" instead of
                        // throwing.
                        send_game_infor_listen_success(""+joData);
                    }

                    @Override
                    public void error(String data) {
                        LogUtil.w(TAG, "渠道角色上报失败返回:" + data);
                        send_game_infor_listen_defeat(""+joData);
                    }
                });
    }


    @Override
    protected void child_pay(MellerelPay mMellerelPay) {
        LogUtil.w(Constant.tagWarn, "child_pay");
        // The amount is turned into text by concatenation, and the inherited order_id is sent as
        // the order number.
        DdxLib.startPay(activity, mMellerelPay.getMoney()+"", order_id, new PayListener() {
            @Override
            public void success(String data) {
                LogUtil.w(TAG, "支付成功:" + data);
                // Both outcomes report the inherited joPay, not the SDK's data string, which is
                // only logged.
                send_pay_listen_success(""+joPay);
            }

            @Override
            public void error(String data) {
                LogUtil.w(TAG, "支付失败:" + data);
                send_pay_listen_defeat(""+joPay);
            }
        });
    }

    @Override
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");

    }

    @Override
    public void logout_game(LogoutGameListen logoutgameListen) {
        LogUtil.w(Constant.tagWarn, "logout_game");
        logoutGameListen=logoutgameListen;
        showExitGameDialog(logoutGameListen);
    }

    /**
     * This and every later activity_* override only log their name and ignore their arguments.
     */
    @Override
    public void activity_creat(Activity activity, Bundle bundle) {
        LogUtil.w(Constant.tagWarn, "activity_creat");
    }

    @Override
    public void activity_newIntent(Intent intent) {
        LogUtil.w(Constant.tagWarn, "activity_newIntent");
    }

    @Override
    public void activity_restart() {
        LogUtil.w(Constant.tagWarn, "activity_restart");
    }

    @Override
    public void activity_restore_instance_state(Bundle bundle) {
        LogUtil.w(Constant.tagWarn, "activity_restore_instance_state");
    }

    @Override
    public void activity_resume() {
        LogUtil.w(Constant.tagWarn, "activity_resume");
    }

    @Override
    public void activity_configurationChanged(Configuration configuration) {
        LogUtil.w(Constant.tagWarn, "activity_configurationChanged");
    }

    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "activity_start");
    }

    @Override
    public void activity_save_instance_state(Bundle bundle) {
        LogUtil.w(Constant.tagWarn, "activity_save_instance_state");
    }

    @Override
    public void activity_pause() {
        LogUtil.w(Constant.tagWarn, "activity_pause");
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "activity_RequestPermissionsResult");
    }

    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "activity_stop");
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent intent) {
        LogUtil.w(Constant.tagWarn, "activity_Result");
    }

    @Override
    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn, "activity_destroy");
    }



}
