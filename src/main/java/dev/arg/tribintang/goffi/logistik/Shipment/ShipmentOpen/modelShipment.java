/*
 * Holds the header fields of one shipment as seven public strings, with getters and setters that
 * do no checks. An instance can start empty and be filled through the setters, or be built whole
 * with the seven-argument constructor.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

public class modelShipment {
    public String jenis_truk;
    public String nama_gudang;
    public String nama_sopir;
    public String nama_truk;
    public String no_shipment;
    public String reference_ship;
    public String type_shipment;

    public modelShipment() {
    }

    public String getJenis_truk() {
        return jenis_truk;
    }

    public String getNama_gudang() {
        return nama_gudang;
    }

    public String getNama_sopir() {
        return nama_sopir;
    }

    public String getNama_truk() {
        return nama_truk;
    }

    public String getNo_shipment() {
        return no_shipment;
    }

    public String getReference_ship() {
        return reference_ship;
    }

    public String getType_shipment() {
        return type_shipment;
    }

    public void setJenis_truk(String jenis_truk) {
        this.jenis_truk = jenis_truk;
    }

    public void setNama_gudang(String nama_gudang) {
        this.nama_gudang = nama_gudang;
    }

    public void setNama_sopir(String nama_sopir) {
        this.nama_sopir = nama_sopir;
    }

    public void setNama_truk(String nama_truk) {
        this.nama_truk = nama_truk;
    }

    public void setNo_shipment(String no_shipment) {
        this.no_shipment = no_shipment;
    }

    public void setReference_ship(String reference_ship) {
        this.reference_ship = reference_ship;
    }

    public void setType_shipment(String type_shipment) {
        this.type_shipment = type_shipment;
    }

    /**
     * The argument order differs from the field declarations, and since all arguments are strings
     * a swapped pair still compiles, so callers must follow this order.
     */
    public modelShipment(String nama_sopir, String nama_truk, String jenis_truk, String nama_gudang, String type_shipment, String no_shipment, String reference_ship) {
        this.nama_sopir = nama_sopir;
        this.nama_truk = nama_truk;
        this.jenis_truk = jenis_truk;
        this.nama_gudang = nama_gudang;
        this.type_shipment = type_shipment;
        this.no_shipment = no_shipment;
        this.reference_ship = reference_ship;
    }
}
