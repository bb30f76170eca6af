/*
 * Holds two helpers: readStream drains a UTF-8 byte stream into a String and closes it, and
 * intArrayToJson writes array entries into JSON array text.
 */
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
    public static String readStream(InputStream inputStream) throws IOException {
        Writer stringWriter = new StringWriter();
        char[] buffer = new char[2048];
        try {
            Reader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                int count = bufferedReader.read(buffer);
                if (count == -1) {
                    return stringWriter.toString();
                }
                stringWriter.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even when reading or decoding throws.
            inputStream.close();
        }
    }

    public static String intArrayToJson(int[] values) {
        JSONArray array = new JSONArray();
        // Only indices 0 and 1 are copied. {5, 9, 7} gives [5,9], {5} gives [5] because the
        // out-of-range read is swallowed, and null gives [].
        for (int i = 0; i < 2; i++) {
            try {
                array.put(i, values[i]);
            } catch (Exception unused) {
            }
        }
        return array.toString();
    }
}
