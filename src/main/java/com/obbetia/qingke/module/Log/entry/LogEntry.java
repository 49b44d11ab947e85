/*
 * Holds a caller's class, method, line and message; toString renders them as one brace-wrapped
 * text line for logcat.
 */
package com.obbetia.qingke.module.Log.entry;

public class LogEntry {

    private String className, methodName;

    private String message;
    private int lineNumber;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String method) {
        this.methodName = method;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "{\"c\": " + className + ";  \"l\": " + lineNumber + ";  \"V\": " + message + ";  }";
    }
}
