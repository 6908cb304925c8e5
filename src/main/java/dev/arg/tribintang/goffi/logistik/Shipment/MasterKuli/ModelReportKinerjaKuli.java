/*
 * Gson fills each of the nine String fields from the same-named JSON key and leaves absent keys
 * null; no value is parsed into a number or date here.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelReportKinerjaKuli implements Serializable {
    @SerializedName("id_kuli")
    public String id_kuli;

    @SerializedName("nama_kuli")
    public String nama_kuli;

    @SerializedName("id_mandor")
    public String id_mandor;

    @SerializedName("mandor")
    public String mandor;

    @SerializedName("datestamp_ship")
    public String datestamp_ship;

    @SerializedName("mulai_shipment")
    public String mulai_shipment;

    @SerializedName("durasi_waktu")
    public String durasi_waktu;

    @SerializedName("id")
    public String id;

    @SerializedName("id_line_do")
    public String id_line_do;
}
