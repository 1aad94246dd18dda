/*
 * Shows a list of alerts, one row each, with date, plant ID, issue, comments and an optional photo
 * read from external storage. The photo path is built from the storage root, the folder named in
 * GlobalStuffs.directory_ext and the alert's image name. Tapping a row's photo copies its picture
 * into a full-screen ImageView that the host screen passes in and owns. A single LayoutParams
 * object is shared by the adapter and re-margined on every bind.
 */
package apps.corbelbiz.corbelcensus.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.corbelcensus.GlobalStuffs;
import apps.corbelbiz.corbelcensus.R;
import apps.corbelbiz.corbelcensus.models.AlertData;

import java.io.File;
import java.util.ArrayList;

public class AlertHistoryAdapter extends RecyclerView.Adapter<AlertHistoryAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read this list, so it
     * must not be null.
     */
    ArrayList<AlertData> list;
    Activity activity;
    /**
     * Kept hidden by the host until a photo is tapped; the adapter only makes it visible and sets
     * its picture.
     */
    ImageView fullscreenimg;

    /**
     * Created once with the adapter and handed to every bound row, so each bind resets its margins
     * before attaching it.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public AlertHistoryAdapter(Activity activity, ArrayList<AlertData> list, ImageView fullscreenimg) {
        this.activity = activity;
        this.list = list;
        this.fullscreenimg = fullscreenimg;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate a layout from our XML
        View singlePlantView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_alert_history_list, parent, false);

        return new MyViewHolder(singlePlantView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        //Bind the Alert Info
        AlertData dataModel = list.get(position);

        //Bind All TextView
        holder.tvDate.setText(dataModel.getAlert_date());
        // The QR code is shown as the plant ID; a null value prints as "ID: null".
        holder.tv_plantid.setText("ID: "+dataModel.getAlert_qrcode());
        holder.tvdisease.setText("Issue: "+dataModel.getAlert_health());
        holder.tvcomments.setText("Comments: "+dataModel.getAlert_comments());

        // The photo is shown only when the image name is neither null nor empty; both else
        // branches hide the view, so a recycled row keeps no earlier photo.
        if (dataModel.getAlert_img() != null) {
            if (!dataModel.getAlert_img().contentEquals("")) {
                holder.img.setVisibility(View.VISIBLE);
                File mediaFolder = null;
                String filePictureLocation = "";
                String state = Environment.getExternalStorageState();
                // When storage is not mounted, filePictureLocation stays empty, so the decode
                // below yields null and the row's image is cleared.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    mediaFolder = new File(Environment.getExternalStorageDirectory(), GlobalStuffs.directory_ext);
                    filePictureLocation = Environment.getExternalStorageDirectory().toString() + "/" + GlobalStuffs.directory_ext + "/" + dataModel.getAlert_img();
                } else {
                    mediaFolder = activity.getCacheDir();
                }

                // The folder is created if absent; the result of mkdirs is not checked, and
                // decoding still goes ahead.
                if (!mediaFolder.exists()) {
                    mediaFolder.mkdirs();
                }

                File imgFile = new File(filePictureLocation);
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                // decodeFile returns null when the file is missing or cannot be decoded; the row's
                // image is then cleared, so a recycled row shows no earlier alert's photo.
                if (myBitmap != null) {
                    holder.img.setImageBitmap(myBitmap);
                } else {
                    holder.img.setImageDrawable(null);
                }
                // The listener is set again on every bind and reads the row's current drawable at
                // tap time, so a row whose decode failed puts no picture into the full-screen
                // view.
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fullscreenimg.setVisibility(View.VISIBLE);
                        fullscreenimg.setImageDrawable(holder.img.getDrawable());
                    }
                });
            } else
                holder.img.setVisibility(View.GONE);
        } else
            holder.img.setVisibility(View.GONE);



        //For The First and Last Item Different Margin
        if (position == 0) {
            //larger top margin
            params.setMargins(20, 20, 20, 10);
            // First row gets a 20px top margin; with a one-item list only this branch runs, so its
            // bottom margin is 10px, not 20px.
            holder.itemView.setLayoutParams(params);

        } else if (position == list.size() - 1) {
            //larger bottom margin
            params.setMargins(20, 10, 20, 20);
            // Last row, when not also the first, gets a 20px bottom margin.
            holder.itemView.setLayoutParams(params);
        } else {
            //For Normal
            params.setMargins(20, 10, 20, 10);
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for an empty list.
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView tvDate;
        TextView tv_plantid;
        TextView tvcomments;
        TextView tvdisease;
        //SET View Layout
        MyViewHolder(View singlePlantView) {
            super(singlePlantView);
            tvDate = singlePlantView.findViewById(R.id.tvDate);
            tv_plantid = singlePlantView.findViewById(R.id.tv_plantid);
            tvcomments = singlePlantView.findViewById(R.id.tvcomments);
            tvdisease = singlePlantView.findViewById(R.id.tvdisease);
            img = singlePlantView.findViewById(R.id.img);

        }
    }

}
