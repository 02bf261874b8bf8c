/*
 * Buffers log entries in memory and appends them to one file from a single background thread. Each
 * level method wraps its arguments in a LogTask for the executor. That task checks or creates the
 * file, adds the entry to a queue shared by every FileLogger instance, and then either writes the
 * whole queue once it reaches maxQueueSize or schedules a delayed flush through a main-looper
 * Handler. The flush message calls flush(), which submits a WriteTask back to the same executor,
 * so queueing, writing and deleting for one logger run one at a time in submission order. Once the
 * file is found unusable, the logger stays off.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class FileLogger {
    /**
     * 5242880 bytes is 5 × 1024 × 1024; once the file reaches this length, the next write starts
     * it over instead of appending.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 5242880L;
    private static final int MSG_FLUSH = 1;
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 3);
    private static final String DATE_PATTERN = StringDecoder2.decode(new byte[]{}, 45);
    private static final String FIELD_SEPARATOR = StringDecoder2.decode(new byte[]{}, 211);
    private static final String LINE_SEPARATOR = EncryptedStringDecoder.decryptBase64(new byte[]{}, 110);
    private static final String DELETE_FAILED = EncryptedStringDecoder.decryptBase64(new byte[]{}, 153);
    private static Handler mainHandler;
    private File logFile;
    private ExecutorService executor;
    /**
     * Starts true and is only ever set to false, by LogTask, when the file is null, cannot be
     * created or is not a regular file; after that, enqueue drops every call.
     */
    private boolean enabled = true;
    /**
     * A LogTask writes at once when the queue reaches this many entries; below it, the write waits
     * for the delayed flush.
     */
    private int maxQueueSize = 32;
    /**
     * Delay in milliseconds, 60 s by default, between the first entry queued after a write and the
     * scheduled flush.
     */
    private long flushDelay = 60000L;
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private String tag;
    /**
     * Static, so entries from every FileLogger instance land in the same list; it is cleared only
     * after a write that finishes without an exception.
     */
    private static LinkedList<LogEntry> logQueue = new LinkedList<>();

    public class WriteTask implements Runnable {
        private WriteTask() {
        }

        public void run() {
            // The count is taken before writing, so the loop covers exactly the entries present at
            // this point.
            int size = FileLogger.logQueue.size();
            if (size > 0) {
                PrintWriter writer = null;
                try {
                    // Appends while the file is below the size limit, otherwise starts it over.
                    writer = new PrintWriter(new FileOutputStream(FileLogger.this.logFile, FileLogger.this.logFile.length() < FileLogger.this.maxFileSize));
                    // A new formatter is built for each write; the decoded pattern and
                    // Locale.CHINA fix how entry timestamps render.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 47), Locale.CHINA);
                    for (int i = 0; i < size; i++) {
                        LogEntry log = FileLogger.logQueue.get(i);
                        // Each line joins the entry time, the process id and this logger's tag,
                        // then the entry's tag, message and detail, with decoded separators
                        // between them.
                        writer.write(dateFormat.format(new Date(log.timestamp)) + EncryptedStringDecoder.decryptBase64(new byte[]{}, 35) + Process.myPid() + StringDecoder2.decode(new byte[]{}, 233) + FileLogger.this.tag + EncryptedStringDecoder.decryptBase64(new byte[]{}, 151) + log.tag + EncryptedStringDecoder.decryptBase64(new byte[]{}, 76) + log.message + EncryptedStringDecoder.decryptBase64(new byte[]{}, 239) + log.detail);
                        writer.write(StringDecoder2.decode(new byte[]{}, 54));
                        if (log.throwable != null) {
                            // The stack trace goes right after its line, into the same writer.
                            log.throwable.printStackTrace(writer);
                        }
                        writer.flush();
                    }
                    // Reached only if every entry was written; on an exception the queue is left
                    // intact, so the same entries are tried again on the next write.
                    FileLogger.logQueue.clear();
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception unused) {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Throwable th) {
                    if (writer != null) {
                        writer.close();
                    }
                    throw th;
                }
            }
        }
    }

    public class LogTask implements Runnable {
        private LogEntry entry;

        /**
         * Building the entry here, on the caller's thread, stamps it with the time of the log call
         * rather than the time it is written.
         */
        public LogTask(String tag, String message, String detail, Throwable throwable) {
            this.entry = new LogEntry(tag, message, detail, throwable);
        }

        /**
         * The file check runs for every entry: a null file, a path that exists but is not a
         * regular file, or a failed createNewFile each disables logging and drops this entry.
         */
        public void run() {
            if (FileLogger.this.logFile == null) {
                FileLogger.this.enabled = false;
            } else if (!FileLogger.this.logFile.exists() || FileLogger.this.logFile.isFile()) {
                try {
                    if (!FileLogger.this.logFile.exists() && !FileLogger.this.logFile.createNewFile()) {
                        FileLogger.this.enabled = false;
                    }
                } catch (Exception unused) {
                    FileLogger.this.enabled = false;
                }
            } else {
                FileLogger.this.enabled = false;
            }
            if (FileLogger.this.enabled) {
                FileLogger.logQueue.add(this.entry);
                // Example with the default 32: entries 1 to 31 only arm the timer; adding the 32nd
                // makes the size 32, which is not below 32, so the pending flush is cancelled and
                // the queue is written right here.
                if (FileLogger.logQueue.size() < FileLogger.this.maxQueueSize) {
                    // The handler is static and created once, with a weak reference to whichever
                    // logger first reached this line, so its delayed flush calls that logger's
                    // flush().
                    if (FileLogger.mainHandler == null) {
                        FileLogger.mainHandler = new LogHandler(FileLogger.this);
                    }
                    // At most one flush message is pending, so the delay runs from the first entry
                    // after a write, not from the latest one.
                    if (!FileLogger.mainHandler.hasMessages(1)) {
                        FileLogger.mainHandler.sendMessageDelayed(FileLogger.mainHandler.obtainMessage(1), FileLogger.this.flushDelay);
                        return;
                    }
                    return;
                }
                if (FileLogger.mainHandler != null) {
                    FileLogger.mainHandler.removeMessages(1);
                }
                // Runs inline rather than through flush(), because this code already runs on the
                // executor thread.
                new WriteTask().run();
            }
        }
    }

    /**
     * The weak reference lets the logger be collected while a delayed flush message is still
     * pending.
     */
    public static class LogHandler extends Handler {
        private WeakReference<FileLogger> loggerRef;

        public LogHandler(FileLogger logger) {
            super(Looper.getMainLooper());
            this.loggerRef = new WeakReference<>(logger);
        }

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                FileLogger logger = this.loggerRef.get();
                // If the logger has been collected, the message is dropped and nothing is written.
                if (logger != null) {
                    logger.flush();
                    return;
                }
                return;
            }
            super.handleMessage(msg);
        }
    }

    public static class LogEntry {
        private String detail;
        private String message;
        private String tag;
        private Throwable throwable;
        private long timestamp = System.currentTimeMillis();

        public LogEntry(String tag2, String message2, String detail2, Throwable throwable2) {
            this.tag = tag2;
            this.message = message2;
            this.detail = detail2;
            this.throwable = throwable2;
        }
    }

    public class DeleteTask implements Runnable {
        private DeleteTask() {
        }

        /**
         * Runs on the same single-thread executor, so deletion follows any writes submitted before
         * it; only an existing regular file is deleted, and a failed delete just prints a decoded
         * message to standard output.
         */
        public void run() {
            if (FileLogger.this.logFile != null && FileLogger.this.logFile.exists() && FileLogger.this.logFile.isFile()) {
                try {
                    if (!FileLogger.this.logFile.delete()) {
                        System.out.println(StringDecoder2.decode(new byte[]{}, 19));
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    public FileLogger(File logFile2, String tag2) {
        this.logFile = logFile2;
        this.tag = tag2;
        // One core thread, one maximum thread and an unbounded queue, so tasks are never rejected
        // for lack of capacity and run strictly one after another.
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    public void deleteLogFile() {
        this.executor.execute(new DeleteTask());
    }

    public void flush() {
        // Always queued on the executor, so a flush fired by the main-looper handler never writes
        // on the main thread.
        this.executor.execute(new WriteTask());
    }

    /**
     * The level methods pass their decoded level label as the entry's tag, the caller's tag as its
     * message and the caller's message as its detail, so the written line reads level, then tag,
     * then message.
     */
    public void verbose(String tag2, String message) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 137), tag2, message, null);
    }

    public void debug(String tag2, String message) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63), tag2, message, null);
    }

    public void info(String tag2, String message) {
        enqueue(StringDecoder2.decode(new byte[]{}, 105), tag2, message, null);
    }

    public void warn(String tag2, String message) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 161), tag2, message, null);
    }

    public void error(String tag2, String message) {
        enqueue(StringDecoder2.decode(new byte[]{}, 140), tag2, message, null);
    }

    /**
     * These overloads use their own decoded labels and attach the throwable, whose stack trace
     * follows the line when it is written.
     */
    public void verbose(String tag2, String message, Throwable throwable) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 145), tag2, message, throwable);
    }

    public void debug(String tag2, String message, Throwable throwable) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 78), tag2, message, throwable);
    }

    public void info(String tag2, String message, Throwable throwable) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 187), tag2, message, throwable);
    }

    public void warn(String tag2, String message, Throwable throwable) {
        enqueue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 98), tag2, message, throwable);
    }

    public void error(String tag2, String message, Throwable throwable) {
        enqueue(StringDecoder2.decode(new byte[]{}, 98), tag2, message, throwable);
    }

    private void enqueue(String tag2, String message, String detail, Throwable throwable) {
        // The flag is read here on the caller's thread; once a LogTask has turned it off, calls
        // are dropped before any task is created.
        if (this.enabled) {
            this.executor.execute(new LogTask(tag2, message, detail, throwable));
        }
    }

    /**
     * Applies to flushes scheduled after the change; a message already pending keeps its old
     * delay.
     */
    public void setFlushDelay(long flushDelay2) {
        this.flushDelay = flushDelay2;
    }

    public void setMaxQueueSize(int maxQueueSize2) {
        // With a value of 1 or less, every entry is written as soon as it is queued, since the
        // size after adding is never below it.
        this.maxQueueSize = maxQueueSize2;
    }

    public void setMaxFileSize(long maxFileSize2) {
        // Checked at the start of each write against the current file length; at or above this
        // size, the file is truncated and refilled from the queued entries.
        this.maxFileSize = maxFileSize2;
    }
}
