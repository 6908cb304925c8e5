/*
 * Carries one delivery order for adapterShipmentDo. no_do and nama_toko fill the card,
 * statusmandor and statuskoor pick its icon, and nama_sopir, nama_truk, jenis_truk, alamat, id_spj
 * and no_spj travel as extras to shipmentListDetail when the card is tapped. Unlike
 * modelShipmentDetail, the two flags are ints, and only the value 1 counts as set.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

public class modelShipmentDo {
    public String nama_sopir;
    public String nama_truk;
    public String jenis_truk;
    public String no_do;
    public String nama_toko;
    public String alamat;
    public String id_spj;
    public String no_spj;
    public String status;
    /**
     * An int field defaults to 0 when never assigned, which the adapter treats as not set.
     */
    public int statuskoor;
    public int statusmandor;

    public modelShipmentDo() {

    }

    public String getAlamat() {
        return alamat;
    }

    public String getId_spj() {
        return id_spj;
    }

    public String getJenis_truk() {
        return jenis_truk;
    }

    public String getNama_sopir() {
        return nama_sopir;
    }

    public String getNama_toko() {
        return nama_toko;
    }

    public String getNama_truk() {
        return nama_truk;
    }

    public String getNo_do() {
        return no_do;
    }

    public String getNo_spj() {
        return no_spj;
    }

    public String getStatus() {
        return status;
    }
    public int getStatuskoor() {
        return statuskoor;
    }
    public int getStatusmandor() {
        return statusmandor;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setId_spj(String id_spj) {
        this.id_spj = id_spj;
    }

    public void setJenis_truk(String jenis_truk) {
        this.jenis_truk = jenis_truk;
    }

    public void setNama_sopir(String nama_sopir) {
        this.nama_sopir = nama_sopir;
    }

    public void setNama_toko(String nama_toko) {
        this.nama_toko = nama_toko;
    }

    public void setNama_truk(String nama_truk) {
        this.nama_truk = nama_truk;
    }

    public void setNo_do(String no_do) {
        this.no_do = no_do;
    }

    public void setNo_spj(String no_spj) {
        this.no_spj = no_spj;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatuskoor(int statuskoor) {
        this.statuskoor = statuskoor;
    }

    public void setStatusmandor(int statusmandor) {
        this.statusmandor = statusmandor;
    }

    /**
     * Takes statuskoor before statusmandor; both are ints, so a swapped call still compiles but
     * flips the card icon.
     */
    public modelShipmentDo(String nama_sopir, String nama_truk, String jenis_truk, String no_do, String nama_toko, String alamat, String id_spj, String no_spj, String status,int statuskoor,int statusmandor) {
        this.nama_sopir = nama_sopir;
        this.nama_truk = nama_truk;
        this.jenis_truk = jenis_truk;
        this.no_do = no_do;
        this.nama_toko = nama_toko;
        this.alamat = alamat;
        this.id_spj = id_spj;
        this.no_spj = no_spj;
        this.status = status;
        this.statusmandor = statusmandor;
        this.statuskoor = statuskoor;
    }
}
