/*
 * Lists past census entries as rows showing date, QR ID, estate and coordinates. Tapping a row
 * stores that census's ID in the static field GlobalStuffs.setCensusID and then starts
 * CensusHistoryViewActivity, so the ID is passed through shared static state, not through the
 * Intent. As in the alert list, a single LayoutParams object is reused for every row's margins.
 */
package apps.corbelbiz.corbelcensus.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.corbelcensus.CensusHistoryViewActivity;
import apps.corbelbiz.corbelcensus.GlobalStuffs;
import apps.corbelbiz.corbelcensus.R;
import apps.corbelbiz.corbelcensus.models.Census;

import java.util.ArrayList;

/**
 * Adapter For Showing The Census History
 */

public class CensusHistoryAdapter extends RecyclerView.Adapter<CensusHistoryAdapter.MyViewHolder> {

    /**
     * Held by reference; its size also decides which row counts as the last one.
     */
    ArrayList<Census> list;
    Activity activity;

    /**
     * One instance shared by all rows; each bind overwrites its margins before attaching it.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public CensusHistoryAdapter(Activity activity, ArrayList<Census> list) {
        this.activity = activity;
        this.list = list;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate a layout from our XML
        View singlePlantView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_census_history_list, parent, false);

        return new MyViewHolder(singlePlantView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        //Bind the Census Info
        Census dataModel = list.get(position);


        //Bind All TextView
        holder.tvDate.setText("DATE:- " + dataModel.getCensus_date());
        holder.tv_plantid.setText("ID:- " + dataModel.getCensus_qrcode());
        holder.tv_estate.setText("ESTATE:- " + dataModel.getCensus_estate());
        // Latitude and longitude are joined with a comma, for example 10.5 and 76.2 give "GEO:-
        // 10.5,76.2".
        holder.tvlatlong.setText("GEO:- " + dataModel.getCensus_lat() + "," + dataModel.getCensus_long());

        //For The First and Last Item Different Margin
        if (position == 0) {
            //larger top margin
            params.setMargins(20, 20, 20, 10);
            // Position 0 always takes this branch, even when it is also the last row, so a single
            // row gets a 20px top and 10px bottom margin.
            holder.itemView.setLayoutParams(params);

        } else if (position == list.size() - 1) {
            //larger bottom margin
            params.setMargins(20, 10, 20, 20);
            holder.itemView.setLayoutParams(params);
        } else {
            //For Normal
            params.setMargins(20, 10, 20, 10);
            holder.itemView.setLayoutParams(params);
        }

        // Re-set on every bind and captures this bind's dataModel, so a recycled row opens the
        // census it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be assigned before startActivity, since the ID travels only through this
                // static field.
                GlobalStuffs.setCensusID = dataModel.getCensus_id();
                activity.startActivity(new Intent(activity, CensusHistoryViewActivity.class));
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tv_plantid;
        TextView tv_estate;
        TextView tvlatlong;

        //SET View Layout
        MyViewHolder(View singlePlantView) {
            super(singlePlantView);
            tvDate = singlePlantView.findViewById(R.id.tvDate);
            tv_plantid = singlePlantView.findViewById(R.id.tv_plantid);
            tv_estate = singlePlantView.findViewById(R.id.tv_estate);
            tvlatlong = singlePlantView.findViewById(R.id.tvlatlong);
        }
    }
}
