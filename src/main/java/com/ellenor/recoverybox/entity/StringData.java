/*
 * Wraps one result string, null until set; what the text means depends on the call that returned
 * it.
 */
package com.ellenor.recoverybox.entity;

/**
 * A single string result, e.g. "1" when no cash password has been set yet.
 */
public class StringData {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
