/*
 * Carries one delivery-order line for adapterShipmentDetail, which shows its text fields and reads
 * its flags to pick the card state. Every field is a String, flags included: check and checkkoor
 * count as set only when equal to "1", and shipmentready counts as not ready only when it is "0".
 * listKuli holds JSON text rather than objects, and the adapter parses it into KuliDoItem entries
 * at each bind. KuliDo and KuliDoItem give that JSON its shape.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class modelShipmentDetail {
    public String stock_id;
    public String description;
    public String qty;
    public String id_line_do;
    public String check;
    public String satuan;
    public String koefisien;
    public String berat;
    public String memo;
    public String checkkoor;
    public String datestamp_flag_koor;
    public String nama_kuli;
    public String shipmentready;
    /**
     * Raw JSON array text, parsed at bind; a null value shows as no kuli.
     */
    public String listKuli;

    public modelShipmentDetail() {

    }

    public String getBerat() {
        return berat;
    }

    public String getCheck() {
        return check;
    }

    public String getCheckkoor() {
        return checkkoor;
    }

    public String getDatestamp_flag_koor() {
        return datestamp_flag_koor;
    }

    public String getDescription() {
        return description;
    }

    public String getId_line_do() {
        return id_line_do;
    }

    public String getKoefisien() {
        return koefisien;
    }

    public String getMemo() {
        return memo;
    }

    public String getNama_kuli() {
        return nama_kuli;
    }

    public String getQty() {
        return qty;
    }

    public String getSatuan() {
        return satuan;
    }

    public String getShipmentready() {
        return shipmentready;
    }

    public String getStock_id() {
        return stock_id;
    }

    public String getListKuli() {
        return listKuli;
    }

    public void setListKuli(String listKuli) {
        this.listKuli = listKuli;
    }

    public void setBerat(String berat) {
        this.berat = berat;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setCheckkoor(String checkkoor) {
        this.checkkoor = checkkoor;
    }

    public void setDatestamp_flag_koor(String datestamp_flag_koor) {
        this.datestamp_flag_koor = datestamp_flag_koor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId_line_do(String id_line_do) {
        this.id_line_do = id_line_do;
    }

    public void setKoefisien(String koefisien) {
        this.koefisien = koefisien;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNama_kuli(String nama_kuli) {
        this.nama_kuli = nama_kuli;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    public void setShipmentready(String shipmentready) {
        this.shipmentready = shipmentready;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    /**
     * Fourteen strings in declaration order; a swapped pair still compiles, so callers must keep
     * this order.
     */
    public modelShipmentDetail(String stock_id, String description, String qty, String id_line_do, String check, String satuan, String koefisien, String berat, String memo, String checkkoor, String datestamp_flag_koor, String nama_kuli, String shipmentready, String listKuli) {
        this.stock_id = stock_id;
        this.description = description;
        this.qty = qty;
        this.id_line_do = id_line_do;
        this.check = check;
        this.satuan = satuan;
        this.koefisien = koefisien;
        this.berat = berat;
        this.memo = memo;
        this.checkkoor = checkkoor;
        this.datestamp_flag_koor = datestamp_flag_koor;
        this.nama_kuli = nama_kuli;
        this.shipmentready = shipmentready;
        this.listKuli =listKuli;
    }

    /**
     * Maps a JSON object whose listKuli key holds an array of KuliDoItem entries.
     */
    public class KuliDo implements Serializable
    {

        @SerializedName("listKuli")
        public List<KuliDoItem> listKuli;

    }

    public class KuliDoItem implements Serializable
    {
        @SerializedName("nama_kuli")
        public String nama_kuli;

        @SerializedName("id_kuli")
        public String id_kuli;
    }
}
