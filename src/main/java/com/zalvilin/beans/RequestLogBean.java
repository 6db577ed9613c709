package com.zalvilin.beans;

/**
 * One logged network request.
 */
public class RequestLogBean {

    private String servlet;
    private String method;
    /**
     * Held as an immutable String, so unlike a JSONObject payload it cannot change after being
     * set.
     */
    private String request;

    public String getServlet() {
        return servlet;
    }

    public void setServlet(String servlet) {
        this.servlet = servlet;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
