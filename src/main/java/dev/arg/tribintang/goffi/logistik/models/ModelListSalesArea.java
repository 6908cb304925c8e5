/*
 * Carries session data and four lookup lists, holding sales areas, kab entries, provinces and
 * cabang entries. Each list uses a nested type and is read by Gson from its key.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListSalesArea implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    /**
     * Keys and field names cross over: the salesArea key fills areas, while the areas key fills
     * kabs.
     */
    @SerializedName("salesArea")
    public List<ModelSalesArea> areas;

    @SerializedName("areas")
    public List<ModelKabs> kabs;

    @SerializedName("provinces")
    public List<ModelProvs> provs;

    /**
     * Inside this class, the name ModelCabang refers to the nested type below, which shadows the
     * package's top-level ModelCabang, so cabangs holds entries with only id and cabang.
     */
    @SerializedName("cabang")
    public List<ModelCabang> cabangs;

    public class ModelSalesArea implements Serializable{

        @SerializedName("area_code")
        public String area_code;

        @SerializedName("regional")
        public String region;

        @SerializedName("regional_code")
        public String region_code;

        @SerializedName("provinsi")
        public String provinsi;

        @SerializedName("provinsi_code")
        public String prov_code;

        @SerializedName("lokasi")
        public String lokasi;

    }

    /**
     * In ModelKabs the key provinsi fills kode_provinsi, while in ModelProvs the same key fills
     * the provinsi name field, so the two must not be mixed up.
     */
    public class ModelKabs implements Serializable{

        @SerializedName("id")
        public String kode_wilayah;

        @SerializedName("kabupaten")
        public String wilayah;

        @SerializedName("id_cabang")
        public String kode_cabang;

        @SerializedName("provinsi")
        public String kode_provinsi;
    }

    public class ModelProvs implements Serializable{

        @SerializedName("id")
        public String kode_provinsi;

        @SerializedName("provinsi")
        public String provinsi;

    }

    public class ModelCabang implements Serializable{

        @SerializedName("id")
        public String kode_cabang;

        @SerializedName("cabang")
        public String cabang;

    }
}
