/*
 * Tracks app sessions from activity lifecycle callbacks and system broadcasts, and reports them
 * through a SessionListener. start runs once per process: it registers a broadcast receiver and
 * lifecycle callbacks, begins a session, and schedules pingTask on the AppContext handler. While
 * sessionActive is true, pingSession reports the time since lastPingTime and reschedules itself
 * every intervalSeconds. A resume records the page's start time and may restart or renew the
 * session, a pause reports the page duration plus an extra ping, and the stop that brings
 * startedCount to zero ends the session. All times come from elapsedTime, which adds monotonic
 * elapsed time to a wall-clock base captured at start.
 */
package session;

import analytics.AppContext;
import analytics.ReportUtils;
import analytics.StatsTracker;

import app.tracking.Analytics;
import app.util.XorCodec;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTracker {
    /**
     * 日志标记
     */
    private final String TAG = XorCodec.xorToString(new byte[] {}, "");

    /** 调试模式：开启时输出生命周期日志 */
    private boolean debug = false;

    /** 会话是否运行，为 false 时不进行时间采样 */
    private boolean sessionActive = true;

    /** 开始会话时是否生成新的会话标识 */
    private boolean newSession = true;

    /** 是否启动 */
    private static boolean isInit = false;

    private boolean appVisible = false;

    private boolean inBackground = false;

    private Activity currentActivity;

    /** 会话开始时间 */
    private long sessionStartTime = 0;

    /** 基准时刻的开机时长：SystemClock.elapsedRealtime() */
    private long elapsedBase = SystemClock.elapsedRealtime();

    /** 基准时刻的系统时间：System.currentTimeMillis() */
    private long wallClockBase = System.currentTimeMillis();

    /** 栈队列 */
    private List<Activity> activityStack = null;

    /** 启动的 Activity 数：+1:onStarted -1:onStopped */
    private int startedCount = 0;

    /** 会话标识，由开始时间+随机数生成 */
    private String sessionId = XorCodec.xorToString(new byte[] {}, "");

    /** 会话开始时间（绝对时间而言） */
    private long sessionStartWall = 0;

    /** 随机数：用于生成会话标识 */
    private final Random random = new Random();

    /** 上次上报时间 */
    private long lastPingTime = 0;

    /** 上报间隔（秒） */
    private long intervalSeconds = 30;

    /** 记录 Activity 的 resume 时刻(className -> time) */
    private final Map<String, Long> activityStartTimes = new LinkedHashMap<>();

    /** 系统广播接收器 */
    private SessionTracker.SystemEventReceiver eventReceiver;

    /** 监听器接口 */
    private SessionListener listener;

    /** 初始化会话跟踪，只能执行一次 */
    public void start(Context context, SessionListener listener) {
        // isInit is static, so once any instance has started, start on any other instance logs an
        // error and returns without registering anything.
        if (SessionTracker.isInit) {
            Log.e(TAG, XorCodec.xorToString(new byte[] {}, ""));
            return;
        }
        // Re-anchors both clock bases so that elapsedTime starts from the current wall time.
        resetClock();
        eventReceiver = new SystemEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorCodec.xorToString(new byte[] {}, ""));
        filter.addAction(XorCodec.xorToString(new byte[] {}, ""));
        filter.addAction(XorCodec.xorToString(new byte[] {}, ""));
        // The receiver is registered on the application context, so the registration is not tied
        // to the lifetime of the Context that was passed in.
        context.getApplicationContext().registerReceiver(eventReceiver, filter);
        Application application = (Application) context.getApplicationContext();
        this.debug = isDebug(context);
        if (activityStack != null) {
            activityStack.clear();
        }
        activityStack = new LinkedList<>();
        this.listener = listener;
        // startSession runs before the lifecycle callbacks are registered, so the first session
        // already exists when the first resume arrives.
        this.startSession();
        this.registerLifecycle(application);

        // 启动心跳，采样间隔
        AppContext.getHandler().postDelayed(pingTask, intervalSeconds * 1000L);

        // The flag is set only after every step above has finished; if one of them throws, isInit
        // stays false and start can be called again.
        SessionTracker.isInit = true;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                logDebug(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logDebug(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
                // startedCount counts activities that have started but not yet stopped, across the
                // whole app.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Listener calls and persisted-time work sit in their own try, so a failure there
                // cannot skip the page timing below.
                try {
                    if (SessionTracker.this.listener != null) {
                        SessionTracker.this.listener.onActivityResumed(activity);
                    }
                    Log.v(XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, ""));
                    // The stored value defaults to 0, so on a first run the gap equals the current
                    // time and always exceeds 30 s. For example, stored 1,000,000 and now
                    // 1,045,000 gives 45,000 > 30,000, so the event is sent and newSession becomes
                    // true.
                    long lastActiveTime = ReportUtils.getLong(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), 0);
                    long intervalTime = System.currentTimeMillis() - lastActiveTime;
                    Log.v(XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, "") + intervalTime);
                    // Cleared on every resume, so a later beginSession creates a new sessionId
                    // only when this gap check or checkSessionTimeout sets it again.
                    newSession = false;
                    //超过30秒
                    if (intervalTime > 30l * 1000) {
                        StatsTracker.sendEvent(XorCodec.xorToString(new byte[] {}, ""), null, true, false);
                        ReportUtils.putLong(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), System.currentTimeMillis()); //用于后面的计算
                        // The Analytics call has its own catch, so a failure there still lets
                        // newSession be set to true.
                        try {
                            Analytics.onEvent(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""));
                            Log.v(XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newSession = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The class name is the key, so two instances of the same Activity share one entry
                // and the later resume overwrites the start time.
                String pageName = activity.getComponentName().getClassName();
                logDebug(XorCodec.xorToString(new byte[] {}, "") + pageName);
                // 记录 resume 时刻
                activityStartTimes.put(pageName, elapsedTime());
                // 会话已停止时重新开始会话
                if (!sessionActive) {
                    // Runs after an earlier endSession. With newSession still false (resumed
                    // within 30 s), the sessionId and sessionStartWall are kept and only
                    // sessionStartTime is reset.
                    startSession();
                }
                // When startSession has just run, lastPingTime equals the current time, so this
                // check cannot fire a second renewal.
                checkSessionTimeout();
                // A stop for an activity that started before the callbacks were registered can
                // push the count below zero; clamping restores a usable base.
                if (startedCount < 0) {
                    startedCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    if (SessionTracker.this.listener != null) {
                        SessionTracker.this.listener.onActivityPaused(activity);
                    }
                    Log.v(XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, ""));
                    // Saves the pause time, which the next resume reads to measure how long the
                    // app was away.
                    ReportUtils.putLong(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }
                String activityName = activity.getComponentName().getClassName();
                logDebug(XorCodec.xorToString(new byte[] {}, "") + activityName);
                // Besides the page duration, this also sends an extra ping and reschedules the
                // heartbeat.
                reportActivityEnd(activityName);
                if (SessionTracker.this.listener != null) {
                    // Fired last, after the page duration and the extra ping have both been
                    // reported.
                    listener.onActivityPauseHandled();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                logDebug(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
                // Pre-decrement, so only the transition to exactly zero ends the session. For
                // example, with two activities started, the first stop gives 2→1 and nothing ends;
                // the next stop gives 1→0 and the session ends.
                if (--startedCount == 0) {
                    endSession(XorCodec.xorToString(new byte[] {}, ""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                logDebug(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
            }

        });
    }

    private boolean isDebug(Context context) {
        // Follows the manifest's debuggable flag; debug only gates logDebug output.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 记录日志信息，前提是日志必须在调试情况下才可以使用 */
    private void logDebug(String info) {
        if (!debug) {
            return;
        }
        Log.v(TAG, info);
    }

    private Activity topActivity() {
        return (activityStack != null && activityStack.size() > 0) ? activityStack.get(activityStack.size() - 1) : null;
    }

    private boolean removeActivity(Activity activity) {
        return (activityStack != null && activityStack.size() > 0) && activityStack.remove(activity);
    }

    /** 重置时钟 */
    private void resetClock() {
        // Both bases are captured together, so that elapsedTime returns this wall time plus the
        // monotonic time passed since.
        this.elapsedBase = SystemClock.elapsedRealtime(); // 系统开机基准时间
        this.wallClockBase = System.currentTimeMillis(); // 使用参考时间作为基准时间
    }

    /**
     * 获取基准时间
     */
    private long elapsedTime() {
        // For example, wallClockBase 1,000,000, elapsedBase 5,000 and elapsedRealtime 8,000 give
        // 1,003,000. Later changes to the system clock do not move this value.
        return wallClockBase + (SystemClock.elapsedRealtime() - elapsedBase);
    }

    /**
     * 启动会话
     */
    private void startSession() {
        logDebug(XorCodec.xorToString(new byte[] {}, "") + sessionStartTime);
        if (listener != null) {
            // onSessionStart fires before beginSession sets the new start time and id.
            listener.onSessionStart();
        }
        beginSession();
    }

    /**
     * Resets the timing fields and restarts the heartbeat without calling onSessionStart;
     * checkSessionTimeout relies on this path.
     */
    private void beginSession() {
        // 会话启动的时间
        sessionStartTime = elapsedTime();
        // 会话 Id
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        // 针对第一次进行处理
        if (newSession) {
            // The start time's digits are followed by a random number from 0 to 999; for example,
            // 1003000 and 42 give "100300042".
            sessionId = "" + sessionStartTime + random.nextInt(1000);
            // Updated only together with a new id, so a continued session keeps reporting its
            // original start even though sessionStartTime moves.
            sessionStartWall = sessionStartTime; // 得到真实的会话开始时间
        }
        // The first ping of the session then measures from the session start.
        lastPingTime = sessionStartTime; // 默认从第一次激活，进行采集时间点控制
        sessionActive = true;
        schedulePing(); // 启动计数任务
    }

    /**
     * 检测会话是否已经超时。
     */
    private void checkSessionTimeout() {
        //超过一定时间，认为重新激活是第一个请求
        if ((elapsedTime() - lastPingTime) > ((intervalSeconds + 10) * 1000)) {
            // The threshold is (30 + 10) × 1000 = 40,000 ms. For example, last ping at 1,000,000
            // and resume at 1,045,000 gives 45,000 > 40,000, so a fresh id is created. The
            // heartbeat pings every 30 s while active, so such a gap arises once pings have
            // stopped.
            newSession = true;
            beginSession();
        }
    }

    /** 当会话结束时被调用，可以传入一个短消息，标注事件结束对时间影响 */
    private void endSession(String source) {
        // Makes repeated ends harmless: a broadcast arriving after the last stop sends no second
        // onSessionEnd.
        if (!sessionActive) {
            return;
        }
        long endTime = elapsedTime();
        if (listener != null) {
            // Measured from sessionStartTime, which a continuation resets, while the reported
            // start is sessionStartWall.
            long duration = (endTime - sessionStartTime);
            logDebug(XorCodec.xorToString(new byte[] {}, "") + source + XorCodec.xorToString(new byte[] {}, "") + duration);
            listener.onSessionEnd(sessionId, sessionStartWall, duration);
        }
        // Once false, pingTask stops pinging and reportActivity drops page reports until a resume
        // restarts the session.
        sessionActive = false;
    }

    /**
     * 结束当前页面
     */
    private void reportActivityEnd(String pageName) {
        try {
            if (!TextUtils.isEmpty(pageName)) {
                // When no resume time was recorded for pageName, unboxing the absent value throws,
                // the empty catch swallows it, and no page duration is reported.
                long beginTime = activityStartTimes.remove(pageName);
                long duration = (elapsedTime() - beginTime);
                if (listener != null) {
                    reportActivity(sessionId, sessionStartWall, pageName, beginTime, duration);
                }
            }
        } catch (Exception e) {
        }

        // Runs even if the page report failed, and it also reschedules the heartbeat.
        pingSession(); // 补充上报一次会话时长
    }

    /**
     * 结束页面
     */
    private void reportActivity(
            String sessionId,
            long startTime,
            String pageName,
            long beginTime,
            long duration) {
        // Page durations that arrive after endSession are discarded.
        if (!sessionActive) {
            return;
        }
        listener.onActivityTimed(sessionId, startTime, pageName, beginTime, duration);
    }

    /**
     * 用于计算两次脉冲时间
     */
    private void pingSession() {
        Log.v(TAG, XorCodec.xorToString(new byte[] {}, ""));
        try {
            // 首先计算当前时长
            long currentTime = elapsedTime();
            // lastPingTime advances only when a listener is set; without one it stays at the
            // session start, and checkSessionTimeout compares against that.
            if (listener != null) {
                // For example, lastPingTime 1,000,000 and now 1,030,000 give a duration of 30,000.
                long duration = (currentTime - lastPingTime);
                listener.onPing(sessionId, sessionStartWall, lastPingTime, duration);
                // 更新会话激活时间
                lastPingTime = currentTime;
                Log.v(TAG, XorCodec.xorToString(new byte[] {}, "") + duration);
            }
        } catch (Exception e) {
            Log.e(TAG, XorCodec.xorToString(new byte[] {}, ""));
            e.printStackTrace();
        }
        // Rescheduled even after a failure. Because pauses also call this, each pause pushes the
        // next heartbeat a full interval out.
        schedulePing();
    }

    /**
     * 重新调度心跳任务，间隔为 intervalSeconds 秒
     */
    private void schedulePing() {
        try {
            // removeCallbacks drops every pending post of pingTask, so after this call exactly one
            // is queued.
            AppContext.getHandler().removeCallbacks(pingTask);
        } catch (Exception e) {
        }
        try {
            AppContext.getHandler().postDelayed(pingTask, intervalSeconds * 1000L);
        } catch (Exception e) {
        }
    }

    private void clearHooks() {
    }

    private void releaseApplication(Application application) {
    }

    /**
     * 上报会话事件
     */
    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // Returning here without rescheduling ends the heartbeat chain; beginSession restarts
            // it through schedulePing.
            if (!sessionActive) {
                return;
            }
            pingSession();
        }
    };

    /**
     * 接收系统广播的事件处理
     */
    private class SystemEventReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (XorCodec.xorToString(new byte[] {}, "").equals(action)) {
                Log.v(XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, ""));
            } else if (XorCodec.xorToString(new byte[] {}, "").equals(action)) {
                Log.v(XorCodec.xorToString(new byte[] {}, ""), XorCodec.xorToString(new byte[] {}, ""));
                // The final ping is sent only while the session is active. endSession then
                // receives the action as its source and does nothing if the session has already
                // ended.
                if (sessionActive) {
                    pingSession();
                }
                endSession(action);
            } else if (XorCodec.xorToString(new byte[] {}, "").equals(action)) {
            }
        }
    };
}
