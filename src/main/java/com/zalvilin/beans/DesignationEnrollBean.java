package com.zalvilin.beans;

/**
 * One choice of a location, organisation or designation list used in the enrolment forms.
 */
public class DesignationEnrollBean {

    private String name;
    private int id;
    /**
     * A Boolean, so it is null until set. Unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean schoolBased;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Boolean getSchoolBased() {
        return schoolBased;
    }

    public void setSchoolBased(Boolean schoolBased) {
        this.schoolBased = schoolBased;
    }
}
