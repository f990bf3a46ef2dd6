/*
 * Logs each event's type, payload class, real-time flag and JSON form at verbose level. Every
 * other control call does nothing, so nothing is queued, sent or cleared.
 */
package analytics;

import android.util.Log;

import app.json.JsonElement;

/** The report controller used without a server token: logs each event instead of uploading it. */
public class LoggingReportController implements ReportController {

    private static final String TAG = "StatsEvent";

    @Override
    public void start() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void addEvent(String type, JsonElement payload, boolean realTime) {
        // payload must not be null, since its class and JSON are read here.
        Log.v(TAG, "type=" + type + " kind=" + payload.getClass().getSimpleName() + " realTime=" + realTime + " data=" + payload.toJSONObject());
    }

    @Override
    public void clear() {
    }
}
