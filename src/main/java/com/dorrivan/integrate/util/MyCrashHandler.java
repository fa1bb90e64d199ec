/*
 * Process-wide crash handler kept as a single instance. init saves the previous default handler
 * and installs this one. On an uncaught exception it logs the stack trace, shows a toast and waits
 * five seconds. It then collects package and Build fields into the shared infos map and writes
 * them, with the full trace, to a file in the app's external files directory. Finally it closes
 * all activities through LifecycleCallbacks and exits.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler{
	public static final String TAG = "MyCrashHandler";
	private Thread.UncaughtExceptionHandler mDefaultHandler;//系统默认的UncaughtException处理类
	private static MyCrashHandler mCrashHandler;//CrashHandler实例
	private Context mContext;//程序的Context对象
	/**
	 * Filled by collectDeviceInfo and read by saveCrashInfoToFile. Entries are never cleared, and
	 * HashMap gives them no fixed order in the file.
	 */
	private Map<String, String> infos = new HashMap<String, String>();//用来存储设备信息和错误信息

  
    /** 保证只有一个UncaughtExceptionHandler. */
    private MyCrashHandler() {
  
    }
  
    /** 获取CrashHandler实例. */
    public static MyCrashHandler getInstance() {
        synchronized (MyCrashHandler.class) {
            if (mCrashHandler == null) {
            	mCrashHandler = new MyCrashHandler();
            }
            return mCrashHandler;
        }
       
    }
  
    /** 初始化. */
    public void init(Context context) {
        mContext = context;
        // DYBApplication.onCreate calls this. The handler that was the default before is kept so
        // it can still be delegated to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器
    }
  
    /** 
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
    	writeErrorLog(ex);
        // handleException returns false only for a null throwable, so every real crash takes the
        // else branch. A null throwable also takes it when no previous handler was saved.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            LifecycleCallbacks.getInstance().closeAllActivity();
            //杀死该进程
            System.exit(0);
        }
    }
  
    /** 
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *  
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
      //使用Toast来显示异常信息
        new Thread(){
            public void run() {
                // The crashing thread may be the main thread, whose message loop no longer runs.
                // The toast is therefore shown from a fresh thread with its own Looper, and
                // Looper.loop blocks that thread until the process exits.
                Looper.prepare();
                Toast.makeText(mContext, "程序出现异常,即将退出~", Toast.LENGTH_SHORT).show();
                Looper.loop();
            };
        }.start();
        //休眠五秒钟后收集错误信息和保存错误信息
        try {
            // The sleep runs on the crashing thread and keeps the process alive so the toast can
            // appear before System.exit.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //收集设备信息
        collectDeviceInfo(mContext);
        //保存错误报告文件
        saveCrashInfoToFile(ex);
        return true;
    }
  
    /** 
     * 收集设备参数信息
     *  
     * @param ctx
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (Throwable e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build's fields are static, so get(null) reads them. A field whose value is null
                // or unreadable throws, is logged and skipped, and the loop carries on with the
                // rest.
                infos.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Throwable e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }
  
    /**
     * 获取异常的详细信息
     * @param e
     * @return
     */
    private String getErrorInfo(Throwable e) {
        StringWriter wr = new StringWriter();
        PrintWriter pw = new PrintWriter(wr);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();// 记得关闭
        return wr.toString();
    }
  
    /** 保存错误信息到文件中
     * @param ex
     */
    private void saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            sb.append(key + "=" + entry.getValue() + "\n");
        }
        String result = getErrorInfo(ex);
        sb.append(result);
        try {
            // The name has minute resolution, so two crashes in the same minute share one file.
            // FileOutputStream opens without append, so the second crash overwrites the first.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            String fileName = String.format("dyb_crash_%s.log", time);
            // 创建文件；外部存储不可用时不写文件
            File dir = mContext.getExternalFilesDir("");
            if (dir == null) {
                return;
            }
            File logFile = new File(dir.getAbsolutePath() + File.separator + fileName);
            if (!logFile.exists())
            {
                logFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(logFile);
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    

	protected void writeErrorLog(Throwable ex) {
		String info = null;
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		try {
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);
			// Renders the trace to a String through an in-memory stream so it can go to Log.e
			// under the JY_SDK tag before the slower crash handling starts.
			ex.printStackTrace(ps);
			byte[] data = baos.toByteArray();
			info = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("JY_SDK","App Crash Info ： ");
		Log.e("JY_SDK",info);
	}
}
