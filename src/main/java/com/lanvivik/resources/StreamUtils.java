package com.lanvivik.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONArray;

public final class StreamUtils {
    /**
     * Decodes as UTF-8 in 2048-char chunks and always closes the given stream, even when reading
     * fails.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        Writer stringWriter = new StringWriter();
        char[] cArr = new char[2048];
        try {
            Reader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                int read = bufferedReader.read(cArr);
                if (read == -1) {
                    return stringWriter.toString();
                }
                stringWriter.write(cArr, 0, read);
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Writes only the first two elements; missing ones are skipped, so a shorter or null array
     * yields fewer entries.
     */
    public static String intArrayToJson(int[] iArr) {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < 2; i++) {
            try {
                jSONArray.put(i, iArr[i]);
            } catch (Exception unused) {
            }
        }
        return jSONArray.toString();
    }
}
