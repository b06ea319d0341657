/*
 * Wraps android.util.Log so every message is filtered by one minimum level and tagged with a
 * shared prefix. All settings live in a single static RLLogBuilder that init replaces. Each log
 * call checks its level against the builder's threshold, then buildTag puts together the tag from
 * the global prefix, an optional sub tag, and optionally the calling source location and thread.
 * json formats JSON text before handing it to debug.
 */
package com.belrania.lanch.rl.share.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 包裹Log的实现, 使用自定义的前缀显示Log
 */
public class RLLog {

    /**
     * The builder is kept by reference, so setters called on it after init still change logging
     * behaviour.
     */
    private static RLLogBuilder logBuilder = new RLLogBuilder();

    public static void init(RLLogBuilder logBuilder) {
        RLLog.logBuilder = logBuilder;
    }

    /**
     * 信息输出
     *
     * @param tag 标签,标签之前使用/分隔
     * @param log 日志输出
     */
    public static void info(String tag, String log) {
        if (checkLogPriority(Log.INFO)) {
            Log.i(buildTag(tag), log);
        }
    }

    public static void info(String log) {
        info(null, log);
    }

    /**
     * debug开关打开的情况下输出
     *
     * @param tag 标签,标签之前使用/分隔
     * @param log 日志输出
     */
    public static void debug(String tag, String log) {
        if (checkLogPriority(Log.DEBUG)) {
            Log.d(buildTag(tag), log);
        }
    }

    public static void debug(String log) {
        debug(null, log);
    }


    /**
     * Text starting with '{' or '[' is re-indented by 2 spaces. Other text is not parsed and is
     * logged as it is.
     */
    public static void json(String info) {
        String message = null;
        if (null == info) {
            debug(null, "json is null");
            return;
        }
        try {
            info = info.trim();
            if (info.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(info);
                message = jsonObject.toString(2);
            } else if (info.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(info);
                message = jsonArray.toString(2);
            } else {
                message = info;
            }
        } catch (JSONException e) {
            message = info;
            // Malformed JSON is reported at error level and then still logged unformatted at debug
            // level, so it appears twice.
            error("Invalid Json " + message);
        }
        debug(message);
    }

    /**
     * 警告输出
     *
     * @param tag 标签,标签之前使用/分隔
     * @param log 日志输出
     */
    public static void warn(String tag, String log) {
        if (checkLogPriority(Log.WARN)) {
            Log.w(buildTag(tag), log);
        }
    }

    /**
     * 一般错误信息的捕获
     *
     * @param log 日志输出
     */
    public static void error(String log) {
        error(null, log);
    }

    /**
     * 一般错误信息的捕获
     *
     * @param exception exception
     * @param log       log
     */
    public static void error(String log, Throwable exception) {
        // Overload choice matters: two strings select the tag-and-message form, while a string and
        // a Throwable select this message-and-exception form with no sub tag.
        error(null, log, exception);
    }

    /**
     * 捕获错误错误信息
     *
     * @param tag 标签,标签之前使用/分隔
     * @param log 日志输出
     */
    public static void error(String tag, String log) {
        if (checkLogPriority(Log.ERROR)) {
            Log.e(buildTag(tag), log);
        }
    }

    /**
     * 捕获错误错误信息
     *
     * @param tag 标签,标签之前使用/分隔
     * @param log 日志输出
     */
    public static void error(String tag, String log, Throwable exception) {
        if (checkLogPriority(Log.ERROR)) {
            Log.e(buildTag(tag), log, exception);
        }
    }

    private static boolean checkLogPriority(int level) {
        // Levels are the android.util.Log constants, where VERBOSE is 2, DEBUG 3, INFO 4, WARN 5
        // and ERROR 6. With the default DEBUG only verbose output is dropped; with WARN set, info
        // and debug calls are dropped while warn and error pass.
        return level >= logBuilder.logLevel;
    }

    private static String getThreadInfo() {
        String threadName = Thread.currentThread().getName();
        // myTid is the kernel thread id, which tells apart threads that share a name.
        return threadName + "_" + android.os.Process.myTid();
    }

    private static String getMethodInfo() {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        if (null != stackTraceElements && stackTraceElements.length > 0) {
            StackTraceElement logStackInfo = null;
            // Frames are walked from innermost outward and every frame whose file is RLLog.java is
            // skipped, so the first other frame is the code that called the logger, reported as
            // (File.java:method:line). This depends on the class staying in a file of that name.
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                if (!"RLLog.java".equals(stackTraceElement.getFileName())) {
                    logStackInfo = stackTraceElement;
                    break;
                }
            }
            if (null != logStackInfo) {
                return "(" + logStackInfo.getFileName() + ":" + logStackInfo.getMethodName() + ":" + logStackInfo.getLineNumber() + ")";
            }

        }
        return null;
    }

    private static String buildTag(String subTag) {
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(logBuilder.tagGlobal);
        // A null or all-whitespace sub tag adds nothing. For example, prefix App with sub tag net
        // and both extras off gives App/net followed by one space.
        if (null != subTag && subTag.trim().length() > 0) {
            tagBuilder.append("/");
            tagBuilder.append(subTag);
        }
        if (logBuilder.showMethodInfo) {
            String methodInfo = getMethodInfo();
            if (!TextUtils.isEmpty(methodInfo)) {
                tagBuilder.append(" ");
                tagBuilder.append(methodInfo);
            }
        }
        if (logBuilder.showThreadInfo) {
            tagBuilder.append(" ");
            tagBuilder.append(getThreadInfo());
        }
        tagBuilder.append(" ");
        return tagBuilder.toString();
    }

    public static class RLLogBuilder {
        private int logLevel = Log.DEBUG;
        private boolean showThreadInfo;
        private boolean showMethodInfo;
        private String tagGlobal = "RL/";

        public RLLogBuilder() {

        }

        public RLLogBuilder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public RLLogBuilder setTagGlobal(String tagGlobal) {
            this.tagGlobal = tagGlobal;
            return this;
        }

        public RLLogBuilder setShowThreadInfo(boolean show) {
            showThreadInfo = show;
            return this;
        }

        public RLLogBuilder setShowMethodInfo(boolean show) {
            showMethodInfo = show;
            return this;
        }
    }
}
