package com.zalvilin.beans;

/**
 * Hardware and software details of the device.
 */
public class UserDeviceSpecificationBean {

    /**
     * Every field is held as given. This class measures nothing and checks no format.
     */
    private String android_id;
    private String modelName;
    /**
     * version and myVersion are separate strings. Setting one leaves the other unchanged.
     */
    private String version;
    private String myVersion;
    private String phoneType;
    private String carrierName;
    private String hardware;
    /**
     * totalRam and resolution are strings, so any unit or separator rides along in the text.
     */
    private String totalRam;
    /**
     * The only numeric field. It reads as 0.0 until set.
     */
    private double screenSize;
    private String resolution;
    private String glEngineName;

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMyVersion() {
        return myVersion;
    }

    public void setMyVersion(String myVersion) {
        this.myVersion = myVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getTotalRam() {
        return totalRam;
    }

    public void setTotalRam(String totalRam) {
        this.totalRam = totalRam;
    }

    public double getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(double screenSize) {
        this.screenSize = screenSize;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getGlEngineName() {
        return glEngineName;
    }

    public void setGlEngineName(String glEngineName) {
        this.glEngineName = glEngineName;
    }
}
