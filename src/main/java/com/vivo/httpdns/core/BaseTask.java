package com.vivo.httpdns.core;

/** A named job: the worker thread carries the task's name while {@link #execute()} runs. */
public abstract class BaseTask implements Runnable {
    protected final String name;
    protected final Object[] params;

    public BaseTask(String name, Object... params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (name != null && !name.isEmpty()) {
            thread.setName(name);
        }
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    public abstract void execute();
}
