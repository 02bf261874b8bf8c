package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StreamRequestTest {
    /** A download whose body has only partly arrived takes its length from the length header (hidden, so empty name). */
    @Test
    public void lengthComesFromTheHeaderNotFromTheBytesArrivedSoFar() {
        ByteArrayInputStream body = new ByteArrayInputStream(new byte[10]) {
            @Override
            public synchronized int available() {
                return 3;
            }
        };
        Map<String, String> headers = new HashMap<>();
        headers.put("", "10");
        StreamRequest request = new StreamRequest("http://cdn.invalid/ad/anim.zip", null);
        assertEquals(10L, request.parseResponse(new NetResponse(body, headers)).contentLength);
    }
}
