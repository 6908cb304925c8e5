/*
 * Holds the display fields of one shipment row for the list adapter. BmpList fills it through the
 * setters and leaves type_shipment unset.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

public class ModelBmp {
    /**
     * In BmpList, no_shipment holds the server's shipment_id and reference_ship holds the server's
     * no_shipment.
     */
    public String nama_sopir, nama_truk, jenis_truk, nama_gudang, type_shipment, no_shipment, reference_ship;

    /**
     * Used by BmpList, which then fills the fields one by one through the setters.
     */
    public ModelBmp() {

    }

    public String getJenis_truk() {
        return jenis_truk;
    }

    public void setJenis_truk(String jenis_truk) {
        this.jenis_truk = jenis_truk;
    }

    public String getNama_gudang() {
        return nama_gudang;
    }

    public void setNama_gudang(String nama_gudang) {
        this.nama_gudang = nama_gudang;
    }

    public String getNama_sopir() {
        return nama_sopir;
    }

    public void setNama_sopir(String nama_sopir) {
        this.nama_sopir = nama_sopir;
    }

    public String getNama_truk() {
        return nama_truk;
    }

    public void setNama_truk(String nama_truk) {
        this.nama_truk = nama_truk;
    }

    public String getNo_shipment() {
        return no_shipment;
    }

    public void setNo_shipment(String no_shipment) {
        this.no_shipment = no_shipment;
    }

    public String getReference_ship() {
        return reference_ship;
    }

    public void setReference_ship(String reference_ship) {
        this.reference_ship = reference_ship;
    }

    public String getType_shipment() {
        return type_shipment;
    }

    public void setType_shipment(String type_shipment) {
        this.type_shipment = type_shipment;
    }

    /**
     * Arguments follow the field declaration order. Because all seven are Strings, passing two of
     * them in the wrong order still compiles.
     */
    public ModelBmp(String nama_sopir, String nama_truk, String jenis_truk, String nama_gudang, String type_shipment, String no_shipment, String reference_ship) {
        this.nama_sopir = nama_sopir;
        this.nama_truk = nama_truk;
        this.jenis_truk = jenis_truk;
        this.nama_gudang = nama_gudang;
        this.type_shipment = type_shipment;
        this.no_shipment = no_shipment;
        this.reference_ship = reference_ship;
    }
}
