/*
 * Connects Unity to a login and payment SDK reached through SDKHelper. Unity calls the public
 * methods, which post SDK calls to the UI thread of UnityPlayer.currentActivity. Results arrive
 * through the NewSDKCallBack registered in OnCreate. Each outcome becomes a JSON object whose "OP"
 * key names the operation, and it is sent back through UnitySendMessage. State is kept in static
 * fields shared by the lazily created singleton: the init flag, and the user id and token from
 * login, which later calls read.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.selvidor.androidsdk.hcsdk.NewSDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.android.dialog.UserCenterDialog;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKLoginUser;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;

import org.json.JSONException;
import org.json.JSONObject;

public class DgsdkUtil {
    static String TAG = "DgsdkUtil";
    static DgsdkUtil mInstance;
    /**
     * Unity receiver object and method names; they stay null until the first UnitySendMessage
     * builds and caches them.
     */
    static String back_obj_name;
    static String back_func_name;
    /**
     * Empty until loginSuccess stores the SDK uid, and reset to empty on logout; EventTrack does
     * nothing while it is empty.
     */
    static String mUserId = "";
    static String mUserName = "";
    /**
     * Token from the last successful login, sent to Unity together with the uid.
     */
    static String cpToken = "";
    /**
     * Set by the init callbacks registered in OnCreate; initSDK only reports it.
     */
    static boolean isInited;

    public static DgsdkUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DgsdkUtil();
        }
        return mInstance;
    }

    /**
     * The result comes back through the exit() callback, which reports QuitSDK success to Unity.
     */
    public void QuitSDK() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKHelper.exit();
            }
        });
    }

    private void onQuitSDKSuccess() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "QuitSDK");
            json.put("isSuccess", true);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onQuitSDKFail() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "QuitSDK");
            json.put("isSuccess", false);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback registered here is where every SDK outcome is handled. Init runs on the UI
     * thread after this method returns, so isInited may still be false right after the call.
     */
    public void OnCreate(Activity activity) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKHelper.init(activity, new NewSDKCallBack() {
                    @Override
                    public void initSuccess(int code) {
                        isInited = true;
                        Log.i(TAG, "初始化成功");
                    }

                    @Override
                    public void initFailed(int code, String msg) {
                        isInited = false;
                        Log.e(TAG, "初始化失败：code=" + code + "  msg=" + msg);
                    }

                    @Override
                    public void loginSuccess(SDKLoginUser user) {
                        // The uid and token are stored before notifying Unity because
                        // onLoginSuccess reads them from the static fields.
                        mUserId = user.getUid();
                        cpToken = user.getToken();
                        DgsdkUtil.this.onLoginSuccess();
                    }

                    @Override
                    public void loginFailed(int code, String msg) {
                        Log.e(TAG, "登录失败：code=" + code + "  msg=" + msg);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        // The SDK failure path always reports isCancel false; the SDK's code and
                        // message only reach the log and a toast.
                        DgsdkUtil.this.onLoginFail(false);
                    }

                    @Override
                    public void logoutSuccess() {
                        // Clearing the uid makes EventTrack ignore calls until the next login.
                        mUserId = "";
                        DgsdkUtil.this.onLogoutSuccess();
                    }

                    @Override
                    public void logoutFailed(int code, String msg) {
                        DgsdkUtil.this.onLogoutFail();
                    }

                    @Override
                    public void paySuccess(String data) {
                        // The SDK's pay data is not forwarded; Unity receives only the Recharge
                        // flag.
                        DgsdkUtil.this.onBuySuccess();
                    }

                    @Override
                    public void payFailed(int code, String msg) {
                        DgsdkUtil.this.onBuyFail();
                    }

                    @Override
                    public void exit() {
                        DgsdkUtil.this.onQuitSDKSuccess();
                    }

                    @Override
                    public void gameAccountSuccess() {

                    }

                    @Override
                    public void gameAccountFailed(int code, String msg) {

                    }

                    @Override
                    public void officialSuccess(int code) {

                    }

                    @Override
                    public void officialFailed(int code, String msg) {

                    }

                    @Override
                    public void officialState(int state) {

                    }
                });
            }
        });
    }

    /**
     * This reports the outcome of the init started in OnCreate and does not start a new one. If
     * that init has not succeeded yet, Unity is told initSDK failed.
     */
    public void initSDK(String a, String u) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInited) {
                    onInitSDKSuccess();
                } else {
                    onInitSDKFail();
                }
            }
        });
    }

    private void onInitSDKSuccess() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "initSDK");
            json.put("isSuccess", true);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onInitSDKFail() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "initSDK");
            json.put("isSuccess", false);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always answers "Normal" at once, on the calling thread, without asking the SDK.
     */
    public void UpdateCheckVerion() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "UpdateCheckVerion");
            json.put("Result", "Normal");
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void login() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives later through loginSuccess or loginFailed in the OnCreate
                // callback.
                SDKHelper.login();
            }
        });
    }

    /**
     * Sends the uid and cpToken that loginSuccess stored just before this call.
     */
    private void onLoginSuccess() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "Login");
            json.put("isSuccess", true);
            json.put("uid", mUserId);
            json.put("cpToken", cpToken);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLoginFail(boolean isCancel) {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "Login");
            json.put("isSuccess", false);
            json.put("isCancel", isCancel);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logout(String a) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives through logoutSuccess or logoutFailed.
                SDKHelper.quickLogout();
            }
        });
    }

    private void onLogoutSuccess() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "Logout");
            json.put("isSuccess", true);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLogoutFail() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "Logout");
            json.put("isSuccess", false);
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getString, including the one for productId, throws JSONException when its key is
     * missing. The order JSON must therefore carry all nine keys (roleName, serverName, goodsId,
     * productId, orderId, roleId, serverID, url, count) before anything reaches the SDK.
     */
    public void buy(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String roleName = json.getString("roleName");
        String serverName = json.getString("serverName");
        String goodsId = json.getString("goodsId");
        json.getString("productId");
        String orderId = json.getString("orderId");
        String roleId = json.getString("roleId");
        String serverID = json.getString("serverID");
        String paySuccessCallBack = json.getString("url");
        String count = json.getString("count");
        SDKPayParam param = new SDKPayParam();
        param.setCp_goods_id(goodsId);
        param.setCp_order_id(orderId);
        param.setQuantity(count);
        param.setRole_id(roleId);
        param.setRole_name(roleName);
        param.setServer_id(serverID);
        param.setServer_name(serverName);
        // The game's orderId is passed twice, as cp_order_id and as extra.
        param.setExtra(orderId);
        param.setNotify_url(paySuccessCallBack);
        // The parsing above runs on the caller's thread; only the SDK pay call is moved to the UI
        // thread, and its result arrives via paySuccess or payFailed.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKHelper.pay(param);
            }
        });
    }

    private void onBuySuccess() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "Recharge");
            // Recharge sends isSuccess as the string "1" or "0", unlike the boolean the other
            // operations send.
            json.put("isSuccess", "1");
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onBuyFail() {
        try {
            JSONObject json = new JSONObject();
            json.put("OP", "Recharge");
            json.put("isSuccess", "0");
            UnitySendMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional keys are copied only when present, and setDataType defaults to "1". For example,
     * {"setRoleId":"42","setVip":"3"} gives event type "1", role id "42" and pay level "3", with
     * the other fields left unset.
     */
    public void EventTrack(String data) throws JSONException {
        if (mUserId.length() <= 0) {
            return;
        }
        JSONObject json = new JSONObject(data);
        SDKGameAccountParam param = new SDKGameAccountParam();
        String eventType = "1";
        if (json.has("setDataType")) {
            eventType = json.getString("setDataType");
        }
        if (json.has("setRoleId")) {
            param.setRoleId(json.getString("setRoleId"));
        }
        if (json.has("setRoleLevel")) {
            param.setRoleLevel(json.getString("setRoleLevel"));
        }
        if (json.has("setRoleName")) {
            param.setRoleName(json.getString("setRoleName"));
        }
        if (json.has("setServerId")) {
            param.setServerId(json.getString("setServerId"));
        }
        if (json.has("setServerName")) {
            param.setServerName(json.getString("setServerName"));
        }
        if (json.has("setVip")) {
            // The game's setVip value goes to the SDK as the pay level.
            param.setPayLevel(json.getString("setVip"));
        }
        // An effectively final copy is needed because the anonymous Runnable captures it.
        String finalEventType = eventType;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKHelper.gameAccount(finalEventType, param);
            }
        });
    }

    public void ShowUserCenter() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserCenterDialog.onShowDialog();
            }
        });
    }

    public void SDKCallJson(String s) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * On the first call, the receiver object and method names are built by removing filler
     * characters from the literals, then cached in the static fields. The JSON then goes to Unity
     * as its string form.
     */
    public static void UnitySendMessage(JSONObject data) {
        if (back_obj_name == null) {
            String s1 = "D77777GS77D7777777777K";
            back_obj_name = s1.replaceAll("7", "");
        }
        if (back_func_name == null) {
            String s2 = "G>>BS>>>>DKCa>>>>>llBa>>>>ckJ>>>>>s>>>>>>>>>on";
            back_func_name = s2.replaceAll(">", "");
        }
        UnityPlayer.UnitySendMessage(back_obj_name, back_func_name, data.toString());
    }
}
