/*
 * Maps a reply holding an integer status, a pesan string and a gcmId string; a missing status
 * reads as 0.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelCatatGCMIDKeServer implements Serializable {

    @SerializedName("status")
    public int status;

    @SerializedName("pesan")
    public String pesan;

    @SerializedName("gcmId")
    public String gcmId;
}
