/*
 * Pairs kodeSupplier with namaSupplier, both strings that Gson reads under keys of the same name.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSupplier implements Serializable {

    @SerializedName("kodeSupplier")
    public String kodeSupplier;

    @SerializedName("namaSupplier")
    public String namaSupplier;
}
