/*
 * A test screen for the SDKHelper game SDK. onCreate registers one NewSDKCallBack through initSDK,
 * fills a text view with device and app details, and wires each button to a single SDKHelper call.
 * Results of login, pay, role upload, logout and the official-state queries come back only through
 * that callback, which logs them and shows some as toasts. Every Activity lifecycle, intent,
 * result, permission and configuration event is forwarded to the matching static SDKHelper method
 * after the framework's own handling.
 */
package com.selvidor.androidsdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.androidsdk.R;
import com.selvidor.androidsdk.hcsdk.NewSDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.SDKLoginUser;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ChannelUtils;
import com.selvidor.androidsdk.hcsdk.util.SimulatorUtil;

public class DemoActivity extends Activity {
    private static final String TAG = DemoActivity.class.getSimpleName();
    /**
     * Set to this in onCreate, but only after the first initSDK call; onToast reads it to build
     * its toasts.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // Runs once on creation. The initialize button calls initSDK again, which passes SDKHelper
        // a new callback object.
        initSDK();
        mActivity = this;

        StringBuilder info = new StringBuilder();
        TextView text = findViewById(R.id.text);
        // Builds one "label :value" line per item, each ending in a newline. The values, including
        // the timestamp and network type, are read once here, so the text does not update later.
        info.append("是否模拟器 :").append((SimulatorUtil.isSimulator(mActivity) ? "是" : "否"))
                .append("\nuuid :").append(AuthCodeUtil.getAndroidId(mActivity))
                .append("\nequipment_os :").append(AuthCodeUtil.getSystemVersion())
                .append("\nequipment_name :").append(AuthCodeUtil.getPhoneModel())
                .append("\nversion :").append(AuthCodeUtil.getAppVersionCode(mActivity))
                .append("\npackage_code :").append(getPackageName())
                .append("\ntime :").append(AuthCodeUtil.getUnixTimestamp())
                .append("\ngame_id :").append(Constants.getGameId(mActivity))
                .append("\nchannel_id :").append(ChannelUtils.getSDKChannel(mActivity))
                .append("\nos :").append(Constants.OS)
                .append("\nnetwork_type :").append(AuthCodeUtil.getNetworkType(mActivity))
                .append("\n");
        text.setText(info.toString());


        // Each button runs one SDKHelper call and reports nothing itself; any outcome arrives
        // through the callback built in initSDK.
        findViewById(R.id.initialize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSDK();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.login();
            }
        });
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is a fixed test value except the order id, and extra and notify_url
                // are sent as empty strings.
                SDKPayParam sdkPayParam = new SDKPayParam();
                sdkPayParam.setCp_goods_id("com.shengjing.dragonball.168");
                // The current time in milliseconds, turned into text, gives each tap its own order
                // id unless two taps fall in the same millisecond.
                sdkPayParam.setCp_order_id(System.currentTimeMillis() + "");
                sdkPayParam.setQuantity("1");
                sdkPayParam.setRole_id("1");
                sdkPayParam.setRole_name("奥得飙");
                sdkPayParam.setServer_id("1");
                sdkPayParam.setServer_name("测试1区");
                sdkPayParam.setExtra("");
                sdkPayParam.setNotify_url("");

                // The outcome arrives later in paySuccess or payFailed, which both show a toast.
                SDKHelper.pay(sdkPayParam);
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.exit();
            }
        });
        // The button with id logout calls showOfficialPay, and the one with id quickLogout calls
        // isOfficialState.
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.showOfficialPay();
            }
        });
        findViewById(R.id.quickLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKHelper.isOfficialState();
            }
        });

    }

    private void initSDK() {
        // A single anonymous callback handles every SDK result for this screen. Failures of init,
        // login, logout and pay are toasted, while role upload and the official-state results are
        // only logged.
        SDKHelper.init(this, new NewSDKCallBack() {
            @Override
            public void initSuccess(int res) {
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void initFailed(int res, String error) {
                Log.e(TAG, "初始化失败：code=" + res + "  msg=" + error);
                onToast("code=" + res + "  msg=" + error);
            }

            // As soon as login succeeds, a fixed test role (server 1001, role 1111, role level
            // 999) is uploaded through gameAccount under the tag "playerInfoUpload". The reply
            // comes back in gameAccountSuccess or gameAccountFailed.
            @Override
            public void loginSuccess(SDKLoginUser sdkLoginUser) {
                Log.i(TAG, "登录成功:user=" + sdkLoginUser.toString());
                SDKGameAccountParam sdkGameAccountParam = new SDKGameAccountParam();
                sdkGameAccountParam.setServerId("1001");
                sdkGameAccountParam.setServerName("测试1区");
                sdkGameAccountParam.setRoleId("1111");
                sdkGameAccountParam.setRoleName("奥得飙");
                sdkGameAccountParam.setPayLevel("10");
                sdkGameAccountParam.setRoleLevel("999");
                sdkGameAccountParam.setProfession("人族");
                SDKHelper.gameAccount("playerInfoUpload", sdkGameAccountParam);
            }

            @Override
            public void loginFailed(int res, String error) {
                onToast("code=" + res + "  msg=" + error);
            }

            @Override
            public void gameAccountSuccess() {
                Log.i(TAG, "上传角色成功");
            }

            @Override
            public void gameAccountFailed(int res, String error) {
                Log.e(TAG, "上传角色失败：code=" + res + "  msg=" + error);
            }

            @Override
            public void logoutSuccess() {
                Log.i(TAG, "退出登录成功");
            }

            @Override
            public void logoutFailed(int res, String error) {
                Log.e(TAG, "退出登录失败：code=" + res + "  msg=" + error);
                onToast("code=" + res + "  msg=" + error);
            }

            @Override
            public void paySuccess(String message) {
                Log.i(TAG, "支付成功");
                onToast("支付成功！");
            }

            @Override
            public void payFailed(int res, String error) {
                Log.e(TAG, "支付失败：code=" + res + "  msg=" + error);
                onToast("code=" + res + "  msg=" + error);
            }

            // This result is ignored. Only officialSuccess and officialFailed log anything.
            @Override
            public void officialState(int res) {

            }

            @Override
            public void officialSuccess(int res) {
                Log.e(TAG, "是否显示官网按钮：code=" + res);
            }

            @Override
            public void officialFailed(int res, String error) {
                Log.e(TAG, "是否显示官网按钮：error( " + error);
            }

            @Override
            public void exit() {
                Log.e(TAG, "退出应用");
            }
        });
    }


    /**
     * A short toast built on mActivity, so it needs the field set by onCreate.
     */
    private void onToast(final String str) {
        Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release, so the framework's default back
        // handling never runs. SDKHelper.exit is called only on ACTION_UP, so one press triggers
        // it once. All other keys go to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    SDKHelper.exit();
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        // The lifecycle overrides below all follow one pattern: call super first, then pass the
        // same arguments on to SDKHelper.
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is handed on as received, with no filtering here.
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, including ones this activity did not start.
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK unchanged, whichever component made the request.
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The SDK sees the new configuration only after the framework has applied it.
        SDKHelper.onConfigurationChanged(newConfig);
    }
}
