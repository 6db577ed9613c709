package com.zalvilin.beans;

/**
 * One class and subject a teacher teaches, with the number of students.
 */
public class ClassAndSubAndStuBean {

    /**
     * Both strings start as null, not empty.
     */
    private String subject;
    /**
     * The int ids and the student count read 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int clId;
    private String classs;
    private int subId;
    private int students;
    private int clsbRefid;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getClId() {
        return clId;
    }

    public void setClId(int clId) {
        this.clId = clId;
    }

    public String getClasss() {
        return classs;
    }

    public void setClasss(String classs) {
        this.classs = classs;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }

    public int getClsbRefid() {
        return clsbRefid;
    }

    public void setClsbRefid(int clsbRefid) {
        this.clsbRefid = clsbRefid;
    }
}
