/*
 * Static entry point for game code. appOnCreate does one-time process setup: a crash handler, the
 * preference store, the shared OkHttp client, an OAID lookup on real devices and a reflective call
 * into com.pay.realize.Initialization. init takes the ISDKApi from SDKManager and initializes it
 * on the UI thread. Every other public method logs and forwards to that instance, and does nothing
 * until init has set it. getAudi asks the server for a value and reports 0, 1 or -1 to an
 * AudiCallBack.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.selvidor.androidsdk.hcsdk.bean.AudiInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.exception.CrashHandler;
import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;

import com.selvidor.androidsdk.hcsdk.framework.log.Level;
import com.selvidor.androidsdk.hcsdk.framework.log.LoggingInterceptor;
import com.selvidor.androidsdk.hcsdk.util.FileUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MiitHelperUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.SimulatorUtil;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class SDKHelper {

    private static final String TAG = "SDKHelper";

    /**
     * Null until init runs; every forwarding method checks it, so calls made before init are
     * dropped silently.
     */
    private static ISDKApi mSDKApi;

    /**
     * Shared guard for HCApplication.onCreate and init, which both call appOnCreate.
     */
    private static boolean isOnCreate;


    /**
     * Stays null on a simulator, and until the MIIT helper calls back, so callers of getOaid must
     * handle null.
     */
    private static String oaid;

    public static String getOaid()
    {
        return oaid;
    }

    private static MiitHelperUtil.AppIdsUpdater appIdsUpdater = new MiitHelperUtil.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            oaid = ids;
        }
    };
    public static void appOnCreate(Application application) {
        // A second call returns without doing any work.
        if (isOnCreate) {
            return;
        }
        // The flag is set before the work starts, so a failure partway through is never retried.
        isOnCreate = true;

        // The crash handler is installed first, so later steps are covered by it; PreferenceUtil
        // is bound to the application here, which the no-argument getInstance() used in getAudi
        // depends on.
        LOG.i(TAG, "appOnCreate()");
        //获取默认下的异常处理对象
        CrashHandler.getInstance().init(application, FileUtil.getLogPath());
        //设置全局Application信息
        PreferenceUtil.getInstance(application);
        //初始化请求参数
        initOkHttp(application);
        // Both steps share one try, so an exception from the MIIT helper skips the Initialization
        // call; exceptions are only logged.
        try {
            // On a simulator no OAID request is made, so oaid stays null.
            if( !SimulatorUtil.isSimulator(application) ){
                new MiitHelperUtil(appIdsUpdater).getDeviceIds(application);
            }
            // Calls the static onCreate(Application) of com.pay.realize.Initialization by
            // reflection; if the class is absent, the lookup exception is caught and logged, and a
            // null return fails on unboxing and is logged the same way.
            final boolean result = (Boolean) Class.forName("com.pay.realize.Initialization").getMethod("onCreate", Application.class).invoke(null, application);
            LOG.i(TAG, "Initialization appOnCreate------>" + result);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }


    private static void initOkHttp(Application application) {
        // The debug flag must be set before the interceptor is built, because loggable reads it.
        LOG.DEBUG = Constants.getDebug(application);
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()//构建者模式
                .loggable(LOG.DEBUG) //是否开启日志打印
                .setLevel(Level.BASIC) //打印的等级
                .log(Log.INFO) // 打印类型
                .request("Request") // request的Tag
                .response("Response")// Response的Tag
                .build();

        //设置超时时间等，单位
        OkHttpClient okclient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30*1000L, TimeUnit.MILLISECONDS)
                .readTimeout(30*1000L, TimeUnit.MILLISECONDS)
                .build();
        // Both connect and read timeouts are 30 × 1000 = 30 000 ms; no other timeout is set on
        // this builder.
        OkHttpUtils.initClient(okclient);

    }

    public static void appAttachBaseContext(Application application) {
        LOG.i(TAG, "appAttachBaseContext()");
        // Each step has its own try, so a JLibrary failure does not stop the reflective
        // Initialization call below.
        try {
            //调用此行代码，代表信任IMEI检测，UTDID等硬件检测
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }

        try {
            // Same reflective pattern as appOnCreate, calling attachBaseContext(Application)
            // instead.
            final boolean result = (Boolean) Class.forName("com.pay.realize.Initialization").getMethod("attachBaseContext", Application.class).invoke(null, application);
            LOG.i(TAG, "Initialization appAttachBaseContext------>" + result);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    public static void appOnConfigurationChanged(Application application, Configuration newConfig) {
        LOG.i(TAG, "appOnConfigurationChanged()");
        try {
            // Reflectively calls onConfigurationChanged(Application, Configuration) with the new
            // configuration; a missing class or method is only logged.
            final boolean result = (Boolean) Class.forName("com.pay.realize.Initialization").getMethod("onConfigurationChanged", Application.class, Configuration.class).invoke(null, application, newConfig);
            LOG.i(TAG, "Initialization appOnConfigurationChanged------>" + result);
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    public static void init(Activity activity, SDKCallBack callBack) {
        LOG.i(TAG, "init()");
        // Makes setup happen even when the Application is not HCApplication; the isOnCreate guard
        // keeps it to one run.
        appOnCreate(activity.getApplication());
        // Assigned before initSdk is posted, so the forwarding methods reach the instance even
        // before its initSdk has run.
        mSDKApi = SDKManager.getInstance();
        // initSdk always runs on the UI thread; when init is already called there, runOnUiThread
        // runs it at once instead of posting it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKApi.initSdk(activity, callBack);
            }
        });
    }

    public static void login() {
        LOG.i(TAG, "login()");
        // Like every forwarder below, this only logs when init has not yet set mSDKApi.
        if (mSDKApi != null) {
            mSDKApi.login();
        }
    }

    public static void logout() {
        LOG.i(TAG, "logout()");
        if (mSDKApi != null) {
            mSDKApi.logout();
        }
    }

    public static void quickLogout() {
        LOG.i(TAG, "quickLogout()");
        if (mSDKApi != null) {
            mSDKApi.quickLogout();
        }
    }

    public static void exit() {
        LOG.i(TAG, "exit()");
        if (mSDKApi != null) {
            mSDKApi.exit();
        }
    }

    public static void pay(SDKPayParam sdkPayParam) {
        LOG.i(TAG, "pay()");
        if (mSDKApi != null) {
            mSDKApi.pay(sdkPayParam);
        }
    }

    public static void gameAccount(String type, Object p) {
        LOG.i(TAG, "gameAccount()");
        if (mSDKApi != null) {
            mSDKApi.gameAccount(type, p);
        }
    }

    /*
    是否存在官网
    */
    public static void isOfficialState() {
        LOG.i(TAG, "isOfficialState()");
        if (mSDKApi != null) {
            mSDKApi.isOfficialState();
        }
    }

    /*
        官网支付
    */
    public static void showOfficialPay() {
        LOG.i(TAG, "showOfficialPay()");
        if (mSDKApi != null) {
            // Forwards to showOfficialWebsiteUrl; the method names differ between the two layers.
            mSDKApi.showOfficialWebsiteUrl();
        }
    }

    public static void onResume() {
        LOG.i(TAG, "onResume()");
        if (mSDKApi != null) {
            mSDKApi.onResume();
        }
    }

    public static void onPause() {
        LOG.i(TAG, "onPause()");
        if (mSDKApi != null) {
            mSDKApi.onPause();
        }
    }

    public static void onStart() {
        LOG.i(TAG, "onStart()");
        if (mSDKApi != null) {
            mSDKApi.onStart();
        }
    }

    public static void onRestart() {
        LOG.i(TAG, "onRestart()");
        if (mSDKApi != null) {
            mSDKApi.onRestart();
        }
    }

    public static void onStop() {
        LOG.i(TAG, "onStop()");
        if (mSDKApi != null) {
            mSDKApi.onStop();
        }
    }

    public static void onDestroy() {
        LOG.i(TAG, "onDestroy()");
        if (mSDKApi != null) {
            mSDKApi.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        LOG.i(TAG, "onNewIntent()");
        if (mSDKApi != null) {
            mSDKApi.onNewIntent(intent);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LOG.i(TAG, "onRequestPermissionsResult()");
        if (mSDKApi != null) {
            mSDKApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult()");
        if (mSDKApi != null) {
            mSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LOG.i(TAG, "onConfigurationChanged()");
        if (mSDKApi != null) {
            mSDKApi.onConfigurationChanged(newConfig);
        }
    }


    /**
     * Stores the user through PreferenceUtil, then asks the server through Api.isAudi on a new
     * thread. An even pong gives initAudi(0), an odd pong gives 1, and an error or exception gives
     * -1.
     */
    public static void getAudi(final Context context, final String client_id, final String bundle, final String package_version, final AudiCallBack callBack) {
        // Logs the request parameters at error level under the tag "XYL".
        Log.e("XYL", "client_id"+client_id+"   bundle:"+bundle+"  package_version:"+package_version);
        //保存用户
        PreferenceUtil.getInstance().savePuid(context);
        // The request starts from a new background thread, so getAudi returns before any result
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Api.isAudi(client_id,bundle,package_version, new MyJsonCallback<AudiInfo>() {
                        @Override
                        public void onResponse(AudiInfo info) {
                            // A null info leads to no callback at all, so the caller gets neither
                            // a result nor -1.
                            if (info != null) {
                                //偶数代表审核
                                Log.e("XYL：", ""+info.getPong());
                                // For example, pong 4 gives 0 and pong 7 gives 1; a negative odd
                                // value such as -3 has remainder -1, not 0, so it also gives 1.
                                if (info.getPong()%2 == 0)
                                {
                                    callBack.initAudi(0);
                                }else {
                                    //奇数代表运营
                                    callBack.initAudi(1);
                                }

                            }
                        }
                        @Override
                        public void onError(int code, String msg) {
                            // Any error reported by the request is passed on only as -1; its code
                            // and message are dropped.
                            callBack.initAudi(-1);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("XYL", String.valueOf(e.getMessage()));
                    // An exception thrown by Api.isAudi itself also gives -1, after the stack
                    // trace and message are logged.
                    callBack.initAudi(-1);

                }
            }
        }).start();

    }

}
