package com.zalvilin.beans;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One contact or group participant.
 */
public class UserContactsBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime computes one from the fields. Changing them
     * makes older serialized copies unreadable.
     */
    private String contactId;
    private String contactName;
    private String contactNumber;
    /**
     * status here is a boolean, while UserContactsObjectBean carries its status as a String, so
     * the value cannot be copied across as it stands.
     */
    private boolean status;
    /**
     * A Bitmap is not Serializable, so the contact photo is left out when the bean is serialized.
     */
    private transient Bitmap userImage;
    /**
     * Both ids are ints and read as 0 when never set.
     */
    private int refid;
    private int userrefid;
    /**
     * A Boolean wrapper, null when unset. Unboxing null into a boolean throws
     * NullPointerException.
     */
    private Boolean zalvilinUser;
    private String usmName;
    private String usmPic;
    private String firebaseUID;
    private String memberstatus;
    private String requestMessage;
    private String email;
    private String school;
    private int localDbId;
    /**
     * An int, not a boolean, so values other than 0 and 1 can be stored.
     */
    private int checked;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Set this again after deserialization, since the transient photo comes back as null.
     */
    public void setUserImage(Bitmap userImage) {
        this.userImage = userImage;
    }

    public int getRefid() {
        return refid;
    }

    public void setRefid(int refid) {
        this.refid = refid;
    }

    public int getUserrefid() {
        return userrefid;
    }

    public void setUserrefid(int userrefid) {
        this.userrefid = userrefid;
    }

    public Boolean getZalvilinUser() {
        return zalvilinUser;
    }

    public void setZalvilinUser(Boolean zalvilinUser) {
        this.zalvilinUser = zalvilinUser;
    }

    public String getUsmName() {
        return usmName;
    }

    public void setUsmName(String usmName) {
        this.usmName = usmName;
    }

    public String getUsmPic() {
        return usmPic;
    }

    public void setUsmPic(String usmPic) {
        this.usmPic = usmPic;
    }

    public String getFirebaseUID() {
        return firebaseUID;
    }

    public void setFirebaseUID(String firebaseUID) {
        this.firebaseUID = firebaseUID;
    }

    public String getMemberstatus() {
        return memberstatus;
    }

    public void setMemberstatus(String memberstatus) {
        this.memberstatus = memberstatus;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getLocalDbId() {
        return localDbId;
    }

    public void setLocalDbId(int localDbId) {
        this.localDbId = localDbId;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
