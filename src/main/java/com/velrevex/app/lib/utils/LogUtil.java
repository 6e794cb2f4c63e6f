/*
 * Logs to logcat with a tag built from the calling class, method and line, gating each level by
 * its own public flag, and can append messages to a text file on external storage. A separate part
 * keeps one shared instance with a buffered writer. open sets the path and writer that the
 * instance's print methods and close then use, so open must be called first.
 */
package com.velrevex.app.lib.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log utility class
 */
public class LogUtil {

    /**
     * Per-level switches are read on every call; enableLog sets all six at once.
     */
    public static boolean showV = true;
    public static boolean showD = true;
    public static boolean showI = true;
    public static boolean showW = true;
    public static boolean showE = true;
    public static boolean showWTF = true;

    /**
     * Read only by dout, and only when showD is also true.
     */
    public static boolean enableWrite = true;


    public static String tagPrefix = "";

    private static String generateTag() {
        // Index 4 is taken to be the frame that called the public logging method, two frames above
        // generateTag. Adding another wrapper layer between them would report the wrong caller.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String tag = "cuckoo";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        // Gives tags such as "MainActivity.onCreate(L:42)"; the package is cut at the last dot, so
        // nested classes keep their "$" suffix.
        tag = String.format("%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
        return tag;
    }

    public static void v(String msg) {
        if (showV)
            Log.v(generateTag(), msg);
    }

    public static void v(String msg, Throwable thr) {
        if (showV)
            Log.v(generateTag(), msg, thr);
    }

    public static void d(String msg) {
        if (showD) {
            Log.d(generateTag(), msg);
        }
    }

    /**
     * Logs like d and, when enableWrite is set, also appends the message to the log file.
     */
    public static void dout(String msg) {
        if (showD) {
            Log.d(generateTag(), msg);
            if (enableWrite) {
                writeLog(msg);
            }
        }
    }

    public static void d(String msg, Throwable thr) {
        if (showD)
            Log.d(generateTag(), msg, thr);
    }

    /**
     * Uses the given tag as is and skips the stack walk.
     */
    public static void d(String tag, String msg) {
        if (showD)
            Log.d(tag, msg);
    }

    public static void i(String msg) {
        if (showI)
            Log.i(generateTag(), msg);
    }

    public static void i(String msg, Throwable thr) {
        if (showI)
            Log.i(generateTag(), msg, thr);
    }

    public static void i(String tag, String msg) {
        if (showI)
            Log.i(tag, msg);
    }

    public static void w(String msg) {
        if (showW)
            Log.w(generateTag(), msg);
    }

    public static void w(String msg, Throwable thr) {
        if (showW) {
            Log.w(generateTag(), msg, thr);
        }
    }

    public static void e(String msg) {
        if (showE) {
            Log.e(generateTag(), msg);
        }
    }

    public static void e(String msg, Throwable thr) {
        if (showE) {
            Log.e(generateTag(), msg, thr);
        }
    }

    public static void wtf(String msg) {
        if (showWTF)
            Log.wtf(generateTag(), msg);
    }

    public static void wtf(String msg, Throwable thr) {
        if (showWTF)
            Log.wtf(generateTag(), msg, thr);
    }

    public static void enableLog(boolean enable) {
        showI = enable;
        showE = enable;
        showD = enable;
        showV = enable;
        showW = enable;
        showWTF = enable;
    }

    private static void writeLog(String logStr) {
        try {
            String tag = "wytLog";
            // mkdir creates one level at a time, so the base folder is made before the log
            // subfolder. Each result is reported through i, which showI can silence.
            String folderPath = Environment.getExternalStorageDirectory().getPath() + File.separator + tag;
            File file = new File(folderPath);
            if (!file.exists()) {
                boolean createNewFile = file.mkdir();
                i("createNewFile1" + createNewFile);
            }

            File logFolder = new File(folderPath + "/log");
            if (!logFolder.exists()) {
                boolean createNewFile2 = logFolder.mkdir();
                i("createNewFile2" + createNewFile2);
            }
            File logFile = new File(folderPath + "/log/log.txt");
            if (!logFile.exists()) {
                boolean createNewFile3 = logFile.createNewFile();
                i("createNewFile3" + createNewFile3);
            }

            Date dt = new Date();
            String dateStr = DateTimeUtils.dateToString(dt, DateTimeUtils.EnumDateFmt.yyyyMMddHHmmss);

            // The true flag appends, and a new stream is opened and closed for every message, so
            // nothing stays open between calls.
            OutputStreamWriter outputWriter = new OutputStreamWriter(new FileOutputStream(folderPath + "/log" +
                    "/log.txt", true), "UTF-8");
            try {
                outputWriter.write("[" + dateStr + "] " + logStr + "\n");
            } finally {
                outputWriter.close();
            }
        } catch (Exception e) {
            // Any failure is printed and logged at error level instead of reaching the caller.
            e.printStackTrace();
            e(e.getLocalizedMessage(), e);
        }
    }


    // log writer wrapper

    private static LogUtil mLogWriter;
    /**
     * These are static, so the single instance and every call to open share one path, writer and
     * date format.
     */
    private static String mPath;
    private static Writer mWriter;
    private static SimpleDateFormat df;


    /**
     * Private, so the instance can only be obtained through open, which reuses the first one made.
     */
    private LogUtil(String path) {
        this.mPath = path;
        mWriter = null;
    }

    /**
     * open file as log file
     */
    public static LogUtil open(String path) throws IOException {
        if (mLogWriter == null) {
            mLogWriter = new LogUtil(path);
        }
        mPath = path;

        File f = new File(mPath);
        // Closing the previous writer before replacing it keeps at most one writer open.
        // FileWriter without append truncates the file on each open.
        if (mWriter != null) {
            mWriter.close();
        }
        mWriter = new BufferedWriter(new FileWriter(mPath), 2048);
        // hh is the 12-hour clock field.
        df = new SimpleDateFormat("[yy-MM-dd hh:mm:ss]: ");
        return mLogWriter;
    }

    /**
     * After close, print(Class, String) fails until open is called again.
     */
    public void close() throws IOException {
        mWriter.close();
    }

    public void print(String input) throws IOException {
        // Opens its own appending writer and bypasses mWriter's buffer; because print(Class,
        // String) flushes each line, the two kinds of write land in call order.
        FileWriter writer = new FileWriter(mPath, true);
        writer.write(input);
        writer.close();
    }

    public void print(Class cls, String url) throws IOException {
        mWriter.write(df.format(new Date()));
        mWriter.write(cls.getSimpleName() + " ");
        mWriter.write(url);
        mWriter.write("\n");
        // Flushing after each entry means the 2048-character buffer never holds more than the
        // current line.
        mWriter.flush();
    }
}
