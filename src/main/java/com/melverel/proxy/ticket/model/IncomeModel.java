package com.melverel.proxy.ticket.model;

/**
 * One income card: a label and the figure shown under it.
 */
public class IncomeModel {

    private String label;
    private String info;

    public IncomeModel(String label, String info) {
        this.label = label;
        this.info = info;
    }

    public String getLabel() {
        return label;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "IncomeModel{label='" + label + "', info='" + info + "'}";
    }
}
