/*
 * Plain data holder for one event item, with public fields and no methods; Event keeps a list of
 * these.
 */
package net.midezo.yasea.demo.models;

public class ContentEvent {
    public Object publish_url;
    public String thumbnail_url;
    public Integer customer_id;
    public String type;
    public String description;
    public Integer id;
    public String created;
    public String keywords;
    public String modified;
    public String title;
    public String location;
    public Integer publish;
}
