/*
 * Plain data holder for a user's account, profile, location and streaming fields, with no methods.
 */
package net.midezo.yasea.demo.models;

public class LoginInfo {
    /**
     * id and age are primitive ints, so they read as zero when never set, unlike the String
     * fields, which stay null.
     */
    public int id;
    public String username;
    public String email;
    public String first_name;
    public String last_name;
    public String stream_name;
    public String image;
    public String RTMP;
    public String hLS;
    public int age;
    public String dob;
    public String _long;
    public String lat;
    public String gender;
    public String city;
    public String state;
    public String country;
    public String contact_no;
    public String created_at;
    public String device_id;
}
