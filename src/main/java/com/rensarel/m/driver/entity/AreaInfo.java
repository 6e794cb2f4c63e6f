/*
 * Holds one resolved place (map city and area codes, coordinates and address parts) and passes
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same eight fields in the same order. time is not written, so it comes back null after
 * unparcelling.
 */
package com.rensarel.m.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaInfo implements Parcelable{

    public String cityCode;//高德地图城市编码
    public String adCode;//高德地图地区编码
    public double latitube;//纬度
    public double longitude;//经度
    public String province;
    public String city;
    public String district;
    public String detailAddress;
    public String time;


    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data carries no field names, so any field added here must be read at the same
     * position in the constructor below.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cityCode);
        parcel.writeString(adCode);
        parcel.writeDouble(latitube);
        parcel.writeDouble(longitude);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(detailAddress);

    }

    public AreaInfo() {
    }

    protected AreaInfo(Parcel in) {
        cityCode = in.readString();
        adCode = in.readString();
        latitube = in.readDouble();
        longitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        detailAddress = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances.
     */
    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel in) {
            return new AreaInfo(in);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };
}
