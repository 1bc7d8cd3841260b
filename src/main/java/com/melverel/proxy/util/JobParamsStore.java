/*
 * Saves a job-parameters string to a fixed text file under VendorProxy/job on external storage and
 * reads it back. Both calls act only while external storage is mounted. Writing replaces the whole
 * file, and reading returns null when storage or the file is missing.
 */
package com.melverel.proxy.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

public class JobParamsStore {

    private static final String jobDirPath =
            Environment.getExternalStorageDirectory() + File.separator + "VendorProxy" + File.separator
                    + "job";

    public static void writeJobParams(String params) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File f = new File(jobDirPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                File jobParamsFile = new File(jobDirPath + File.separator + "job_params.txt");
                if (!jobParamsFile.exists()) {
                    jobParamsFile.createNewFile();
                }
                // append false overwrites earlier content, so only the latest params are kept.
                FileWriter writer = new FileWriter(jobParamsFile, false);
                try {
                    writer.write(params);
                } finally {
                    writer.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readJobParams() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File jobParamsFile = new File(jobDirPath + File.separator + "job_params.txt");
            if (jobParamsFile.exists()) {
                // Also null when FileUtils.readTextFile fails to read the file.
                String params = FileUtils.readTextFile(jobParamsFile);
                return params;
            }
        }
        return null;
    }
}
