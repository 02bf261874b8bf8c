/*
 * Queries a time server with one 48-byte SNTP request over UDP and, on success, stores the
 * corrected current time, the boot-clock reading it belongs to, and the local clock offset.
 * requestTime writes the request with writeTimestamp, reads the reply's three timestamps with
 * readTimestamp (built on readUInt32), checks the header with validateHeader, and only then
 * updates the public fields. Callers should check that requestTime returned true before trusting
 * the getters, because a failed call leaves the earlier values (initially zero) in place.
 */
package app.config2;

import android.os.SystemClock;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int NTP_LEAP_NOSYNC = 3;
    private static final int NTP_STRATUM_DEATH = 0;
    private static final int NTP_STRATUM_MAX = 15;
    /**
     * Seconds from 1900, the NTP epoch, to 1970, the Unix epoch: 70 years of 365 days plus 17 leap
     * days, (25550 + 17) * 86400 = 2208988800.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Corrected wall-clock time in Unix milliseconds at the moment elapsedRealtime was read.
     */
    public long ntpTime;
    public long elapsedRealtime;
    /**
     * Milliseconds to add to the local wall clock to match the server.
     */
    public long clockOffset;

    public SntpClient() {
    }

    /**
     * Each rejection throws SntpException, which requestTime catches and turns into a false
     * result. A leap indicator of 3 means unsynchronized, mode must be server (4) or broadcast
     * (5), stratum must lie in 1..15, and the transmit timestamp must be nonzero.
     */
    public static void validateHeader(byte leap, byte mode, int stratum, long transmitTime) throws SntpException {
        if (leap == NTP_LEAP_NOSYNC) {
            throw new SntpException(StringDecoder2.decode(new byte[]{}, 114));
        }
        if (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST) {
            throw new SntpException(StringDecoder2.decode(new byte[]{}, 15) + mode);
        }
        if (stratum == NTP_STRATUM_DEATH || stratum > NTP_STRATUM_MAX) {
            throw new SntpException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 48) + stratum);
        }
        if (transmitTime == 0L) {
            throw new SntpException(StringDecoder2.decode(new byte[]{}, 94));
        }
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public long getNtpTime() {
        return ntpTime;
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value from 0 to 4294967295. A byte with
     * its high bit set is rebuilt as its low 7 bits plus 0x80, so (byte) 0xF0, which is -16,
     * becomes 240. offset + 3 must be inside the array.
     */
    public final long readUInt32(byte[] data, int offset) {
        int b0 = (data[offset] & 0x80) == 0x80 ? (data[offset] & 0x7f) + 0x80 : data[offset];
        int b1 = (data[offset + 1] & 0x80) == 0x80 ? (data[offset + 1] & 0x7f) + 0x80 : data[offset + 1];
        int b2 = (data[offset + 2] & 0x80) == 0x80 ? (data[offset + 2] & 0x7f) + 0x80 : data[offset + 2];
        int b3 = (data[offset + 3] & 0x80) == 0x80 ? (data[offset + 3] & 0x7f) + 0x80 : data[offset + 3];
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    /**
     * Converts a 64-bit NTP timestamp (32-bit seconds since 1900, then a 32-bit fraction of a
     * second) to Unix milliseconds. A fraction of 0x80000000 adds 500 ms. An all-zero timestamp
     * maps to 0, which validateHeader treats as missing.
     */
    public final long readTimestamp(byte[] data, int offset) {
        long seconds = readUInt32(data, offset);
        long fraction = readUInt32(data, offset + 4);
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    /**
     * Inverse of readTimestamp. For time 1500 the seconds are 1 and the fraction is 500 * 2^32 /
     * 1000 = 0x80000000. Time 0 writes eight zero bytes.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0L) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        long seconds = time / 1000L;
        long fraction = ((time - seconds * 1000L) * 0x100000000L) / 1000L;
        long ntpSeconds = seconds + OFFSET_1900_TO_1970;
        int pos = offset;
        buffer[pos++] = (byte) (ntpSeconds >> 24);
        buffer[pos++] = (byte) (ntpSeconds >> 16);
        buffer[pos++] = (byte) (ntpSeconds >> 8);
        buffer[pos++] = (byte) (ntpSeconds >> 0);
        buffer[pos++] = (byte) (fraction >> 24);
        buffer[pos++] = (byte) (fraction >> 16);
        buffer[pos++] = (byte) (fraction >> 8);
        // lowest fraction byte is filled with random data
        buffer[pos] = (byte) (Math.random() * 255.0);
    }

    /**
     * Returns false, after logging, on any exception: unknown host, no reply within timeout
     * milliseconds, or a header that validateHeader rejects.
     */
    public boolean requestTime(String host, int timeout) {
        InetAddress address;
        // Declared outside the try block so that the finally block can close it.
        DatagramSocket socket = null;
        try {
            address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] requestData = new byte[NTP_PACKET_SIZE];
            DatagramPacket requestPacket = new DatagramPacket(requestData, requestData.length, address, NTP_PORT);
            // leap indicator 0, version 3, mode client
            requestData[0] = 0x1b;
            // The wall-clock send time goes into the transmit field. The boot-clock reading taken
            // alongside it times the round trip, unaffected by changes to the wall clock.
            long sentTime = System.currentTimeMillis();
            long bootTime = SystemClock.elapsedRealtime();
            writeTimestamp(requestData, 40, sentTime);
            socket.send(requestPacket);
            // The reply reuses the request buffer. Offsets 24, 32 and 40 then hold the server's
            // originate, receive and transmit timestamps.
            DatagramPacket responsePacket = new DatagramPacket(requestData, requestData.length);
            socket.receive(responsePacket);
            long receivedTime2 = SystemClock.elapsedRealtime();
            long roundTripTime = receivedTime2 - bootTime;
            // The local wall time at reply is derived from the send time plus the boot-clock round
            // trip, instead of reading the wall clock again.
            long receivedTime = sentTime + roundTripTime;
            // Byte 0 carries the leap indicator in its top two bits and the mode in its low three
            // bits. Byte 1 is the stratum, read unsigned.
            byte leap = (byte) ((requestData[0] >> 6) & 0x3);
            byte mode = (byte) (requestData[0] & 0x7);
            int stratum = requestData[1] & 0xff;
            long originateTime = readTimestamp(requestData, 24);
            long receiveTime = readTimestamp(requestData, 32);
            long transmitTime = readTimestamp(requestData, 40);
            validateHeader(leap, mode, stratum, transmitTime);
            // The offset averages (receive - originate) and (transmit - local receipt). With
            // originate 1000, receive 1600, transmit 1610 and receipt 1020, offset = (600 + 590) /
            // 2 = 595 and delay = 20 - 10 = 10.
            long offset = ((receiveTime - originateTime) + (transmitTime - receivedTime)) / 2L;
            long delay = roundTripTime - (transmitTime - receiveTime);
            LogHelper.logInfo(TimeUtils.TAG, StringDecoder2.decode(new byte[]{}, 88) + address.toString() + StringDecoder2.decode(new byte[]{}, 216) + delay);
            LogHelper.logInfo(TimeUtils.TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 178) + delay + EncryptedStringDecoder.decryptBase64(new byte[]{}, 205) + offset + StringDecoder2.decode(new byte[]{}, 91));
            // These fields are reached only after validation passes, so any failure leaves them
            // unchanged.
            clockOffset = offset;
            // Paired with elapsedRealtime, so later boot-clock readings can advance this corrected
            // time.
            ntpTime = receivedTime + offset;
            elapsedRealtime = receivedTime2;
            return true;
        } catch (Exception e) {
            LogHelper.logInfo(TimeUtils.TAG, StringDecoder2.decode(new byte[]{}, 16) + host + StringDecoder2.decode(new byte[]{}, 5) + e.getMessage());
            return false;
        } finally {
            // Runs on success and on failure alike.
            if (socket != null) socket.close();
        }
    }

    public long getClockOffset() {
        return clockOffset;
    }

    /**
     * Thrown only by validateHeader.
     */
    public static class SntpException extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }
}
