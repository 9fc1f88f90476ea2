/*
 * Reads and writes files under the external storage root, resolving relative names against that
 * root. Downloads are streamed from a URL into a file there, and an APK can be fetched in the
 * background and handed to the package installer. The class also writes strings and PNG bitmaps,
 * builds log file paths and reads asset files into strings. IMAGE_BASE_PATH and LOG_BASE_PATH are
 * fixed once at class load from the storage root.
 */
package com.cyrotro.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.cyrotro.util.async.NetUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
    private static final String IMAGE_BASE_PATH;
    private static final String LOG_BASE_PATH;
    /**
     * Ends with a slash so names can be appended directly, and getFilePath treats it as the marker
     * of an already resolved path.
     */
    private static String SDPATH = Environment.getExternalStorageDirectory() + "/";

    static {
        // Static initializers run in textual order, so SDPATH is already set here.
        IMAGE_BASE_PATH = SDPATH + "temp/images";
        LOG_BASE_PATH = SDPATH + "temp/logs";
    }

    public FileUtils() {
    }

    public static String getFileName(String path) {
        String fileName;
        if (path == null) {
            fileName = "";
        } else {
            int indexSP = path.lastIndexOf("/");
            // Returns the text after the last slash: "a/b/c.png" gives "c.png", a name without
            // slashes comes back unchanged, and null gives the empty string.
            fileName = indexSP != -1 ? path.substring(indexSP + 1) : path;
        }
        return fileName;
    }

    public static File creatSDFile(String fileName) throws IOException {
        File file = new File(getFilePath(fileName));
        // The result of createNewFile is ignored, so an existing file is returned as it is, while
        // a missing parent directory makes it throw IOException.
        file.createNewFile();
        return file;
    }

    public static File creatSDDir(String dirName) {
        File dir = new File(getFilePath(dirName));
        // mkdirs also creates missing parents, and a failure is not reported.
        dir.mkdirs();
        return dir;
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(getFilePath(fileName));
        return file.exists();
    }

    public static File write2SDFromURL(String webUrl, String fileName) {
        return write2SDFromURL(webUrl, fileName, true);
    }

    public static File write2SDFromURL(String webUrl, String fileName, boolean isOverride) {
        File locFile;
        if (StringUtils.isEmpty(webUrl)) {
            locFile = null;
        } else {
            // With no usable name, the last path segment of the URL is taken, so a URL ending in
            // /img/a.png gives "a.png", and if that is still empty "temp.png" is used.
            if (StringUtils.isEmpty(fileName, true)) {
                int index = webUrl.lastIndexOf("/");
                if (index != -1) {
                    fileName = webUrl.substring(index + 1);
                }
            }
            if (StringUtils.isEmpty(fileName, true)) {
                fileName = "temp.png";
            }
            locFile = new File(getFilePath(fileName));
            // Without override, an existing file is returned with no network request; otherwise
            // the file is downloaded again.
            if (isOverride || !locFile.exists()) {
                InputStream is = NetUtil.getRequestStreamViaGet(webUrl);
                locFile = write2SDFromInput(fileName, is);
            }
        }
        return locFile;
    }

    public static void downloadAndInstallApk(final Context context, final String apkPath) {
        // The download runs on a background thread, and onPostExecute hands the file to the
        // installer on the main thread, so this method returns at once.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // Always saved as temp.apk and overwritten, so each download replaces the last
                // one.
                return FileUtils.write2SDFromURL(apkPath, "temp.apk", true);
            }

            @Override
            protected void onPostExecute(File result) {
                // A failed download gives no file, and nothing is offered for installation.
                if (result != null)
                    FileUtils.installApkFile(context, result);
                super.onPostExecute(result);
            }
        }.execute();
    }

    public static void installApkFile(Context context, File file) {
        if (context != null) {
            Intent intent = new Intent();
            // NEW_TASK is required when the context is not an activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static File write2SDFromInput(String fileName, InputStream input) {
        // Creates the image directory if it is missing, while the file itself is placed at
        // getFilePath(fileName).
        if (!new File(getImageBasePath()).exists()) {
            creatSDDir(getImageBasePath());
        }
        File file = null;
        OutputStream output = null;
        try {
            file = creatSDFile(fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1; the input stream is not closed
            // here, so the caller keeps ownership of it.
            while (true) {
                int length = input.read(buffer);
                if (length == -1) {
                    break;
                }
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // An empty or partial file is not handed on.
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return file;
    }

    public static void writeStringToFile(String data, String filePath) {
        if (data != null) {
            File file = new File(getFilePath(filePath));
            if (!file.exists()) {
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Opens without append, so existing content is replaced, and try-with-resources closes
            // and flushes the writer even when the write fails.
            try (BufferedWriter bf = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)))) {
                bf.write(data);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    public static void saveBitmapToFile(String fileName, Bitmap bitmapData) throws IOException {
        File f = new File(getFilePath(fileName));
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 100 has no effect.
        bitmapData.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    public static String getImageBasePath() {
        return IMAGE_BASE_PATH;
    }

    public static String getFilePath(String fileName) {
        // A name already containing the storage root is kept, and any other is prefixed with it,
        // so "a.png" becomes the root followed by "a.png".
        return !fileName.contains(SDPATH) ? SDPATH + fileName : fileName;
    }

    public static String getLogFilePath(String fileName) {
        // Names outside the log directory are placed in it with ".txt" added once: "err" and
        // "err.txt" both become LOG_BASE_PATH + "/err.txt".
        if (!fileName.contains(LOG_BASE_PATH)) {
            if (fileName.endsWith(".txt")) {
                fileName = LOG_BASE_PATH + "/" + fileName;
            } else {
                fileName = LOG_BASE_PATH + "/" + fileName + ".txt";
            }
        }
        return fileName;
    }

    /**
     * An IOException from opening or reading the asset is rethrown unchecked, so callers never get
     * a partial string.
     */
    public static String readAssetFileToString(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // Bytes are decoded once at the end, so a character split across two reads stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int length = is.read(buffer);
                if (length == -1) {
                    break;
                }
                bytes.write(buffer, 0, length);
            }
            is.close();
            return bytes.toString("utf-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String readAssetFileToString(Context context, String fileName, boolean keepNewLine) {
        if (!keepNewLine) {
            return readAssetFileToString(context, fileName);
        }
        // Reads line by line with the default charset, and every line, the last included, gets a
        // trailing "\n".
        StringBuffer stringBuffer = new StringBuffer();
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String buffer = bufferedReader.readLine();
                if (buffer != null) {
                    stringBuffer.append(buffer + "\n");
                } else {
                    is.close();
                    return stringBuffer.toString();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
