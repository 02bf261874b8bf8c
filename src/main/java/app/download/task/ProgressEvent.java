/*
 * Carries one download's progress over EventBus. Its id matches the DownloadManager2 task id, so
 * onMessageEvent can route the event to the right listener.
 */
package app.download.task;

public class ProgressEvent {
    public long id;
    public int progress;
    public int total;
    public String tag;

    /**
     * total is left at 0 with this constructor.
     */
    public ProgressEvent(long id, int progress, String tag) {
        this.id = id;
        this.progress = progress;
        this.tag = tag;
    }

    /**
     * int and long tags are stored as their decimal text, so getTag returns a String whichever
     * overload built the event.
     */
    public ProgressEvent(long id, int progress, int total, int tag) {
        this.id = id;
        this.progress = progress;
        this.total = total;
        this.tag = String.valueOf(tag);
    }

    public ProgressEvent(long id, int progress, int total, long tag) {
        this.id = id;
        this.progress = progress;
        this.total = total;
        this.tag = String.valueOf(tag);
    }

    public ProgressEvent(long id, int progress, int total, String tag) {
        this.id = id;
        this.progress = progress;
        this.total = total;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public String getTag() {
        return tag;
    }
}
