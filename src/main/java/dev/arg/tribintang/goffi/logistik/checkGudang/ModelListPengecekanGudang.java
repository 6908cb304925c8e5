/*
 * Gson mapping of the checklist response parsed by ActivityCheckGudang.fetchData. Each item
 * carries its id and desc from the server. Before upload, checkKosong fills status and memo_kirim
 * in each item and serializes the whole item list back to JSON.
 */
package dev.arg.tribintang.goffi.logistik.checkGudang;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListPengecekanGudang implements Serializable
{

    @SerializedName("status")
    public int status;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("data")
    public List<ModelItemPengecekanGudang> data;




    public static class ModelItemPengecekanGudang implements Serializable
    {

        @SerializedName("id")
        public String id;

        @SerializedName("desc")
        public String desc;

        @SerializedName("status")
        public int status; //yes=1,no=-1, 0=not yet

        @SerializedName("memo_kirim")
        public String memo_kirim;


    }


}
