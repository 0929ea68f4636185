/*
 * Wraps the UC game SDK's asynchronous init, login and pay calls and exposes their outcome through
 * public static flags that other code polls. initSDK configures the SDK singleton and, when its
 * callback reports success, starts login. The login callback stores the SDK's sid and sets
 * isLoginSuccess. pay must run after login has succeeded.
 */
package com.hz.uc;

import com.hz.GameMIDlet;
import com.hz.main.GameCanvas;
import com.hz.main.WorldMessage;
import com.uc.gsdk.javame.api.UCGameSdk;
import com.uc.gsdk.javame.api.UCPayOrderInfo;
import com.uc.gsdk.javame.api.UCPayParam;
import com.uc.gsdk.javame.api.UCSdkEvent;
import com.uc.gsdk.javame.api.UCSdkListener;

public class UCManager
{

    /**
     * isInitSDK holds one of these three codes and stays UC_INIT_NOT_START until the init callback
     * fires.
     */
    public static byte UC_INIT_NOT_START = 0;
    public static byte UC_INIT_SUCCESS = 1;
    public static byte UC_INIT_FAIL = 2;
    public static byte isInitSDK = UC_INIT_NOT_START;

    public static boolean doLogining = false;
    public static boolean isLoginSuccess = false;
    public static String sid = "";

    public static void initSDK()
    {
        //初始化参数设置
        UCGameSdk.defaultSdk().cpId = 513;
        // cpId, gameId, serverId and channel match the values HttpClient puts into its pay JSON.
        UCGameSdk.defaultSdk().gameId = 69805;          //在UC开发者平台创建的游戏ID
        UCGameSdk.defaultSdk().serverId = 1217;    //游戏区、服编号

        UCGameSdk.defaultSdk().channelId = "2";

        //是否开启调试模式
        UCGameSdk.defaultSdk().isDebug = false;

        //日志级别设置，-1表示关闭日志打印
        UCGameSdk.defaultSdk().logLevel = -1;

        //设置游戏Midlet类参数及Canvas对象
        UCGameSdk.defaultSdk().gameMidlet = GameMIDlet.instance;
        UCGameSdk.defaultSdk().gameCanvas = GameCanvas.instance;

        //接口采用异步模式，接口调用后，结果由回调函数返回
        UCGameSdk.defaultSdk().initSDK(new UCSdkListener()
        {

            public void onApiFinished(UCSdkEvent evt)
            {
                //下面的success表示初始化是否成功
                if (!evt.success)
                {
                    
                    isInitSDK = UC_INIT_FAIL;
                    //初始化失败
                }
                else
                {
                    isInitSDK = UC_INIT_SUCCESS;
                    // Login is chained here, so a successful init starts the account login without
                    // a separate call.
                    login();
                }
            }
        });
    }

    public static void login()
    {
        // doLogining blocks a second login while one is pending. The callback clears it on both
        // success and failure, so a failed login can be retried, while isLoginSuccess only ever
        // moves to true.
        if (doLogining)
        {
            return;
        }
        doLogining = true;
        UCGameSdk.defaultSdk().login(new UCSdkListener()
        {

            public void onApiFinished(UCSdkEvent evt)
            {
                doLogining = false;
                if (evt.success)
                {
                    sid = getServerID();
                    isLoginSuccess = true;
                    WorldMessage.addPromptMsg("UC账号登录成功！");
                }
            }
        }, false, null);
    }

    /**
     * 方法必须在登录成功后调用
     * @param linkID 作为支付参数中的customInfo字段值传给UC SDK
     */
    public static void pay(String linkID)
    {
        //设置充值接口使用的游戏区服ID
        UCGameSdk.defaultSdk().serverId = 1217;

        //初始化充值接口传输相关信息
        UCPayParam payParam = new UCPayParam();
        //customInfo为游戏自定义参数
        payParam.customInfo = linkID;        //-----此参数为CP自定义参数

        // Role fields are sent empty; only customInfo carries the link id.
        payParam.roleId = "";   //-----此参数为CP自定义参数
        payParam.roleName = "";     //-----此参数为CP自定义参数
        payParam.grade = ""; //-----此参数为CP自定义参数

        //调用充值接口
        UCGameSdk.defaultSdk().pay(new UCSdkListener()
        {

            public void onApiFinished(UCSdkEvent evt)
            {
                //支付操作完成，evt.data为UCPayOrderInfo对象
                if (!evt.sdkExited && evt.success)
                {
                    try
                    {
                        UCPayOrderInfo data = (UCPayOrderInfo) evt.data;
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }, payParam);
    }

    /**
     *
     * @return UC SDK返回的sid
     */
    public static String getServerID()
    {
        // Returns the SDK's current sid, which the login callback copies into sid.
        return UCGameSdk.defaultSdk().getSid();
    }
}
