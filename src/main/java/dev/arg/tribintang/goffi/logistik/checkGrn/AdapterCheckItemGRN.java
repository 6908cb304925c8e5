/*
 * RecyclerView adapter that shows one ModelItemGRN per row, using layout_checklist_truck. Rows
 * whose status is 0 get Good and Not Good buttons. Pressing either writes only to that row's
 * views: the status text becomes "1" or "-1", the background changes, and the memo editor and memo
 * button are shown or hidden. The list items themselves are never changed. Rows with any other
 * status show their stored memo read-only. The holder saves the layout's original background and
 * memo-button visibility so that a recycled row can be put back to its unchecked look.
 */
package dev.arg.tribintang.goffi.logistik.checkGrn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class AdapterCheckItemGRN extends RecyclerView.Adapter<AdapterCheckItemGRN.MyCustomViewHolder> {
    private Context context;
    /**
     * Kept as passed in, not copied; getItemCount reads its size on every call.
     */
    private List<ModelCheckItemGRN.ModelItemGRN> dataList;

    public AdapterCheckItemGRN(Context context, List<ModelCheckItemGRN.ModelItemGRN> dataList
    ) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull AdapterCheckItemGRN.MyCustomViewHolder holder, int position) {
        ModelCheckItemGRN.ModelItemGRN broadcastItems = dataList.get(position);

        holder.idParentText.setText(broadcastItems.id);
        holder.idChildText.setText(broadcastItems.id_child);
        // Turning the int into a String matters because TextView.setText(int) treats an int as a
        // string resource id; here status -1 is shown as the text "-1".
        String status = String.format("%s", broadcastItems.status);
        holder.statusText.setText(status);
        holder.descParentText.setText(broadcastItems.desc);
        holder.memoParentText.setText(broadcastItems.memo);
        holder.descChildText.setText(broadcastItems.desc_child);
        holder.memoChildText.setText(broadcastItems.memo_child);
        // memoText shows the stored check memo (memo_cek), whereas memoChildText shows the child's
        // own memo.
        holder.memoText.setText(broadcastItems.memo_cek);
        holder.btYes.setText("Good");
        holder.btNo.setText("Not Good");

        // Unchecked items can still be marked; checked ones only show their result
        if ((broadcastItems.status==0)){
            holder.btYes.setVisibility(View.VISIBLE);
            holder.btNo.setVisibility(View.VISIBLE);
            // Views are recycled, so a row last bound to a checked item would keep its hidden
            // buttons and coloured background. Restoring the values saved in the holder undoes
            // that.
            holder.btCheck.setVisibility(holder.defaultCheckVisibility);
            holder.rlLuar.setBackground(holder.defaultBackground);
            // Good sets the row green and status text "1", clears and hides the editor, and hides
            // the memo button with INVISIBLE, so it still takes up its space.
            holder.btYes.setOnClickListener(v -> {
                holder.rlLuar.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
                holder.statusText.setText("1");
                holder.etMemo.setText("");
                holder.etMemo.setVisibility(View.GONE);
                holder.memoText.setVisibility(View.VISIBLE);
                holder.memoText.setText("");
                holder.btCheck.setVisibility(View.INVISIBLE);
            });
            // Not Good sets the row red and status text "-1", then opens an empty editor and shows
            // the memo button so a reason can be typed.
            holder.btNo.setOnClickListener(v -> {
                holder.rlLuar.setBackgroundResource(R.drawable.red_button_background);
                holder.statusText.setText("-1");
                holder.etMemo.setText("");
                holder.etMemo.setVisibility(View.VISIBLE);
                holder.memoText.setVisibility(View.GONE);
                holder.memoText.setText("");
                holder.btCheck.setVisibility(View.VISIBLE);

            });

            // Toggles between editing and display. In both directions the editor's text is copied
            // into memoText, so closing the editor shows what was typed.
            holder.btCheck.setOnClickListener(v -> {
                if(holder.etMemo.getVisibility()==View.VISIBLE){
                    holder.etMemo.setVisibility(View.GONE);
                    holder.memoText.setVisibility(View.VISIBLE);
                }else {
                    holder.etMemo.setVisibility(View.VISIBLE);
                    holder.memoText.setVisibility(View.GONE);
                }
                holder.memoText.setText(holder.etMemo.getText().toString());

            });
        }else{
            // Checked rows get no buttons and no editor; only the stored memo is visible.
            holder.btYes.setVisibility(View.GONE);
            holder.btNo.setVisibility(View.GONE);
            holder.btCheck.setVisibility(View.GONE);
            holder.etMemo.setVisibility(View.GONE);
            holder.memoText.setVisibility(View.VISIBLE);
            // Status 1 gives the green background and -1 the red one; other non-zero values leave
            // the background as it is.
            if(broadcastItems.status==1){
                holder.rlLuar.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
            }else if(broadcastItems.status==-1){
                holder.rlLuar.setBackgroundResource(R.drawable.red_button_background);
            }
        }

    }

    @NonNull
    @Override
    public AdapterCheckItemGRN.MyCustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_checklist_truck, parent, false);
        return new MyCustomViewHolder(view);
    }

    /**
     * Looks up every row view once at creation so binding does not search the tree again.
     */
    public static class MyCustomViewHolder extends RecyclerView.ViewHolder {


        public TextView idParentText;
        public TextView idChildText;
        public TextView statusText;
        public TextView descParentText;
        public TextView memoParentText;
        public TextView descChildText;
        public TextView memoChildText;
        public TextView memoText;
        public EditText etMemo;
        public Button btYes;
        public Button btNo;
        public RelativeLayout rlLuar;
        public Button btCheck;
        private final Drawable defaultBackground;
        private final int defaultCheckVisibility;

        public MyCustomViewHolder(@NonNull View itemView) {
            super(itemView);
            idParentText = itemView.findViewById(R.id.tvIdParent);
            idChildText = itemView.findViewById(R.id.tvIdChild);
            statusText = itemView.findViewById(R.id.tvStatus);
            descParentText = itemView.findViewById(R.id.tvParent);
            memoParentText = itemView.findViewById(R.id.tvParentMemo);
            descChildText = itemView.findViewById(R.id.tvDescChild);
            memoChildText= itemView.findViewById(R.id.tvMemoChild);
            memoText=itemView.findViewById(R.id.tvMemo);
            etMemo=itemView.findViewById(R.id.etMemo);
            btYes=itemView.findViewById(R.id.btYes);
            btNo=itemView.findViewById(R.id.btNo);
            rlLuar=itemView.findViewById(R.id.rlluar);
            btCheck=itemView.findViewById(R.id.btMemo);
            // Read here, before any bind changes them, so these hold the layout's own defaults
            // that the status 0 branch restores.
            defaultBackground = rlLuar.getBackground();
            defaultCheckVisibility = btCheck.getVisibility();
        }
    }
}
