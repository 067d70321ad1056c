/*
 * Calls onOverlayChanged on the task's listener, read once into a local, so a listener set to null
 * after the check cannot cause a NullPointerException.
 */
package com.obdazo.fragment;

/**
 * Runs on the thread that FragmentTask.runInBackground starts and then tells the task's listener,
 * if one is set, that the work is done.
 */
class FragmentTaskRunnable implements Runnable {
    final FragmentTask task;

    FragmentTaskRunnable(FragmentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FootprintOverlayCallback listener = task.listener;
        if (listener != null) {
            listener.onOverlayChanged();
        }
    }
}
