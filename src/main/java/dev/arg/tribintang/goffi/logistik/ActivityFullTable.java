/*
 * Shows a caller-supplied list as a table. It reads a serialized List<ModelData> and a title from
 * the intent extras. If the list is null or empty it shows the not-found views and stops.
 * Otherwise it turns each item's dataTitle and dataSubTitle into a row map, inflates table_header
 * with the title as the list's header view, and gives both the row maps and the original data to
 * FullTableAdapter.
 */
package dev.arg.tribintang.goffi.logistik;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.fragments.FullTableAdapter;
import dev.arg.tribintang.goffi.logistik.models.ModelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullTable extends AppCompatActivity {

    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private XYMultipleSeriesDataset xyMultipleDataset;
    private CategorySeries categorySeries;
    private DefaultRenderer defaultRenderer;

    private Fragment mContent;
    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_table);

        sessionManager.pemeriksaanPakSatpam(this);

        getSupportActionBar().hide();

        ListView lv = (ListView) findViewById(R.id.list);
        TextView txNotFound = (TextView) findViewById(R.id.txNotFound);
        TextView tvIconNotFound = (TextView) findViewById(R.id.tvIconNotFound);
        // The not-found icon is drawn with the icon font, so its text must be a glyph from that
        // font.
        tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));

        Bundle extras = getIntent().getExtras();
        List<ModelData> data = (List<ModelData>) extras.getSerializable("data");
        String headerTitle = extras.getString("title");
        ArrayList<HashMap<String,Object>> listItem = new ArrayList<>();


        // Null and empty data both return early, leaving the ListView without an adapter, so only
        // the not-found views show.
        if(data==null){
            tvIconNotFound.setVisibility(View.VISIBLE);
            txNotFound.setVisibility(View.VISIBLE);
            return;
        }

        if(data.size()==0){
            tvIconNotFound.setVisibility(View.VISIBLE);
            txNotFound.setVisibility(View.VISIBLE);
            return;
        }

        // One map per item, in the same order as data, so row i always corresponds to data.get(i).
        for (int i=0;i<data.size();i++){
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", data.get(i).dataTitle);
            map.put("subtitle", data.get(i).dataSubTitle);
            listItem.add(map);
        }

        View headerTable = getLayoutInflater().inflate(R.layout.table_header, null);
        TextView headerText = (TextView) headerTable.findViewById(R.id.headerText);
        headerText.setText(headerTitle);

        FullTableAdapter adapter = new FullTableAdapter(this,
                R.layout.activity_full_table_item,listItem, data);

        // addHeaderView runs before setAdapter, which older Android versions require; the header
        // then takes position 0 and pushes every data row down by one.
        lv.addHeaderView(headerTable);
        lv.setAdapter(adapter);
    }

}
