/*
 * Takes over any uncaught exception in the process and writes a crash report file under a
 * caller-supplied directory. It then sends the stack trace, with version and device details,
 * through Api.sendError. Finally it passes the exception on to whatever default handler was
 * installed before. init must run once, with a context and log path, before any crash, because the
 * file path and the package lookups depend on the fields it sets. One eager instance is shared,
 * and init installs it process-wide.
 */
package com.selvidor.androidsdk.hcsdk.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String FILE_NAME = "crash";
    private static final String FILE_NAME_SUFFIX = ".txt";

    /**
     * Created at class load, so getInstance never returns null and every caller shares the same
     * handler.
     */
    private static CrashHandler sInstance = new CrashHandler();

    @SuppressWarnings("FieldCanBeLocal")
    private static final boolean DEBUG = true;

    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;
    private String mLogPath = null;


    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, String logpath) {
        // The previous handler is captured before this one is installed; reversing the order would
        // store this instance and make uncaughtException hand the crash to itself.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeping the application context avoids holding on to an Activity for the life of the
        // process.
        mContext = context.getApplicationContext();
        mLogPath = logpath;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before the upload, so a local report exists even if the upload step
        // fails; both run on the crashing thread before the process is ended.
        try {
            // 导出异常信息到SD卡中
            dumpExceptionToSDCard(ex);
            // 上传异常信息到服务器
            uploadExceptionToServer(ex);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ex.printStackTrace();

        // 如果系统提供了默认的异常处理器，则交给系统去结束我们的程序，否则就由我们自己结束自己
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 将异常信息输出到SD卡指定文件指文件夹下
     *
     * @param ex
     * @throws IOException
     */
    private void dumpExceptionToSDCard(Throwable ex) throws IOException {
        // 如果SD卡不存在或无法使用，则无法把异常信息写入到SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // DEBUG is a constant true, so whenever external storage is not mounted the method
            // returns before touching mLogPath.
            if (DEBUG) {
                Log.e(TAG, "sdcard unmounted,skip dump exception");
                return;
            }
        }
        //判断日志文件夹是否创建，如果没有，就先创建。
        File dir = new File(mLogPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();

        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));
        // The file name is appended to mLogPath with no separator, so mLogPath must end with one
        // for the file to land inside the created directory; the second-level timestamp, with '-'
        // for ':' as shared storage takes no colons, makes the name differ per crash.
        File file = new File(mLogPath + FILE_NAME + time.replace(':', '-') + FILE_NAME_SUFFIX);
        try {
            // Any failure here, including NameNotFoundException from dumpPhoneInfo, is only
            // logged, so uncaughtException still goes on to the upload.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            //首先输出时间
            pw.println(time);
            //输出手机信息;
            dumpPhoneInfo(pw);
            pw.println();
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "dump crash info failed");
            }
        }
    }

    /**
     * 输出应用版本和手机信息
     * @param pw
     * @throws PackageManager.NameNotFoundException
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = mContext.getPackageManager();
        // Throws NameNotFoundException if the package lookup fails, which ends the report before
        // the stack trace is written.
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        // Android版本号
        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        // 手机制造商
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        // 手机型号
        pw.print("Model: ");
        pw.println(Build.MODEL);

        //cpu
        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

    private void uploadExceptionToServer(Throwable ex) {
        try {
            long current = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));
            System.out.println("程序挂掉了 ");
            // The four numbered parts are the crash time, the versionName, every Build field and
            // the full stack trace, joined into one string.
            Api.sendError(String.format("1崩溃时间：%s    2版本号：%s   3手机硬件信息: %s   4错误信息：%s",
                    time, getVersionInfo(), getMobileInfo(), getErrorInfo(ex)), new StringCallback() {
                @Override
                public void onResponse(String response) {
                    Log.e("XYL", "错误信息已经上传！");
                }
            });
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "dump crash info failed");
            }
        }
    }


    /**
     * 获得手机硬件信息
     *
     * @return
     */
    private String getMobileInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            // Reads each field Build declares, passing null as the target, which suits static
            // fields; any exception, such as calling toString on a null value, stops the loop and
            // returns what was gathered so far.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取APP版本信息
     *
     * @return APP版本信息
     */
    private String getVersionInfo() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            // Only versionName is reported; on any lookup failure a fixed fallback text is
            // returned instead.
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }

    /**
     * 获得错误信息
     *
     * @param ex
     * @return
     */
    private String getErrorInfo(Throwable ex) {
        // Prints the full stack trace, causes included, into an in-memory buffer and returns it as
        // text.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

}
