/*
 * Holds CPU facts parsed from /proc/cpuinfo by DeviceInfo.getCpuInfo.
 */
package com.dalromex.callsapp.util;

public final class CpuInfo
{

    public int armVersion;
    public boolean hasNeon;
    public float bogoMips;

}
