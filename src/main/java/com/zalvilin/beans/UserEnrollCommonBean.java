package com.zalvilin.beans;

/**
 * Server response with the location levels, organisation and designation for enrolment.
 */
public class UserEnrollCommonBean {

    private String status;
    private String message;
    /**
     * The five levels and orgBean share LocationCommonBean, while desgBean has its own type. Each
     * is null until set, and nothing here links one level to another, so any of them can be
     * missing on its own.
     */
    private LocationCommonBean l1Bean;
    private LocationCommonBean l2Bean;
    private LocationCommonBean l3Bean;
    private LocationCommonBean l4Bean;
    private LocationCommonBean l5Bean;
    private LocationCommonBean orgBean;
    private DesignationEnrollCommonBean desgBean;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the held bean itself, so changes made through it affect this response.
     */
    public LocationCommonBean getL1Bean() {
        return l1Bean;
    }

    public void setL1Bean(LocationCommonBean l1Bean) {
        this.l1Bean = l1Bean;
    }

    public LocationCommonBean getL2Bean() {
        return l2Bean;
    }

    public void setL2Bean(LocationCommonBean l2Bean) {
        this.l2Bean = l2Bean;
    }

    public LocationCommonBean getL3Bean() {
        return l3Bean;
    }

    public void setL3Bean(LocationCommonBean l3Bean) {
        this.l3Bean = l3Bean;
    }

    public LocationCommonBean getL4Bean() {
        return l4Bean;
    }

    public void setL4Bean(LocationCommonBean l4Bean) {
        this.l4Bean = l4Bean;
    }

    public LocationCommonBean getL5Bean() {
        return l5Bean;
    }

    public void setL5Bean(LocationCommonBean l5Bean) {
        this.l5Bean = l5Bean;
    }

    public LocationCommonBean getOrgBean() {
        return orgBean;
    }

    public void setOrgBean(LocationCommonBean orgBean) {
        this.orgBean = orgBean;
    }

    public DesignationEnrollCommonBean getDesgBean() {
        return desgBean;
    }

    public void setDesgBean(DesignationEnrollCommonBean desgBean) {
        this.desgBean = desgBean;
    }
}
