/*
 * Gson-mapped top-level response holding the company name, role strings, login session and module
 * list; being Serializable lets it travel in an Intent or Bundle.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class MainModel implements Serializable {
    @SerializedName("namaPerusahaan")
    public String namaPerusahaan;
    @SerializedName("rolematric")
    public String[] rolematric;
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("modules")
    public List<ModelModul> modules;
}
