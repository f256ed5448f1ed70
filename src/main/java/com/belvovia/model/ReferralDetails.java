package com.belvovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One referral with its progress (/rs/referralCustomerMobile/referralCustomerDetail), read by
 * Gson: the field names are the keys. Each express entry is "time~state". Parcelable, as it is
 * handed to the report and customer forms.
 */
public class ReferralDetails implements Parcelable {

    private String sn;
    private int type;
    private String status;
    private String name;
    private String gender;
    private String mobile;
    private String area;
    private String leaveTime;
    private String arriveTime;
    private String arriveAdress;
    private String travelMode;
    private String rmk;
    private String memberName;
    private String memberMobile;
    private String belongToName;
    private String belongToMobile;
    private String[] express;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getArea() {
        return area;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveAdress() {
        return arriveAdress;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public String getRmk() {
        return rmk;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public String getBelongToName() {
        return belongToName;
    }

    public String getBelongToMobile() {
        return belongToMobile;
    }

    public String[] getExpress() {
        return express;
    }

    public ReferralDetails() {
    }

    protected ReferralDetails(Parcel in) {
        sn = in.readString();
        type = in.readInt();
        status = in.readString();
        name = in.readString();
        gender = in.readString();
        mobile = in.readString();
        area = in.readString();
        leaveTime = in.readString();
        arriveTime = in.readString();
        arriveAdress = in.readString();
        travelMode = in.readString();
        rmk = in.readString();
        memberName = in.readString();
        memberMobile = in.readString();
        belongToName = in.readString();
        belongToMobile = in.readString();
        express = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeInt(type);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(leaveTime);
        dest.writeString(arriveTime);
        dest.writeString(arriveAdress);
        dest.writeString(travelMode);
        dest.writeString(rmk);
        dest.writeString(memberName);
        dest.writeString(memberMobile);
        dest.writeString(belongToName);
        dest.writeString(belongToMobile);
        dest.writeStringArray(express);
    }

    public static final Creator<ReferralDetails> CREATOR = new Creator<ReferralDetails>() {
        @Override
        public ReferralDetails createFromParcel(Parcel in) {
            return new ReferralDetails(in);
        }

        @Override
        public ReferralDetails[] newArray(int size) {
            return new ReferralDetails[size];
        }
    };
}
