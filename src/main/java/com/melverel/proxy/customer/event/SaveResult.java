/*
 * Outcome of a remark or probe save. It extends OperationResult with the customer id, the remark
 * and the probe flag. The probe flag stays false until setProbe is called.
 */
package com.melverel.proxy.customer.event;

public class SaveResult extends OperationResult {
    private String etId;
    private String remark;
    private boolean probe;

    public SaveResult(boolean success, String message) {
        super(success, message);
    }

    public void setEtId(String etId) {
        this.etId = etId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isProbe() {
        return probe;
    }

    public void setProbe(boolean probe) {
        this.probe = probe;
    }
}
