package com.mirotra.model.service;

import android.os.Handler;

import com.mirotra.model.log.AppLog;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.TreeSet;

/**
 * Holds delayed blocks ordered by expiry and dismisses each one through the interceptor once it is
 * due. queueLock guards pending and stateLock guards draining.
 */
public class SnoozeQueue {

    private final Object stateLock = new Object();
    private final Object queueLock = new Object();
    private boolean draining = false;
    /**
     * Held weakly, so a drain stops once the service has been collected.
     */
    private WeakReference<NotificationInterceptor> interceptorRef;
    private Handler handler;

    private Runnable drainTask = new SnoozeRunnable(this);

    private TreeSet<SnoozedNotification> pending = new TreeSet<>(new SnoozeComparator());


    public SnoozeQueue(NotificationInterceptor interceptor)
    {
        this.interceptorRef = new WeakReference<>(interceptor);
        // Binds to the looper of the constructing thread, so drains run on that thread.
        this.handler = new Handler();
    }

    static void drain(SnoozeQueue queue) {
        synchronized(queue.stateLock) {
            queue.draining = true;
        }

        try {
            // Loops until the queue is empty, the service is gone or the rest is not due yet. The
            // inner loop dispatches every entry that is due now.
            while(true) {
                boolean isEmpty = true;
                synchronized (queue.queueLock) {
                    isEmpty = queue.pending.isEmpty();
                }
                if (isEmpty)
                    break;

                NotificationInterceptor interceptor = queue.interceptorRef.get();
                if (interceptor == null)
                    break;

                // Process all of the elements that are available right now:
                for (boolean dispatched = true; dispatched; dispatched = queue.dispatchNext(interceptor));
                // Drains again once the earliest remaining entry is due, instead of waiting here.
                synchronized (queue.queueLock) {
                    if (!queue.pending.isEmpty()) {
                        queue.handler.postDelayed(queue.drainTask, queue.pending.first().getExpiresAt() - 5000 - Calendar.getInstance().getTimeInMillis());
                        break;
                    }
                }
            }
        } catch(Exception e) {
            AppLog.logException(e);
        }

        synchronized(queue.stateLock) {
            queue.draining = false;
        }
    }

    private boolean dispatchNext(NotificationInterceptor interceptor) {
        boolean isEmpty = true;
        synchronized (queueLock) {
            isEmpty = pending.isEmpty();
        }
        if (isEmpty)
            return false;

        Calendar myNow = Calendar.getInstance();
        long nowMS = myNow.getTimeInMillis();

        synchronized (queueLock) {
            try {
                SnoozedNotification first_in_list = pending.first();
                // An entry stays queued until dismissIfDue reports it handled.
                if (first_in_list != null && first_in_list.dismissIfDue(nowMS, interceptor)) {
                    // Only remove the element once it has been handled.
                    pending.pollFirst();
                    return true;
                }
            } catch (NoSuchElementException e) {
                AppLog.logException(e);
            }
        }
        return false;
    }

    public void enqueue(String sbnPackage, int sbnId, String sbnKey, long delay) {
        synchronized (queueLock) {
            pending.add(new SnoozedNotification(sbnPackage, sbnId, sbnKey, delay));
        }
        // A running drain keeps looping until pending is empty, so it also picks up the entry just
        // added.
        synchronized(stateLock) {
            // Don't post another drain while one is running:
            if (draining)
                return;
        }

        // Run the drain once the delay has passed.
        handler.postDelayed(drainTask, delay);

    }
}
