/*
 * Holds the server's JSON for drivers and attendance reports, which Gson maps through the
 * SerializedName keys. Being Serializable lets MasterSupir put it in a Bundle. listSupir feeds the
 * driver lists and reports feeds the report list.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelSupir implements Serializable {

    @SerializedName("listSupir")
    public List<ModelSupirItem> listSupir;

    public class ModelSupirItem implements Serializable {

        @SerializedName("driver_id")
        public String driver_id;

        @SerializedName("fullname")
        public String fullname;

        @SerializedName("ktp")
        public String ktp;

        @SerializedName("loc_code")
        public String loc_code;

        /**
         * The adapters treat 1 as present and every other value as not present.
         */
        @SerializedName("absen")
        public int absen;

    }

    @SerializedName("reports")
    public List<ModelReportAbsensiSupir> reports;

    public class ModelReportAbsensiSupir implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("id_supir")
        public String id_supir;

        @SerializedName("fullname")
        public String fullname;

        @SerializedName("tanggal_absen")
        public String tanggal_absen;

        @SerializedName("waktu_absen")
        public String waktu_absen;

        @SerializedName("id_pengabsen")
        public String id_pengabsen;

        @SerializedName("pengabsen")
        public String pengabsen;

    }

}
