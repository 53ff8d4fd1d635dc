/*
 * Entity that ReportJsonDao maps to REPORT_JSON. It pairs a long key, named systemTime, with a
 * JSON text body.
 */
package com.renrilin.applock.models;

public class ReportJson {
    /**
     * Stored as the table's _id primary key, so two reports with the same value cannot both be
     * inserted.
     */
    public long systemTime;
    public String json;

    public ReportJson() {
    }

    public ReportJson(long systemTime, String json) {
        this.systemTime = systemTime;
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getSystemTime() {
        return systemTime;
    }
}
