/*
 * Gson-mapped login response holding status, token, message and user identity, Serializable so it
 * can travel in a Bundle or Intent.
 */
package dev.arg.tribintang.goffi.logistik.modulLogin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelLogin implements Serializable {
    @SerializedName("loginStatus")
    public boolean loginStatus;

    @SerializedName("token")
    public String token;

    @SerializedName("message")
    public String message;

    @SerializedName("name")
    public String name;

    /**
     * JSON keys stay snake_case here, unlike the Java names in ModelLogonDB.
     */
    @SerializedName("user_id")
    public String user_id;

    @SerializedName("position")
    public String position;

    @SerializedName("role_id")
    public String role_id;

    @SerializedName("sales_id")
    public String sales_id;
}
