/*
 * Parcelable holder for a header's text and whether it is expanded; the text is fixed at
 * construction and only the flag can change.
 */
package ru.pelraro.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderInfoState implements Parcelable {
    public static final Creator<HeaderInfoState> CREATOR = new Creator<HeaderInfoState>() {
        @Override
        public HeaderInfoState createFromParcel(Parcel in) {
            return new HeaderInfoState(in);
        }

        @Override
        public HeaderInfoState[] newArray(int size) {
            return new HeaderInfoState[size];
        }
    };

    private String text;
    private boolean expanded;

    /**
     * Reads in the order writeToParcel writes: the string, then a byte where any non-zero value
     * means expanded.
     */
    protected HeaderInfoState(Parcel in) {
        text = in.readString();
        expanded = in.readByte() != 0;
    }

    public HeaderInfoState(String text) {
        this.text = text;
        this.expanded = false;
    }

    public String getText() {
        return text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // The flag is written as byte 1 or 0, matching the != 0 test on read.
        dest.writeByte((byte) (expanded ? 1 : 0));
    }
}
