package com.melverel.proxy.ticket.model;

/**
 * Plain mutable holder for one contact entry, filled and read only through setters and getters,
 * with no parsing or validation.
 */
public class ContactInfo {
    private int sequence;
    private String title;
    private String subtitle;
    private String summary;
    private String email;
    private String address;
    private String phone;
    private String nickname;
    private boolean verified;
    /**
     * flag has no getter and is read only through isAvailable. A new instance starts with level
     * and flag at 0 and verified at false.
     */
    private int level, flag;

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }



    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }



    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Derived from flag: a new instance has flag 0 and reports available until setFlag is called
     * with a nonzero value. For example, setFlag(1) makes this false and setFlag(0) makes it true
     * again.
     */
    public boolean isAvailable() {
        return this.flag == 0;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
