/*
 * A sink for typed JSON events with lifecycle controls; LoggingReportController is the
 * implementation that only logs.
 */
package analytics;

import app.json.JsonElement;

/** Receives the stats events of StatsTracker and hands them on (uploader or log). */
public interface ReportController {

    void start();

    void flush();

    void setEnabled(boolean enabled);

    void onPause();

    void onResume();

    void addEvent(String type, JsonElement payload, boolean realTime);

    void clear();
}
