package com.melverel.proxy.ticket.model;

/**
 * One second-level industry entry: id is the key and name the value of its level2 JSON pair.
 * checked marks the entry currently chosen in the category list.
 */
public class Category {

    private String id;
    private String name;
    private boolean checked;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
