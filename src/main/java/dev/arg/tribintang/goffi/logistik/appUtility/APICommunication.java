/*
 * Client for the app's server API and for the Directions service, with each public method making
 * one blocking HTTP request and returning the outcome as an Android Bundle. Most read methods
 * build a URL from baseUrl and fetch it through getJsonFromAPI or getJsonChildFromAPI, which
 * append the session token. Gson then parses the text into a model class, and the method returns
 * returnCode 200 with the model under a method-specific key, or 500 with a null model and usually
 * an "err" message. Write methods form-encode a single "data" field with getQuery and POST it
 * through postTranscation or createTransaction. Android forbids network calls on the main thread,
 * so every method here must run on a background thread.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoument;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ModelBankTransfer;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ModelListBankPayment;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ModelListBankStatement;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ModelListCustomerPayment;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ModelListDetailStatement;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ModelListSupplierPayment;
import dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments.ModelCNDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelDODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelDODcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelGRDcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelGRDcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.ModelDepositDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPembelian;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualan;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQ;
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQDetail;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelListMaterialSQ;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelSQActionResult;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelJarakToko;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelRangeKm;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelRangeKoefisien;
import dev.arg.tribintang.goffi.logistik.appUtility.location.ModelReturnLocation;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ModelCustomerCredit;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ModelListBGCustomer;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;
import dev.arg.tribintang.goffi.logistik.gudang.ModelListStockOpname;
import dev.arg.tribintang.goffi.logistik.models.ModelCashFlow;
import dev.arg.tribintang.goffi.logistik.models.ModelCatatGCMIDKeServer;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;
import dev.arg.tribintang.goffi.logistik.models.ModelListBankAccount;
import dev.arg.tribintang.goffi.logistik.models.ModelListCurrency;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;
import dev.arg.tribintang.goffi.logistik.models.ModelListDimensi;
import dev.arg.tribintang.goffi.logistik.models.ModelListGudang;
import dev.arg.tribintang.goffi.logistik.models.ModelListMaterial;
import dev.arg.tribintang.goffi.logistik.models.ModelListSalesArea;
import dev.arg.tribintang.goffi.logistik.models.ModelListSuppliers;
import dev.arg.tribintang.goffi.logistik.models.ModelStockStatus;
import dev.arg.tribintang.goffi.logistik.models.ModelStockTransferSummary;
import dev.arg.tribintang.goffi.logistik.models.ModelTOPSalesItemList;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainModel;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelReport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class APICommunication {

    /**
     * Server root read from resources. Every app-server path is appended directly after it with no
     * separator added, so the stored value decides whether the joined URL has a slash between root
     * and path.
     */
    private String baseUrl = "";
    /**
     * Session token read once in the constructor and added as a "token" query parameter by the
     * fetch helpers and several URLs. It stays "" when the session lookup throws, and those
     * requests then carry an empty token value.
     */
    private String token = "";
    /**
     * Maps API key, used only by getGMapRoute.
     */
    private String gMapKey = "";
    /**
     * Directions service address, used only by getGMapRoute as the prefix before its "?origin="
     * query.
     */
    private String directionsUrl = "";
    /**
     * Assigned only after the token has been read successfully, so it stays null when getToken's
     * result causes the NullPointerException caught in the constructor. callAPI is the only method
     * that uses it.
     */
    private SharedPrefManager sharedPrefManager;
    /**
     * Single Gson instance shared by every parse in this class. Gson instances hold no per-call
     * state, so reusing one across calls is fine.
     */
    private Gson gson;

    /**
     * Reads the server root, the maps key and the Directions address from resources, then the
     * session token. Construction never fails on a missing token; the NullPointerException is
     * logged and swallowed.
     */
    public APICommunication(Context context) {
        this.baseUrl = context.getResources().getString(R.string.base_url);
        this.gMapKey = context.getResources().getString(R.string.google_maps_key);
        this.directionsUrl = context.getResources().getString(R.string.directions_url);
        this.gson = new Gson();
        try {
            // trim() on a null token raises the NullPointerException caught below, which also
            // skips the SharedPrefManager line that follows.
            this.token = new SessionManager().getToken(context).trim();
            this.sharedPrefManager = new SharedPrefManager(context);
        }catch (NullPointerException e) {
            Log.e("API", "empty token");
        }

    }

    /**
     * Sends deviceToken as the "token" parameter and deviceID as "gcmId" to setGcmId.php.
     * getJsonFromAPI then appends a second "&token=" carrying the session token, e.g.
     * "...?token=D&gcmId=G&token=S".
     */
    public Bundle absenGCMkeWSDL(String deviceToken, String deviceID){

        String urlString = baseUrl + "wsdl_batik/form/setGcmId.php?token="+deviceToken+"&gcmId="+deviceID;
        Log.d("absenGCMkeWSDL", urlString);

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            // A non-200 response leaves jsonResult empty. Gson returns null for empty input, so
            // that case still produces returnCode 200 with a null model.
            ModelCatatGCMIDKeServer modelCatatGCMIDKeServer = gson.fromJson(jsonResult, ModelCatatGCMIDKeServer.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelGcm", modelCatatGCMIDKeServer);
        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelGcm", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelGcm", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The URL ends in "?", so postTranscation's "&token=" suffix gives
     * "ADDCustomerBranch/?&token=...". The customer payload itself travels as the form field
     * "data".
     */
    public Bundle addCustomer(String data){
        String url = baseUrl + "wsdl_batik/client/ADDCustomerBranch/?";
        return postTranscation(url, data);
    }

    /**
     * isAP picks between two endpoints: AP adds a fixed "type=20", while AR sends only "no". Both
     * responses parse into the same ModelAPDcoument and are returned under the key
     * "modelAPDcoument".
     */
    public Bundle callAPDocDetailAPI(boolean isAP, String no) {

        String url;
        if (isAP) {
            url = baseUrl + "wsdl_batik/client/APDocumentListDetail/index.php?type=20&no=" + no;
        } else {
            url = baseUrl + "wsdl_batik/client/ARDocumentListDetail/index.php?no=" + no;
        }
        //Result
        Bundle result = new Bundle();
        try {
            //Get result as string
            String jsonResult = getJsonChildFromAPI(url);
            ModelAPDcoument modelAPDcoument = gson.fromJson(jsonResult, ModelAPDcoument.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelAPDcoument", modelAPDcoument);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelAPDcoument", null);
            result.putString("err", e.getMessage());
        }
        //Mengembalikan nilai
        return result;
    }

    /**
     * Loads the main dashboard with the fixed action "MainJson2". The token is placed in the URL
     * here, and getJsonFromAPI appends it a second time.
     */
    public Bundle callAPI(){
        //Link settingan
        String jsonUrlResult = "MainJson2";
        String urlString = baseUrl + "wsdl_batik/client/MainDashboard/index.php?action="+jsonUrlResult+"&token="+token;

        // Logs the full URL, session token included, at error level.
        Log.e("callAPI()", urlString);

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");
            //Save spJson
            sharedPrefManager.saveSPString("spJson", jsonResult);
            //Get model
            MainModel mainModel = gson.fromJson(jsonResult, MainModel.class);

            //Add to message
            result.putInt("returnCode",200);
            result.putSerializable("mainModel", mainModel);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("mainModel", null);
            result.putString("err", e.getMessage());
            // Only this method adds "returnoffline" = 201 to the failure bundle. Callers can test
            // this key in addition to returnCode 500.
            result.putInt("returnoffline",201);
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("mainModel", null);
            result.putString("err", e.getMessage());
            result.putInt("returnoffline",201);
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * Parameter order differs from the query: tanggalAkhir becomes trans_date and kodeAkun becomes
     * bank_act, with amount fixed at "bal". Values are not trimmed or URL-encoded.
     */
    public Bundle callBankStatementDetail(String kodeAkun, String tanggalAkhir){
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/index.php/bank-statement/detail?amount=bal&trans_date="+tanggalAkhir+"&bank_act="+kodeAkun;

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListDetailStatement model = gson.fromJson(jsonResult, ModelListDetailStatement.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListDetailStatement", model);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListDetailStatement", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Fetches the bank statement summary for a single trans_date. The reply is returned under
     * "modelListBankStatement".
     */
    public Bundle callBankStatementSummary(String tanggal) {
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/index.php/bank-statement/summary?trans_date="+tanggal;

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListBankStatement model = gson.fromJson(jsonResult, ModelListBankStatement.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListBankStatement", model);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListBankStatement", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * The URL ends in "?" with no parameters, so the only query sent is the "&token=" that
     * getJsonFromAPI appends.
     */
    public Bundle callCashFlow(){
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/CashFlow/index.php?";

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");
            ModelCashFlow modelCashFlow = gson.fromJson(jsonResult, ModelCashFlow.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelCashFlow", modelCashFlow);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelCashFlow", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * Takes a complete URL from the caller rather than a path. It must already contain "?",
     * because the helper only appends "&token=...".
     */
    public Bundle callChildAPI(String urlString){

        //Result
        Bundle result = new Bundle();
        ModelReport modelReport;

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);

            modelReport = gson.fromJson(jsonResult, ModelReport.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelReport", modelReport);

        }catch (JsonSyntaxException | IOException | NullPointerException e){
            // getMessage() can be null, so a fixed fallback text is logged and stored in "err" in
            // its place.
            Log.e("JSonSyntax",e.getMessage() == null ? "Tidak Diketahui" : e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelReport", null);
            result.putString("err", e.getMessage() != null ? e.getMessage() : "Tidak Diketahui");
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The arguments map crosswise: no fills referenceSODocumentList and userId fills "no". trim()
     * runs before the try, so a null argument throws NullPointerException out of the method
     * instead of producing a 500 bundle.
     */
    public Bundle callDODetail(String no, String userId) {

        String url = baseUrl + "wsdl_batik/client/DODocumentListDetail/index.php?referenceSODocumentList=" + no.trim() + "&no=" + userId.trim();


        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonChildFromAPI(url);
            ModelDODcoumentDetail modelDODcoumentDetail = gson.fromJson(jsonResult, ModelDODcoumentDetail.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelDODcoumentDetail", modelDODcoumentDetail);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelDODcoumentDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * namaGudang is sent as noGudang, together with a from/to date range. All three values are
     * trimmed, so none of them may be null.
     */
    public Bundle callDOList(String namaGudang, String tanggalAwal, String tanggalAkhir){
        //Link settingan
        String urlString = baseUrl + "wsdl_batik/client/DODocumetList/index.php?noGudang=" + namaGudang.trim() + "&from=" + tanggalAwal.trim() + "&to=" + tanggalAkhir.trim();

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelDODcoumentList modelDODcoumentList = gson.fromJson(jsonResult, ModelDODcoumentList.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelDODcoumentList", modelDODcoumentList);

        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelDODcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * Wraps doLogin, which POSTs the credentials. A non-200 login reply yields an empty string,
     * which Gson turns into a null ModelLogin under returnCode 200.
     */
    public Bundle callDoLogin(String username, String password, String key, String packageName){
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = doLogin(key, username, password,packageName);
            ModelLogin modelLogin = gson.fromJson(jsonResult, ModelLogin.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelLogin", modelLogin);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelLogin", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Both identifiers are trimmed before use, so neither may be null.
     */
    public Bundle callGRDetail(String referenceGRDocumentList, String no) {

        String url = baseUrl + "wsdl_batik/client/GRDocumentListDetail/index.php?referenceGRDocumentList=" + referenceGRDocumentList.trim() + "&no=" + no.trim();

        //Result
        Bundle result = new Bundle();


        try {
            //Get result as string
            String jsonResult = getJsonChildFromAPI(url);
            ModelGRDcoumentDetail modelGRDcoumentDetail = gson.fromJson(jsonResult, ModelGRDcoumentDetail.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelGRDcoumentDetail", modelGRDcoumentDetail);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelGRDcoumentDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The success and failure key is "modelGrDcoumentList", with a lowercase r. Callers must read
     * exactly that key, not the class name.
     */
    public Bundle callGRList(String namaGudang, String tanggalAwal, String tanggalAkhir){
        String urlString = baseUrl + "wsdl_batik/client/GRDocumentList/index.php?noGudang=" + namaGudang.trim() + "&from=" + tanggalAwal.trim() + "&to=" + tanggalAkhir.trim();

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string

            String jsonResult = getJsonChildFromAPI(urlString);
            ModelGRDcoumentList modelGRDcoumentList = gson.fromJson(jsonResult, ModelGRDcoumentList.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelGrDcoumentList", modelGRDcoumentList);

        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelGrDcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The "mak=" parameter is sent with an empty value. The helper then adds "&token=", giving
     * "list?mak=&token=...".
     */
    public Bundle callJarakToko(){
        String url = baseUrl + "wsdl_batik/client/index.php/syncron-jarak-toko-gudang/list?mak=";

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(url);
            ModelJarakToko modelJarakToko = gson.fromJson(jsonResult, ModelJarakToko.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelJarakToko", modelJarakToko);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelJarakToko", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * arType is passed as "accountType" with no trimming or encoding.
     */
    public Bundle callListBankAccount(String arType){
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/ListBankAccount/index.php?accountType="+arType;

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListBankAccount modelListBankAccount = gson.fromJson(jsonResult, ModelListBankAccount.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListBankAccount", modelListBankAccount);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListBankAccount", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * forDemo is true when the configured root contains "demo". It is written after the try, so it
     * appears in both the success and failure bundles.
     */
    public Bundle callListCabang() {
        Bundle result;
        //List Cabang
        String urlString;
        result = new Bundle();
        boolean forDemo = baseUrl.contains("demo");
        urlString = baseUrl + "wsdl_batik/client/index.php/cabang?";

        try {
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListSalesArea modelListCabang = gson.fromJson(jsonResult, ModelListSalesArea.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelListCabang", modelListCabang);
        } catch (JsonSyntaxException | IOException e) {
            Log.e("API", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("modelListCabang", null);
            result.putString("err", e.getMessage());
        }
        result.putBoolean("forDemo", forDemo);

        //Mengembalikan nilai
        return result;
    }

    /**
     * The URL ends in "?" with no parameters, so only the session token is sent.
     */
    public Bundle callListCurrency(){
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/ListCurrencies/index.php?";

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListCurrency modelListCurrency = gson.fromJson(jsonResult, ModelListCurrency.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListCurrency", modelListCurrency);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListCurrency", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * query is inserted into "search=" without URL encoding. Spaces or "&" in it therefore change
     * the request, so callers must pass already-encoded text.
     */
    public Bundle callListCustomer(String query){
        String urlString = baseUrl+"wsdl_batik/client/index.php/customer?search="+query;

        // Logs the full URL, session token included, at error level.
        Log.e("callListCustomer", urlString);
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListCustomers modelListCustomers = gson.fromJson(jsonResult, ModelListCustomers.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListCustomers", modelListCustomers);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListCustomers", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Fetches the dimension list (ListDimension2 endpoint) with no parameters besides the token.
     */
    public Bundle callListDimension(){
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/ListDimension2/index.php?";

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListDimensi modelListDimensi = gson.fromJson(jsonResult, ModelListDimensi.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListDimensi", modelListDimensi);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListDimensi", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * query fills "namakodegudang" as is, without trimming or encoding.
     */
    public Bundle callListGudang(String query){
        String urlString = baseUrl + "wsdl_batik/client/ListGudang/index.php?namakodegudang=" + query;
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListGudang modelListGudang = gson.fromJson(jsonResult, ModelListGudang.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListGudang", modelListGudang);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListGudang", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Parses the kabupaten list into ModelListSalesArea under "modelListKabupaten". Like
     * callListCabang, it records forDemo outside the try.
     */
    public Bundle callListKabupaten(){
        Bundle result;
        String urlString;
        result = new Bundle();
        boolean forDemo = baseUrl.contains("demo");
        urlString = baseUrl + "wsdl_batik/client/index.php/kabupaten?";

        try {
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListSalesArea modelListSalesArea = gson.fromJson(jsonResult, ModelListSalesArea.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelListKabupaten", modelListSalesArea);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelListKabupaten", null);
            result.putString("err", e.getMessage());
        }
        result.putBoolean("forDemo", forDemo);

        //Mengembalikan nilai
        return result;
    }

    /**
     * query fills "idmaterial" unchanged, with no trimming or encoding.
     */
    public Bundle callListMaterial(String query){
        String urlString = baseUrl + "wsdl_batik/client/ListMaterial/index.php?idmaterial=" + query;
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListMaterial modelListMaterial = gson.fromJson(jsonResult, ModelListMaterial.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListMaterial", modelListMaterial);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListMaterial", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Same flow as callListKabupaten for the provinsi list, returned under "modelListProvinsi"
     * with forDemo attached.
     */
    public Bundle callListProvinsi() {
        Bundle result;
        String urlString;
        result = new Bundle();
        boolean forDemo = baseUrl.contains("demo");
        urlString = baseUrl + "wsdl_batik/client/index.php/provinsi?";

        try {
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListSalesArea modelListSalesArea = gson.fromJson(jsonResult, ModelListSalesArea.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelListProvinsi", modelListSalesArea);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelListProvinsi", null);
            result.putString("err", e.getMessage());
        }
        result.putBoolean("forDemo", forDemo);

        //Mengembalikan nilai
        return result;
    }

    /**
     * Fetches the sales-area list and returns it under "modelListSalesArea".
     */
    public Bundle callListSalesArea(){
        //Result
        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/ListSalesArea/index.php?";

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListSalesArea modelListSalesArea = gson.fromJson(jsonResult, ModelListSalesArea.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListSalesArea", modelListSalesArea);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListSalesArea", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * query is appended straight after "?", so the caller supplies the whole name=value part. For
     * example, "name=abc" gives "ListSupplier/index.php?name=abc&token=...".
     */
    public Bundle callListSupplier(String query){
        String urlString = baseUrl + "wsdl_batik/client/ListSupplier/index.php?"+query;
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelListSuppliers modelListSuppliers = gson.fromJson(jsonResult, ModelListSuppliers.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelListSuppliers", modelListSuppliers);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelListSuppliers", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * strNama fills "search" without URL encoding. The reply parses into ModelListMaterialSQ.
     */
    public Bundle callMaterialAutocomplete(String strNama){
        Bundle result= new Bundle();

        String url = baseUrl + "wsdl_batik/client/index.php/material/list?search=" + strNama;

        try {
            String jsonResult = getJsonChildFromAPI(url);

            //Konversi
            ModelListMaterialSQ modelListMaterialSQ = gson.fromJson(jsonResult, ModelListMaterialSQ.class);

            result.putInt("returnCode", 200);
            result.putSerializable("modelListMaterialSQ", modelListMaterialSQ);

        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelListMaterialSQ", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Both values are sent unchanged as referencePODocumentList and "no".
     */
    public Bundle callPODocDetailAPI(String referencePODocumentList, String no){
        String urlString = baseUrl + "wsdl_batik/client/PODocumentListDetail/index.php?referencePODocumentList="+referencePODocumentList+"&no="+no;
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelPODcoumentDetail modelPODcoumentDetail = gson.fromJson(jsonResult, ModelPODcoumentDetail.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelPODcoumentDetail", modelPODcoumentDetail);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode", 500);
            result.putSerializable("modelPODcoumentDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * Uses the same empty "mak=" pattern as callJarakToko. The range table parses into
     * ModelRangeKm.
     */
    public Bundle callRangeKm(){
        String url = baseUrl + "wsdl_batik/client/index.php/syncron-range-km/list?mak=";

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(url);
            ModelRangeKm modelRangeKm = gson.fromJson(jsonResult, ModelRangeKm.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelRangeKm", modelRangeKm);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelRangeKm", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * Uses the same empty "mak=" pattern. The range table parses into ModelRangeKoefisien.
     */
    public Bundle callRangeKoefisien(){
        String url = baseUrl + "wsdl_batik/client/index.php/syncron-range-koefisien/list?mak=";

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(url);
            ModelRangeKoefisien modelRangeKoefisien = gson.fromJson(jsonResult, ModelRangeKoefisien.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelRangeKoefisien", modelRangeKoefisien);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelRangeKoefisien", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * from and to are trimmed, so neither may be null. They become the date range of
     * POSummaryList.
     */
    public Bundle callRerkapPembelian(String from, String to){
        //Link settingan
        String urlString = baseUrl + "wsdl_batik/client/POSummaryList/index.php?from="+from.trim()+"&to="+to.trim();

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelDataRekapPembelian modelDataRekapPembelian = gson.fromJson(jsonResult, ModelDataRekapPembelian.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelDataRekapPembelian", modelDataRekapPembelian);

        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelDataRekapPembelian", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The query begins "?&from=", which leaves an empty first parameter before "from".
     */
    public Bundle callRerkapPenjualan(String from, String to){
        //Link settingan
        String urlString = baseUrl + "wsdl_batik/client/SOSummaryList/index.php?&from="+from.trim()+"&to="+to.trim();

        //Result
        Bundle result = new Bundle();
        // Declared outside the try so that the check after the catch can see whether parsing
        // produced anything.
        ModelDataRekapPenjualan modelDataRekapPenjualan = null;

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            modelDataRekapPenjualan = gson.fromJson(jsonResult, ModelDataRekapPenjualan.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelDataRekapPenjualan", modelDataRekapPenjualan);

        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelDataRekapPenjualan", null);
            result.putString("err", e.getMessage());
        }

        // An empty body parses to null without an exception. This check turns that case into
        // returnCode 500, but no "err" is set for it.
        if(modelDataRekapPenjualan == null){
            result.putInt("returnCode",500);
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * no fills the "no" parameter unchanged. The URL is logged at debug level before the call.
     */
    public Bundle callSODocDetailAPI(String no){
        String urlString =baseUrl + "wsdl_batik/client/SODocumentListDetail/index.php?no="+no;

        Log.d("callSODocDetailAPI", urlString);
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelSODcoumentDetail modelSODcoumentDetail = gson.fromJson(jsonResult, ModelSODcoumentDetail.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelSODcoumentDetail", modelSODcoumentDetail);
        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode", 500);
            result.putSerializable("modelSODcoumentDetail", null);
            result.putString("err", e.getMessage());
        }

        return  result;
    }

    /**
     * url is a path relative to baseUrl and must include "?" for the token suffix to join. The
     * body is identical to callStockOpname and parses into ModelListStockOpname.
     */
    public Bundle callStockApproval(String url){
        Bundle result = new Bundle();

        String urlString =baseUrl + url;

        try {
            String jsonResult = getJsonFromAPI(urlString, "");
            ModelListStockOpname modelListStockOpname = gson.fromJson(jsonResult, ModelListStockOpname.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelListStockOpname", modelListStockOpname);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelListStockOpname", null);
            result.putString("err", e.getMessage());
        }

        return result;
    }

    /**
     * Same request and parsing as callStockApproval. Only the caller's path decides which list
     * comes back.
     */
    public Bundle callStockOpname(String url){
        Bundle result = new Bundle();

        String urlString =baseUrl + url;

        try {
            String jsonResult = getJsonFromAPI(urlString, "");
            ModelListStockOpname modelListStockOpname = gson.fromJson(jsonResult, ModelListStockOpname.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelListStockOpname", modelListStockOpname);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelListStockOpname", null);
            result.putString("err", e.getMessage());
        }

        return result;
    }

    /**
     * materialCode is sent as "code" through the GET path of getJsonFromAPI.
     */
    public Bundle callStockStatus(String materialCode){
        Bundle result = new Bundle();

        String urlString =baseUrl + "wsdl_batik/client/StockStatus/index.php?code=" + materialCode;

        try {
            String jsonResult = getJsonFromAPI(urlString, "");
            ModelStockStatus modelStockStatus = gson.fromJson(jsonResult, ModelStockStatus.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelStockStatus", modelStockStatus);
        } catch (JsonSyntaxException | IOException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelStockStatus", null);
            result.putString("err", e.getMessage());
        }

        return result;
    }

    /**
     * The query order is from, to, material, gudang, which differs from the parameter order. Each
     * of the four values is trimmed, so none may be null.
     */
    public Bundle callStockTransferSummaryList(String noGudang, String tanggalAwal,String tanggalAkhir, String idMaterial){
        //Link settingan
        String urlString = baseUrl + "wsdl_batik/client/StockTransferSummaryList/index.php?from="+tanggalAwal.trim()+"&to="+tanggalAkhir.trim()+"&material="+idMaterial.trim()+"&gudang="+noGudang.trim();

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonChildFromAPI(urlString);
            ModelStockTransferSummary modelStockTransferSummary = gson.fromJson(jsonResult, ModelStockTransferSummary.class);

            result.putInt("returnCode", 200);
            result.putSerializable("modelStockTransferSummary", modelStockTransferSummary);

        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode", 500);
            result.putSerializable("modelStockTransferSummary", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * Closing a sales order is a GET, with no placed directly and memo URL-encoded in the query
     * string.
     */
    public Bundle closeSODocument(String noSo, String memo){

        //Result
        Bundle result = new Bundle();

        try{
            // The URL is built inside the try, so an UnsupportedEncodingException from URLEncoder
            // (a subclass of IOException) still ends as a 500 bundle.
            String urlString = baseUrl + "wsdl_batik/client/index.php/sales-order/close?no_so=" + noSo + "&memo=" + URLEncoder.encode(memo, "UTF-8");

            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");
            ModelCreateTransactionResult modelCreateTransactionResult = gson.fromJson(jsonResult, ModelCreateTransactionResult.class);

            result.putInt("returnCode", 200);
            result.putSerializable("modelCreateTransactionResult", modelCreateTransactionResult);

        }catch (JsonSyntaxException | IOException e){
            result.putInt("returnCode", 500);
            result.putSerializable("modelCreateTransactionResult", null);
            result.putString("err", e.getMessage());
        }

        return result;
    }

    /**
     * Posts to baseUrl itself. postTranscation then appends "&token=" to that root.
     */
    public Bundle createCustomerVisit(String data){
        String urlString = ""+baseUrl;

        return postTranscation(urlString, data);
    }

    /**
     * The URL ends in "?", so the posted URL becomes "sales-quotation/create?&token=...".
     */
    public Bundle createSQ(String data){

        String urlString = baseUrl + "wsdl_batik/client/index.php/sales-quotation/create?";

        return postTranscation(urlString, data);
    }

    /**
     * Posts data as form field "data" to urlString exactly as given; no token is appended here. An
     * IOException gives returnCode 500 with its message in "err". A JSON error gives 500 without
     * "err".
     */
    public Bundle createTransaction(String urlString, String data){

        // Collects the response lines. It stays empty when the reply is not HTTP 200 or when I/O
        // fails before reading.
        StringBuilder stringBuilder = new StringBuilder();
        // The IOException is held instead of returned at once, so the parse step below still runs
        // before the error overrides its outcome.
        IOException ioError = null;

        try {

            HttpURLConnection conn;

            // No timeouts are set on this connection, so the platform defaults apply.
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry("data", data));

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os));

            // getQuery's output is ASCII after URL encoding, so the writer's default charset does
            // not change the bytes sent.
            String writeStream = getQuery(params);
            writer.write(writeStream);
            Log.e("writeStream", writeStream);

            writer.flush();
            writer.close();
            os.close();

            // Reading the response code sends the request and waits for the reply. Bodies of
            // non-200 replies are not read.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                    Log.e("readStream", line);
                }
            }

        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            ioError = e;
        }

        //Result
        Bundle result = new Bundle();

        try {
            // An empty builder parses to null without throwing. A failed HTTP status therefore
            // reports 200 with a null model unless an IOException was recorded.
            ModelCreateTransactionResult modelCreateTransactionResult = gson.fromJson(stringBuilder.toString(), ModelCreateTransactionResult.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelCreateTransactionResult", modelCreateTransactionResult);
        } catch (JsonSyntaxException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelCreateTransactionResult", null);
        }
        // Applied last, so an I/O failure wins over a successful parse of a partly read body.
        if (ioError != null) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelCreateTransactionResult", null);
            result.putString("err", ioError.getMessage());
        }
        return result;
    }

    /**
     * Posts "data" to the customer-receive-payment create endpoint with the token already in the
     * URL. The token is trimmed again even though the constructor trimmed it.
     */
    public Bundle createTransactionEkspedisi(String data){
        String urlString = baseUrl + "wsdl_batik/client/index.php/customer-receive-payment/create?token=" + token.trim();

        StringBuilder stringBuilder = new StringBuilder();

        //Link online
        Log.e("API", "CALL URL: " + urlString);


        try {

            HttpURLConnection conn;

            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry("data", data));

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os));

            String writeStream = getQuery(params);
            writer.write(writeStream);
            Log.e("writeStream", writeStream);

            writer.flush();
            writer.close();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                    Log.e("readStream", line);
                }
            }

        } catch (IOException e) {
            // The IOException is only logged, and no "err" key is set. The outcome then rests on
            // parsing whatever text was read before the failure.
            Log.e("IOException", e.getMessage());
        }

        //Result
        Bundle result = new Bundle();

        // The raw response text is returned under "jsonResult" in every case, including "" when
        // nothing was read.
        result.putString("jsonResult", stringBuilder.toString());
        try {
            ModelCreateTransactionResult modelCreateTransactionResult = gson.fromJson(stringBuilder.toString(), ModelCreateTransactionResult.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelCreateTransactionResult", modelCreateTransactionResult);
        } catch (JsonSyntaxException e) {
            result.putInt("returnCode", 500);
            result.putSerializable("modelCreateTransactionResult", null);
        }
        return result;
    }

    /**
     * isAP picks the AP list, keyed by codeSupplier, or the AR list, keyed by noAR. Both parse
     * into ModelAPDcoumentList, and both URLs start their query with "?&".
     */
    public Bundle getAPDocumentList(boolean isAP, String no){
        String urlString;
        if(isAP){
            urlString = baseUrl + "wsdl_batik/client/APDocumentList/index.php?&codeSupplier=" + no;
        }else {
            urlString = baseUrl + "wsdl_batik/client/ARDocumentList/index.php?&noAR=" + no;
        }

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");
            // With getJsonFromAPI a non-200 reply yields "". Gson returns null for that, so
            // returnCode stays 200 with a null model.
            ModelAPDcoumentList modelAPDcoumentList = gson.fromJson(jsonResult, ModelAPDcoumentList.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelAPDcoumentList", modelAPDcoumentList);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelAPDcoumentList", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelAPDcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * transNo fills trans_no for the credit-note view endpoint. Exceptions are logged under the
     * tag "exception".
     */
    public Bundle getCNListDetail(String transNo) {

        String url = baseUrl + "wsdl_batik/client/index.php/credit-note/view?trans_no=" + transNo;

        //Result
        Bundle result = new Bundle();
        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(url, "");
            ModelCNDocumentDetail modelCNDocumentDetail = gson.fromJson(jsonResult, ModelCNDocumentDetail.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelCNDocumentDetail", modelCNDocumentDetail);
        } catch (JsonSyntaxException | IOException e) {
            Log.e("exception", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("modelCNDocumentDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * customerCode is sent as debtor_no, and the reply parses into ModelCustomerCredit.
     */
    public Bundle getCreditLimit(String customerCode){

        String url = baseUrl + "wsdl_batik/client/index.php/customer/credit-limit?debtor_no=" + customerCode;
        //Result
        Bundle result = new Bundle();
        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(url, "");
            ModelCustomerCredit modelCustomerCredit = gson.fromJson(jsonResult, ModelCustomerCredit.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelCustomerCredit", modelCustomerCredit);
        } catch (JsonSyntaxException | IOException e) {
            Log.e("Exception", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("modelCustomerCredit", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * rejectedBG false reads the plain bg-customer list, and true reads its "/reject" variant.
     * Both use the same customer_id and the same model.
     */
    public Bundle getCustomerBGList(String debtorNo, boolean rejectedBG){
        String url;
        if(rejectedBG == false) {
            url = baseUrl + "wsdl_batik/client/index.php/bg-customer?customer_id=" + debtorNo;
        }else {
            url = baseUrl + "wsdl_batik/client/index.php/bg-customer/reject?customer_id=" + debtorNo;
        }
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(url,"");

            ModelListBGCustomer modelListBGCustomer = gson.fromJson(jsonResult, ModelListBGCustomer.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelListBGCustomer", modelListBGCustomer);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelListBGCustomer", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelListBGCustomer", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The model is put before returnCode. The order of Bundle puts does not matter to readers of
     * the keys.
     */
    public Bundle getDepositListDetail(String transNo) {

        String url = baseUrl + "wsdl_batik/client/index.php/gl-deposit/view?trans_no=" + transNo;

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(url, "");
            ModelDepositDocumentDetail modelDepositDocumentDetail = gson.fromJson(jsonResult, ModelDepositDocumentDetail.class);
            result.putSerializable("modelDepositDocumentDetail", modelDepositDocumentDetail);
            result.putInt("returnCode", 200);
        } catch (JsonSyntaxException | IOException e) {
            Log.e("exception", e.getMessage());
            result.putSerializable("modelDepositDocumentDetail", null);
            result.putInt("returnCode", 500);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * type selects both the path segment and the model class. For example, type 12 fetches
     * "cust-payment/view?trans_no=ID&token=..." and parses ModelListCustomerPayment. Any type
     * other than 1, 4, 12 or 22 falls through to gl-deposit.
     */
    public Bundle getDetailStatement(String id, int type){
        Bundle result = new Bundle();
        String state;
        switch (type){
            case 1:
                state = "gl-payment";
                break;
            case 4:
                state = "bank-transfer";
                break;
            case 12:
                state = "cust-payment";
                break;
            case 22:
                state = "supp-payment";
                break;
            default:
                state = "gl-deposit";
                break;
        }

        // id is not encoded. The helper appends "&token=" after trans_no.
        String url = baseUrl + "wsdl_batik/client/index.php/"+state+"/view?trans_no=" + id;

        // The if-chain repeats the switch's cases so that each type is parsed into its own class.
        // Any change to one list must be mirrored in the other.
        try{
            if(type == 1){
                String jsonResult = getJsonChildFromAPI(url);
                ModelListBankPayment modelListBankPayment = gson.fromJson(jsonResult, ModelListBankPayment.class);
                // Every branch stores its model under the same key, "result". Callers must already
                // know type to cast the value correctly.
                result.putSerializable("result",modelListBankPayment);
            }else if(type == 4){
                String jsonResult = getJsonChildFromAPI(url);
                ModelBankTransfer modelBankTransfer = gson.fromJson(jsonResult, ModelBankTransfer.class);
                result.putSerializable("result",modelBankTransfer);
            }else if(type == 12){
                String jsonResult = getJsonChildFromAPI(url);
                ModelListCustomerPayment modelListCustomerPayment = gson.fromJson(jsonResult, ModelListCustomerPayment.class);
                result.putSerializable("result",modelListCustomerPayment);
            }else if(type == 22){
                String jsonResult = getJsonChildFromAPI(url);
                ModelListSupplierPayment modelListSupplierPayment = gson.fromJson(jsonResult, ModelListSupplierPayment.class);
                result.putSerializable("result",modelListSupplierPayment);
            }else {
                String jsonResult = getJsonChildFromAPI(url);
                ModelDepositDocumentDetail modelDepositDocumentDetail  = gson.fromJson(jsonResult, ModelDepositDocumentDetail.class);
                result.putSerializable("result",modelDepositDocumentDetail);
            }

            result.putInt("returnCode",200);
        }catch (Exception e){
            result.putInt("returnCode",500);
            result.putSerializable("result", null);
            result.putString("err", e.getMessage());
        }

        return  result;

    }

    /**
     * Calls the Directions service (directions_url) directly with the maps key, not the app
     * server, so no session token is added. Coordinates use Double.toString, e.g. -6.2 and 106.8
     * give "origin=-6.2,106.8".
     */
    public Bundle getGMapRoute(double latAwal, double lngAwal, double latTujuan, double lngTujuan){
        Bundle result = new Bundle();

        String routeUrl = directionsUrl+
                "?origin="+latAwal+","+lngAwal+
                "&destination="+latTujuan+","+lngTujuan+
                "&key="+gMapKey;

        try {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            URL url = new URL(routeUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Asks the server to close the connection after the reply, instead of keeping it for
            // reuse.
            conn.setRequestProperty("Connection", "close");
            // Forty-second read and connect limits, in milliseconds.
            conn.setReadTimeout(40000);
            conn.setConnectTimeout(40000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            Log.e("API", "CALL URL: " + routeUrl);

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                    // Lines containing {" are appended but not logged, so only lines without that
                    // sequence reach the log.
                    if (!line.contains("{\"")) {
                        Log.e("readStream", line);
                    }
                }
            } else {
                Log.e("API", "CONNECTION FAILED");
            }
            // Parsing runs even after a non-OK status. The empty text then gives a null model
            // under returnCode 200.
            ModelReturnLocation modelReturnLocation = gson.fromJson(stringBuilder.toString(), ModelReturnLocation.class);
            result.putInt("returnCode", 200);
            result.putSerializable("result", modelReturnLocation);
        } catch (Exception e) {
            // The failure bundle has no "result" entry at all. getSerializable on it still returns
            // null.
            result.putInt("returnCode", 500);
            result.putString("err", e.getMessage());
        }
        return result;

    }

    /**
     * username is sent as the "token" query value. getJsonFromAPI then appends the session token
     * as a second "token" parameter.
     */
    public Bundle getInvoiceUntukEkspedisi(String username){
        String urlString = baseUrl + "wsdl_batik/client/InvoiceEkspedisi/index.php?token=" + username;

        // Logs the URL under the tag "callAPI()", the same tag callAPI uses.
        Log.e("callAPI()", urlString);

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            //Get model
            ModelInvoices modelInvoices = gson.fromJson(jsonResult, ModelInvoices.class);

            //Add to message
            result.putInt("returnCode",200);
            result.putSerializable("modelInvoices", modelInvoices);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelInvoices", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelInvoices", null);
            result.putString("err", e.getMessage());
        }


        //Mengembalikan nilai
        return  result;
    }

    /**
     * supplierCode fills "supplierCode" unchanged. The reply parses into ModelPODcoumentList.
     */
    public Bundle getOpenPODocumentList(String supplierCode){
        String urlString = baseUrl + "wsdl_batik/client/PODocumentListOpen/index.php?supplierCode="+supplierCode;

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString,"");

            ModelPODcoumentList modelPODcoumentList = gson.fromJson(jsonResult, ModelPODcoumentList.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelPODcoumentList", modelPODcoumentList);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelPODcoumentList", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelPODcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * customerCode fills "customerCode" unchanged. The URL is logged at debug level.
     */
    public Bundle getOpenSODocumentList(String customerCode){
        String urlString = baseUrl + "wsdl_batik/client/SODocumentListOpen/index.php?customerCode="+customerCode;

        Log.d("getOpenSODocumentList", urlString);
        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString,"");

            ModelSODcoumentList modelSODcoumentList = gson.fromJson(jsonResult, ModelSODcoumentList.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelSODcoumentList", modelSODcoumentList);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelSODcoumentList", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelSODcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * The token parameter shadows the field. The URL gets this argument first and then the field's
     * value from getJsonFromAPI.
     */
    public Bundle getOpenSQDocumentList(String token) {
        String urlString = baseUrl + "wsdl_batik/client/index.php/sales-quotation?token=" + token;
        Log.e("API", "CALL URL: " + urlString);

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            ModelApproveListSQ modelApproveListSQ = gson.fromJson(jsonResult, ModelApproveListSQ.class);

            result.putInt("returnCode", 200);
            result.putSerializable("approveListSQ", modelApproveListSQ);

        } catch (JsonSyntaxException e) {
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQ", null);
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQ", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * noSq is an int, so it is written in decimal digits. For example, 42 gives
     * "no_sq=42&token=T&token=S", with the argument token followed by the session token.
     */
    public Bundle getOpenSQDocumentListDetail(String token, int noSq) {
        String urlString = baseUrl + "wsdl_batik/client/SalesQuotationOpenDetails/index.php?no_sq=" + noSq + "&token=" + token;
        Log.e("API", "CALL URL: " + urlString);

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            ModelApproveListSQDetail modelApproveListSQDetail = gson.fromJson(jsonResult, ModelApproveListSQDetail.class);

            result.putInt("returnCode", 200);
            result.putSerializable("approveListSQDetail", modelApproveListSQDetail);

        } catch (JsonSyntaxException e) {
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQDetail", null);
            result.putString("err", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * Same request shape as getOpenSQDocumentListDetail, but it reads the detail-reject endpoint.
     * The result goes under the same key, "approveListSQDetail".
     */
    public Bundle getOpenSQRejectListDetail(String token, int noSq){
        String urlString = baseUrl + "wsdl_batik/client/index.php/sales-quotation/detail-reject?no_sq=" + noSq + "&token=" + token;

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            ModelApproveListSQDetail modelApproveListSQDetail = gson.fromJson(jsonResult, ModelApproveListSQDetail.class);

            result.putInt("returnCode", 200);
            result.putSerializable("approveListSQDetail", modelApproveListSQDetail);

        } catch (JsonSyntaxException e) {
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQDetail", null);
            result.putString("err", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    public Bundle getPODocumentList(String userID, String tanggalAwal, String tanggalAkhir){
        String urlString;
        // The date range is sent only when both dates are present. If either is null, only noPO is
        // sent. userID is trimmed, so it must not be null.
        if(tanggalAkhir!=null && tanggalAwal!=null){
            urlString = baseUrl + "wsdl_batik/client/PODocumentList/index.php?noPO=" + userID.trim() + "&from=" + tanggalAwal.trim() + "&to=" + tanggalAkhir.trim();
        }else{
            urlString = baseUrl + "wsdl_batik/client/PODocumentList/index.php?noPO=" + userID.trim();
        }

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");
            ModelPODcoumentList modelPODcoumentList = gson.fromJson(jsonResult, ModelPODcoumentList.class);

            result.putInt("returnCode",200);
            result.putSerializable("modelPODcoumentList", modelPODcoumentList);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelPODcoumentList", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelPODcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    public Bundle getSODocumentList(String userID, String tanggalAwal, String tanggalAkhir){
        String urlString;
        // Same rule as getPODocumentList: both dates or neither, and a non-null userID.
        if(tanggalAkhir!=null && tanggalAwal!=null){
            urlString = baseUrl + "wsdl_batik/client/SODocumentList/index.php?noSO=" + userID.trim() + "&from=" + tanggalAwal.trim() + "&to=" + tanggalAkhir.trim();
        }else{
            urlString = baseUrl + "wsdl_batik/client/SODocumentList/index.php?noSO=" + userID.trim();
        }

        // Logs the URL, including the session token appended later.
        Log.e("getSODocumentList", urlString);

        //Result
        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            ModelSODcoumentList modelSODcoumentList = gson.fromJson(jsonResult, ModelSODcoumentList.class);



            result.putInt("returnCode",200);
            result.putSerializable("modelSODcoumentList", modelSODcoumentList);

        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelSODcoumentList", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelSODcoumentList", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return  result;
    }

    /**
     * As in getOpenSQDocumentList, the argument token and the session token both end up in the
     * query.
     */
    public Bundle getSQDocumentList(String token) {
        String urlString = baseUrl + "wsdl_batik/client/SalesQuotationData/index.php?token=" + token;
        Log.e("API", "CALL URL: " + urlString);

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            ModelApproveListSQ modelApproveListSQ = gson.fromJson(jsonResult, ModelApproveListSQ.class);

            result.putInt("returnCode", 200);
            result.putSerializable("approveListSQ", modelApproveListSQ);

        } catch (JsonSyntaxException e) {
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQ", null);
            result.putString("err", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQ", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * Detail counterpart of getSQDocumentList, keyed by the decimal no_sq value.
     */
    public Bundle getSQDocumentListDetail(String token, int noSq) {
        String urlString = baseUrl + "wsdl_batik/client/SalesQuotationDataDetails/index.php?no_sq=" + noSq + "&token=" + token;
        Log.e("API", "CALL URL: " + urlString);

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, "");

            ModelApproveListSQDetail modelApproveListSQDetail = gson.fromJson(jsonResult, ModelApproveListSQDetail.class);

            result.putInt("returnCode", 200);
            result.putSerializable("approveListSQDetail", modelApproveListSQDetail);

        } catch (JsonSyntaxException e) {
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQDetail", null);
            result.putString("err", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("approveListSQDetail", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * customerCode, fromdate and todate are sent untrimmed and unencoded.
     */
    public Bundle getTOPSalesItemList(String customerCode, String fromdate, String todate){
        String url = baseUrl + "wsdl_batik/client/TOPItems/index.php?customerCode="+customerCode+
                "&from="+fromdate+"&to="+todate;

        Bundle result = new Bundle();

        try{
            //Get result as string
            String jsonResult = getJsonFromAPI(url,"");
            ModelTOPSalesItemList modelTOPSalesItemList = gson.fromJson(jsonResult, ModelTOPSalesItemList.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelTOPSalesItemList", modelTOPSalesItemList);
        }catch (JsonSyntaxException e){
            Log.e("JSonSyntax",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelTOPSalesItemList", null);
            result.putString("err", e.getMessage());
        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            result.putInt("returnCode",500);
            result.putSerializable("modelTOPSalesItemList", null);
            result.putString("err", e.getMessage());
        }

        return  result;

    }

    public Bundle getTandaTerimaBayar(String tglAwal, String tglAkhir, String id) {

        String baseLink = baseUrl + "wsdl_batik/client/index.php/customer-receive-payment";
        String url;
        // An empty id lists payments between the two dates. Any other id views that single record,
        // and the dates are then ignored. A null id throws NullPointerException before the try.
        if(id.isEmpty()){
            url = baseLink+"?date_from="+tglAwal+"&date_to="+tglAkhir;
        }else {
            url = baseLink+"/view?id=" + id;
        }

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(url, "");
            ModelListPembayaran model = gson.fromJson(jsonResult, ModelListPembayaran.class);
            result.putInt("returnCode", 200);
            result.putSerializable("modelListPembayaran", model);
        } catch (JsonSyntaxException | IOException e) {
            String err = e.getMessage();
            Log.e("exception", err);
            result.putInt("returnCode", 500);
            result.putSerializable("modelListPembayaran", null);
            result.putString("err", err);
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * Posts four form fields to set-latlng, with the token in the URL instead of going through
     * postTranscation. Coordinates arrive as strings and are sent unchanged after form encoding.
     */
    public Bundle saveCustomerLocation(String id, String latitude, String longitude, String keakuratan){

        Bundle result = new Bundle();

        String urlString = baseUrl + "wsdl_batik/client/index.php/customer/set-latlng?token=" + token;
        StringBuilder stringBuilder = new StringBuilder();

        try {

            HttpURLConnection conn;

            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            //Link online
            Log.e("API", "CALL URL: " + urlString);

            // Fields are encoded in list order, e.g.
            // "id=7&latitude=-6.2&longitude=106.8&keakuratan=12.0".
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry("id", id));
            params.add(new AbstractMap.SimpleEntry("latitude", latitude));
            params.add(new AbstractMap.SimpleEntry("longitude", longitude));
            params.add(new AbstractMap.SimpleEntry("keakuratan", keakuratan));

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os));

            String writeStream = getQuery(params);
            writer.write(writeStream);
            Log.e("writeStream", writeStream);

            writer.flush();
            writer.close();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                    Log.e("readStream", line);
                }
            }

            // A non-200 reply leaves the builder empty. The parse then gives a null model stored
            // under "result" with returnCode 200.
            ModelCreateTransactionResult model =
                    gson.fromJson(stringBuilder.toString(), ModelCreateTransactionResult.class);
            result.putInt("returnCode",200);
            result.putSerializable("result",model);

        }catch (Exception e){
            result.putInt("returnCode",500);
            result.putString("err", e.getLocalizedMessage());
        }

        return  result;
    }

    /**
     * aksi fills "type" and idToApprove fills "id_to_approve". Non-empty notes make getJsonFromAPI
     * POST them as the form field "data"; empty notes send a GET.
     */
    public Bundle sendSQAction(int idToApprove, String token, String aksi, String notes) {
        String urlString = baseUrl + "wsdl_batik/client/index.php/sales-quotation/action?token=" + token + "&type=" + aksi + "&id_to_approve=" + idToApprove;

        //Result
        Bundle result = new Bundle();

        try {
            //Get result as string
            String jsonResult = getJsonFromAPI(urlString, notes);

            ModelSQActionResult modelSQActionResult = gson.fromJson(jsonResult, ModelSQActionResult.class);

            //Add to message
            result.putInt("returnCode", 200);
            result.putSerializable("modelSQActionResult", modelSQActionResult);

        } catch (JsonSyntaxException e) {
            Log.e("JSonSyntax", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("modelSQActionResult", null);
            result.putString("err", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            result.putInt("returnCode", 500);
            result.putSerializable("modelSQActionResult", null);
            result.putString("err", e.getMessage());
        }

        //Mengembalikan nilai
        return result;
    }

    /**
     * Posts to baseUrl itself, as createCustomerVisit does. postTranscation adds only "&token=".
     */
    public Bundle submitStockOpname(String data){
        String urlString = ""+baseUrl;

        return postTranscation(urlString,data);
    }



    /**
     * Returns the raw reply text, or "" when the status is not HTTP 200. IOException propagates to
     * callDoLogin, which turns it into returnCode 500.
     */
    private String doLogin(String key, String username, String password, String packageName) throws IOException {
        String urlString;
        urlString = baseUrl + "wsdl_batik/client/Login/index.php?action=userlogin";

        Log.e("API", "CALL URL: " + urlString);

        String line;
        StringBuilder stringBuilder = new StringBuilder();

        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A 5 s read limit and a 10 s connect limit, in milliseconds, shorter than the other
        // app-server calls here.
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        // Form order is user, pass, key, packageName, each URL-encoded by getQuery.
        params.add(new AbstractMap.SimpleEntry("user", username));
        params.add(new AbstractMap.SimpleEntry("pass", password));
        params.add(new AbstractMap.SimpleEntry("key", key));
        params.add(new AbstractMap.SimpleEntry("packageName", packageName));

        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os));
        // The form body carries the password, so it is not logged
        String writeStream = getQuery(params);
        writer.write(writeStream);

        writer.flush();
        writer.close();
        os.close();

        int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                // Response lines are logged as they arrive.
                Log.e("readStream", line);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * GET helper that appends "&token=" to url, so url must already hold a "?". It returns the
     * body joined without line breaks, or "" when the status is not HTTP 200.
     */
    private String getJsonChildFromAPI(String url) throws IOException {

        // For example, "ListCurrencies/index.php?" becomes "ListCurrencies/index.php?&token=abc".
        String urlString = url+"&token="+token;

        String jsonLine;
        StringBuilder stringBuilder = new StringBuilder();

        HttpURLConnection conn = null;
        URL jsonURL = new URL(urlString);
        conn = (HttpURLConnection) jsonURL.openConnection();
        conn.setRequestProperty("Connection", "close");
        // 600000 ms is ten minutes, for both the read and connect waits.
        conn.setReadTimeout(600000);
        conn.setConnectTimeout(600000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        //Link online
        Log.e("API", "CALL URL: "+urlString);

        try {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    while ((jsonLine = br.readLine()) != null) {
                        stringBuilder.append(jsonLine);
                        // Lines containing {" are kept out of the log, so large JSON objects are
                        // not logged line by line.
                        if (!jsonLine.contains("{\"")) {
                            Log.e("readStream", jsonLine);
                        }
                    }
                } finally {
                    // The reader is closed in a finally so that a read error does not leave the
                    // stream open.
                    br.close();
                }
            } else {
                // Non-OK statuses are only logged. The empty builder is still returned, and the
                // caller decides what an empty body means.
                Log.e("API", "CONNECTION FAILED");
            }
        } finally {
            // disconnect runs even when getResponseCode or reading throws, and the exception still
            // propagates.
            conn.disconnect();
        }

        return stringBuilder.toString();
    }

    /**
     * Appends "&token=", then sends a GET when data is empty or a POST with form field "data"
     * otherwise. A null data throws NullPointerException at isEmpty.
     */
    private String getJsonFromAPI(String url, String data) throws IOException {

        String urlString = url+"&token="+token;

        String jsonLine;
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection conn = null;
        Log.d("API", "CALL URL: "+urlString);

        URL jsonURL = new URL(urlString);
        conn = (HttpURLConnection) jsonURL.openConnection();
        conn.setDoInput(true);

        // Only the GET path sets timeouts: 10 s to connect, 30 s to read. The POST path uses the
        // platform defaults.
        if (data.isEmpty()) {
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
        } else {
            conn.setRequestMethod("POST");
            // setDoOutput must be true before getOutputStream, or the connection refuses to
            // provide a request body.
            conn.setDoOutput(true);
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry("data", data));

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os));

            // The writer and stream are closed in a finally so a failed write still releases them
            // before the exception propagates.
            try {
                String writeStream = getQuery(params);
                writer.write(writeStream);
                Log.e("writeStream", writeStream);

                writer.flush();
            } finally {
                writer.close();
                os.close();
            }
        }

        try {
            int responseCode = conn.getResponseCode();
            // Non-200 replies leave stringBuilder empty and return "" with no log line, unlike
            // getJsonChildFromAPI.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    while((jsonLine = bufferedReader.readLine()) != null){
                        stringBuilder.append(jsonLine);
                        if(!jsonLine.contains("{\"")){
                            Log.e("readStream", jsonLine);
                        }

                    }
                } finally {
                    bufferedReader.close();
                }
            }
        } finally {
            // The connection is released whether reading succeeds or throws.
            conn.disconnect();
        }

        return stringBuilder.toString();
    }

    /**
     * Builds an application/x-www-form-urlencoded body. For example, [("data","a b&c")] becomes
     * "data=a+b%26c", since URLEncoder turns a space into "+" and "&" into "%26".
     */
    private String getQuery(List<AbstractMap.SimpleEntry<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (AbstractMap.SimpleEntry<String, String> pair : params) {
            // first suppresses the separator before the first pair, so n pairs give n-1
            // ampersands.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * POSTs data as form field "data" to urlString plus "&token=...". An IOException gives 500
     * with its message in "err". A JSON error gives 500
     * without "err".
     */
    private Bundle postTranscation(String urlString, String data){
        //Link online
        urlString = urlString+"&token="+token;

        //String response
        StringBuilder stringBuilder = new StringBuilder();
        // Held rather than returned early, so the parse step below still runs and the I/O error
        // overrides its result afterwards.
        IOException ioError = null;

        try{
            HttpURLConnection conn = null;
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry("data", data));

            Log.e("API", "CALL URL: " + urlString);
            // Logs the raw payload at error level before it is sent.
            Log.e("API", "data: " + data);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os));
            try {
                // getQuery is called twice, once to write and once to log. Both calls return the
                // same string for the same params.
                writer.write(getQuery(params));
                Log.e("writeStream", getQuery(params));

                writer.flush();
            } finally {
                writer.close();
                os.close();
            }

            String line;
            try {
                int responseCode = conn.getResponseCode();
                // Only an HTTP 200 body is read. Other statuses leave stringBuilder empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    try {
                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                            Log.e("readStream", line);
                        }
                    } finally {
                        br.close();
                    }
                }
            } finally {
                // The connection is always disconnected here, unlike createTransaction, which
                // leaves its connection open.
                conn.disconnect();
            }

        }catch (IOException e){
            Log.e("IOException",e.getMessage());
            ioError = e;
        }

        //Result
        Bundle result = new Bundle();

        try {
            // An empty builder, from a non-200 reply, parses to null without throwing, giving
            // returnCode 200 with a null model.
            ModelCreateTransactionResult model = gson.fromJson(stringBuilder.toString(), ModelCreateTransactionResult.class);
            result.putInt("returnCode",200);
            result.putSerializable("modelCreateTransactionResult",model);
        }catch (JsonSyntaxException e){
            result.putInt("returnCode",500);
            result.putSerializable("modelCreateTransactionResult",null);
        }

        // Checked after parsing, so any IOException forces returnCode 500 and adds its message,
        // even if a partial body parsed.
        if (ioError != null) {
            result.putInt("returnCode",500);
            result.putSerializable("modelCreateTransactionResult",null);
            result.putString("err", ioError.getMessage());
        }

        return result;
    }
}
