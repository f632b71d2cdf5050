/*
 * Loads a text file, such as JSON, into one string with its line breaks dropped.
 */
package sts.sevenstrid.magicvideoeditormagiceffectvideomaker.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SEVENSTRID_JsonReader {

    // Reads the whole file line by line; returns "" on any error.
    public static String readFile(String path) {
        BufferedReader reader = null;
        try {
            File jsonFile = new File(path);
            FileInputStream fis = new FileInputStream(jsonFile);

            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder buffer = new StringBuilder();
            while (true) {
                // readLine strips line terminators and nothing is appended back, so a file holding
                // a, newline, b yields ab.
                String readLine = reader.readLine();
                if (readLine == null) {
                    fis.close();
                    return buffer.toString();
                }
                buffer.append(readLine);
            }
        } catch (Throwable th) {
            Log.e("FileException>>>>", Log.getStackTraceString(th));
            // An empty file also yields an empty string, so callers cannot tell it apart from a
            // failure.
            return "";
        }
    }

}
