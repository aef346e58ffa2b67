/*
 * Reads files from the APK's assets. readText joins the lines of a UTF-8 text file, readJson turns
 * a read failure into a JSONException so JSON callers need only one catch, and
 * loadBitmapFromAssets decodes an image. Failures are logged through Logger and returned as null,
 * except in readJson, which throws.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads text, JSON and images from the app's assets.
 */
public class JsonFileUtil {

    private static final String TAG = JsonFileUtil.class.getSimpleName();

    /** The asset's text; a file that cannot be read is a JSONException. */
    public static String readJson(Context context, String fileName, boolean keepLineBreaks) throws JSONException {
        String json = readText(context, fileName, keepLineBreaks);
        // readText returns null only after an IOException. An empty file gives an empty string and
        // passes.
        if (json == null) throw new JSONException("cannot read " + fileName);
        return json;
    }

    /** The asset's lines, joined with line breaks if keepLineBreaks, else run together; null if unreadable. */
    public static String readText(Context context, String fileName, boolean keepLineBreaks) {
        StringBuilder text = new StringBuilder();
        // readLine strips line terminators. Without keepLineBreaks, lines "a" and "b" become "ab";
        // with it, every line, the last included, ends in a newline.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                if (keepLineBreaks) text.append('\n');
            }
        } catch (IOException e) {
            Logger.error(TAG, "readText: " + fileName, e);
            return null;
        }
        return text.toString();
    }

    public static Bitmap loadBitmapFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // decodeStream itself returns null for data it cannot decode, so a null result can
            // mean either a read failure or a decode failure.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.error(TAG, "loadBitmapFromAssets: " + fileName, e);
            return null;
        }
    }
}
