/*
 * Loads a text file from the app's assets into a single string, reading it line by line.
 */
package com.example.PhysiologyMonitor.Util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadTxtFile {

    public static String ReadTxtFile(Context context, String strFilePath) {
        String content = ""; //文件内容字符串

        //打开文件
        try {
            // The path is relative to the assets folder, and bytes are decoded with the platform
            // default charset.
            InputStream instream = context.getAssets().open(strFilePath);
            if (instream != null) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Every line gets a trailing newline. A non-empty result therefore always ends
                    // with one, and CRLF endings become a single newline.
                    content += line + "\n";
                }
                instream.close();
            }
        } catch (FileNotFoundException e) {
            // Errors are only logged. The caller gets whatever was read so far, which is an empty
            // string if the file could not be opened.
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return content;
    }
}
