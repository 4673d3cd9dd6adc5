/*
 * Reports facts about the device and the app: build properties, the installed version name, and
 * CPU features parsed once from /proc/cpuinfo and then cached. The static fields are computed when
 * the class loads, so the app context from VippieApplication must already be available at that
 * point.
 */
package com.dalromex.callsapp.util;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

public final class DeviceInfo
{

    private static CpuInfo cachedCpuInfo = null;
    /**
     * Formatted with the app's name from resources when the class is initialized.
     */
    public static final String systemLogTag = String.format("[%s] Dialer - Sys Log",
            VippieApplication.getAppContext().getString(R.string.app_name));
    /**
     * Build.VERSION.SDK is a string, so it is parsed to an int once here.
     */
    private static int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
    private static boolean isSamsung = android.os.Build.MANUFACTURER.toLowerCase().equals("samsung");
    /**
     * Default of settings_key_balance_url, where the balance manager asks the balance.
     */
    public static final String BALANCE_URL = "https://api.provider.example/balance.ashx";
    public static final String nullString1 = null;
    public static final String nullString2 = null;
    public static final String nullString3 = null;

    /**
     * True for any Samsung device or any model whose lowercased name contains nexus s.
     */
    public static boolean isSpecialDevice()
    {
        boolean result = isSamsung
                || (android.os.Build.MODEL.toLowerCase().contains("nexus s") || android.os.Build.MODEL.toLowerCase()
                        .contains("nexus s 4g"));

        return result;
    }

    public static int getSdkVersion()
    {
        return sdkVersion;
    }

    /**
     * Returns the installed package's versionName, or an empty string if the lookup throws.
     */
    public static String getAppVersion()
    {
        String version = "";
        try
        {
            PackageInfo packageInfo = VippieApplication.getAppContext().getPackageManager().getPackageInfo(VippieApplication.getAppContext().getPackageName(), 0);
            version = packageInfo.versionName;
        }
        catch (Exception e)
        {
            Logger.infoException(e);
        }

        return version;
    }

    /**
     * The first call reads the file and stores the result, even when reading failed and the fields
     * stayed at their defaults; later calls return that same object.
     */
    public static CpuInfo getCpuInfo()
    {
        CpuInfo cpuInfo = null;

        if (cachedCpuInfo != null)
            cpuInfo = cachedCpuInfo;
        else
        {
            cpuInfo = new CpuInfo();
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream("/proc/cpuinfo");
                byte[] readArray = new byte[4096];
                // Only the first read of up to 4096 bytes is parsed, so text beyond it is never
                // seen.
                int bytesRead = fis.read(readArray);
                String output = new String(readArray, 0, bytesRead);
                int armIndex = output.indexOf("ARMv");
                if (armIndex >= 0)
                    cpuInfo.armVersion = output.charAt(armIndex + 4) - '0';
                if (output.indexOf("neon") >= 0)
                    cpuInfo.hasNeon = true;
                int index = output.indexOf("BogoMIPS");
                if (index >= 0)
                {
                    try
                    {
                        // The value runs from the colon to the next newline, so a line BogoMIPS :
                        // 996.14 yields 996.14; a missing newline or a non-number lands in the
                        // catch below.
                        int startIndex = output.indexOf(":", index);
                        if (startIndex >= 0)
                        {
                            int endIndex = output.indexOf("\n", startIndex + 1);
                            String valueStr = output.substring(startIndex + 1, endIndex).trim();
                            Logger.debug("MIPS: " + valueStr);
                            cpuInfo.bogoMips = Float.parseFloat(valueStr);
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.warn("Error while parsing cpu mips: " + e);
                        Logger.info("*** CPU INFO ***");
                        Logger.info(output);
                        Logger.info("*** CPU INFO ***");
                    }
                }
            }
            catch (Exception e)
            {
                Logger.infoException(e);
            }
            finally
            {
                if (fis != null)
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        Logger.infoException(e);
                    }
            }

            cachedCpuInfo = cpuInfo;
        }

        return cpuInfo;
    }

    public static String getReleaseVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getManufacturer()
    {
        return android.os.Build.MANUFACTURER;
    }

    public static String getModel()
    {
        return android.os.Build.MODEL;
    }

}
