package com.zalvilin.beans;

/**
 * One qualification of a user profile.
 */
public class QualificationBean {

    private int qualrefid;
    private String spinnerQualification;
    private String degree;
    private String specilization;
    private String university;
    /**
     * Defaults to 0 when never set, so a missing year reads as 0 instead of failing.
     */
    private int yearOfPassing;
    /**
     * Defaults to false. Nothing here keeps only one qualification of a profile marked as highest.
     */
    private boolean highestQualification;

    public int getQualrefid() {
        return qualrefid;
    }

    public void setQualrefid(int qualrefid) {
        this.qualrefid = qualrefid;
    }

    public String getSpinnerQualification() {
        return spinnerQualification;
    }

    public void setSpinnerQualification(String spinnerQualification) {
        this.spinnerQualification = spinnerQualification;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getSpecilization() {
        return specilization;
    }

    public void setSpecilization(String specilization) {
        this.specilization = specilization;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public int getYearOfPassing() {
        return yearOfPassing;
    }

    public void setYearOfPassing(int yearOfPassing) {
        this.yearOfPassing = yearOfPassing;
    }

    public boolean getHighestQualification() {
        return highestQualification;
    }

    public void setHighestQualification(boolean highestQualification) {
        this.highestQualification = highestQualification;
    }
}
