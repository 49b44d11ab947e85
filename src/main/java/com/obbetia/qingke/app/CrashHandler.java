/*
 * Replaces the default uncaught-exception handler so that a crash is logged, device and app
 * details are gathered, and a report file is written to external storage before the process is
 * killed. init must run first, because it stores the context and the handler that was installed
 * before. uncaughtException passes the throwable to handleException, which starts a CrashThread.
 * That thread calls collectDeviceInfo and then saveCrashInfo on this same instance, so deviceInfo
 * and context are shared between the crashing thread and the worker. The crashing thread waits
 * three seconds before ending the process.
 */
package com.obbetia.qingke.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.obbetia.qingke.utils.ChannelUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 * <p>
 * 需要在Application中注册，为了要在程序启动器就监控整个程序。
 */
public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //程序的Context对象
    Context context;
    //用来存储设备信息和异常信息
    private Map<String, String> deviceInfo = new HashMap<>();
    public static String prefix = "";

    //用于格式化日期,作为日志文件名的一部分
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Created in the static initializer, so every caller gets the same object.
        return INSTANCE;
    }

    /**
     * 初始化
     *
     */
    public void init(Context context) {
        this.context = context;
        // Saved before this handler is installed, so crashes that handleException declines can
        // still reach the previous handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // Falls back to the saved handler only when handleException returns false and a handler
        // was saved; in every other case the process is killed after the pause.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {

            try {
                // Nothing waits on the worker thread, so this pause is all the time it gets to
                // collect details and write the file before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess has not already ended the process.
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     */
    public boolean handleException(Throwable ex) {
        Log.e("CrashHandler","CRASHED: 恭喜你写出了一个CRASH！！！围观！！！围观！！！强势围观！！！哈哈哈哈~");
        ex.printStackTrace();
        if (ex == null) {
            return false;
        }
        // 配合 Context
        new CrashThread(this, ex).start();
        // Returns as soon as the worker has started, not when the report has been written.
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null"; the suffix below is appended
                // in either case.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                // The int version code is turned into text by concatenation, so 42 becomes "42".
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName + ".19");
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产厂商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // The field name is the key, such as MODEL or BRAND, and the value's text is the
                // value; for a static field, get ignores the object passed in.
                deviceInfo.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        deviceInfo.put("skyChannel", ChannelUtils.getSkyChannel());
        deviceInfo.put("umengChannel", ChannelUtils.getUMengChannel());
    }

    /**
     * 保存错误信息到文件中
     */
    String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Writes each entry as a key=value line ending in CRLF; entries come out in HashMap
        // iteration order, which is not fixed.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and appends each cause's full trace after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String time = dateFormat.format(new Date());
        // The name is the device model, then the time in yyyy-MM-dd-HH-mm-ss form, then ".log", so
        // two crashes in the same second get the same name.
        String fileName = Build.MODEL + time + ".log";
        //写入SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String path;
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "QK_Crash";
                Log.d("CrashHandler", path);
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level and its result is not checked;
                    // if it fails, the error shows up as the FileNotFoundException below.
                    dir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());

                fos.close();
                // Returns only the file name, not the full path; the call in CrashThread ignores
                // the value.
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null is also returned after an I/O error has been printed and swallowed.
        return null;
    }

}
