/*
 * Holds one stats event whose type, payload and creation time are fixed. Its sequence id and retry
 * count change as a sender numbers and retries it.
 */
package analytics;

import app.json.JsonElement;

/** One queued stats event: its type, payload, sequence id (0 until numbered) and upload tries. */
public class ReportEvent {

    private final String type;
    private final JsonElement payload;
    /**
     * Stamped in milliseconds when the object is made, not when the event is sent.
     */
    private final long createTime = System.currentTimeMillis();
    private long sequenceId;
    private int retryCount;

    public ReportEvent(String type, JsonElement payload) {
        this.type = type;
        this.payload = payload;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public JsonElement getPayload() {
        return payload;
    }
}
