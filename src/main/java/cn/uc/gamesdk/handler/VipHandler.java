/*
 * Queries VIP status and VIP details from the server and delivers them to the listeners registered
 * in CallbackManager. Each method builds a ChargeCallback: checkStatus parses the response into
 * the class's static fields, onSuccess hands the stored values to the listener, and onError turns
 * the server code into a listener code. Both queries treat server code -1 as the case that carries
 * data. The static fields are shared by every call, so each response replaces what an earlier one
 * stored.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.request.ChargeCallback;
import cn.uc.gamesdk.request.ChargeService;
import cn.uc.gamesdk.info.PrivilegeInfo;
import cn.uc.gamesdk.info.VipInfo;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.protocol.result.BaseResponse;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;
import cn.uc.gamesdk.protocol.response.ResponseMessage;
import cn.uc.gamesdk.protocol.response.ResponseParser;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class VipHandler {
    protected static final String TAG = "VipHandler";

    /**
     * Replaced with a new object at the start of every queryVipInfo response, before the code is
     * checked.
     */
    private static VipInfo vipInfo;

    /**
     * Rebuilt together with vipInfo and attached to it once parsing ends.
     */
    private static ArrayList<PrivilegeInfo> privilegeList;

    /**
     * Changed only when a status response has a "status" field; otherwise the value from an
     * earlier query is kept and reported again.
     */
    private static boolean vipActive;

    public static void queryVipStatus(final Context context) {

        ChargeCallback cb = new ChargeCallback() {

            @Override
            public void onSuccess(int cmd, BaseResponse extra) {

                if (CallbackManager.getInstance().getVipStatusListener() != null) {
                    // Reports code 0 with the vipActive value that checkStatus just set or left
                    // unchanged.
                    CallbackManager.getInstance().getVipStatusListener().callback(0, vipActive);
                }

            }

            @Override
            public Object onPreHandle(int cmd, HttpResponse response) {
                return null;
            }

            @Override
            public void onError(int cmd, BaseResponse extra) {
                // Server code -3 becomes listener code -11 and -10 becomes -12; any other code
                // becomes -400, always with false.
                switch (extra.getCode()) {
                    case -3:
                        if (CallbackManager.getInstance().getVipStatusListener() != null) {
                            CallbackManager.getInstance().getVipStatusListener()
                                    .callback(-11, false);
                        }
                        break;
                    case -10:
                        if (CallbackManager.getInstance().getVipStatusListener() != null) {
                            CallbackManager.getInstance().getVipStatusListener()
                                    .callback(-12, false);
                        }
                        break;
                    default:
                        if (CallbackManager.getInstance().getVipStatusListener() != null) {
                            CallbackManager.getInstance().getVipStatusListener()
                                    .callback(-400, false);
                        }
                }

            }

            @Override
            public BaseResponse checkStatus(int cmd, String entity) {
                ResponseParser parser = new ResponseParser(entity);
                ResponseMessage resultMessage = parser.getResultMessage();
                ChargeCheckResult result = new ChargeCheckResult(
                        resultMessage.getCode(), resultMessage.getMessage(),
                        context);
                boolean isDataRight = false;
                // Data is read only when the server code is -1, unlike SidHandler, whose flows
                // read data on code 1.
                if (result.getCode() == -1) {

                    try {
                        JSONObject data = (JSONObject) parser.getData();
                        if (data.has("status")) {
                            isDataRight = true;
                            int status = data.getInt("status");
                            // Only status 1 counts as active; 0, 2 or any other integer sets
                            // false.
                            if (status == 1) {
                                vipActive = true;
                            } else {
                                vipActive = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The flag is true only when the response held a "status" field, even if reading
                // its value then failed.
                result.setDataRight(isDataRight);
                return result;
            }

        };
        ChargeService.queryVipStatus(context, cb);
    }

    public static void queryVipInfo(final Context context) {

        ChargeCallback cb = new ChargeCallback() {

            @Override
            public void onSuccess(int cmd, BaseResponse extra) {

                if (CallbackManager.getInstance().getVipInfoListener() != null) {
                    CallbackManager.getInstance().getVipInfoListener().callback(0, vipInfo);
                }
            }

            @Override
            public Object onPreHandle(int cmd, HttpResponse response) {
                return null;
            }

            @Override
            public void onError(int cmd, BaseResponse extra) {

                // Same mapping as the status query, except that the fallback code is -401 and the
                // info passed is null.
                switch (extra.getCode()) {
                    case -3:
                        if (CallbackManager.getInstance().getVipInfoListener() != null) {
                            CallbackManager.getInstance().getVipInfoListener()
                                    .callback(-11, null);
                        }
                        break;
                    case -10:
                        if (CallbackManager.getInstance().getVipInfoListener() != null) {
                            CallbackManager.getInstance().getVipInfoListener()
                                    .callback(-12, null);
                        }
                        break;
                    default:
                        if (CallbackManager.getInstance().getVipInfoListener() != null) {
                            CallbackManager.getInstance().getVipInfoListener()
                                    .callback(-401, null);
                        }
                }
            }

            @Override
            public BaseResponse checkStatus(int cmd, String entity) {

                // Because these are recreated first, a response with a code other than -1 leaves
                // vipInfo with default fields and an empty privilege list.
                vipInfo = new VipInfo();
                privilegeList = new ArrayList<PrivilegeInfo>();

                ResponseParser parser = new ResponseParser(entity);
                ResponseMessage resultMessage = parser.getResultMessage();
                ChargeCheckResult result = new ChargeCheckResult(
                        resultMessage.getCode(), resultMessage.getMessage(),
                        context);
                boolean isDataRight = false;

                // JSON key names used by the parsing below.
                final String status = "status";
                final String cmbInfo = "cmbInfo";
                final String grade = "grade";
                final String validFrom = "validFrom";
                final String validTo = "validTo";
                final String privs = "privs";
                final String enjoy = "enjoy";
                final String pId = "pId";

                if (result.getCode() == -1) {

                    JSONObject data = (JSONObject) parser.getData();
                    // Set before parsing starts, so if an exception stops parsing partway the
                    // result still counts as right, and vipInfo keeps the fields read up to that
                    // point.
                    isDataRight = true;

                    try {

                        // A missing "status" is stored as 0; in the same way, a missing grade
                        // becomes 0 and missing dates become "".
                        if (data.has(status)) {
                            vipInfo.setStatus(data.getInt(status));
                        } else {
                            vipInfo.setStatus(0);
                        }

                        // Without "cmbInfo", grade and the valid-from and valid-to dates are not
                        // set at all, so they keep whatever VipInfo starts with.
                        if (data.has(cmbInfo)) {

                            JSONObject cmbInfoJson = data.getJSONObject(cmbInfo);

                            if (cmbInfoJson.has(grade)) {
                                vipInfo.setGrade(cmbInfoJson.getInt(grade));
                            } else {
                                vipInfo.setGrade(0);
                            }

                            if (cmbInfoJson.has(validFrom)) {
                                vipInfo.setValidFrom(cmbInfoJson.getString(validFrom));
                            } else {
                                vipInfo.setValidFrom("");
                            }

                            if (cmbInfoJson.has(validTo)) {
                                vipInfo.setValidTo(cmbInfoJson.getString(validTo));
                            } else {
                                vipInfo.setValidTo("");
                            }

                        }

                        if (data.has(privs)) {

                            JSONArray privsJsonArray = data.getJSONArray(privs);

                            for (int i = 0; i < privsJsonArray.length(); i++) {
                                JSONObject temp = privsJsonArray.getJSONObject(i);
                                // Entries without both "enjoy" and "pId" are skipped, so the list
                                // can be shorter than the array; for example, 3 entries with one
                                // missing pId give 2 items.
                                if (temp.has(enjoy) && temp.has(pId)) {
                                    PrivilegeInfo info = new PrivilegeInfo();
                                    info.setEnjoy(temp.getInt(enjoy));
                                    info.setpId(temp.getString(pId));
                                    privilegeList.add(info);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The list is attached in every case, including when it is empty or the code was
                // not -1.
                vipInfo.setPrivilegeList(privilegeList);
                result.setDataRight(isDataRight);
                return result;
            }

        };
        ChargeService.queryVipInfo(context, cb);
    }
}
