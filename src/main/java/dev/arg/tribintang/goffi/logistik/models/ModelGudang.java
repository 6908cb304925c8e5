/*
 * Pairs kodeGudang with namaGudang, both strings that Gson fills under keys of the same name.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelGudang implements Serializable {

    @SerializedName("kodeGudang")
    public String kodeGudang;

    @SerializedName("namaGudang")
    public String namaGudang;
}
