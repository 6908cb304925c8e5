/*
 * Gson target shared by ListKuli, which reads listKuli, and ReportAbsensiKuli, which reads
 * reports; both lists use the same element type, and a key missing from the body leaves its field
 * null. Because the class is Serializable, each activity saves a whole parsed instance under
 * "model".
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelReportAbsensiKuli implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("listKuli")
    public List<ModelItemReportAbsensiKuli> listKuli;

    @SerializedName("reports")
    public List<ModelItemReportAbsensiKuli> reports;

    public class ModelItemReportAbsensiKuli implements Serializable {

        @SerializedName("id_kuli")
        public String id_kuli;

        @SerializedName("nama_kuli")
        public String nama_kuli;

        @SerializedName("noktp")
        public String noktp;

        @SerializedName("id_pengabsen")
        public String id_pengabsen;

        @SerializedName("pengabsen")
        public String pengabsen;

        /**
         * ListKuli treats exactly "1" as one state and every other value as the other.
         */
        @SerializedName("absen")
        public String absen;

        @SerializedName("id")
        public String id;

        @SerializedName("loc_code")
        public String loc_code;

        @SerializedName("tanggal_absen")
        public String tanggal_absen;

        @SerializedName("waktu_absen")
        public String waktu_absen;
    }
}
