/*
 * Gson-mapped record of the signed-in user, Serializable for Bundles and Intents.
 */
package dev.arg.tribintang.goffi.logistik.modulLogin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelLogonDB implements Serializable {
    @SerializedName("name")
    public String name;

    /**
     * Several Java names differ from their JSON keys: role_id to roleId, user_id to id, id_routes
     * to routeId.
     */
    @SerializedName("role_id")
    public String roleId;

    @SerializedName("user_id")
    public String id;

    @SerializedName("position")
    public String position;

    @SerializedName("id_routes")
    public String routeId;

    @SerializedName("token")
    public String token;

    @SerializedName("loginAt")
    public String loginAt;

    @SerializedName("sales_id")
    public String salesId;
}
