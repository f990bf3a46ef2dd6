/*
 * Queues analytics events in memory and uploads them as JSON batches from a dedicated background
 * thread. addEvent, start, flush, setEnabled, onPause, a 60-second timer on the main handler and a
 * successful session setup all end in requestUpload, which collapses into one pending message
 * handled by processPending on the worker thread. processPending needs network, a stored uid and
 * token, and a ready session, and initSession fetches the starting sequence first. It then drains
 * the queue, uploadBatch numbers and posts the events, and a failed batch goes back to the front
 * of the queue. The server reply can push single events back for resending and moves the shared
 * sequence counter forward.
 */
package analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.mediation2.DebugLog;
import app.json.JsonElement;
import app.tracking.Analytics;
import app.tracking.HttpRequests;
import app.util.XorCodec;

public class EventUploader implements ReportController {


    private static String TAG= XorCodec.xorToString(new byte[] {}, "");

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Shared between addEvent callers and the worker thread; every read and write here
     * synchronizes on the list itself, and requeued events are inserted at index 0 so they stay
     * ahead of newer ones.
     */
    private final List<ReportEvent> pendingEvents = new LinkedList<>();

    /**
     * When false, processPending leaves events queued rather than uploading or dropping them.
     */
    private boolean enabled = true;
    private final Map<String,List<ReportEvent>> pendingByKey=new HashMap<>();
    /**
     * Reset to 0 whenever it reaches 10 or a real-time event forces an upload.
     */
    private int pendingCount = 0;  // 待上传的消息数量
    /**
     * Held across the whole drain, upload and requeue sequence so that two processPending runs
     * cannot interleave their queue changes.
     */
    private final Object flushLock = new Object();

    /**
     * Set only by initSession after a reply with ret 0; until then processPending calls
     * initSession instead of uploading.
     */
    private boolean sessionReady = false;

    /**
     * Runs on the main handler, asks the worker for an upload, then re-posts itself, which repeats
     * every 60 seconds until removed.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            requestUpload();
            scheduleFlush();
        }
    };

    private final Context mContext;
    private boolean mIsDebug=false;

    long lastFlushTime = 0L;
    int retryCount = 0;
    /**
     * Request id, seeded with the construction time in milliseconds; uploadBatch raises it on
     * every request.
     */
    private long id = System.currentTimeMillis();
    /**
     * Highest event sequence number known; changed only through updateSequence, so it never goes
     * down.
     */
    private long sequence = 0L;

    /**
     * Needs AppContext.init to have run first, because the context is read here. initThread must
     * come before anything that calls requestUpload, which a successful initSession does.
     * initSession runs on the constructing thread here, not on the worker.
     */
    EventUploader() {
        mContext=AppContext.getContext();
        mIsDebug = PackageUtils.isDebug(mContext);
        initThread();
        scheduleFlush();
        long uidLong = IdentityStore.getUidLong();
        String uidToken = IdentityStore.getUidToken();
        // The default uid of -1 means nothing is stored; a uid of 0 passes this check but
        // processPending still rejects it.
        if (uidLong >= 0L && !TextUtils.isEmpty(uidToken)) {
            initSession();
        }
    }

    @Override
    public void start() {
        // Clears the retry counter and then asks for an immediate upload.
        retryCount = 0;
        requestUpload();
    }

    @Override
    public void flush() {
        requestUpload();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            requestUpload();
        }
    }

    @Override
    public void onPause() {
        requestUpload();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void addEvent(String eventId, JsonElement payload,boolean realTime) {
        pendingCount ++;
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new ReportEvent(eventId,payload));
        }
        DebugLog.v(TAG, XorCodec.xorToString(new byte[] {}, "") + eventId);

        if(pendingCount >= 10 || realTime)
        {
            pendingCount = 0;
            requestUpload();
        }
    }

    /**
     * Removing earlier messages with the same code first means a burst of requests leaves only one
     * pending message. A run that is already in progress is not affected, so one more run follows
     * it.
     */
    public void sendMessageType(int what) {
        handler.removeMessages(what);     // 移除旧的消息
        handler.sendEmptyMessage(what);
    }

    public void requestUpload(){
        sendMessageType(1);
    }

    /**
     * Removing before posting keeps at most one timer pending; any failure of the main handler is
     * ignored.
     */
    private void scheduleFlush() {
        try {
            AppContext.getHandler().removeCallbacks(this.flushTask);
        } catch (Exception e) {
        }
        try {
            AppContext.getHandler().postDelayed(this.flushTask, 60*1000L);
        } catch (Exception e2) {
        }
    }

    private void cancelFlush() {
        try {
            AppContext.getHandler().removeCallbacks(this.flushTask);
        } catch (Exception e) {
        }
    }

    /**
     * The handler runs on the new thread's looper, so every processPending call and its network
     * I/O happen off the caller's thread; only message code 1 is acted on.
     */
    private void initThread() {
        this.handlerThread = new HandlerThread(XorCodec.xorToString(new byte[] {}, ""));
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    processPending();
                }
            }
        };
    }

    private void processPending() {
        // Without network, token or a positive uid, the queue is left untouched until the next
        // timer tick or request.
        if (!NetworkUtils.isNetworkConnected(mContext) || TextUtils.isEmpty(IdentityStore.getUidToken()) || IdentityStore.getUidLong() <= 0) {
            DebugLog.v(TAG, XorCodec.xorToString(new byte[] {}, ""));
            return;
        }
        // On success initSession itself calls requestUpload, so the queue is drained by the next
        // message, not by this one.
        if (!this.sessionReady) {
            initSession();
            return;
        }

        synchronized (flushLock) {
            if (enabled) {
                List<ReportEvent> pendingEventsPerRequest;
                synchronized (pendingEvents) {
                    if (pendingEvents.size() == 0) {
                        return;
                    }
                    // Every queued event moves to a local batch, so events added while the request
                    // runs land in the now-empty queue.
                    pendingEventsPerRequest = new LinkedList<>();
                    Iterator<ReportEvent> iterator = this.pendingEvents.iterator();
                    while (iterator.hasNext()) {
                        pendingEventsPerRequest.add(iterator.next());
                        iterator.remove();
                    }
                }
                if( !pendingEventsPerRequest.isEmpty()){
                    List<ReportEvent> backupPendingEventsPerRequest = new LinkedList<>(pendingEventsPerRequest);
                    boolean uploadSuccess = uploadBatch(pendingEventsPerRequest);
                    if (!uploadSuccess) {
                        // Sequence ids and retry counts are cleared so the next attempt numbers
                        // these events again after the current counter. Putting them at the front
                        // keeps them ahead of events added during the failed upload.
                        for (ReportEvent event : backupPendingEventsPerRequest) {
                            event.setSequenceId(0);
                            event.setRetryCount(0);
                        }
                        synchronized (pendingEvents) {
                            this.pendingEvents.addAll(0, backupPendingEventsPerRequest);
                        }
                        pendingEventsPerRequest.clear();
                    }
                }

            } else {
                Log.v(TAG, XorCodec.xorToString(new byte[] {}, ""));
            }
        }

    }

    /**
     * Returns true only when a reply is received, parses, and has ret 0. A null reply, a non-zero
     * ret, a parse error or any JSONException gives false. The retry counts and sequence ids set
     * here stay on the events even on failure.
     */
    private boolean uploadBatch(List<ReportEvent> pendingEventsPerRequest) {
        long uid = IdentityStore.getUidLong();
        String clientVersionName = PackageUtils.getVersionName(AppContext.getContext());
        int clientVersionCode = PackageUtils.getVersionCode(AppContext.getContext());
        int clientTimestamp = ReportUtils.currentTimeSeconds();
        JSONArray eventsArray = new JSONArray();
        JSONObject json = new JSONObject();

        try {
            Iterator<ReportEvent> iterator = pendingEventsPerRequest.iterator();
            // Example: counter at 40 and three unnumbered events get 41, 42 and 43, and the
            // counter becomes 43. The id of the last event in the batch is what is sent as the
            // batch's top sequence.
            long nextEventSequenceId = getSequence();
            long maxEventsSequenceId = nextEventSequenceId;
            while (iterator.hasNext()) {
                ReportEvent event = iterator.next();
                // Counted on each attempt; handleUploadResult checks this value to decide which
                // server-rejected events are sent again.
                event.setRetryCount(event.getRetryCount() + 1);
                if (event.getSequenceId() == 0) {
                    nextEventSequenceId += 1;
                    updateSequence(nextEventSequenceId);
                    event.setSequenceId(nextEventSequenceId);
                }
                maxEventsSequenceId = event.getSequenceId();
                JSONObject eventJson = new JSONObject();

                eventJson.put(XorCodec.xorToString(new byte[] {}, ""), event.getSequenceId());
                eventJson.put(XorCodec.xorToString(new byte[] {}, ""), event.getCreateTime());
                eventJson.put(XorCodec.xorToString(new byte[] {}, ""), event.getType());
                eventJson.put(XorCodec.xorToString(new byte[] {}, ""), event.getPayload().toJSONObject());

                eventsArray.put(eventJson);
            }

            json.put(XorCodec.xorToString(new byte[] {}, ""), uid);
            json.put(XorCodec.xorToString(new byte[] {}, ""), IdentityStore.getUidToken());
            json.put(XorCodec.xorToString(new byte[] {}, ""), maxEventsSequenceId);
            json.put(XorCodec.xorToString(new byte[] {}, ""), clientTimestamp);
            json.put(XorCodec.xorToString(new byte[] {}, ""), clientVersionName);
            json.put(XorCodec.xorToString(new byte[] {}, ""), clientVersionCode);
            // The events array is sent as a string value, not as a nested JSON array.
            json.put(XorCodec.xorToString(new byte[] {}, ""), eventsArray.toString());

            // 请求id递增，且不小于当前时间
            id = id + 1;
            long now = System.currentTimeMillis();
            // Example: if the previous id was 1000 it becomes 1001, then jumps to the clock if
            // that is later; if id is already ahead of the clock it just goes up by one.
            if(id < now){
                id = now;
            }
            json.put(XorCodec.xorToString(new byte[] {}, ""), id);

            Log.d(TAG, XorCodec.xorToString(new byte[] {}, "") + maxEventsSequenceId + XorCodec.xorToString(new byte[] {}, "") + id);
            String jsonString = json.toString();
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.v(TAG, XorCodec.xorToString(new byte[] {}, "") + jsonString);
            }
            String requestUrl = buildReportUrl("");
            String postResult = HttpRequests.post(requestUrl, jsonString);
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.v(TAG, XorCodec.xorToString(new byte[] {}, "") + postResult);
            }
            // A null reply is reported through Analytics together with the URL, and the batch
            // counts as failed.
            if (postResult == null) {
                try {
                    Analytics.reportError(AppContext.getContext(),  XorCodec.xorToString(new byte[] {}, "") + requestUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                try {
                    JSONObject responseToCheck = new JSONObject(postResult);
                    long ret= responseToCheck.getLong(XorCodec.xorToString(new byte[] {}, ""));
                    if(ret != 0){
                        return false;
                    }else{
                        // Only a reply with ret 0 reaches handleUploadResult, and the batch then
                        // counts as sent even if that handling fails.
                        JSONObject result = responseToCheck.getJSONObject(XorCodec.xorToString(new byte[] {}, ""));
                        handleUploadResult(result, pendingEventsPerRequest);
                        return true;
                    }
                } catch (Exception e2) {
                    // A reply that cannot be parsed falls through to the final return false.
                    e2.printStackTrace();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    // 重设需要重发的事件，放回待上传队列
    private void handleUploadResult(JSONObject responseData, List<ReportEvent> pendingEventsPerRequest) {
        try {
            long sequence = responseData.getLong(XorCodec.xorToString(new byte[] {}, ""));
            String nextUrl = responseData.getString(XorCodec.xorToString(new byte[] {}, ""));
            JSONArray eventsArray = responseData.getJSONArray(XorCodec.xorToString(new byte[] {}, ""));
            List<ReportEvent> willAddBackPendingEvents = new LinkedList<>();
            if (eventsArray != null && eventsArray.length() > 0 && pendingEventsPerRequest != null && pendingEventsPerRequest.size() > 0) {
                for (int i = 0; i < eventsArray.length(); i++) {
                    // 处理每一个event
                    JSONObject eventInfo = eventsArray.getJSONObject(i);
                    long sequenceId = eventInfo.getLong(XorCodec.xorToString(new byte[] {}, ""));
                    int errorCode = eventInfo.getInt(XorCodec.xorToString(new byte[] {}, ""));
                    if (errorCode == -1){
                        Log.d( TAG, XorCodec.xorToString(new byte[] {}, "") + sequenceId);
                        // 需要重发的消息。
                        for (ReportEvent event : pendingEventsPerRequest) {
                            if (event.getSequenceId() == sequenceId) {
                                Log.d( TAG, XorCodec.xorToString(new byte[] {}, "") + sequenceId+ XorCodec.xorToString(new byte[] {}, "") +event.getRetryCount());
                                if (event.getRetryCount() == 1) {
                                    event.setSequenceId(0);
                                    event.setRetryCount(0);
                                    willAddBackPendingEvents.add(event);
                                }
                            }
                        }
                    }
                }
            }
            // Applied through updateSequence, so a server value below the local counter is
            // ignored.
            updateSequence(sequence);
            if (!willAddBackPendingEvents.isEmpty()) {
                synchronized (this.pendingEvents) {
                    this.pendingEvents.addAll(0, willAddBackPendingEvents);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops events whose sequence id is non-zero and at or below the threshold. Example with
     * threshold 50: ids 0, 48, 50 and 51 leave 0 and 51.
     */
    private void removeExpired(List<ReportEvent> items, int expireThreshold) {
        for (Iterator<ReportEvent> it = items.iterator(); it.hasNext(); ) {
            ReportEvent event = it.next();
            if (event.getSequenceId() != 0 && expireThreshold >= event.getSequenceId()) {
                Log.d( TAG, XorCodec.xorToString(new byte[] {}, "") + event.getSequenceId());
                it.remove();
            }
        }
    }

    /**
     * A null map is a no-op; keys whose list becomes empty are removed from the map as well.
     */
    private void removeExpiredEntries(Map<Long, List<ReportEvent>> entries, int expireThreshold) {
        if (entries == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<ReportEvent>>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            List<ReportEvent> itemList = iterator.next().getValue();
            removeExpired(itemList, expireThreshold);
            if (itemList.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Rebuilds the stored base URL as scheme, host, path without a trailing slash, then urlAppend,
     * then the merged query. Example: path "/api/" becomes "/api" before the suffix is added. Any
     * exception returns an empty string.
     */
    private String composeUrl(String urlAppend, String query){
        String retUrl = "";
        try{

            String mUrl = ReportUtils.getString(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, ""), "");

            if(DebugLog.isLoggingEnabled()){
                Log.v( TAG, XorCodec.xorToString(new byte[] {}, "") + mUrl);
            }
            Uri mUri = Uri.parse(mUrl);
            String mScheme = mUri.getScheme();
            String mHost = mUri.getHost();
            String mPath = mUri.getPath();
            String mQuery = mUri.getQuery();
            if(!TextUtils.isEmpty(query)){
                // A caller's query replaces a base query that is empty or equal to one fixed
                // value; otherwise the two are joined with a separator.
                if(TextUtils.isEmpty(mQuery) || TextUtils.equals(mQuery,XorCodec.xorToString(new byte[] {}, ""))){
                    mQuery = query;
                }else{
                    mQuery =mQuery+ XorCodec.xorToString(new byte[] {}, "") + query;
                }
            }
            if(DebugLog.isLoggingEnabled()){
                Log.v( TAG, XorCodec.xorToString(new byte[] {}, "") + mScheme + XorCodec.xorToString(new byte[] {}, "") + mHost + XorCodec.xorToString(new byte[] {}, "") + mPath + XorCodec.xorToString(new byte[] {}, "") + mQuery );
            }

            if(!TextUtils.isEmpty(mPath) && mPath.length() > 0 && mPath.charAt(mPath.length() - 1) == '/'){
                mPath = mPath.substring(0, mPath.length() - 1);
            }
            retUrl=mScheme + XorCodec.xorToString(new byte[] {}, "") + mHost + mPath+ urlAppend + (TextUtils.isEmpty(mQuery) ? "" : XorCodec.xorToString(new byte[] {}, "") + mQuery);
            if(DebugLog.isLoggingEnabled()){
                Log.v( TAG, XorCodec.xorToString(new byte[] {}, "") + urlAppend + XorCodec.xorToString(new byte[] {}, "") + retUrl);
            }

        }catch (Exception e){
        }

        return retUrl;
    }

    private String buildEventUrl(String query){
        return composeUrl( XorCodec.xorToString(new byte[] {}, ""), query);
    }

    private String buildReportUrl(String query){
        return composeUrl(XorCodec.xorToString(new byte[] {}, ""), query);
    }

    /**
     * Sends the uid, the token and the current time, and takes the starting sequence from a reply
     * with ret 0. A null reply, a non-zero ret or an exception reports or prints the error and
     * leaves sessionReady false, so the next processPending tries again.
     */
    private void initSession() {
        if(sessionReady){
            return;
        }
        try {
            String requestUrl = buildEventUrl(
                     XorCodec.xorToString(new byte[] {}, "") + IdentityStore.getUidLong() + XorCodec.xorToString(new byte[] {}, "") + IdentityStore.getUidToken() + XorCodec.xorToString(new byte[] {}, "") + System.currentTimeMillis()
            );
            String response = HttpRequests.fetchBody(requestUrl);
            if (response != null) {
                JSONObject responseJson = new JSONObject(response);
                long ret = responseJson.getLong(XorCodec.xorToString(new byte[] {}, ""));
                if (ret == 0) {
                    JSONObject result = responseJson.getJSONObject(XorCodec.xorToString(new byte[] {}, ""));
                    long sequence = result.getLong(XorCodec.xorToString(new byte[] {}, ""));
                    updateSequence(sequence);
                    sessionReady = true;
                    requestUpload();

                    Log.v(TAG, XorCodec.xorToString(new byte[] {}, "") + sequence);
                } else {
                    try{
                        Analytics.reportError(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, "")+ ret);
                    }catch (Exception e){
                            e.printStackTrace();
                    }
                }
            } else {
                try{
                    Analytics.reportError(AppContext.getContext(), XorCodec.xorToString(new byte[] {}, "")+ requestUrl);
                }catch (Exception e){
                        e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only moves forward: with the counter at 43, a value of 40 or 43 is logged and ignored, while
     * 50 is taken.
     */
    private void updateSequence(long newSequence) {
        if (this.sequence < newSequence) {
            this.sequence = newSequence;
        } else {
            Log.d(TAG, XorCodec.xorToString(new byte[] {}, ""));
        }
    }

    private long getSequence() {
        return this.sequence;
    }

    @Override
    public void clear() {
        scheduleFlush(); // 重新安排定时上传
    }

}
