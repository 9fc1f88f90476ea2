/*
 * Pairs the server's newest version string with its download link, both null until set; comparing
 * that version with anything else is left to the caller.
 */
package com.ellenor.recoverybox.entity;

/**
 * The newest version on the server. version holds the version code as a string.
 */
public class AppVersionData {

    private String version;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
