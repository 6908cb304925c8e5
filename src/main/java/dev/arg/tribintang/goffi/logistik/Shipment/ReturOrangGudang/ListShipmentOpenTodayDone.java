/*
 * Lists the shipments for one chosen date, fetched from a REST endpoint with Retrofit and shown in
 * a RecyclerView that can be narrowed by a search box. The chosen date lives in myCalendar: the
 * date picker writes into it, updateLabel turns it into the visible label and into tanggal
 * (yyyy-MM-dd), and fetchData sends tanggal with the session token, parses the JSON body with Gson
 * into ModelShipmentDone and installs a fresh adapter. The parsed model and the picked date are
 * saved with the instance state, so onCreate can show them again without a new request. Tapping a
 * card starts ListSpj with that shipment's listDo and the shared gudangs and tipe_denied lists as
 * extras.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import okhttp3.ResponseBody;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ListShipmentOpenTodayDone extends AppCompatActivity {
    public TextView tvJumlahData;
    /**
     * token comes trimmed from SessionManager and tanggal is the FORMAT_TANGGAL_DB date sent with
     * every request; rbs keeps the raw body so the JSON error path can log exactly what failed to
     * parse.
     */
    public String token, rbs, tanggal;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView recyclerView;
    public AutoCompleteTextView etPencarian;
    public AdapterShipmentDone adapterShipmentDone;
    /**
     * These three lists hold the last parsed or restored data; each new adapter is given them
     * directly and keeps the same references.
     */
    public ArrayList<ModelShipmentDoneItem> dataList;
    public ArrayList<ModelListGudangs> dataListGudangs;
    public ArrayList<ModelListTipeDenied> dataTipeDenied;
    public Calendar myCalendar;
    public EditText etTanggalInv;
    public Button btPilihTanggal;
    public Date date1;
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    public static final String FORMAT_TANGGAL_DB   = "yyyy-MM-dd";
    /**
     * Last parsed model; it is what onSaveInstanceState stores, and it stays null if no fetch has
     * succeeded and nothing was restored.
     */
    public ModelShipmentDone items;
    /**
     * Assigned to onDataClick in onCreate; onClickTanggal hands this field to the dialog, so it
     * has to be set before the first click.
     */
    public DatePickerDialog.OnDateSetListener date;
    public Bundle bundle;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The activity itself, used as the Context everywhere, including the adapter, which later
     * casts its context back to Activity.
     */
    public final Context getContext = this;


    /**
     * Copies the picked day into myCalendar and leaves its time-of-day fields as they were;
     * DatePicker months are zero-based like Calendar.MONTH, so no adjustment is needed.
     */
    private DatePickerDialog.OnDateSetListener onDataClick = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private View.OnClickListener onClickTanggal = view -> {
        // The dialog opens on myCalendar's current date, so after a pick, reopening it starts on
        // the day picked last time.
        DatePickerDialog pickerDialog = new DatePickerDialog(getContext,
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    };

    private TextWatcher onChangedEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs the filter after every edit, so adapterShipmentDone must already exist;
            // onCreate builds it before it registers this watcher.
            adapterShipmentDone.getFilter().filter(s);
        }
    };

    /**
     * Pull-to-refresh keeps the current tanggal and only resets bundle before fetching again.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        bundle = new Bundle();
        fetchData();
    };

    /*
       Get Data from RestApi Retrofit
     */
    private void fetchData() {
        showProgess();
        // Once the watcher is registered, clearing the box runs the old adapter's filter with an
        // empty query, which puts its full list back before the response replaces that adapter.
        etPencarian.setText("");
        dataList = new ArrayList<>();
        dataListGudangs = new ArrayList<>();
        // A request is sent only when CekKoneksi.SatpamKoneksi returns true; otherwise the else
        // branch below stops the spinner and shows a toast.
        if(CekKoneksi.SatpamKoneksi(getContext)) {
            // A new Retrofit instance is built on each fetch from the base_url string resource;
            // the call returns a raw ResponseBody, so the Gson parsing is done by hand below.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build();
            RestRetrofit api = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call = api.listShipmentDOne(tanggal, token);
            //debug
            Log.e("API: CALL URL", call.request().url().toString());
            //debug
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only successful responses are parsed; any other status is shown by putting
                    // response.toString() in a toast.
                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once, so it is kept as a string in rbs and
                            // reused for parsing and for the error log.
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            items = gson.fromJson(rbs, new TypeToken<ModelShipmentDone>(){}.getType());
                            // A key missing from the JSON leaves its field null; a null shipments
                            // list then throws at size() and lands in the generic Exception
                            // handler, which shows the load error toast.
                            dataList = items.shipments;
                            dataListGudangs = items.gudangs;
                            dataTipeDenied = items.denied;
                            // An empty result shows a toast but still falls through, so an empty
                            // adapter is installed and the count reads "0 Shipments"; hideProgress
                            // is then called a second time, which only sets refreshing to false
                            // again.
                            if (dataList.size() == 0) {
                                bundle = new Bundle();
                                Toast.makeText(getContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                            // The constructor already writes the count into tvJumlahData, so the
                            // next line sets the same text once more.
                            adapterShipmentDone = new AdapterShipmentDone(getContext, dataList, dataListGudangs, dataTipeDenied, tvJumlahData);
                            tvJumlahData.setText(String.format("%s Shipments", dataList.size()));
                            recyclerView.setAdapter(adapterShipmentDone);
                            hideProgress();

                        } catch (JsonSyntaxException err) {
                            Log.e("REST ERROR", rbs);
                            hideProgress();
                            Toast.makeText(getContext, "Data gagal dimuat.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                            Toast.makeText(getContext, "Data gagal dimuat.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        // Handle the error response
                        Toast.makeText(getContext, response.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Retrofit calls onFailure when no usable response arrives, such as on a network
                // error or a timeout.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Handle the failure
                    hideProgress();
                    Toast.makeText(getContext, "Respon gagal atau terlalu lama.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // showProgess already ran at the top of fetchData, so the spinner must be stopped here
            // as well.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The spinner state is the SwipeRefreshLayout refreshing flag; this method and showProgess are
     * the only methods that toggle it.
     */
    private void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Uses the device locale, so FORMAT_TANGGAL_FORM prints the full month name in the device
     * language, while FORMAT_TANGGAL_DB uses Locale.US and stays numeric and zero-padded.
     */
    private String manualFomarTanggal(String format, Date date) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,
                FORMAT_TANGGAL_DB.equals(format) ? Locale.US : Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    private void  showProgess() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Installs an empty adapter first, so the previous date's rows disappear and the count reads
     * "0 Shipments" while the new request runs.
     */
    private void updateLabel() {
        dataList = new ArrayList<>();
        adapterShipmentDone = new AdapterShipmentDone(getContext,dataList,dataListGudangs,dataTipeDenied,tvJumlahData);
        tvJumlahData.setText(String.format("%s Shipments", dataList.size()));
        recyclerView.setAdapter(adapterShipmentDone);

        String myFormat = FORMAT_TANGGAL_FORM;
        // Same pattern and locale as the initial label made in onCreate, so the label looks the
        // same before and after a pick.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        etTanggalInv.setText(sdf.format(myCalendar.getTime()));
        // tanggal must be updated before fetchData runs, because the request reads it.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, myCalendar.getTime());

        fetchData();
    }

    /**
     * Kode Activity metod bagian
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        /**
         * Deklarasi Data
         */
        super.onCreate(savedInstanceState);
        // requireNonNull on the next line throws if the activity's theme provides no action bar.
        setContentView(R.layout.activity_list_shipment_done);
        //custom toolbar arrow
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Defaults to the current moment; a saved instance replaces it with the millis written
        // from myCalendar in onSaveInstanceState.
        date1 = new Date();
        if (savedInstanceState != null && savedInstanceState.containsKey("tanggalPilih")) {
            date1 = new Date(savedInstanceState.getLong("tanggalPilih"));
        }
        /*
         * Ambil token dari Shared SessionManager..
         * */
        SessionManager sm = new SessionManager();
        token = sm.getToken(getContext).trim();

        /*
         * Deklarasi
         * */
        btPilihTanggal = (Button) findViewById(R.id.btPilihTanggal);
        tvJumlahData = (TextView) findViewById(R.id.tvJumlahMaterial);
        recyclerView = (RecyclerView) findViewById(R.id.rcvList);
        etPencarian = (AutoCompleteTextView) findViewById(R.id.editText1);
        etTanggalInv = (EditText) findViewById(R.id.etTanggalInv);
        etTanggalInv.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date1)); // today's date is default
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setRefreshing(false);
        // myCalendar follows date1, so the label, tanggal and the picker's start
        // all agree on the same date.
        myCalendar = Calendar.getInstance();
        myCalendar.setTime(date1);
        // date is wired to onDataClick here, before the click listeners are registered below.
        date = onDataClick;
        // The first request uses this value, which is today unless a saved date was restored
        // above.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date1);
        /**
         * Cek Bundle
         */
        if(savedInstanceState != null) {
            // Saved state takes precedence over intent extras; both are read under the same
            // "modelShipmentDOne" key.
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        //init item refereces data
        dataList = new ArrayList<>();
        dataListGudangs = new ArrayList<>();
        // A restored model with at least one shipment is shown as is and no request is made. A
        // missing bundle, a null model, a null shipment list or an empty one all fall through to a
        // fresh fetch for the date in tanggal, which is today unless a picked date was restored.
        if(bundle != null) {
            // The key must match the one written in onSaveInstanceState; a caller can also pass a
            // preloaded model under it in the intent extras.
            items = (ModelShipmentDone) bundle.getSerializable("modelShipmentDOne");
            if(items != null) {
                dataList = items.shipments;
                dataListGudangs = items.gudangs;
                dataTipeDenied = items.denied;
            }
            if(dataList != null) {
                if (dataList.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    // This branch needs a non-empty list, which can only come from items because
                    // the list made above is empty, so items is non-null here.
                    Objects.requireNonNull(items);
                    dataList = items.shipments;
                    Objects.requireNonNull(items);
                    dataListGudangs = items.gudangs;
                }
            } else {
                bundle = new Bundle();
                fetchData();
            }
        } else {
            bundle = new Bundle();
            fetchData();
        }
        /*
         * Event Listener
         * */
        btPilihTanggal.setOnClickListener(onClickTanggal);
        etTanggalInv.setOnClickListener(onClickTanggal);
        etTanggalInv.setEnabled(false); //bisa klik tapi gak bisa edit
        // If a fetch was started above, fetchData has already reset dataList to a new empty list,
        // so this adapter is empty and non-null until the response replaces it.
        adapterShipmentDone = new AdapterShipmentDone(getContext,dataList,dataListGudangs,dataTipeDenied,tvJumlahData);
        tvJumlahData.setText(String.format("%s Shipments", dataList.size()));
        /*
         * Deklarasi object
         * */
        mLayoutManager = new LinearLayoutManager(getContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //animation edit
        // Draws a vertical divider between rows through MyDividerItemDecoration.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext, LinearLayoutManager.VERTICAL, 0)); // devider line
        recyclerView.setAdapter(adapterShipmentDone); //adapter
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // The watcher is added last, so the setText("") inside the first fetchData call does not
        // reach adapterShipmentDone while it is still null.
        etPencarian.addTextChangedListener(onChangedEtPencarian);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar arrow acts like the back button, and the item is still passed on to super.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param savedInstanceState from system untuk mengakhiri aktifitas dengan data sementara
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // items may be null here; on restore getSerializable then returns null and onCreate falls
        // through to a fresh fetch.
        savedInstanceState.putSerializable("modelShipmentDOne", items);
        // The picked date is saved as epoch millis and turned back into date1 in onCreate.
        savedInstanceState.putLong("tanggalPilih", myCalendar.getTimeInMillis());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Gson fills these fields from the matching JSON keys; the class is Serializable so it can be
     * put into a Bundle.
     */
    public class ModelShipmentDone implements Serializable {
        @SerializedName("tipe_denied")
        public ArrayList<ModelListTipeDenied> denied;
        @SerializedName("shipments")
        public ArrayList<ModelShipmentDoneItem> shipments;
        @SerializedName("gudangs")
        public ArrayList<ModelListGudangs> gudangs;
    }

    /**
     * One shipment row; the adapter shows and searches some of these fields, and listDo is passed
     * on to ListSpj when the card is tapped.
     */
    public class ModelShipmentDoneItem implements Serializable {
        @SerializedName("shipment_id")
        public String shipment_id;
        @SerializedName("nm_sopir")
        public String nm_sopir;
        @SerializedName("nopol")
        public String nopol;
        @SerializedName("no_shipment")
        public String no_shipment;
        @SerializedName("jenis_kendaraan")
        public String jenis_kendaraan;
        @SerializedName("shipment_type")
        public String shipment_type;
        @SerializedName("nm_gudang")
        public String nm_gudang;
        @SerializedName("gudang")
        public String gudang;
        @SerializedName("driver_id")
        public String driver_id;
        @SerializedName("listDo")
        public List<ModelItemSpj> listDo;
        @SerializedName("status")
        public String status;
    }

    /**
     * itemList is the full list and itemListFiltered is the one displayed; both start as the same
     * reference, and the filter replaces only itemListFiltered, with either itemList itself or a
     * new list.
     */
    public class AdapterShipmentDone extends RecyclerView.Adapter<AdapterShipmentDone.CustomViewHolder> implements Filterable {
        private List<ModelShipmentDoneItem> itemList;
        private List<ModelShipmentDoneItem> itemListFiltered;
        private List<ModelListGudangs> itemListGudangs;
        private List<ModelListTipeDenied> itemListTipeDenied;
        private Context context;
        private TextView tvJumlahDataAdapter;


        public AdapterShipmentDone(Context context, List<ModelShipmentDoneItem>listShipments, List<ModelListGudangs> listGudangs, List<ModelListTipeDenied> listDenied, TextView tvJumlahDataAdapter) {
            this.context = context;
            this.itemList = listShipments;
            this.itemListFiltered = listShipments;
            this.itemListGudangs = listGudangs;
            this.itemListTipeDenied = listDenied;
            this.tvJumlahDataAdapter = tvJumlahDataAdapter;
            // For example, with 12 shipments the label reads "12 Shipments".
            this.tvJumlahDataAdapter.setText(String.format("%s Shipments", listShipments.size()));
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Filter runs performFiltering off the main thread and publishResults on it.
                    // For example, the query "ret" keeps a row whose shipment_type is "Retur",
                    // because both sides are lowercased.
                    String charString = charSequence.toString();
                    List<ModelShipmentDoneItem> resultList;

                    // An empty query returns itemList itself, so clearing the box brings back the
                    // full list and its count.
                    if (charString.isEmpty()) {
                        resultList = itemList;
                    } else {
                        List<ModelShipmentDoneItem> filteredList = new ArrayList<>();

                        // Case-insensitive substring match on ID, driver, plate, shipment type and
                        // vehicle type; warehouse names are not searched. A null field does not
                        // match.
                        for (ModelShipmentDoneItem filterCondition : itemList) {
                            // get filterdata
                            if (cocok(filterCondition.shipment_id, charString) ||
                                    cocok(filterCondition.nm_sopir, charString) ||
                                    cocok(filterCondition.nopol, charString) ||
                                    cocok(filterCondition.shipment_type, charString) ||
                                    cocok(filterCondition.jenis_kendaraan, charString)) {
                                //add filter
                                filteredList.add(filterCondition);
                            }
                        }

                        //new filter list
                        resultList = filteredList;
                    }

                    //Kembalikan listFilter
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    //result
                    for (Object selectPublishObject : (List<?>) filterResults.values) {
                        if (selectPublishObject instanceof List) {
                            ModelShipmentDoneItem objectData = (ModelShipmentDoneItem) selectPublishObject;
                            itemListFiltered.add(objectData);
                        }
                    }
                    // For example, 3 matches out of 12 rows set the label to "3 Shipments", and
                    // notifyDataSetChanged redraws every row from the new list.
                    @SuppressWarnings("unchecked")
                    List<ModelShipmentDoneItem> hasil = (List<ModelShipmentDoneItem>) filterResults.values;
                    itemListFiltered = hasil;
                    tvJumlahDataAdapter.setText(String.format("%s Shipments", itemListFiltered.size()));
                    notifyDataSetChanged(); //data SetChanges
                }
            };
        }

        private boolean cocok(String field, String query) {
            // Both sides are lowercased with the default locale; an empty query never reaches here
            // because performFiltering handles it first.
            return field != null && field.toLowerCase().contains(query.toLowerCase());
        }

        @Override
        public int getItemCount() {
            // A null or empty filtered list counts as zero rows.
            if(itemListFiltered != null && !itemListFiltered.isEmpty()) {
                return itemListFiltered.size();
            } else return 0;
        }

        /*
         * On Binding Process
         */
        @Override
        public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {
            //get the data position
            final ModelShipmentDoneItem item = itemListFiltered.get(position);
            // A fresh Bundle is made for each bind and captured by the click lambda; it is filled
            // only when the card is tapped.
            Bundle dump = new Bundle();

            // Null fields show placeholder text instead of "null"; the description joins nopol,
            // nm_gudang and jenis_kendaraan.
            holder.shipmentNoText.setText(String.format("#%s", (item.shipment_id == null)?"KOSONG.":item.shipment_id));
            holder.descriptionText.setText(String.format("%s - TRUK %s - %s",
                    (item.nopol == null)?"BELUM DAPAT KENDARAAN.":item.nopol,
                    (item.nm_gudang == null)?"KOSONG.":item.nm_gudang,
                    (item.jenis_kendaraan == null)?"KOSONG.":item.jenis_kendaraan));
            holder.driverNameText.setText(String.format("%s", (item.nm_sopir == null)?"BELUM DAPAT SOPIR.":item.nm_sopir));
            holder.shipmentTypeText.setText(String.format("%s", (item.shipment_type == null)?"KOSONG.":item.shipment_type));
            // The status image is hidden on every row.
            holder.statusImage.setVisibility(View.GONE);

            /**
             * OnItem Data Click Listener
             */
            holder.cardView.setOnClickListener((View view) -> openShipmentDetail(item,dump,view));

            /**
             * on Banding View Border Process
             */
            if(position == 0) {
                // The first card gets a top margin of 10 and later cards 3; both branches set all
                // four margins, so a recycled holder does not keep the first row's larger top
                // margin.
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams)
                                holder.cardView.getLayoutParams();
                layoutParams.setMargins(
                        DpToPx.dpToPx(5),
                        DpToPx.dpToPx(10),
                        DpToPx.dpToPx(5),
                        DpToPx.dpToPx(10));
                holder.cardView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams)
                                holder.cardView.getLayoutParams();
                layoutParams.setMargins(
                        DpToPx.dpToPx(5),
                        DpToPx.dpToPx(3),
                        DpToPx.dpToPx(5),
                        DpToPx.dpToPx(10));
                holder.cardView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Activity Method Adapter Class Bagian
         */
        private void openShipmentDetail(ModelShipmentDoneItem item, Bundle dump, View view) {
            // The shipment id, driver, nopol and vehicle type go in as single extras under the
            // keys noid, namasopoir, namatru and jenistru.
            Intent intent = new Intent(context, ListSpj.class);
            intent.putExtra("noid", item.shipment_id);
            intent.putExtra("namasopoir", item.nm_sopir);
            intent.putExtra("namatru", item.nopol);
            intent.putExtra("jenistru", item.jenis_kendaraan);
            // The casts are needed because these fields are typed as List, and putSerializable
            // takes a Serializable.
            dump.putSerializable("modelItemSpj",(Serializable) item.listDo);
            dump.putSerializable("listGudangs",(Serializable) itemListGudangs);
            dump.putSerializable("listTipeDenied",(Serializable) itemListTipeDenied);
            intent.putExtras(dump);

            // context was replaced by the parent view's context in onCreateViewHolder, so the cast
            // depends on that context being an Activity; if it is not, the ClassCastException
            // message is shown in a toast. The request code is 661.
            try {
                ((Activity) context).startActivityForResult(intent,661,
                        ActivityOptions.makeSceneTransitionAnimation((Activity)
                                context).toBundle());
            } catch (ClassCastException err) {
                Toast.makeText(context, err.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        @NonNull
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Keeps the parent's context for openShipmentDetail, which later casts it to Activity.
            context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(R.layout.layout_card_shipment, parent, false);
            return new CustomViewHolder(view);
        }

        /**
         * Looks up each card's views once, so binding only sets text, visibility and margins.
         */
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            public TextView shipmentNoText;
            public TextView descriptionText;
            public TextView driverNameText;
            public TextView shipmentTypeText;
            public CardView cardView;
            public ImageView statusImage;
            @SuppressWarnings("unused")
            public ImageView pictureImage;


            public CustomViewHolder(View view) {
                super(view);
                this.shipmentNoText = (TextView) view.findViewById(R.id.tvNoShipment);
                this.descriptionText = (TextView) view.findViewById(R.id.tvDescription);
                this.driverNameText = (TextView) view.findViewById(R.id.tvNamaSopir);
                this.shipmentTypeText = (TextView) view.findViewById(R.id.tvShipmentType);
                this.cardView = (CardView) view.findViewById(R.id.cardView);
                this.statusImage = (ImageView) view.findViewById(R.id.ivstatus);
                this.pictureImage = (ImageView) view.findViewById(R.id.gambar);
            }
        }
    }

    /**
     * A warehouse entry from the gudangs key; the list is passed unchanged to ListSpj.
     */
    @SuppressWarnings("unused")
    public class ModelListGudangs implements Serializable {
        @SerializedName("loc_code")
        public String loc_code;
        @SerializedName("location_name")
        public String location_name;
    }

    /**
     * An entry from the tipe_denied key; the list is passed unchanged to ListSpj.
     */
    public class ModelListTipeDenied implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("keterangan")
        public String keterangan;
    }
}
