package com.zalvilin.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The contacts chosen for a new group.
 */
public class UserCommonContactsBean implements Serializable {

    /**
     * The list and its UserContactsBean elements serialize along with this bean, minus each
     * contact's transient photo.
     */
    private ArrayList<UserContactsBean> userContactsBeans;

    public ArrayList<UserContactsBean> getUserContactsBeans() {
        return userContactsBeans;
    }

    public void setUserContactsBeans(ArrayList<UserContactsBean> userContactsBeans) {
        this.userContactsBeans = userContactsBeans;
    }
}
