package com.melverel.proxy.customer.subaccount.model;

/**
 * One choice of the account filter list: the shown name and the account id it stands for.
 */
public class CategoryItem {

    private String name;
    private String id;

    public CategoryItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
