/*
 * Binds each checklist item to a row with Yes and No buttons. The row's answer is kept only in
 * view state: the tvStatus text ("1", "-1" or "0") and the etMemo field. ActivityCheckGudang reads
 * those two views back by id when saving, so the ids and status strings must match its
 * checkKosong. The adapter never writes into the item objects.
 */
package dev.arg.tribintang.goffi.logistik.checkGudang;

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

public class AdapterCheckGudang extends RecyclerView.Adapter<AdapterCheckGudang.MyCustomViewHolder>{
    private Context context;

    /**
     * The activity's own list; getItemCount follows its size.
     */
    private List<ModelListPengecekanGudang.ModelItemPengecekanGudang> dataList;
    private NestedScrollView nested;


    /**
     * context must be an ActivityCheckGudang, because onBindViewHolder casts it to reach the
     * activity's nested field.
     */
    public AdapterCheckGudang(Context context, List<ModelListPengecekanGudang.ModelItemPengecekanGudang> dataList, NestedScrollView nested) {
        this.context = context;
        this.dataList = dataList;
        this.nested=nested;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterCheckGudang.MyCustomViewHolder holder, int i) {
        // Every bind resets the status to "0" and clears the labels, so each row starts
        // unanswered; etMemo is not cleared here.
        ModelListPengecekanGudang.ModelItemPengecekanGudang data = dataList.get(i);
        holder.idParent.setText(data.id);
        //default
        holder.idChild.setText("");
        holder.statusText.setText("0");
        holder.parentText.setText(data.desc);
        holder.parentMemo.setText("");
        holder.descChild.setText("");
        holder.memoChild.setText("");


        // Yes sets status "1" and hides and empties the memo field. btCheck becomes INVISIBLE, so
        // it still takes up its space in the row.
        holder.btYes.setOnClickListener((View view) ->
        {
            holder.rlLuar.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
            holder.statusText.setText("1");
            holder.etMemo.setText("");
            holder.etMemo.setVisibility(View.GONE);
            holder.memo.setVisibility(View.VISIBLE);
            holder.memo.setText("");
            holder.btCheck.setVisibility(View.INVISIBLE);

        });

        // No sets status "-1" and shows the memo field, because checkKosong rejects a No row whose
        // etMemo is empty.
        holder.btNo.setOnClickListener((View view) ->
        {
            holder.rlLuar.setBackgroundResource(R.drawable.red_button_background);
            holder.statusText.setText("-1");
            holder.etMemo.setText("");
            holder.etMemo.setVisibility(View.VISIBLE);
            holder.memo.setVisibility(View.GONE);
            holder.memo.setText("");
            holder.btCheck.setVisibility(View.VISIBLE);

        });


        // Switches between editing etMemo and showing its text in the memo label. Each press
        // copies the current text into the label.
        holder.btCheck.setOnClickListener((View view) ->
        {
            if(holder.etMemo.getVisibility()==View.VISIBLE) {
                holder.etMemo.setVisibility(View.GONE);
                holder.memo.setVisibility(View.VISIBLE);
            } else {
                holder.etMemo.setVisibility(View.VISIBLE);
                holder.memo.setVisibility(View.GONE);
            }
            holder.memo.setText(holder.etMemo.getText().toString());

        });


        //disable nested scrolling of the activity while the memo is empty
        if (holder.etMemo.getText().length()==0)
        {
            ((ActivityCheckGudang)context).nested.setNestedScrollingEnabled(false);
        }

    }

    @NonNull
    @Override
    public AdapterCheckGudang.MyCustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row layout must contain every id looked up in MyCustomViewHolder.
        View layout= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_checklist_gudang,viewGroup,false);
        return  new AdapterCheckGudang.MyCustomViewHolder(layout);

    }

    /**
     * Caches the row's views once per holder. A missing id leaves its field null and fails on
     * first use.
     */
    public static class MyCustomViewHolder extends RecyclerView.ViewHolder{

        public EditText etMemo;
        public Button  btYes,btNo,btCheck;
        public RelativeLayout rlLuar;
        public TextView idParent,idChild,statusText,parentText,parentMemo,descChild,memoChild,memo;

        public MyCustomViewHolder(@NonNull View itemView) {
            super(itemView);

            idParent=(TextView) itemView.findViewById(R.id.tvIdParent);
            idChild=(TextView) itemView.findViewById(R.id.tvIdChild);
            statusText=(TextView) itemView.findViewById(R.id.tvStatus);
            parentText=(TextView) itemView.findViewById(R.id.tvParent);
            parentMemo=(TextView) itemView.findViewById(R.id.tvParentMemo);
            descChild=(TextView) itemView.findViewById(R.id.tvDescChild);
            memoChild=(TextView) itemView.findViewById(R.id.tvMemoChild);
            memo=(TextView) itemView.findViewById(R.id.tvMemo);
            etMemo=(EditText) itemView.findViewById(R.id.etMemo);
            btYes=(Button) itemView.findViewById(R.id.btYes);
            btNo=(Button) itemView.findViewById(R.id.btNo);
            rlLuar=(RelativeLayout) itemView.findViewById(R.id.rlluar);
            btCheck=(Button) itemView.findViewById(R.id.btMemo);


        }
    }


}
