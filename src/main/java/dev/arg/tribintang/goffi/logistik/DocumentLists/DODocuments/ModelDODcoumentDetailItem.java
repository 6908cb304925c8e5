/*
 * One item line of a DO detail, with material name, number, unit, quantity, price and line total
 * mapped from the named JSON keys by Gson.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDODcoumentDetailItem implements Serializable {
    @SerializedName("namaMaterial")		    public String namaMaterial;
    @SerializedName("nomorMaterial")		public String nomorMaterial;
    @SerializedName("satuan")				public String satuan;
    @SerializedName("qty")		            public double qty;
    @SerializedName("price")		        public double price;
    @SerializedName("total")			    public double total;
}
