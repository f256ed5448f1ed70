/*
 * Gson fills this class from the detail reply, and it travels between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types, because a Parcel has no keys. The nested progress steps go through the same
 * pairing inside the list.
 */
package com.belvovia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One linkage with its progress (/rs/linkage/linkageDetail), read by Gson: the field names are the
 * keys. status is a number as text. Parcelable, as it is handed to the report and customer forms.
 */
public class LinkageDetails implements Parcelable {

    private String sn;
    private int type;
    /**
     * Holds a number as text, so it is parsed or compared as a String, not as an int.
     */
    private String status;
    private String customerName;
    private String gender;
    private String mobile;
    private String remarks;
    private String senderMemberName;
    private String senderMemberMobile;
    private String receiveMemberName;
    private String receiveMembeMobile;
    /**
     * Null when the reply has no express key. It goes through the Parcel as a typed list.
     */
    private List<Express> express;

    public String getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSenderMemberName() {
        return senderMemberName;
    }

    public String getSenderMemberMobile() {
        return senderMemberMobile;
    }

    public String getReceiveMemberName() {
        return receiveMemberName;
    }

    public String getReceiveMembeMobile() {
        return receiveMembeMobile;
    }

    public List<Express> getExpress() {
        return express;
    }

    /**
     * Java drops the implicit no-argument constructor once the Parcel constructor is declared.
     * This one keeps new LinkageDetails() available, and Gson calls a no-argument constructor when
     * one exists.
     */
    public LinkageDetails() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with the int read by
     * readInt. A field added or moved in one place and not the other shifts every later read.
     */
    protected LinkageDetails(Parcel in) {
        sn = in.readString();
        type = in.readInt();
        status = in.readString();
        customerName = in.readString();
        gender = in.readString();
        mobile = in.readString();
        remarks = in.readString();
        senderMemberName = in.readString();
        senderMemberMobile = in.readString();
        receiveMemberName = in.readString();
        receiveMembeMobile = in.readString();
        // Reads the count that writeTypedList wrote, then builds each step through
        // Express.CREATOR. A list written as null comes back null.
        express = in.createTypedArrayList(Express.CREATOR);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeInt(type);
        dest.writeString(status);
        dest.writeString(customerName);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeString(remarks);
        dest.writeString(senderMemberName);
        dest.writeString(senderMemberMobile);
        dest.writeString(receiveMemberName);
        dest.writeString(receiveMembeMobile);
        // Writes the size and then calls each step's writeToParcel. It must stay last, to match
        // the read at the end of the Parcel constructor.
        dest.writeTypedList(express);
    }

    /**
     * Android finds this public static field by its name CREATOR when it rebuilds the object from
     * a Parcel.
     */
    public static final Creator<LinkageDetails> CREATOR = new Creator<LinkageDetails>() {
        @Override
        public LinkageDetails createFromParcel(Parcel in) {
            return new LinkageDetails(in);
        }

        @Override
        public LinkageDetails[] newArray(int size) {
            return new LinkageDetails[size];
        }
    };

    /**
     * One step of the progress: its text and time.
     */
    public static class Express implements Serializable, Parcelable {
        /**
         * Also Serializable, because AbroadLandMyCustomerFiling, which is Serializable, holds a
         * list of these steps.
         */
        private String des;
        private String createDate;

        public Express() {
        }

        /**
         * Reads des, then createDate, matching the order written in writeToParcel below.
         */
        protected Express(Parcel in) {
            des = in.readString();
            createDate = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(des);
            dest.writeString(createDate);
        }

        public static final Creator<Express> CREATOR = new Creator<Express>() {
            @Override
            public Express createFromParcel(Parcel in) {
                return new Express(in);
            }

            @Override
            public Express[] newArray(int size) {
                return new Express[size];
            }
        };

        public String getDes() {
            return des;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
