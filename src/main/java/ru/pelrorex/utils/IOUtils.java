/*
 * Saves and loads data in the app's private storage: whole objects with Java serialization in
 * internal files, and plain text in the cache directory. I/O failures are logged or printed
 * instead of thrown, except by readString(InputStream), and the read methods then return null.
 * Every writer replaces the named file, so a read returns only the last value written under that
 * name.
 */
package ru.pelrorex.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ru.pelrorex.common.Debug;

public class IOUtils {
    /**
     * Reads one serialized object from the internal file of that name. A missing file, an empty
     * file, corrupt data or an unknown class all give null after logging. Going through the
     * application context lets any Context be passed.
     */
    public static Object readFromFile(Context c, String FILENAME) {
        Object result = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {

            fis = c.getApplicationContext().openFileInput(FILENAME);
            ois = new ObjectInputStream(fis);

            result = ois.readObject();
        } catch (EOFException eofException) {
            Debug.e(eofException, "Exception: " + eofException);
        } catch (IOException ioException) {
            Debug.e(ioException, "Exception: " + ioException);
            ioException.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            Debug.e(cnfe, "Exception: " + cnfe);
            cnfe.printStackTrace();
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
        } finally {
            try {
                // Closing the object stream also closes the underlying file stream; without one
                // (an unreadable header) the file stream is closed by itself.
                if (ois != null)
                    ois.close();
                else if (fis != null)
                    fis.close();
            } catch (IOException ioException) {
            }
        }

        return result;
    }

    /**
     * Serializes obj into the private internal file, replacing its contents, and syncs the file
     * descriptor before closing so the bytes are pushed to storage. Errors are only printed; an
     * object that cannot be serialized fails with an IOException here.
     */
    public static void writeToFile(Context c, String FILENAME, Object obj){
        FileOutputStream fos;
        ObjectOutputStream oos = null;
        try {
            // Private mode overwrites any earlier contents.
            fos = c.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);

            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Writes the text to a cache-directory file in the platform default charset, replacing any
     * earlier contents. The system may delete cache files, so a later readString can return null.
     */
    public static void writeString(Context ctx, String filename, String str) {
        BufferedWriter bw = null;
        try {
            File f = new File(ctx.getCacheDir(), filename);
            bw = new BufferedWriter(new FileWriter(f));
            bw.write(str);
            bw.flush();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    // Releases the file even when the write or the flush failed.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the cache file back as text. A missing file gives null without logging; any other read
     * error is printed and also gives null.
     */
    public static String readString(Context ctx, String filename) {
        InputStream is = null;

        String result;

        try {
            File f = new File(ctx.getCacheDir(), filename);
            is = new FileInputStream(f);
            result = readString(is);
        } catch (FileNotFoundException e) {
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            closeSilently(is);
        }

        return result;
    }

    public static String readString(InputStream is) throws IOException {
        // Keeps line terminators, and closes the stream passed in; the caller's later
        // closeSilently call on it does nothing more.
        return ru.dornevia.nice.utils.IOUtils.readInputStreamToString(is);
    }

    /**
     * Closes c when it is not null; a failure to close is printed, not thrown.
     */
    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
