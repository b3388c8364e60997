package com.demo.realstate.model;

/** Gson model of the app version check carried by the listing answers. */
public class VersionUpdation {
    /**
     * Stays false when the answer lacks the key, as Gson leaves a missing boolean at its default.
     */
    private boolean versionStatus;
    private String message;

    public boolean getVersionStatus() { return versionStatus; }
    public String getMessage() { return message; }
}
