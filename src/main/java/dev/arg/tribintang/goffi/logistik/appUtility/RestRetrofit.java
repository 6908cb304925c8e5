/*
 * Declares the Retrofit service for the logistics backend. Each method maps to one relative path,
 * and Retrofit builds the implementation that turns a call into an HTTP request. The raw
 * ResponseBody comes back unparsed, so callers read and decode the reply themselves. Most routes
 * take a token query parameter. The CreditStatus routes do not, and listTruckari sends tokenari
 * instead. Multipart methods expect RequestBody parts, such as those built by
 * RetrofitInstance.createPartFromString, and the checking and upload methods add a
 * MultipartBody.Part file. Nothing is sent until the returned Call is executed or enqueued, and
 * each Call object can run only once.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;


/**
 * No path starts with a slash, so Retrofit resolves each one against the base URL's path. The base
 * URL must end in a slash, or its last segment is replaced instead of extended.
 */
public interface RestRetrofit {

    /**
     * With encoded = true, Retrofit inserts the value as given, without percent-encoding. A token
     * holding characters such as &, = or a space must already be encoded by the caller, or it
     * splits or corrupts the query string. This POST declares no body parameters, so the token in
     * the URL is the whole input.
     */
    @POST("wsdl_batik/client/index.php/gudang")
    Call<ResponseBody> listGudang(@Query(value = "token", encoded = true) String token);

    /**
     * A null query argument makes Retrofit leave that key out of the URL rather than send it
     * empty. So a missing loc_code reaches the server as an absent parameter.
     */
    @GET("wsdl_batik/client/index.php/gudang/qty-onhand")
    Call<ResponseBody> listItemPerGudang(@Query(value = "loc_code", encoded = true) String loc,@Query(value = "token", encoded = true) String token);

    /**
     * Takes only the token, unlike listItemPerGudang, which narrows the same area of routes to one
     * loc_code.
     */
    @GET("wsdl_batik/client/index.php/gudang/gudang-on-hand")
    Call<ResponseBody> stockOpname(@Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/gudang/stock-opname")
    Call<ResponseBody> executeStock(@Part("stock_id") RequestBody stock_id, @Part("stock_opname") RequestBody memo,@Part("memo") RequestBody keterangan ,@Query(value = "token", encoded = true) String token);

    /**
     * This route names its filter date, while listShipmentDOne and most other routes name theirs
     * tanggal. The value must go to the key each route declares.
     */
    @GET("wsdl_batik/client/index.php/shipment")
    Call<ResponseBody> listShipment(@Query(value = "date", encoded = true) String tanggal, @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment/status")
    Call<ResponseBody> dashboardLogistic(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment/shipment-done-filter")
    Call<ResponseBody> listShipmentDOne(@Query(value = "tanggal", encoded = true) String tanggal, @Query(value = "token", encoded = true) String token);

    /**
     * listDo and listShipmentDetail both send a single id. They differ only in the path, list-do
     * against list-do-item.
     */
    @GET("wsdl_batik/client/index.php/shipment/list-do")
    Call<ResponseBody> listDo(@Query(value = "id", encoded = true) String id, @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment/list-do-item")
    Call<ResponseBody> listShipmentDetail(@Query(value = "id", encoded = true) String id, @Query(value = "token", encoded = true) String token);

    /**
     * Reads a fixed JSON resource under controllers instead of an index.php route. The token is
     * still appended as a query parameter.
     */
    @GET("wsdl_batik/client/controllers/ontrip.json")
    Call<ResponseBody> listShipmentCoba(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment/list-spj-open")
    Call<ResponseBody> listSpjOpen(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    /**
     * The payload is one data part. Retrofit does not run converters on RequestBody parts, so the
     * server receives exactly the text the caller puts into it.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/shipment/set-kuli")
    Call<ResponseBody> approveShipmentOpen(@Part("data") RequestBody data, @Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/shipment/checking-do")
    Call<ResponseBody> approveDoShipmentOpen(@Part("data") RequestBody data, @Query(value = "token", encoded = true) String token);

    @FormUrlEncoded
    @POST("wsdl_batik/client/index.php/shipment/set-kuli-shipping")
    Call<ResponseBody> setKuliShipping(@Field("data") String kuli, @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment/list-truk")
    Call<ResponseBody> listTruck(@Query(value = "token", encoded = true) String token);

    /**
     * Sends its key as tokenari, plus an action selector, both unencoded, to a Dashboard.php
     * script outside the index.php routes.
     */
    @GET("wsdl_batik/client/CreditStatus/Dashboard.php")
    Call<ResponseBody> listTruckari(@Query(value = "action", encoded = true) String action, @Query(value = "tokenari", encoded = true) String token);

    /**
     * A query-only POST: tanggal and token travel in the URL, as they do for listSupir below.
     */
    @POST("wsdl_batik/client/index.php/kuli")
    Call<ResponseBody> listKuli(@Query(value = "tanggal", encoded = true) String tanggal, @Query(value = "token", encoded = true) String token);

    @POST("wsdl_batik/client/index.php/supir")
    Call<ResponseBody> listSupir(@Query(value = "tanggal", encoded = true) String tanggal, @Query(value = "token", encoded = true) String token);

    /**
     * A GET that carries only the shipment id and token. No body is declared, so these two query
     * values are the whole request.
     */
    @GET("wsdl_batik/client/index.php/shipment/set-shipment-ready-koor")
    Call<ResponseBody> setShipmentReady(@Query(value = "id", encoded = true) String id, @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment/checking-do-koor")
    Call<ResponseBody> checkingDoKoor(@Query(value = "id", encoded = true) String id, @Query(value = "token", encoded = true) String token);

    /**
     * The Java parameter is named storeCode, but its value is sent under the key tanggal.
     */
    @GET("wsdl_batik/client/index.php/supplier-trans/grn-today-filter")
    Call<ResponseBody> listGrnFilterTanggal(@Query(value = "tanggal", encoded = true) String storeCode, @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/supplier-trans/grn-today")
    Call<ResponseBody> listSupplier(@Query(value = "token", encoded = true) String token);

    /**
     * All four filters are query values, and a null one is dropped from the URL. Each non-null
     * value is inserted unencoded, so a po containing a slash or space must be pre-encoded.
     */
    @GET("wsdl_batik/client/index.php/supplier-trans/list-item")
    Call<ResponseBody> listItemSupplier(@Query(value = "supplier_id", encoded = true) String supplier_id,@Query(value = "po", encoded = true) String po,@Query(value = "id_pt", encoded = true) String id_pt,@Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/credit-note/retur-purchase-order")
    Call<ResponseBody> insertReturItemPO(@Part("idsupplier") RequestBody supplier,
                                                  @Part("po") RequestBody po,
                                                  @Part("itemid") RequestBody item,
                                                  @Part("description") RequestBody name,
                                                  @Part("qty") RequestBody qty,
                                                  @Part("memo") RequestBody memo,
                                                  @Query(value = "token", encoded = true) String token);

    /**
     * The argument named po is sent under the key tanggal.
     */
    @GET("wsdl_batik/client/index.php/credit-note/report-retur-supplier")
    Call<ResponseBody> reportReturSupplierGRN(@Query(value = "tanggal", encoded = true) String po,@Query(value = "token", encoded = true) String token);


    @Multipart
    @POST("wsdl_batik/client/index.php/credit-note/deklarasi-retur")
    Call<ResponseBody> deklarasiRetur(@Part("debno") RequestBody debno,
                                     @Part("branchcode") RequestBody branchcode,
                                     @Part("noref") RequestBody noref,
                                     @Part("spj") RequestBody spj,
                                     @Part("itemid") RequestBody itemid,
                                     @Part("item") RequestBody item,
                                     @Part("qty") RequestBody qty,
                                     @Part("maxQty") RequestBody dus,
                                     @Part("memo") RequestBody box,
                                     @Part("gdsl") RequestBody gdsl,
                                     @Part("gdtj") RequestBody gdtj,
                                     @Part("tipe") RequestBody tipe,
                                     @Query(value = "token", encoded = true) String token);

    /**
     * Sends only the token. The approve and reject routes below then act on one record each by its
     * id.
     */
    @GET("wsdl_batik/client/index.php/credit-note/report-retur-by")
    Call<ResponseBody> customerDeniedInquiry(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/credit-note/approve-customer-denied")
    Call<ResponseBody> approveCustomerDenied(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/credit-note/approve-supplier-denied")
    Call<ResponseBody> approveSupplierDenied(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/credit-note/reject-customer-denied")
    Call<ResponseBody> rejectCustomerDenied(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/credit-note/reject-supplier-denied")
    Call<ResponseBody> rejectSupplierDenied(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/credit-note/report-retur")
    Call<ResponseBody> reportRetur(@Query(value = "tanggal", encoded = true) String tanggal,@Query(value = "token", encoded = true) String token);

    /**
     * The employee id is sent under the generic key id.
     */
    @GET("wsdl_batik/client/index.php/report-stock-orang-gudang")
    Call<ResponseBody> reportStockOrangGudang(@Query(value = "id", encoded = true) String idkaryawan,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/dashboard/dashboard-orang-gudang")
    Call<ResponseBody> mainDasbhoardGurang(@Query(value = "token", encoded = true) String token);

//absensi
    @GET("wsdl_batik/client/index.php/kuli/report-absensi")
    Call<ResponseBody> reportAbsensiKuli(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/supir/report-absensi")
    Call<ResponseBody> reportAbsensiSupir(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/kuli/report-kinerja")
    Call<ResponseBody> reportKinerjaKuli(@Query(value = "token", encoded = true) String token);

    /**
     * Retrofit form-encodes the fields id and tanggal. The supir counterpart below sends the same
     * two values as unencoded query parameters on a GET, so the caller must escape them
     * differently for the two routes.
     */
    @FormUrlEncoded
    @POST("wsdl_batik/client/index.php/kuli/presensi")
    Call<ResponseBody> absenKuli(@Field("id") String id,@Field("tanggal") String tanggal,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/supir/presensi")
    Call<ResponseBody> absenSupir(@Query(value = "id", encoded = true) String id,@Query(value = "tanggal", encoded = true) String tanggal,@Query(value = "token", encoded = true) String token);

    /**
     * Removes a presence record by its id. hapusAbsenSupir repeats this on the supir route.
     */
    @GET("wsdl_batik/client/index.php/kuli/hapus-presensi")
    Call<ResponseBody> hapusAbsenKuli(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/supir/hapus-presensi")
    Call<ResponseBody> hapusAbsenSupir(@Query(value = "id", encoded = true) String id,@Query(value = "token", encoded = true) String token);

    //Pengecekan gudang
    @GET("wsdl_batik/client/index.php/pengecekan-gudang/list")
    Call<ResponseBody> listPengecekanGudang(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/pengecekan-gudang/list-gudang")
    Call<ResponseBody> listGudangUntukCek(@Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/pengecekan-gudang/check")
    Call<ResponseBody> checkingGudang(@Part("data") RequestBody data, @Part MultipartBody.Part file, @Query(value = "loc_code", encoded = true) String locCode, @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/pengecekan-crane/list")
    Call<ResponseBody> checklistCrane(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/pengecekan-crane/list-crane-forklift")
    Call<ResponseBody> listCraneForklift(@Query(value = "token", encoded = true) String token);

    /**
     * Same shape as checkingGudang, keyed by asset_id instead of loc_code. checkingForklift uses
     * asset_id as well, and checkingTruck uses nopol.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/pengecekan-crane/check")
    Call<ResponseBody> checkingCrane(@Part("data") RequestBody data
            , @Part MultipartBody.Part file
            ,@Query(value = "asset_id", encoded = true) String assetID
            ,@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/pengecekan-forklift/list")
    Call<ResponseBody> checklistForklift(@Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/pengecekan-forklift/check")
    Call<ResponseBody> checkingForklift(@Part("data") RequestBody data, @Part MultipartBody.Part file,
                                       @Query(value = "asset_id", encoded = true) String assetID,
                                       @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/pengecekan-truk/list")
    Call<ResponseBody> checklistTrck(@Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/pengecekan-truk/check")
    Call<ResponseBody> checkingTruck(@Part("data") RequestBody data, @Part MultipartBody.Part file,
                                    @Query(value = "nopol", encoded = true) String nopol,
                                    @Query(value = "token", encoded = true) String token);

    /**
     * Four query filters select the checklist for one item, and all of them pass unencoded. A null
     * filter is omitted from the URL rather than sent blank.
     */
    @GET("wsdl_batik/client/index.php/pengecekan-barang/list")
    Call<ResponseBody> checklistItemGRN(@Query(value = "category_id", encoded = true) String category_id,
                                       @Query(value = "item_code", encoded = true) String item_code,
                                       @Query(value = "order_no", encoded = true) String order_no,
                                       @Query(value = "id_pt", encoded = true) String id_pt,
                                       @Query(value = "token", encoded = true) String token);

    /**
     * Only the data part and the file go in the body. No query key names the item, so its identity
     * must travel inside data.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/pengecekan-barang/check")
    Call<ResponseBody> checkingItemGRN(@Part("data") RequestBody data,
                                      @Part MultipartBody.Part file,
                                      @Query(value = "token", encoded = true) String token);

    /**
     * nomor is an int, written into the query as its decimal text, so 2 becomes nomor=2. order_no,
     * item_code and id_pt also travel in the URL, and the file is the only part.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/pengecekan-barang/upload-foto")
    Call<ResponseBody> uploadItemGRN(@Part MultipartBody.Part file,
                                    @Query(value = "order_no", encoded = true) String order_no,
                                    @Query(value = "item_code", encoded = true) String item_code,
                                    @Query(value = "id_pt", encoded = true) String id_pt,
                                    @Query(value = "nomor", encoded = true) int nomor,
                                    @Query(value = "token", encoded = true) String token);

    //shipment bmp
    @GET("wsdl_batik/client/index.php/shipment-bmt")
    Call<ResponseBody> listBmp(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/shipment-bmt/ongkos-bmt")
    Call<ResponseBody> listBmpDetail(@Query(value = "id", encoded = true) String id, @Query(value = "token", encoded = true) String token);

    /**
     * All three fields are form-encoded by Retrofit. setKuliBmt below sends id_kuli in place of
     * data.
     */
    @FormUrlEncoded
    @POST("wsdl_batik/client/index.php/shipment-bmt/set-banyak-kuli")
    Call<ResponseBody> setKuliBanyak(@Field("shipment_id") String shipment_id,@Field("stock_id") String stock_id,@Field("data") String data,@Query(value = "token", encoded = true) String token);

    @FormUrlEncoded
    @POST("wsdl_batik/client/index.php/shipment-bmt/set-kuli-bmt")
    Call<ResponseBody> setKuliBmt(@Field("shipment_id") String shipment_id,@Field("stock_id") String stock_id, @Field("id_kuli") String id_kuli,@Query(value = "token", encoded = true) String token);

    /**
     * A single data part; its content is passed through to the server unchanged.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/shipment-bmt/create")
    Call<ResponseBody> BMPOpenCreate(@Part("data") RequestBody data,
                                       @Query(value = "token", encoded = true) String token);

    //Sales Berita Acara
    @GET("wsdl_batik/client/index.php/sales-berita-acara/list-credit-note-nothing")
    Call<ResponseBody> listCreditNoteSales(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/sales-berita-acara/list-diskon-sales-nothing")
    Call<ResponseBody> listDiskonSales(@Query(value = "token", encoded = true) String token);

    @Multipart
    @POST("wsdl_batik/client/index.php/sales-berita-acara/credit-note-sales")
    Call<ResponseBody> insertCreditNote(@Part("namatoko") RequestBody namatoko,
                                       @Part("noinvoice") RequestBody noinvoice,
                                       @Part("idspj") RequestBody idspj,
                                       @Part("namabarang") RequestBody namabarang,
                                       @Part("stockid") RequestBody stockid,
                                       @Part("qty") RequestBody qty,
                                       @Part("memo") RequestBody memo,
                                       @Part("debtorno") RequestBody debtorno,
                                       @Query(value = "token", encoded = true) String token);

    /**
     * Every part, including value, is a text body, so numbers reach the server in whatever text
     * form the caller builds.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/sales-berita-acara/diskon-sales")
    Call<ResponseBody> insertCreditDiskon(@Part("namatoko") RequestBody namatoko,
                                           @Part("noinvoice") RequestBody noinvoice,
                                         @Part("value") RequestBody value,
                                         @Part("memo") RequestBody memo,
                                       @Part("tanggalinv") RequestBody tanggalinv,
                                         @Part("debtorno") RequestBody debtorno,
                                           @Query(value = "token", encoded = true) String token);

    /**
     * Approve, delete and reject each act on one record by its id. Only the path tells them apart.
     */
    @GET("wsdl_batik/client/index.php/sales-berita-acara/approve-credit-note")
    Call<ResponseBody> approveCreditNoteSales(@Query(value = "id", encoded = true) String id,
                                             @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/sales-berita-acara/delete-credit-note")
    Call<ResponseBody> deleteCreditNoteSales(@Query(value = "id", encoded = true) String id,
                                             @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/sales-berita-acara/approve-credit-diskon")
    Call<ResponseBody> approveCreditDiskonSales(@Query(value = "id", encoded = true) String id,
                                               @Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/sales-berita-acara/reject-credit-note")
    Call<ResponseBody> rejectCreditNoteSales(@Query(value = "id", encoded = true) String id,
                                            @Query(value = "token", encoded = true) String token);

    /**
     * debtor and stock_id together pick the invoices returned. Both are sent unencoded.
     */
    @GET("wsdl_batik/client/index.php/sales-berita-acara/get-invoice")
    Call<ResponseBody> invoiceKomplainToko(@Query(value = "debtor", encoded = true) String debtor,
                                          @Query(value = "stock_id", encoded = true) String stock_id,
                                          @Query(value = "token", encoded = true) String token);

    //Sales quotation
    @GET("wsdl_batik/client/index.php/sales-quotation/all")
    Call<ResponseBody> listSqAll(@Query(value = "token", encoded = true) String token);

    @GET("wsdl_batik/client/index.php/sales-quotation/reject")
    Call<ResponseBody> listSqReject(@Query(value = "token", encoded = true) String token);

    /**
     * no_sq is inserted into the URL as given, so characters such as / or spaces must be encoded
     * first.
     */
    @GET("wsdl_batik/client/index.php/sales-quotation/detail-reject")
    Call<ResponseBody> detailSqReject(@Query(value = "no_sq", encoded = true) String no_sq,
                                          @Query(value = "token", encoded = true) String token);


    /**
     * The new password travels as a multipart text part in the request body, not in the URL.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/customer/change-password")
    Call<ResponseBody> changePassword(@Part("debtor_no") RequestBody debtor_no,
                                     @Part("password") RequestBody password,
                                     @Query(value = "token", encoded = true) String token);

    //Kuli
    @Multipart
    @POST("wsdl_batik/client/index.php/kuli/create")
    Call<ResponseBody> inputkuli(@Part("nama") RequestBody nama,
                                @Part("noktp") RequestBody noktp,
                                @Part("loc_code") RequestBody gudang,
                                @Query(value = "token", encoded = true) String token);

    //Credit status

    @Multipart
    @POST("wsdl_batik/client/CreditStatus/")
    Call<ResponseBody> approve(@Part("kelas") RequestBody kelas,
                              @Part("id") RequestBody id,
                              @Part("id_sales") RequestBody id_sales,
                              @Part("debtor_no") RequestBody debtor_no,
                              @Part("credit_baru") RequestBody credit_baru);

    /**
     * A multipart POST with one part and no token. detailshipment below follows the same pattern
     * with no_do.
     */
    @Multipart
    @POST("wsdl_batik/client/CreditStatus/listtokoshipment.php")
    Call<ResponseBody> toko(@Part("shipment_id") RequestBody shipment_id);

    @Multipart
    @POST("wsdl_batik/client/CreditStatus/detailshipment.php")
    Call<ResponseBody> detailshipment(@Part("no_do") RequestBody no_do);

    /**
     * Posts to the same CreditStatus/ path with the same five parts as approve. At the HTTP level,
     * the two differ only in the values the caller puts into the parts, such as kelas. None of the
     * CreditStatus/ routes sends a token.
     */
    @Multipart
    @POST("wsdl_batik/client/CreditStatus/")
    Call<ResponseBody> reject(@Part("kelas") RequestBody kelas, @Part("id") RequestBody id, @Part("id_sales") RequestBody id_sales,
                             @Part("debtor_no") RequestBody debtor_no, @Part("credit_baru") RequestBody credit_baru);

    /**
     * Sends kelas alone. getList adds id_sales and tambah sends seven parts, all to the same path,
     * so the parts present and their values are what set each request apart.
     */
    @Multipart
    @POST("wsdl_batik/client/CreditStatus/")
    Call<ResponseBody> getSpinner(@Part("kelas") RequestBody kelas);

    @Multipart
    @POST("wsdl_batik/client/CreditStatus/")
    Call<ResponseBody> getList(@Part("kelas") RequestBody kelas, @Part("id_sales") RequestBody id_sales);

    @Multipart
    @POST("wsdl_batik/client/CreditStatus/")
    Call<ResponseBody> tambah(@Part("id_toko") RequestBody id_toko, @Part("debtor_no") RequestBody debtor_no, @Part("id_sales") RequestBody id_sales,
                             @Part("credit_lama") RequestBody credit_lama, @Part("credit_baru") RequestBody credit_baru,
                             @Part("comment") RequestBody comment, @Part("kelas") RequestBody kelas);

    //credit status koordinator

    @GET("wsdl_batik/client/index.php/credit-status/list-credit-status")
    Call<ResponseBody> listCreditStatusSpinner(@Query(value = "token", encoded = true) String token);

    /**
     * Takes the same fields as tambah except kelas, but posts to an index.php route and adds the
     * token.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/credit-status/insert")
    Call<ResponseBody> creditStatusInsert(@Part("id_toko") RequestBody id_toko,
                                         @Part("debtor_no") RequestBody debtor_no,
                                         @Part("id_sales") RequestBody id_sales,
                                         @Part("credit_lama") RequestBody credit_lama,
                                         @Part("credit_baru") RequestBody credit_baru,
                                         @Part("comment") RequestBody comment,
                                         @Query(value = "token", encoded = true) String token);

    /**
     * A query-only POST keyed by id_user; no body parameters are declared.
     */
    @POST("wsdl_batik/client/index.php/credit-status/list-credit-koordinator")
    Call<ResponseBody> listCreditKoordinator(@Query(value = "id_user", encoded = true) String id_user,
                                            @Query(value = "token", encoded = true) String token);

    /**
     * Four text parts plus the token. credit_baru is sent as whatever text the caller places in
     * it.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/credit-status/approve")
    Call<ResponseBody> approveCredit(@Part("id") RequestBody id,
                              @Part("id_sales") RequestBody id_sales,
                              @Part("debtor_no") RequestBody debtor_no,
                              @Part("credit_baru") RequestBody credit_baru,
                              @Query(value = "token", encoded = true) String token);

    /**
     * Takes the same four parts and token as approveCredit.
     */
    @Multipart
    @POST("wsdl_batik/client/index.php/credit-status/approve")
    Call<ResponseBody> rejectCredit(@Part("id") RequestBody id,
                              @Part("id_sales") RequestBody id_sales,
                              @Part("debtor_no") RequestBody debtor_no,
                              @Part("credit_baru") RequestBody credit_baru,
                              @Query(value = "token", encoded = true) String token);
}
