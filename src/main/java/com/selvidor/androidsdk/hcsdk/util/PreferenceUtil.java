/*
 * Wraps one app-private SharedPreferences file in a process-wide singleton. It offers typed
 * get/save helpers, plus save/load pairs for SDK beans that turn objects into JSON strings through
 * GsonUtil. Each JSON getter catches any exception and returns null, so callers must treat null as
 * either missing or unreadable. The account/password map is not kept in preferences: it is encoded
 * with AuthCodeUtil and written to a local file through OutputUtil/InputUtil, while the Puid is
 * written to both stores. Login time and the analytics session id are static fields, so
 * getDuration and getAnalyze_session_id rely on setLoginTime and setAnalyze_session_id having run
 * earlier in the same process.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.GiftSwichInfo;
import com.selvidor.androidsdk.hcsdk.bean.IntercaptionInfo;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.ApiServer;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferenceUtil {
    /**
     * Shared instance, created lazily by either getInstance overload and cleared by destroy.
     */
    private static PreferenceUtil preferenceUtil;
    /**
     * Unix timestamp set by setLoginTime; it stays zero until then, so getDuration would return
     * the full current timestamp.
     */
    public static long loginTime;
    public static String analyze_session_id;
    private static final String PREFERENCE_NAME = "PREFERENCE_HAOCHENHUDONG";
    private static final String INIT = "INIT";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String NOTICELIST = "NOTICELIST";
    private static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";
    private static final String ACCOUNT_ORDERID = "ACCOUNT_ORDERID";
    private static final String TOKEN = "TOKEN";
    private static final String FBTOKEN = "FB_TOKEN";
    static final String DEVICE_UUID = "DEVICE_UUID";
    private static final String ORDER_LIST = "ORDER_LIST";
    private static final String UID = "UID";
    private static final String GIFT = "gift";
    private static final String GIFTSWITCH = "giftSwitch";
    private static final String INTER ="interception";
    private static final String PUID ="Puid";
    private static final String GAME_ACCOUNT="GAME_ACCOUNT";
    private List<NoticeInfo> noticeInfoList;
    static final String DEVICE_ID = "DEVICE_ID";

    public static final String TAG = "PreferenceUtil";

    /**
     * Set to null by destroy; every typed accessor checks it, so getters then return their default
     * and saves are silently dropped.
     */
    private SharedPreferences sp;

    private PreferenceUtil(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the singleton from SDKManager's current Activity. When there is no Activity yet, it
     * returns null and leaves the field unset, so a later call can still succeed.
     */
    public static PreferenceUtil getInstance() {
        if (null != preferenceUtil) {
            return preferenceUtil;
        }
        Activity activity = SDKManager.getInstance().getActivity();
        if (null != activity) {
            preferenceUtil = new PreferenceUtil(activity);
        }
        return preferenceUtil;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (null == preferenceUtil) {
            preferenceUtil = new PreferenceUtil(context);
        }
        return preferenceUtil;
    }

    public void saveLong(String key, long value) {
        if (null != sp) {
            // apply() writes to disk asynchronously, but the new value is visible to the getters
            // below at once.
            sp.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key, long defValue) {
        if (null != sp) {
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public void saveBoolean(String key, boolean value) {
        if (null != sp) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (null != sp) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }

    public void saveInt(String key, int value) {
        if (null != sp) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key, int defValue) {
        if (null != sp) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public String getString(String key, String defValue) {
        if (null != sp) {
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    public void saveString(String key, String value) {
        if (null != sp) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * A null object is stored as an empty string, so the matching getter later parses "" and any
     * exception from that becomes null.
     */
    private void saveJson(String key, Object json) {
        String data;
        if (null == json) {
            data = "";
        } else {
            data = GsonUtil.bean2Json(json);
        }
        saveString(key, data);
    }

    public void saveSDKInitInfo(SDKInitInfo sdkInitInfo) {
        // The log host is copied into ApiServer.logUrl before saving, so a null sdkInitInfo throws
        // here and nothing is persisted.
        ApiServer.logUrl = sdkInitInfo.getLog_host();
        saveJson(INIT, sdkInitInfo);
    }
    public void saveInterceptionInfo(IntercaptionInfo info){
        saveJson(INTER,info);
    }
    public IntercaptionInfo getInterceptionInfo(){
        try {
            return GsonUtil.json2Bean(getString(INTER,""),IntercaptionInfo.class);
        }catch (Exception e){
            return null;
        }
    }

    public SDKInitInfo getSDKInitInfo() {
        try {
            return GsonUtil.json2Bean(getString(INIT, ""), SDKInitInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Opens the URL with ACTION_VIEW from SDKManager's current Activity, which must be non-null.
     */
    public void showView(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        SDKManager.getInstance().getActivity().startActivity(intent);
    }
    public void saveGameAccount(SDKGameAccountParam gameAccount){
        saveJson(GAME_ACCOUNT,gameAccount);
    }
    /**
     * Writes the new id first in the JSON, followed by the stored entries in the order the map
     * from getAllOrderID yields them. Example: with {A:100} stored, saveOrderID("B") at time 120
     * writes B:120 then A:100. Saving "A" again replaces its timestamp instead of adding a
     * duplicate key.
     */
    public void saveOrderID(String orderID) {
        if (null == orderID) {
            return;
        }
        Map<String, Long> map = new LinkedHashMap<>();
        long currentTimer = AuthCodeUtil.getUnixTimestamp();
        map.put(orderID, currentTimer);
        HashMap<String, Long> orderIDHashMap = getAllOrderID();
        if (null != orderIDHashMap) {
            orderIDHashMap.remove(orderID);
            map.putAll(orderIDHashMap);
        }
        String json = GsonUtil.bean2Json(map);
        saveString(ACCOUNT_ORDERID, json);
    }
    /**
     * Returns null both when nothing is stored and when parsing fails. The unchecked cast sits
     * inside the try, so a map of another type also ends in null.
     */
    public HashMap<String, Long> getAllOrderID(){
        try {
            String data = getString(ACCOUNT_ORDERID, "");
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return (HashMap<String, Long>) GsonUtil.json2Map(data, String.class, Long.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null id is ignored. Otherwise one id is removed and the remaining map is written back
     * under the same key.
     */
    public void deleteOrderID(String orderID){
        if (null == orderID) {
            return;
        }
        HashMap<String, Long> orderIDHashMap = getAllOrderID();
        if(null != orderIDHashMap){
            orderIDHashMap.remove(orderID);
        }
        String json = GsonUtil.bean2Json(orderIDHashMap);
        saveString(ACCOUNT_ORDERID, json);
    }

    /**
     * Uses the same newest-first merge as saveOrderID, keyed by account, so an existing entry for
     * that account is replaced. The whole map is encoded with Constants.SHA1 and overwrites the
     * file named Constants.FILENAME_ACCOUNT.
     */
    public void saveAccountAndPassword(String account, String password){
        Map<String, String> map = new LinkedHashMap<>();
        map.put(account, password);
        HashMap<String, String> accountHashMap = getAccountPwdList();
        if(null != accountHashMap){
            accountHashMap.remove(account);
            map.putAll(accountHashMap);
        }
        String str = GsonUtil.bean2Json(map);
        String data = AuthCodeUtil.authcodeEncode(str, Constants.SHA1);
        OutputUtil outputUtil = new OutputUtil();
        outputUtil.writeObjectIntoLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT, data);
    }

    /**
     * Decodes with the same Constants.SHA1 used on write. Any exception, including a null read
     * reaching toString, yields null.
     */
    public HashMap<String, String> getAccountAndPassword(){
        try {
            InputUtil inputUtil = new InputUtil();
            Object object = inputUtil.readObjectFromLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT);
            String str = object.toString();
            if(TextUtils.isEmpty(str)){
                return null;
            }
            String data = AuthCodeUtil.authcodeDecode(str, Constants.SHA1);
            return (HashMap<String, String>) GsonUtil.json2Map(data, String.class, String.class);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Replaces the stored account file with the given map, encoded as in saveAccountAndPassword. A
     * null map is ignored, so this cannot clear the file, but it can rewrite it after an entry is
     * removed from getAccountPwdList.
     */
    public void updataAccountPwd(HashMap<String, String> hashMap){
        if(null != hashMap){
            String str = GsonUtil.bean2Json(hashMap);
            String data = AuthCodeUtil.authcodeEncode(str, Constants.SHA1);
            OutputUtil outputUtil = new OutputUtil();
            outputUtil.writeObjectIntoLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT, data);
        }
    }

    /**
     * Uses the same read path as getAccountAndPassword; saveAccountAndPassword calls this one for
     * its merge.
     */
    public HashMap<String, String> getAccountPwdList(){
        try {
            InputUtil inputUtil = new InputUtil();
            Object object = inputUtil.readObjectFromLocal(SDKManager.getInstance().getActivity(), Constants.FILENAME_ACCOUNT);
            String str = object.toString();
            if(TextUtils.isEmpty(str)){
                return null;
            }
            String data = AuthCodeUtil.authcodeDecode(str, Constants.SHA1);
            return (HashMap<String, String>) GsonUtil.json2Map(data, String.class, String.class);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Written only by saveUserInfo; returns "" when no user has been saved.
     */
    public String getToken() {
        return getString(TOKEN,"");
    }

    public String getFbToken(){
        return getString(FBTOKEN,"");
    }

    public void setFbToken(String token){
        saveString(FBTOKEN,null == token ? "" : token);
    }

    /**
     * Reads a manifest meta-data value for the key and converts any type with toString, so an
     * integer 123 comes back as "123". A missing key, absent metaData or failed lookup returns "".
     */
    public String getMateData(String key){
        Context context = SDKManager.getInstance().getActivity();
        PackageManager packageManager = context.getPackageManager();
        Object object = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if(null != applicationInfo && null != applicationInfo.metaData){
                object = applicationInfo.metaData.get(key);
            }
        }catch (Exception e){
        }

        if(null == object){
            object = new String();
        }
        return object.toString();
    }

    /**
     * Falls back to a random UUID when the Android ID is empty, then hashes it with MD52. The
     * result goes to both preferences and the FILENAME_PUID file, so getPuid can recover it if the
     * preference is missing.
     */
    public void savePuid(Context context){
        String puId = AuthCodeUtil.getAndroidId(context);
        if(puId.isEmpty()){
            puId = AuthCodeUtil.getUUID();
        }
        puId = AuthCodeUtil.MD52(puId);
        saveString(PUID,puId);
        OutputUtil<String> outputUtil = new OutputUtil<>();
        outputUtil.writeObjectIntoLocal(context,Constants.FILENAME_PUID,puId);
    }

    /**
     * Checks preferences first and then the file. The file value is not copied back, so the file
     * is read on every call while the preference stays empty.
     */
    public String getPuid(){
        String puId = getString(PUID,"");
        if(TextUtils.isEmpty(puId)){
            Context context = SDKManager.getInstance().getActivity();
            InputUtil<String> inputUtil = new InputUtil<>();
            Object object = inputUtil.readObjectFromLocal(context,Constants.FILENAME_PUID);
            puId = object.toString();
        }
        return puId;
    }

    /**
     * The caller chooses the key, and it shares this preferences file with the constants above, so
     * it must not collide with them.
     */
    public void saveFinallyOrder(String key,String value){
        saveString(key,value);
    }

    public String getFinallyOrder(String key){
        return getString(key,"");
    }

    /**
     * Hashes puid + event name + current timestamp, so two calls for the same event with the same
     * timestamp value give the same id.
     */
    public String getLogId(String eventName){
        String logId = getPuid();
        long time = AuthCodeUtil.getUnixTimestamp();
        logId+=eventName+time;
        logId = AuthCodeUtil.MD52(logId);
        return logId;
    }

    public void setLoginTime(){
        loginTime = AuthCodeUtil.getUnixTimestamp();
    }

    /**
     * Joins the parts without separators, hashes them and keeps the result only in memory, so it
     * is lost when the process ends.
     */
    public void setAnalyze_session_id(String login_session_id, String server_id){
        String idString = login_session_id + server_id + AuthCodeUtil.getUnixTimestamp();
        idString = AuthCodeUtil.MD52(idString);
        analyze_session_id = idString;
    }

    public String getAnalyze_session_id(){
        return analyze_session_id;
    }

    /**
     * Elapsed time since setLoginTime, in getUnixTimestamp's units.
     */
    public long getDuration(){
        return AuthCodeUtil.getUnixTimestamp() - loginTime;
    }

    public String getUid(){
        return getString(UID,"");
    }

    /**
     * A null user clears ACCOUNT, TOKEN and UID to empty strings. TOKEN and UID are stored
     * separately so getToken and getUid need no JSON parsing.
     */
    public void saveUserInfo(UserInfo userInfo) {
        saveJson(ACCOUNT, userInfo);
        saveString(TOKEN, null == userInfo ? "" : userInfo.getToken());
        saveString(UID, null != userInfo ? userInfo.getAccid() : "");
    }
    public void saveGiftInfo(List<GiftMsgInfo> giftMsgInfoList){
        saveJson(GIFT,giftMsgInfoList);
    }
    public void saveGiftSwicth(GiftSwichInfo giftSwichInfo){
        saveJson(GIFTSWITCH,giftSwichInfo);
    }

    public List<GiftMsgInfo> getGiftInfo(){
        try {
            // The anonymous TypeToken keeps the element type, so the list holds GiftMsgInfo
            // objects.
            return GsonUtil.json2List(getString(GIFT,""), new TypeToken<List<GiftMsgInfo>>() {});
        }catch (Exception e){
            return null;
        }
    }
    public GiftSwichInfo getGiftSwicth(){
        try {
            return GsonUtil.json2Bean(getString(GIFTSWITCH,""), GiftSwichInfo.class);
        }catch (Exception e){
            return null;
        }
    }

    public void saveNoticeInfoList(List<NoticeInfo> noticeInfoList){
        saveJson(NOTICELIST,noticeInfoList);
    }

    public List<NoticeInfo> getNoticeInfoList() {
        try {
            return GsonUtil.json2List(getString(NOTICELIST, ""), new TypeToken<List<NoticeInfo>>() {});
        } catch (Exception e) {
            return null;
        }
    }

    public UserInfo getUserInfo() {
        try {
            return GsonUtil.json2Bean(getString(ACCOUNT, ""), UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String key) {
        if (null != sp) {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Clears both the instance's preferences and the singleton, so the next getInstance builds a
     * new one. Old references keep an object whose getters only return defaults.
     */
    public void destroy() {
        sp = null;
        preferenceUtil = null;
    }
}
