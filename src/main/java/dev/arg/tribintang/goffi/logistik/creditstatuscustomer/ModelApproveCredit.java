/*
 * Holds one credit status approval record as fifteen String fields. Each field can be read or
 * written directly or through its getter and setter, and both routes touch the same field. There
 * is an empty constructor and one that fills every field by position. No method checks or changes
 * a value: nulls and any text are stored exactly as given.
 */
package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

/**
 * Public fields and accessors share state, so a value set either way is seen both ways.
 */
public class ModelApproveCredit {
    public String id;
    public String id_toko;
    public String id_sales;
    public String nama_sales;
    public String nama_toko;
    public String alamat_toko;
    public String credit_status_lama;
    public String credit_status_baru;
    /**
     * Date and time are kept as plain strings, so any format is stored unchanged and never parsed.
     */
    public String tanggal;
    public String jam;
    /**
     * The getter and setter reuse this exact spelling, getAprroval and setAprroval.
     */
    public String aprroval;
    public String comment;
    public String id_debtor;
    public String koordinator;
    public String idini;

    /**
     * Leaves every field null until a setter or direct assignment fills it.
     */
    public ModelApproveCredit() {
    }

    public String getId() {
        return id;
    }

    public String getId_toko() {
        return id_toko;
    }

    public String getId_sales() {
        return id_sales;
    }

    public String getNama_sales() {
        return nama_sales;
    }

    public String getNama_toko() {
        return nama_toko;
    }

    public String getAlamat_toko() {
        return alamat_toko;
    }

    public String getCredit_status_lama() {
        return credit_status_lama;
    }

    public String getCredit_status_baru() {
        return credit_status_baru;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam() {
        return jam;
    }

    public String getAprroval() {
        return aprroval;
    }

    public String getComment() {
        return comment;
    }

    public String getId_debtor() {
        return id_debtor;
    }

    public String getKoordinator() {
        return koordinator;
    }

    public String getIdini() {
        return idini;
    }

    /**
     * Setters assign without checks, so null or empty strings are accepted.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setId_toko(String id_toko) {
        this.id_toko = id_toko;
    }

    public void setId_sales(String id_sales) {
        this.id_sales = id_sales;
    }

    public void setNama_sales(String nama_sales) {
        this.nama_sales = nama_sales;
    }

    public void setNama_toko(String nama_toko) {
        this.nama_toko = nama_toko;
    }

    public void setAlamat_toko(String alamat_toko) {
        this.alamat_toko = alamat_toko;
    }

    public void setCredit_status_lama(String credit_status_lama) {
        this.credit_status_lama = credit_status_lama;
    }

    public void setCredit_status_baru(String credit_status_baru) {
        this.credit_status_baru = credit_status_baru;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public void setJam(String jam) {
        this.jam = jam;
    }

    public void setAprroval(String aprroval) {
        this.aprroval = aprroval;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId_debtor(String id_debtor) {
        this.id_debtor = id_debtor;
    }

    public void setKoordinator(String koordinator) {
        this.koordinator = koordinator;
    }

    public void setIdini(String idini) {
        this.idini = idini;
    }

    /**
     * Parameters follow the field declaration order and are all String, so two swapped arguments
     * compile without error and land in the wrong fields.
     */
    public ModelApproveCredit(String id, String id_toko, String id_sales, String nama_sales, String nama_toko, String alamat_toko, String credit_status_lama, String credit_status_baru, String tanggal, String jam, String aprroval, String comment, String id_debtor, String koordinator, String idini) {
        this.id = id;
        this.id_toko = id_toko;
        this.id_sales = id_sales;
        this.nama_sales = nama_sales;
        this.nama_toko = nama_toko;
        this.alamat_toko = alamat_toko;
        this.credit_status_lama = credit_status_lama;
        this.credit_status_baru = credit_status_baru;
        this.tanggal = tanggal;
        this.jam = jam;
        this.aprroval = aprroval;
        this.comment = comment;
        this.id_debtor = id_debtor;
        this.koordinator = koordinator;
        this.idini = idini;
    }
}
