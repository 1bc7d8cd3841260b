/*
 * Parcelable text entry with id, text, type and remark; both public constructors set type to 1.
 * equals compares id, text and remark, while hashCode uses only id and text, so equal items still
 * hash alike.
 */
package com.melverel.proxy.ticket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextItem implements Parcelable {

    private String id;
    private String text;
    private int type;
    private String remark;

    public TextItem() {
        type = 1;
    }

    public TextItem(String text) {
        this.type = 1;
        this.text = text;
    }

    public String getText() {
        // Requires text to be set, because the no-arg constructor leaves it null. Empty text, or
        // text containing a newline, reads as "". For example, "a\nb" returns "".
        if (text.isEmpty() || text.contains("\n")) return "";
        return text;
    }

    public String getRemark() {
        // Null becomes "" and surrounding whitespace is trimmed. equals compares the raw field,
        // not this result.
        return remark != null ? remark.trim() : "";
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextItem textItem = (TextItem) o;
        // A null id, text or remark on this side throws NullPointerException, which the catch
        // turns into false. So an item with a null remark equals only itself.
        try {
            return id.equals(textItem.id) && text.equals(textItem.text) && remark.equals(textItem.remark);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // id and text must be non-null here. Leaving remark out keeps the hash contract, because
        // equal items always share id and text.
        int result = id.hashCode();
        result = 31 * result + text.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeInt(this.type);
        dest.writeString(this.remark);
    }

    /**
     * Reads in the same order writeToParcel wrote: id, text, type, remark.
     */
    protected TextItem(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.type = in.readInt();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<TextItem> CREATOR = new Parcelable.Creator<TextItem>() {
        @Override
        public TextItem createFromParcel(Parcel source) {
            return new TextItem(source);
        }

        @Override
        public TextItem[] newArray(int size) {
            return new TextItem[size];
        }
    };
}
