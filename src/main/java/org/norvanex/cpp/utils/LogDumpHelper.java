/*
 * Runs a background thread that reads the output of a logcat process and appends every non-empty
 * line containing this process's PID to logcat.log in the activity's external cache directory.
 * initWithActivity must run before start() or any file method, because it sets the activity, the
 * PID, the command and both file paths. At the start of a run, the previous logcat.log is copied
 * to dump.log before logcat.log is truncated, so getLogFile returns the prior session's log.
 * clearLogFile and stopLogs only set volatile flags, which the reading loop checks between lines.
 */
package org.norvanex.cpp.utils;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

/**
 * A Thread can be started only once, so the shared instance supports a single logging session per
 * process.
 */
public class LogDumpHelper extends Thread {
    private static String TAG = "LogDumpHelper";

    /**
     * Written by stopLogs on the caller's thread and read by the loop in run; volatile makes the
     * change visible there.
     */
    private volatile boolean mRunning = true;
    private BufferedReader mReader = null;

    String cmds = null;
    private String mPID;
    private FileOutputStream out = null;
    private Process logcatProc;
    private String mLogFilePath = "";
    private String mDumpFilePath = "";
    private File mFile;
    private File mDumpFile;
    /**
     * Set by clearLogFile and reset by run after it reopens the file; volatile for the same
     * cross-thread reason as mRunning.
     */
    private volatile boolean mClear = false;

    private static LogDumpHelper instance;

    public static LogDumpHelper getInstance() {
        if (instance == null) {
            instance = new LogDumpHelper();
        }
        return instance;
    }

    /**
     * Nothing is cleared here; run truncates the file when it reads the next non-empty line, so a
     * quiet log stays uncleared until output arrives.
     */
    public void clearLogFile() {
        Log.d(TAG, "clearLogFile");
        mClear = true;
    }

    public void closeLogFile() {
        // Nulling out makes run skip its writes until createLogFile opens the file again.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

    private boolean mCopyState = true;

    private void copyFileUsingFileChannels(File source, File dest) throws IOException {

        // With no prior log, dump.log is left untouched rather than emptied.
        if (!source.exists()) {
            return;
        }
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            // FileOutputStream truncates dest, and transferFrom copies size() bytes starting at
            // position 0, so dump.log becomes an exact copy of the source.
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    /**
     * Opens logcat.log without append, so each call starts it empty; on FileNotFoundException, out
     * keeps whatever value it had before.
     */
    public void createLogFile() {
        try {
            String dir = mActivity.getExternalCacheDir().getPath();
            Log.d(TAG, "dir:" + dir);
            mFile = new File(dir, "logcat.log");
            mLogFilePath = mFile.getPath();
            Log.d(TAG, "mLogFilePath:" + mLogFilePath);
            out = new FileOutputStream(mFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void deleteLogFile() {
        Log.d(TAG, "deleteLogFile");
        try {
            String dir = mActivity.getExternalCacheDir().getPath();
            Log.d(TAG, "dir:" + dir);
            File file = new File(dir, "logcat.log");
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private Activity mActivity;

    public void initWithActivity(Activity activity) {
        mActivity = activity;
        mPID = String.valueOf(android.os.Process.myPid());
        // The PID string is also kept in mPID for the per-line filter in run.
        cmds = "logcat grep \"(" + mPID + ")\"";

        String dir = mActivity.getExternalCacheDir().getPath();

        Log.d(TAG, "CacheDir:" + dir);
        mFile = new File(dir, "logcat.log");
        mLogFilePath = mFile.getPath();
        Log.d(TAG, "mLogFilePath:" + dir);

        mDumpFile = new File(dir, "dump.log");
        mDumpFilePath = mDumpFile.getPath();
        Log.d(TAG, "mDumpFilePath:" + dir);

    }

    private void deleteDumpFile() {
        if (mDumpFile.exists()) {
            mDumpFile.delete();
            System.out.println("删除DumpFile成功");
        }
    }


    /**
     * The copy must come before createLogFile, because createLogFile truncates logcat.log and
     * would otherwise wipe the previous session before it is saved.
     */
    public void run() {
        try {
            copyFileUsingFileChannels(mFile, mDumpFile);
            createLogFile();
            logcatProc = Runtime.getRuntime().exec(cmds);
            mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
            String line = null;
            // mRunning is checked before each blocking readLine and again after it returns, so
            // stopLogs takes effect only once the next line arrives or the stream ends.
            while (mRunning && (line = mReader.readLine()) != null) {
                if (!mRunning) {
                    break;
                }
                if (line.length() == 0) {
                    continue;
                }
                // Handles a pending clearLogFile by closing and reopening, which truncates the
                // file, before the current line is written.
                if (mClear) {
                    closeLogFile();
                    createLogFile();
                    mClear = false;
                }
                // Only lines whose text contains the PID digits are kept, and nothing is written
                // while out is null after a failed open.
                if (out != null && line.contains(mPID)) {

                    out.write((line + "\n").getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs whether the loop ends normally or through an exception: the logcat
            // process is destroyed, the reader is closed and the log file is closed.
            if (logcatProc != null) {
                logcatProc.destroy();
                logcatProc = null;
            }
            if (mReader != null) {
                try {
                    mReader.close();
                    mReader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closeLogFile();
        }
    }

    /**
     * Returns the saved copy from the previous run, while getLogFilePath returns the path of the
     * live file.
     */
    public File getLogFile() {
        return mDumpFile;
    }

    public String getLogFilePath() {
        return mLogFilePath;
    }


    public void stopLogs() {
        mRunning = false;
    }
}
