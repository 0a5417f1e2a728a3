/*
 * A read-only page of messages: with no setters, values can only arrive by reflection, such as
 * gson's, and list stays null when it is absent.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's banned-account messages.
 */
public class BannedMessageBean implements Serializable {

    private int page;

    private int total;

    private ArrayList<Message> list;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<Message> getList() {
        return list;
    }

    /**
     * This class is static, so it can be created without an outer instance; content and time are
     * both plain strings.
     */
    public static class Message implements Serializable {

        private String content;

        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
