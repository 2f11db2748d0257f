/*
 * Holds one province's freight charge: the province id, its name and the expense as a double. It
 * can be flattened two ways, by Android's Parcel through writeToParcel and CREATOR, or by Java
 * serialization, so the same list can be handed between screens either way.
 */
package com.fenmedex.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 运费: the freight a dove costs to send to one province (doveInfoTransportationExpBeanList).
 * The list goes to the pay screens through putParcelableArrayListExtra and, from the detail
 * screen, as a Serializable extra, so it is both.
 */
public class ExemptionModel implements Parcelable, Serializable {
    private int provinceId;
    private String provinceName;
    /**
     * Freight for this province as a double, for example 12.5; it is 0.0 until set.
     */
    private double transportationExpense;

    public ExemptionModel() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (int, String, double);
     * reordering one side without the other garbles every value.
     */
    protected ExemptionModel(Parcel in) {
        provinceId = in.readInt();
        provinceName = in.readString();
        transportationExpense = in.readDouble();
    }

    /**
     * Android finds this static CREATOR by name to rebuild objects from a Parcel; newArray only
     * allocates slots, and all of them are null.
     */
    public static final Creator<ExemptionModel> CREATOR = new Creator<ExemptionModel>() {
        @Override
        public ExemptionModel createFromParcel(Parcel in) {
            return new ExemptionModel(in);
        }

        @Override
        public ExemptionModel[] newArray(int size) {
            return new ExemptionModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeDouble(transportationExpense);
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public double getTransportationExpense() {
        return transportationExpense;
    }

    public void setTransportationExpense(double transportationExpense) {
        this.transportationExpense = transportationExpense;
    }
}
