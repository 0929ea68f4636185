/*
 * Builds signed HTTP GET requests to the UC SDK web endpoints for registration and card payment,
 * sends them and parses the replies. Each public entry point builds a query string and a separate
 * signing string with the same keys in the same order, hashes the signing string through
 * getMD5Data, then passes the request to waitForRequest. waitForRequest queues the request on
 * HttpThread and polls until it is finished, keeping the shared MsgHandler waiting flags set
 * meanwhile.
 */
package com.hz.uc;

import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.HttpConnector;
import com.hz.net.HttpRequest;
import com.hz.net.HttpThread;

import org.json.me.JSONObject;

public class HttpClient
{

    private static final void testLogin()
    {

        String uid = "81726095";
        String password = "YOUR_TEST_PASSWORD";
        String requestId = "" + System.currentTimeMillis();

        String url = "http://sdk.g.uc.cn/login?";
        String para = "appId=10015&authType=0" + "&cpId=513" + "&gameId=69805" + "&password=" + password + "&requestId=" + requestId + "&uid=" + uid;
        String sign = "appId=10015" + "authType=0" + "cpId=513" + "gameId=69805" + "password=" + password + "requestId=" + requestId + "uid=" + uid;

        sign = getMD5Data(10015, "YOUR_UC_API_KEY", requestId, sign);

        HttpRequest request = new HttpRequest(url + para + "&sign=" + sign);
        request.setTabStatus(true, 16);
        HttpConnector.sendHttpRequest(request, false);

        request.parseUCLogin();

    }

    /**
     * Blocks the caller for up to 90 seconds (endTime = start + 90000 ms), repainting and sleeping
     * 50 ms each pass until the request reports status 4. A timeout just ends the loop, so callers
     * parse whatever the request holds. When isInGame is true, the socket heartbeat and soft sync
     * keep running during the wait.
     */
    private static final void waitForRequest(HttpRequest request, boolean isInGame)
    {
        MsgHandler.isRequestWaiting = true;
        MsgHandler.waitingStartTime = System.currentTimeMillis();
        long endTime = MsgHandler.waitingStartTime + 90 * 1000;

        // If HttpThread refuses the request, no wait happens and a busy-network prompt is shown;
        // both branches clear isRequestWaiting and restore the default loading text.
        boolean isSend = HttpThread.addHttpSend(request);
        if (isSend)
        {
            while (System.currentTimeMillis() < endTime)
            {
                if (isInGame)
                {
                    MsgHandler.doSocketHeart();
                    MsgHandler.doSoftSync();
                }

                if (request.isTabStatus(4))
                {
                    break;
                }
                else
                {
                    GameCanvas.instance.doRepaint();
                    Tool.sleep(50);
                }
            }
            MsgHandler.isRequestWaiting = false;
            MsgHandler.loadingText = "请稍候...";
        }
        else
        {
            WorldMessage.addPromptMsg("网络繁忙，请稍候重试!");
            MsgHandler.isRequestWaiting = false;
            MsgHandler.loadingText = "请稍候...";
        }
    }

    public static void doRegister()
    {
        String mobile = GameWorld.tempUsername;
        String password = GameWorld.tempPassword;
        String requestId = "" + System.currentTimeMillis();

        String url = "http://sdk.g.uc.cn/register?";
        String para = "appId=10015&mobile=" + URLEncoder.encode(mobile) + "&password=" + URLEncoder.encode(password) + "&requestId=" + requestId;
        // The query carries URL-encoded values, but the signing string uses the raw values with no
        // '&' between pairs, keys in alphabetical order.
        String sign = "appId=10015" + "mobile=" + mobile + "password=" + password + "requestId=" + requestId;

        sign = getMD5Data(10015, "YOUR_UC_API_KEY", requestId, sign);

        HttpRequest request = new HttpRequest(url + para + "&sign=" + sign);
        request.setTabStatus(true, 16);
        HttpClient.waitForRequest(request, false);
        boolean isSucuess = request.parseUCRegister();
        // Only a successful registration goes on to GameWorld.doLoginServer.
        if (isSucuess)
        {
            GameWorld.doLoginServer((byte) 0);
        }

    }

    public static void doPay(String url, String linkId, String cardNo, String cardPassword, int count, int payType)
    {
        String requestId = "" + System.currentTimeMillis();

        // url is taken without a query part, since '?' is appended before the parameters.
        url = url + "?";
        String data = getPayJasonData(linkId, cardNo, cardPassword, count, payType);

        // data is URL-encoded in the query but signed raw; the token is concatenated as is, so a
        // null token becomes the text null.
        String para = "accessToken=" + GameWorld.token + "&appId=10015&data=" + URLEncoder.encode(data) + "&format=json" + "&requestId=" + requestId + "&v=1.0";
        String sign = "accessToken=" + GameWorld.token + "appId=10015data=" + data + "format=json" + "requestId=" + requestId + "v=1.0";

        sign = getMD5Data(10015, "YOUR_UC_API_KEY", requestId, sign);

        HttpRequest request = new HttpRequest(url + para + "&sign=" + sign);
        request.setTabStatus(true, 16);
        HttpClient.waitForRequest(request, false);
        request.parseUCPay();

    }

    /**
     * The fixed ids match what UCManager.initSDK gives the SDK (cpId 513, gameId 69805, serverId
     * 1217, channel 2). Amount and payType go in as strings, so count 10 becomes "10". If building
     * throws, "" is returned and the payment is still sent with empty data.
     */
    private static final String getPayJasonData(String linkId, String cardNo, String cardPassword, int count, int payType)
    {
        String result = "";
        try
        {
            JSONObject data = new JSONObject();
            data.put("cardNo", cardNo);
            data.put("cardPassword", cardPassword);
            data.put("channelId", 2);
            data.put("cpId", 513);
            data.put("cpOrderId", linkId);
            data.put("customerParam", "");
            data.put("gameId", 69805);
            data.put("payAmount", count + "");
            data.put("payType", payType + "");
            data.put("serverId", 1217);
            data.put("uid", GameWorld.uid);


            result = data.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Hashes appID, secret key, request id and signing string joined with no separators; for appID
     * 10015 and reqID "42" the input is "10015", then the key, then "42", then signData.
     */
    private static final String getMD5Data(int appID, String secretKey, String reqID, String signData)
    {
        String str = appID + secretKey + reqID + signData;
        str = MD5.toMD5(str);

        return str;
    }

    /**
     * Decodes with the platform default charset; any parse failure, including a null array, yields
     * false.
     */
    public static boolean isJsonString(byte[] data)
    {

        try
        {
            String str = new String(data);
            JSONObject result = new JSONObject(str);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
