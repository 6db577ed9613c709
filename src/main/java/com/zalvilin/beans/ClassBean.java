package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The list of class and subject beans passed to the class screens.
 */
public class ClassBean implements Serializable {

    /**
     * Null until setBeanlist is called; the list passed in is kept by reference, not copied.
     */
    private ArrayList<ClassesSubjectBean> beanlist;

    public void setBeanlist(ArrayList<ClassesSubjectBean> beanlist) {
        this.beanlist = beanlist;
    }
}
