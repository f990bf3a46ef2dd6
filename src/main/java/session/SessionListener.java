package session;

import android.app.Activity;

public interface SessionListener {
    /**
     * 周期性上报会话时长时调用，也会在 Activity 暂停后补报一次。
     *
     * @param sessionId  会话标识
     * @param startTime  会话开始时间
     * @param lastPingTime 上一次上报时间
     * @param duration   距上一次上报的时长
     */
    void onPing(final String sessionId, final long startTime, final long lastPingTime, final long duration);

    /**
     * 当会话结束时被调用
     *
     * @param sessionId  会话标识
     * @param startTime  会话开始时间
     * @param duration   会话持续时长
     */
    void onSessionEnd(final String sessionId, final long startTime, final long duration);

    /**
     * 当会话开始时被调用。
     */
    void onSessionStart();

    /**
     * 在 Activity 的 onPause 处理结束时被调用
     */
    void onActivityPauseHandled();

    /**
     * 当 onPaused 被调用，传递此时的 Activity 实例。
     */
    void onActivityPaused(Activity activity);

    /**
     * 当 onResumed 被调用，传递此时的 Activity 实例。
     */
    void onActivityResumed(Activity activity);

    /**
     * 当一个 Activity 从 resume 到 pause 后，通知 Activity 类名、开始时间以及持续时间
     *
     * @param sessionId  会话标识
     * @param startTime  会话开始时间
     * @param pageName   Activity 类名
     * @param beginTime  该 Activity 开始时间
     * @param duration   该 Activity 持续时长
     */
    void onActivityTimed(final String sessionId, final long startTime, final String pageName, final long beginTime, final long duration);

}
