/*
 * Column names and status codes of the downloads table, with range checks that sort a status into
 * success, error, pause or running.
 */
package com.vivo.ic.dm;

/** Columns and statuses of the downloads that {@link DownloadManager} keeps. */
public final class Downloads {
    private Downloads() {
    }

    public static final class Impl {
        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        /** Name the caller gave the file; the file is kept under it in the download folder. */
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String _DATA = "_data";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_LAST_MODIFICATION = "lastmod";

        /**
         * Statuses below 200 are in progress and 200 is done. HTTP error codes from 400 to 599 are
         * stored as they are, and 495 marks transfer failures.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // 495 falls in this range, so a transfer failure counts as an error, just like an HTTP
            // 404.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // Covers 193 through 196: paused by the app, waiting for the network, and also 194 and
            // 196.
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
