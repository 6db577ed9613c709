package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Parsed module test: its title, weight and questions.
 */
public class McqQuestionCommonBean {

    private String message;
    /**
     * Starts as an empty string rather than null, so getStatus() returns non-null text until a
     * caller stores null through setStatus.
     */
    private String status = "";
    private String testdesc;
    private String testtile;
    private double testweight;
    /**
     * Null until setMcqQuestionBeans is called, so check it before iterating.
     */
    private ArrayList<McqQuestionBean> mcqQuestionBeans;
    /**
     * A boxed Boolean, so null means never set, which is distinct from false.
     */
    private Boolean hasAssesmentTaken;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTestdesc() {
        return testdesc;
    }

    public void setTestdesc(String testdesc) {
        this.testdesc = testdesc;
    }

    public String getTesttile() {
        return testtile;
    }

    public void setTesttile(String testtile) {
        this.testtile = testtile;
    }

    public double getTestweight() {
        return testweight;
    }

    public void setTestweight(double testweight) {
        this.testweight = testweight;
    }

    public ArrayList<McqQuestionBean> getMcqQuestionBeans() {
        return mcqQuestionBeans;
    }

    public void setMcqQuestionBeans(ArrayList<McqQuestionBean> mcqQuestionBeans) {
        this.mcqQuestionBeans = mcqQuestionBeans;
    }

    public void setHasAssesmentTaken(Boolean hasAssesmentTaken) {
        this.hasAssesmentTaken = hasAssesmentTaken;
    }
}
