/*
 * Holds one branch record. Gson reads it through the @SerializedName keys. Firebase Realtime
 * Database does not use @SerializedName and maps by public field name instead, and
 * @IgnoreExtraProperties makes it skip stored properties that have no matching field.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@IgnoreExtraProperties
public class ModelCabang implements Serializable {

    @SerializedName("branch_ref")
    public String branch_ref;
    /**
     * Several fields are named differently from their JSON keys: Java code uses br_name,
     * br_address, latitude and longitude, while the payload uses branch_name, address, lat and
     * lng.
     */
    @SerializedName("branch_name")
    public String br_name;
    @SerializedName("branch_code")
    public String branch_code;
    @SerializedName("address")
    public String br_address;
    /**
     * A missing or null lat or lng leaves the primitive at 0.0, which cannot be told apart from a
     * real zero coordinate.
     */
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("keakuratan")
    public double keakuratan;

    @SerializedName("default_location")
    public String default_location;

    @SerializedName("_prov")
    public String salesProv;
    @SerializedName("_kab")
    public String salesKab;
    @SerializedName("_area")
    public String salesArea;

    @SerializedName("id_area")
    public String area_code;
    @SerializedName("id_kab")
    public String kab_code;

}
