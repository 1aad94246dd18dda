/*
 * Shows crop pests and diseases as rows with an optional picture, name and symptoms. Pictures come
 * from the app's assets folder and are decoded once, then cached on the model through setBitmap.
 * Tapping a row stores the item's ID and name in static fields on GlobalStuffs before starting
 * DiseaseDetailsActivity.
 */
package apps.corbelbiz.corbelcensus.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.corbelcensus.DiseaseDetailsActivity;
import apps.corbelbiz.corbelcensus.GlobalStuffs;
import apps.corbelbiz.corbelcensus.R;
import apps.corbelbiz.corbelcensus.models.CropPestDisease;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter For Showing The Pest Disease List
 */
public class PestDiseaseAdapter extends RecyclerView.Adapter<PestDiseaseAdapter.PlantDiseaseHolder> {

    /**
     * Held by reference; bound items also keep their decoded bitmaps, which live as long as the
     * list does.
     */
    ArrayList<CropPestDisease> arrayList;
    Activity activity;

    public PestDiseaseAdapter(Activity activity, ArrayList<CropPestDisease> pestDiseaseList) {
        arrayList = pestDiseaseList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public PlantDiseaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // inflate a layout from our XML
        View singlePlantView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_pest_disease_list, parent, false);

        return new PlantDiseaseHolder(singlePlantView);

    }

    @Override
    public void onBindViewHolder(@NonNull PlantDiseaseHolder holder, final int position) {

        // Each bound holder is marked non-recyclable, so RecyclerView creates fresh holders rather
        // than reusing these.
        holder.setIsRecyclable(false);
        //Initialize a modelClass
        final CropPestDisease modalClass = arrayList.get(position);
        // Logs every bind at error level, tagged with the item name.
        Log.e("@" + modalClass.getPest_disease_name(), " " + modalClass.getImage());

        //Check the Image Is Available Or Not
        if (modalClass.getImage() != null) {
            //If Not BitMap Store Into The ModelClass
            if (modalClass.getBitmap() == null) {
                //Check the Image in the Asset Folder
                try {
                    // The whole asset root is listed on each decode attempt and searched for an
                    // exact filename match; if absent, the bitmap stays null and the search
                    // repeats on the next bind.
                    if (Arrays.asList(activity.getResources().getAssets().list("")).contains(modalClass.getImage())) {
                        // try-with-resources closes the asset stream even if decoding throws.
                        try (InputStream in = activity.getAssets().open(modalClass.getImage())) {
                            // decodeStream yields null for undecodable data, so such an item is
                            // decoded again on every bind.
                            modalClass.setBitmap(BitmapFactory.decodeStream(in));
                        }
                    }
                } catch (IOException e) {
                    // A failed asset listing or open is only printed; the row then shows an empty
                    // image.
                    e.printStackTrace();
                }
            }
            //Set it On View
            holder.mPlantImage.setVisibility(View.VISIBLE);
            // Still visible when no bitmap was found; setImageBitmap with null leaves it blank.
            holder.mPlantImage.setImageBitmap(modalClass.getBitmap());
        } else
            holder.mPlantImage.setVisibility(View.GONE);

        //Set. All Text On The View
        holder.mDiseaseName.setText(modalClass.getPest_disease_name());
        holder.mAboutPlant.setText(modalClass.getCrop_pest_disease_symptoms());

        //OnClick Go Intent To View It Another Activity
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both statics are set before the activity starts, because they are the only data
                // handed to it.
                GlobalStuffs.Crop_pest_disease_id = modalClass.getCrop_pest_disease_id();
                GlobalStuffs.Crop_pest_disease_Name = modalClass.getPest_disease_name();
                activity.startActivity(new Intent(activity, DiseaseDetailsActivity.class));
            }
        });

        // Uses padding, not margins: 20px on top for the first row, 20px at the bottom for the
        // last, otherwise 10px all round.
        if (position == 0) {
            holder.itemView.setPadding(10, 20, 10, 10);
        } else if (position == arrayList.size() - 1) {
            holder.itemView.setPadding(10, 10, 10, 20);
        } else {
            holder.itemView.setPadding(10, 10, 10, 10);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class PlantDiseaseHolder extends RecyclerView.ViewHolder {

        ImageView mPlantImage;
        TextView mDiseaseName;
        TextView mAboutPlant;

        //SetView Layout
        public PlantDiseaseHolder(View itemView) {
            super(itemView);
            mPlantImage = itemView.findViewById(R.id.img_plant);
            mDiseaseName = itemView.findViewById(R.id.txt_disease_name);
            mAboutPlant = itemView.findViewById(R.id.txt_about_plant);
        }
    }
}
