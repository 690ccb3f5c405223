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
     * Line terminators are dropped, so "a\nb" becomes "ab". Bytes are decoded with the platform
     * default charset. Closes the stream only when reading finishes without an exception.
     */
    public static String readInputStreamToString(InputStream stream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }

    /**
     * Overwrites the file. Returns true once write succeeds, even if the later flush or close
     * fails; that failure is only logged.
     */
    public static boolean writeStringToFile(final File file, final String data){
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(data);
            return true;
        } catch (IOException e) {
            Debug.e(e);
            return false;
        } finally {
            if(bufferedWriter != null){
                try {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException e) {
                    Debug.e(e);
                }
            }
        }
    }
}
