package ru.dornevia.nice.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ru.dornevia.nice.log.Debug;

public class IOUtils {

    private IOUtils(){

    }

    /**
     * Returns null if the file can't be opened or read. Errors are only logged.
     */
    public static String readFileToString(File file){
        String result = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            result = readInputStreamToString(is);
        } catch (IOException e) {
            Debug.e(e);
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    Debug.e(e);
                }
            }
        }
        return result;
    }

    /**
     * Line terminators are kept, so "a\nb" reads back as "a\nb". Bytes are decoded with the
     * platform default charset. Closes the stream only when reading finishes without an exception.
     */
    public static String readInputStreamToString(InputStream stream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = br.read(buffer)) != -1) {
            sb.append(buffer, 0, count);
        }
        br.close();
        return sb.toString();
    }

    /**
     * Overwrites the file. Returns true only once the data is written, flushed and closed; a
     * failure of any of them gives false.
     */
    public static boolean writeStringToFile(final File file, final String data){
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(data);
            // close flushes first, and releases the file even when that flush fails.
            bufferedWriter.close();
            return true;
        } catch (IOException e) {
            Debug.e(e);
            return false;
        } finally {
            if(bufferedWriter != null){
                try {
                    // Does nothing once closed above; closes the file after a failed write.
                    bufferedWriter.close();
                } catch (IOException e) {
                    Debug.e(e);
                }
            }
        }
    }
}
