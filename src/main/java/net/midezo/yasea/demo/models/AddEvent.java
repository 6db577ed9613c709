/*
 * Plain data holder for one event record, with public fields for dates, text, several URLs, a
 * location and ids, and no methods.
 */
package net.midezo.yasea.demo.models;

public class AddEvent {
    public String start_date;
    public String expiry_date;
    public String title;
    public String keywords;
    public String description;
    public String url_thumbnail;
    public String url_hls;
    public String url_share;
    public String url_archive;
    public String created;
    public String publish_url;
    /**
     * Typed as Object, so location can hold a value of any shape.
     */
    public Object location;
    public String customer_id;
    public Integer event_id;
    public Integer publish;
}
