/*
 * Gson-bound reply for a DO list: the requested date range, customer data, a total, the DO rows
 * and session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelDODcoumentList implements Serializable {
	@SerializedName("fromDate")		    public String fromDate;
	@SerializedName("toDate")	 	    public String toDate;
	@SerializedName("customer")			public String customer;
	@SerializedName("total")			public double total;
	/**
	 * Left null by Gson when the reply has no DOs key.
	 */
	@SerializedName("DOs")				public List<ModelDO> DOs;
	@SerializedName("sessionData")		public ModelLogin sessionData;
    @SerializedName("customerCode")		public String customerCode;
}
