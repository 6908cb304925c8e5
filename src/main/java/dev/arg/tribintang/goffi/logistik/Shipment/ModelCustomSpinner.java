/*
 * Plain data holder for one spinner entry, with id_kuli, nama_kuli, loc_code, noktp and absen kept
 * as strings; it can be filled through the setters after the empty constructor, or all at once
 * through the five-argument constructor.
 */
package dev.arg.tribintang.goffi.logistik.Shipment;

public class ModelCustomSpinner {
    private String id_kuli, nama_kuli,loc_code,noktp,absen;

    public ModelCustomSpinner() {
    }

    public String getAbsen() {
        return absen;
    }

    public String getId_kuli() {
        return id_kuli;
    }

    public String getLoc_code() {
        return loc_code;
    }

    public String getNama_kuli() {
        return nama_kuli;
    }

    public String getNoktp() {
        return noktp;
    }

    public void setAbsen(String absen) {
        this.absen = absen;
    }

    public void setId_kuli(String id_kuli) {
        this.id_kuli = id_kuli;
    }

    public void setLoc_code(String loc_code) {
        this.loc_code = loc_code;
    }

    public void setNama_kuli(String nama_kuli) {
        this.nama_kuli = nama_kuli;
    }

    public void setNoktp(String noktp) {
        this.noktp = noktp;
    }

    /**
     * Arguments map in order to id_kuli, nama_kuli, loc_code, noktp and absen; the parameter
     * locCode feeds loc_code.
     */
    public ModelCustomSpinner(String id_kuli, String nama_kuli, String locCode, String noktp, String absen) {
        this.id_kuli = id_kuli;
        this.nama_kuli = nama_kuli;
        this.loc_code = locCode;
        this.noktp = noktp;
        this.absen = absen;
    }

}
