/*
 * One line of a ModelCreateGR list: an item string and its quantity, which reads 0.0 when absent.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelCreateGRItem implements Serializable {

    @SerializedName("item")
    public String item;

    @SerializedName("qty")
    public double qty;

}
