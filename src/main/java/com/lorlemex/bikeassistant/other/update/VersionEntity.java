/*
 * Update details; CheckUpdateTask treats IsMustUpdate equal to 1 as forced.
 */
package com.lorlemex.bikeassistant.other.update;

public class VersionEntity {
    public int IsMustUpdate;
    public String UpdateCon;
    public String Url;
    public String VersionName;
    public int VersionCode;
}
