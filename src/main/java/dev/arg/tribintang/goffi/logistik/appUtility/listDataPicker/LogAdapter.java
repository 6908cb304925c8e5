/*
 * Renders transaction log rows as list items. Each row is a SparseArray of strings: key 0 holds
 * the transaction type code, 1 a JSON payload, 2 the status code, 3 the created text, and 4 and 5
 * extra values shown once the row is sent. getView inflates a view or recycles one through
 * ViewHolder, then setContent hides the item and starts a worker thread. That thread parses the
 * JSON and looks up the customer name in SQLite, then posts the texts back through a Handler. A
 * tag on the content view ties each holder to the row it currently shows, so results that arrive
 * late for a recycled view are dropped.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogAdapter extends BaseAdapter {

    private static final String TAG = "Log adapter";
    private SQLiteCustomerHelper customerHelper;
    /**
     * The caller's list is used as is; the count and the items are read straight from it on every
     * call.
     */
    private List<SparseArray<String>> content;
    private LayoutInflater inflater;

    public LogAdapter(@NonNull Context context, @NonNull List<SparseArray<String>> content) {
        this.content = content;
        this.customerHelper = new SQLiteCustomerHelper(context);
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public static class ViewHolder {
        public TextView tvNamaToko;
        public TextView tvAlamat;
        public TextView tvCreated;
        public TextView tvSent;
        public TextView tvStatus;
        public TextView tvTipeTransaksi;
        public ProgressBar pbSending;
        public LinearLayout linLoading;
        public RelativeLayout content;
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int i) {
        return content.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {
        final SparseArray<String> row = content.get(i);
        ViewHolder holder;
        // A new item view is inflated only when the ListView offers none to reuse; otherwise the
        // holder is recovered from the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.transaction_log_item, parent, false);

            holder.tvNamaToko = view.findViewById(R.id.tvNamaToko);
            holder.tvCreated = view.findViewById(R.id.tvCreated);
            holder.tvAlamat = view.findViewById(R.id.tvAlamat);
            holder.tvStatus = view.findViewById(R.id.tvStatus);
            holder.tvTipeTransaksi = view.findViewById(R.id.tvTipeTransaksi);
            holder.pbSending = view.findViewById(R.id.pb);
            holder.linLoading = view.findViewById(R.id.linLoading);
            holder.content = view.findViewById(R.id.content);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setContent(holder, row);
        return view;
    }

    private void setContent(final ViewHolder holder, final SparseArray<String> row) {
        // The item stays invisible until the worker's result arrives, so a recycled view never
        // briefly shows the previous row's texts.
        holder.content.setVisibility(View.INVISIBLE);
        // The tag holds this row's object identity and is checked again when the result is posted.
        holder.content.setTag(row);
        // The Handler is created on the thread calling getView, which is the UI thread, so the
        // posted runnable updates views there and not on the worker.
        final Handler handler = new Handler();
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String namaToko;
                String alamatToko;
                String tipeTransaksi;
                String tanggal;
                String status;
                try {
                    JSONObject object = new JSONObject(row.get(1));
                    // The type code picks the label and the JSON key that holds the customer code:
                    // "1" reads customerCode, while "2" and "3" read kodeCustomer. The address
                    // view shows that code itself.
                    switch (row.get(0)) {
                        case "1":
                            tipeTransaksi = "SQ";
                            namaToko = customerHelper.getCustomerName(object.getString("customerCode"));
                            alamatToko = object.getString("customerCode");
                            break;
                        case "2":
                            tipeTransaksi = "Tanda terima pembayaran";
                            namaToko = customerHelper.getCustomerName(object.getString("kodeCustomer"));
                            alamatToko = object.getString("kodeCustomer");
                            break;
                        case "3":
                            tipeTransaksi = "Kunjungan";
                            namaToko = customerHelper.getCustomerName(object.getString("kodeCustomer"));
                            alamatToko = object.getString("kodeCustomer");
                            break;
                        default:
                            tipeTransaksi = "";
                            alamatToko = "";
                            namaToko = "";
                            break;
                    }
                    tanggal = row.get(3);
                    // For example, type "2", status "2", key 4 "A" and key 5 "7" give the status
                    // "Sent (A)" and the label "Tanda terima pembayaran #7".
                    switch (row.get(2)) {
                        case "0":
                            status = "Queued";
                            break;
                        case "1":
                            status = "Sending";
                            break;
                        case "2":
                            status = "Sent (" + row.get(4) + ")";
                            tipeTransaksi += " #" + row.get(5);
                            break;
                        default:
                            status = "";
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    namaToko = "Error fetching data";
                    tipeTransaksi = status = tanggal = alamatToko = "";
                }

                // Final copies are needed so the posted anonymous Runnable can capture them.
                final String finalNamaToko = namaToko;
                final String finalTipeTransaksi = tipeTransaksi;
                final String finalTanggal = tanggal;
                final String finalAlamatToko = alamatToko;
                final String finalStatus = status;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is a reference comparison. If the holder was rebound to another row
                        // while this thread ran, the result is stale and is discarded.
                        if (holder.content.getTag() != row) return;
                        holder.linLoading.setVisibility(View.GONE);
                        holder.content.setVisibility(View.VISIBLE);
                        holder.tvNamaToko.setText(finalNamaToko);
                        holder.tvCreated.setText(finalTanggal);
                        holder.tvAlamat.setText(finalAlamatToko);
                        holder.tvStatus.setText(finalStatus);
                        holder.tvTipeTransaksi.setText(finalTipeTransaksi);
                        // findViewById returns null when the item layout lacks the pb id, so the
                        // progress bar is optional.
                        if (holder.pbSending != null) {
                            if (finalStatus.contains("Sending"))
                                holder.pbSending.setVisibility(View.VISIBLE);
                            else
                                holder.pbSending.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
        // One new thread is started per bind, including each rebind while scrolling.
        newThread.start();
    }

}
