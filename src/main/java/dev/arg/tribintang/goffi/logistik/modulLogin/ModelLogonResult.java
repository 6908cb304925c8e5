/*
 * Gson-mapped logon result holding status, error text, name, work unit, numeric role and token.
 */
package dev.arg.tribintang.goffi.logistik.modulLogin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelLogonResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("loginStatus")
    public boolean loginStatus;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("name")
    public String name;

    @SerializedName("unitKerja")
    public String unitKerja;

    @SerializedName("roleId")
    public int roleId;

    @SerializedName("token")
    public String token;

    public ModelLogonResult() { }
}
