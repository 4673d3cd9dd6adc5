/*
 * Writes a set of files into one new zip archive, copying each file in 2048-byte chunks into its
 * own entry. Any exception is logged and ends the zipping, leaving whatever was written so far.
 */
package com.dalromex.callsapp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.jalvatra.util.Logger;

public final class FileZipper
{

    public static void zipFiles(Set<File> filesToZip, String zipFileName)
    {

        try
        {
            BufferedInputStream input = null;
            // An existing file at zipFileName is overwritten.
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte[] data = new byte[2048];
            for (File fileToZip : filesToZip)
            {
                Logger.info(String.format("FileUtils Zipping file: %s into: %s", fileToZip.getAbsoluteFile(), zipFileName));
                FileInputStream fi = new FileInputStream(fileToZip);
                input = new BufferedInputStream(fi, data.length);
                // Entries are named by each file's absolute path, not just its file name.
                ZipEntry entry = new ZipEntry(fileToZip.getAbsolutePath());
                out.putNextEntry(entry);
                int count;
                while ((count = input.read(data, 0, data.length)) != -1)
                {
                    out.write(data, 0, count);
                }
                input.close();
            }

            // Closing the zip stream writes the central directory, so the archive is not complete
            // until this runs.
            out.close();
            Logger.info("FileUtils Zipping finished");
        }
        catch (Exception e)
        {
            Logger.exception("FileUtils exception during zipping files", e);
        }

    }

}
