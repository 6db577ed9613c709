/*
 * Wraps a list of ContentEvent items with size and code integers.
 */
package net.midezo.yasea.demo.models;

import java.util.ArrayList;
import java.util.List;

public class Event {
    /**
     * Starts as an empty list, so it is non-null until reassigned.
     */
    public List<ContentEvent> data = new ArrayList<>();
    public Integer size;
    public Integer code;
}
