/*
 * Stores one Java-serialised object per file in app-private storage and reads it back, so every
 * object written must be Serializable. Both methods print failures and swallow them. A missing,
 * unreadable or incompatible file reads as null, and a failed write gives the caller no signal.
 */
package ru.pelrorex.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IOUtils {

    public static Object readFromFile(Context c, String fileName) {
        Object obj = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = c.getApplicationContext().openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            // A FileNotFoundException for an absent file is an IOException, so it also ends in a
            // null result.
            obj = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream it wraps.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {}
            } else if (fis != null) {
                try {
                    // No object stream (an unreadable header): the file stream is closed by itself.
                    fis.close();
                } catch (IOException e) {}
            }
        }
        return obj;
    }

    public static void writeToFile(Context c, String fileName, Object obj) {
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing content of the file rather than appending to it.
            FileOutputStream fos = c.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {}
            }
        }
    }
}
