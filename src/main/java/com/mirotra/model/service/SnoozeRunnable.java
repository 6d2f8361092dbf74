/*
 * Lets a Handler run SnoozeQueue.drain on the queue it was built with.
 */
package com.mirotra.model.service;

class SnoozeRunnable implements Runnable{
    final SnoozeQueue queue;

    SnoozeRunnable(SnoozeQueue queue)
    {
        this.queue = queue;
    }

    @Override
    public void run() {
        SnoozeQueue.drain(queue);
    }
}
