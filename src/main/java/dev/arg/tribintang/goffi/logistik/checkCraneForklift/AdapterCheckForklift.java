/*
 * Binds the flattened forklift checklist rows built by ActivityCheckForklift into the
 * layout_checklist_truck item layout, keeping each row's answer in its views for checkKosong to
 * read back. The hidden tvStatus text is reset to "0" on bind and set to "1" or "-1" by the yes
 * and no buttons, and etMemo supplies memo_kirim. The memo toggle swaps etMemo with the read-only
 * memo label. The context must be an ActivityCheckForklift, because its nested field is reached by
 * a cast.
 */
package dev.arg.tribintang.goffi.logistik.checkCraneForklift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class AdapterCheckForklift extends RecyclerView.Adapter<AdapterCheckForklift.MyCustomViewHolder> {
    private Context context;
    private List<ModelCheckCranForklift.ModelParsingData> dataList;
    private NestedScrollView nested;

    /**
     * dataList is the same list instance that the activity fills and later writes answers into.
     */
    public AdapterCheckForklift(Context context, List<ModelCheckCranForklift.ModelParsingData> dataList, NestedScrollView nested) {
        this.context = context;
        this.dataList = dataList;
        this.nested = nested;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyCustomViewHolder holder, int position) {
        ModelCheckCranForklift.ModelParsingData data = dataList.get(position);

        holder.idParent.setText(data.id);
        holder.idChild.setText(data.id_child);
        // Every bind resets status to "0", which checkKosong treats as unanswered and refuses to
        // save.
        holder.status.setText("0");
        holder.parentDesc.setText(data.desc);
        holder.parentMemo.setText(data.memo);

        holder.childDesc.setText(data.desc_child);
        holder.childMemo.setText(data.memo_child);

        // Yes gives a green background and status 1, and the memo is cleared and hidden, so
        // checkKosong sends an empty memo_kirim for this row.
        holder.btYes.setOnClickListener(v -> {
            holder.rlLuar.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
            holder.status.setText("1");
            holder.etMemo.setText("");
            holder.etMemo.setVisibility(View.GONE);
            holder.memo.setVisibility(View.VISIBLE);
            holder.memo.setText("");
            holder.btCheck.setVisibility(View.INVISIBLE);
        });

        // No gives a red background and status -1, and the memo field opens empty; checkKosong
        // blocks saving until something is typed into it.
        holder.btNo.setOnClickListener(v -> {
            holder.rlLuar.setBackgroundResource(R.drawable.red_button_background);
            holder.status.setText("-1");
            holder.etMemo.setText("");
            holder.etMemo.setVisibility(View.VISIBLE);
            holder.memo.setVisibility(View.GONE);
            holder.memo.setText("");
            holder.btCheck.setVisibility(View.VISIBLE);
        });

        // The toggle flips which of etMemo and the label is visible and copies the typed text into
        // the label either way.
        holder.btCheck.setOnClickListener(v -> {
            if (holder.etMemo.getVisibility() == View.VISIBLE) {
                holder.etMemo.setVisibility(View.GONE);
                holder.memo.setVisibility(View.VISIBLE);
            } else {
                holder.etMemo.setVisibility(View.VISIBLE);
                holder.memo.setVisibility(View.GONE);
            }
            holder.memo.setText(holder.etMemo.getText().toString());
        });


        // When etMemo is empty at bind time, nested scrolling is switched off on the activity's
        // NestedScrollView.
        if (holder.etMemo.getText().length() == 0) {
            ((ActivityCheckForklift) context).nested.setNestedScrollingEnabled(false);
        }

    }

    @NonNull
    @Override
    public MyCustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_checklist_truck, parent, false);

        return new MyCustomViewHolder(view);
    }

    public static class MyCustomViewHolder extends RecyclerView.ViewHolder {

        public TextView idParent, idChild, status, parentDesc, childDesc, parentMemo, childMemo, memo;
        public EditText etMemo;

        public Button btYes, btNo, btCheck;
        public RelativeLayout rlLuar;

        public MyCustomViewHolder(@NonNull View itemView) {
            super(itemView);

            idParent = itemView.findViewById(R.id.tvIdParent);
            idChild = itemView.findViewById(R.id.tvIdChild);
            status = itemView.findViewById(R.id.tvStatus);
            parentDesc = itemView.findViewById(R.id.tvParent);
            parentMemo = itemView.findViewById(R.id.tvParentMemo);
            childDesc = itemView.findViewById(R.id.tvDescChild);
            childMemo = itemView.findViewById(R.id.tvMemoChild);
            memo = itemView.findViewById(R.id.tvMemo);
            etMemo = itemView.findViewById(R.id.etMemo);
            btYes = itemView.findViewById(R.id.btYes);
            btNo = itemView.findViewById(R.id.btNo);
            rlLuar = itemView.findViewById(R.id.rlluar);
            btCheck = itemView.findViewById(R.id.btMemo);
        }
    }
}
