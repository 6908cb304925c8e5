/*
 * Bundles customer lookup data: session data plus lists of customers, payment terms, locations and
 * sales types, each filled by Gson from its key. Each class carries @IgnoreExtraProperties, so
 * Firebase skips unknown properties when reading it.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class ModelListCustomers implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("customers")
    public List<ModelCustomer> customers;

    @SerializedName("paymentterms")
    public List<ModelPaymentTerm> paymentterms;

    @SerializedName("locations")
    public List<ModelSalesLocation> locations;

    @SerializedName("salestypes")
    public List<ModelSalesType> salestypes;

    /**
     * The nested types are static, so they can be created without an enclosing ModelListCustomers
     * instance.
     */
    @IgnoreExtraProperties
    public static class ModelSalesType implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("sales_type")
        public String sales_type;

        /**
         * tax_included is a String rather than a boolean, so its value must be compared as text.
         */
        @SerializedName("tax_included")
        public String tax_included;
    }

    @IgnoreExtraProperties
    public static class ModelPaymentTerm implements Serializable {

        @SerializedName("terms")
        public String terms;

        @SerializedName("terms_indicator")
        public String terms_indicator;
    }

    @IgnoreExtraProperties
    public static class ModelSalesLocation implements Serializable {
        @SerializedName("loc_code")
        public String loc_code;

        @SerializedName("location")
        public String location;

    }
}
