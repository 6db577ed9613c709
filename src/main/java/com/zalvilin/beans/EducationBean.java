package com.zalvilin.beans;

/**
 * One education entry of a user profile.
 */
public class EducationBean {

    /**
     * edrefId reads 0 until set, so an entry built locally cannot be told from one whose id is 0.
     */
    private int edrefId;
    private String school;
    private String degree;
    private String fieldOfStudy;
    /**
     * The years are plain ints that read 0 when unset. Nothing here checks that startYear is not
     * after endYear.
     */
    private int startYear;
    private int endYear;
    private String action;

    public int getEdrefId() {
        return edrefId;
    }

    public void setEdrefId(int edrefId) {
        this.edrefId = edrefId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getFieldOfStudy() {
        return fieldOfStudy;
    }

    public void setFieldOfStudy(String fieldOfStudy) {
        this.fieldOfStudy = fieldOfStudy;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
