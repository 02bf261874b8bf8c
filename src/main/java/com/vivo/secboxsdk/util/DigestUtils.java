/*
 * Static helpers that hash a file or a byte array with a MessageDigest and render the digest as
 * uppercase hex through toHex. The algorithm name comes from a decoded constant. hashFile streams
 * the file in 20480-byte chunks, logs caught exceptions through SecLog and returns an empty string
 * instead of throwing for ordinary exceptions. getClassLoaderPaths splits this class's class
 * loader description into segments. The isEmpty overloads treat null and zero length alike.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DigestUtils
{

    public DigestUtils() {
    }
    /**
     * Works only on the class loader's toString text. It returns null when there is no loader or
     * the decoded marker is absent. Otherwise it keeps the text from the marker onward, removes
     * one decoded string literally (replace) and one decoded pattern as a regex (replaceAll), and
     * splits what remains on a decoded separator.
     */
    public static String[] getClassLoaderPaths()
    {
        ClassLoader classLoader = DigestUtils.class.getClassLoader();
        if(classLoader == null)
        {
            return null;
        }
        String info = classLoader.toString();
        int idx = info.indexOf(StringDecoder2.decode(new byte[0], 79));
        if(idx == -1)
        {
            return null;
        }
        info = info.substring(idx);
        info = info.replace(StringDecoder2.decode(new byte[0], 226), "");
        info = info.replaceAll(StringDecoder2.decode(new byte[0], 102), "");
        return info.split(EncryptedStringDecoder.decryptBase64(new byte[0], 229));
    }
    public static boolean isEmpty(byte input[])
    {
        boolean result;
        if(input == null || input.length == 0)
        {
            result = true;
        } else
        {
            result = false;
        }
        return result;
    }
    public static boolean isEmpty(String source)
    {
        boolean result;
        if(source == null || source.length() == 0)
        {
            result = true;
        } else
        {
            result = false;
        }
        return result;
    }
    /**
     * Each byte is masked with 0xff so negative bytes map into 0 to 255; for example, -1 becomes
     * ff and 10 becomes a. A one-digit result gets a decoded string in front of it, and the whole
     * text is uppercased only at the end, so byte 10 ends as that decoded string followed by A.
     */
    private static String toHex(byte input[])
    {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < input.length; i++)
        {
            String tmp = Integer.toHexString(0xff & input[i]);
            if(tmp.length() == 1)
            {
                buffer.append(StringDecoder2.decode(new byte[0], 52));
            }
            buffer.append(tmp);
        }
        return buffer.toString().toUpperCase();
    }
    /**
     * Returns an empty string for anything that is not a regular file, including a path that does
     * not exist, before any digest or stream is created.
     */
    public static String hashFile(File file)
    {
        if(!file.isFile())
        {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[20480];

        int len;
        try {
            try {
                digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[0], 238));
                in = new FileInputStream(file);
                // Each chunk is fed with the count actually read, so a short final chunk adds only
                // its real bytes to the digest.
                while((len = in.read(buffer)) != -1)
                {
                    digest.update(buffer, 0, len);
                }

            } catch (Exception e)
            {
                // Ordinary failures land here, such as an unknown algorithm or an open or read
                // error. The handler logs, closes the stream if it was opened, and returns an
                // empty string rather than a partial hash.
                SecLog.logErrorWithCause(
                        StringDecoder2.decode(new byte[0], 124),
                        new StringBuilder(StringDecoder2.decode(new byte[0], 44)).append(e.getMessage()).toString(),
                        e);
                if(in != null)
                {
                    try {
                        in.close();
                    } catch (IOException e2)
                    {
                        SecLog.logErrorWithCause(
                                StringDecoder2.decode(new byte[0], 245),
                                new StringBuilder(StringDecoder2.decode(new byte[0], 74)).append(e2.getMessage()).toString(),
                                e2);
                    }
                }
                return "";

            }
        } catch (Throwable t)
        {
            // Anything else still closes the stream before propagating
            if(in != null)
            {
                try {
                    in.close();
                } catch (IOException e)
                {
                    SecLog.logErrorWithCause(
                            EncryptedStringDecoder.decryptBase64(new byte[0], 58),
                            new StringBuilder(StringDecoder2.decode(new byte[0], 60)).append(e.getMessage()).toString(),
                            e);
                }
            }
            throw t;

        }
        // Reached only after a complete read, so the stream is open here. A close failure is
        // logged, but the finished digest is still returned.
        try {
            in.close();
        } catch (IOException e2)
        {
            SecLog.logErrorWithCause(
                    StringDecoder2.decode(new byte[0], 159),
                    new StringBuilder(StringDecoder2.decode(new byte[0], 49)).append(e2.getMessage()).toString(),
                    e2);
        }

        return toHex(digest.digest());
    }
    /**
     * Hashes the whole array in a single update. A missing algorithm and any other exception are
     * logged under different tags, and both paths fall through to the empty-string result.
     */
    public static String hashBytes(byte input[])
    {
        try {
            MessageDigest digest = MessageDigest.getInstance(EncryptedStringDecoder.decryptBase64(new byte[0], 188));
            digest.update(input);
            return toHex(digest.digest());

        } catch (NoSuchAlgorithmException e)
        {
            SecLog.logErrorWithCause(
                    EncryptedStringDecoder.decryptBase64(new byte[0], 42),
                    new StringBuilder(StringDecoder2.decode(new byte[0], 231)).append(e.getMessage()).toString(),
                    e);

        } catch (Exception e)
        {
            SecLog.logErrorWithCause(
                    EncryptedStringDecoder.decryptBase64(new byte[0], 245),
                    new StringBuilder(StringDecoder2.decode(new byte[0], 154)).append(e.getMessage()).toString(),
                    e);
        }

        return "";
    }
}
