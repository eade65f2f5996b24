/*
 * Carries one page of alerts plus its paging counts, filled by Gson from JSON and able to travel
 * through an Android Parcel, for example inside an Intent or Bundle. writeToParcel and the Parcel
 * constructor form a pair: each handles the same six values in one fixed order. A value added to
 * one must be added to the other at the same position, or every later read picks up the wrong
 * data.
 */
package com.zenlenor.admtrafic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertPage implements Parcelable {
    /**
     * Kept as a String, like currentPage, so it goes through writeString and readString rather
     * than the int methods used for the three counts.
     */
    @SerializedName("totalAlerte")
    private String totalAlerte;

    @SerializedName("numberActifs")
    private int numberActifs;

    @SerializedName("totalResultPerPage")
    private int totalResultPerPage;

    @SerializedName("totalPages")
    private int totalPages;

    @SerializedName("currentPage")
    private String currentPage;

    @SerializedName("alertes")
    private ArrayList<Alert> alertes;


    public ArrayList<Alert> getAlertes() {
        return alertes;
    }

    public void setNumberActifs(int numberActifs) {
        this.numberActifs = numberActifs;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setAlertes(ArrayList<Alert> alertes) {
        this.alertes = alertes;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }


    public void setTotalAlerte(String totalAlerte) {
        this.totalAlerte = totalAlerte;
    }

    public int getNumberActifs() {
        return numberActifs;
    }

    public void setTotalResultPerPage(int totalResultPerPage) {
        this.totalResultPerPage = totalResultPerPage;
    }

    public int getTotalPages() {
        return totalPages;
    }


    public AlertPage() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected AlertPage(Parcel in) {
        // The list comes first because writeToParcel writes it first; readArrayList is given
        // Alert's class loader so it can load the element class.
        alertes = in.readArrayList(Alert.class.getClassLoader());
        totalAlerte = in.readString();
        numberActifs = in.readInt();
        totalResultPerPage = in.readInt();
        totalPages = in.readInt();
        currentPage = in.readString();
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild an
     * AlertPage from a Parcel or to allocate an array of them.
     */
    public static final Creator<AlertPage> CREATOR = new Creator<AlertPage>() {
        @Override
        public AlertPage createFromParcel(Parcel in) {
            return new AlertPage(in);
        }

        @Override
        public AlertPage[] newArray(int size) {
            return new AlertPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(alertes);
        dest.writeString(totalAlerte);
        dest.writeInt(numberActifs);
        dest.writeInt(totalResultPerPage);
        dest.writeInt(totalPages);
        dest.writeString(currentPage);
    }
}
