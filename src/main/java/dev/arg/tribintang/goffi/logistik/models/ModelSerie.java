/*
 * Describes one series by title, id, color string and an array of values; the serieId field is
 * read from the key seriesId.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSerie implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("seriesId")
    public int serieId;

    @SerializedName("color")
    public String color;

    @SerializedName("valueSet")
    public double[] valueSet;
}
