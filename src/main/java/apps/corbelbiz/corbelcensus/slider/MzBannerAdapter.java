/*
 * Supplies image pages to a RecyclerView banner by decoding a bitmap each time a position is
 * bound. The bitmap comes from asset paths in categories when fromAssets is set, and otherwise
 * from file paths in filepath. Positions run up to Integer.MAX_VALUE and are reduced modulo the
 * source size, so the slider appears to scroll without end. getImage is a separate helper that
 * decodes a PNG named after an item from a given directory.
 */
package apps.corbelbiz.corbelcensus.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.corbelcensus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MzBannerAdapter extends
    RecyclerView.Adapter<MzBannerAdapter.MzViewHolder> {
  private List<String>      urlList;
  /**
   * Starts as an empty list, and only the third constructor replaces it.
   */
  private List<String>      categories  = new ArrayList<String>();
  private Context           context;
  private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;
  boolean fromAssets = false;
String[] filepath;
  File dir;

  public MzBannerAdapter(Context context, List<String> urlList) {
    this.context = context;
    this.urlList = urlList;
  }
   public MzBannerAdapter(Context context, String[] filepath) {

     this.filepath = filepath;
    this.context = context;
    if(this.filepath.length <= 0)
    {
      Log.d("Banner","NO IMAGES");
    }
  }
 /**
  * When fromAssets is true, each entry in categories is opened as an asset path.
  */
 public MzBannerAdapter(ArrayList<String> categories, Context context, boolean fromAssets) {
    this.context = context;
    this.categories = categories;
    this.fromAssets= fromAssets;
  }
  /**
   * The listener is stored here, but binding does not use it.
   */
  public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
    this.onBannerItemClickListener = listener;
  }
  @Override
  public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MzViewHolder(LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.item_image_slider, parent, false));
  }


  @Override
  public void onBindViewHolder(MzViewHolder holder,int i) {
    // The item count is unbounded, so positions wrap around the available images
    if(fromAssets)
    {
      if(categories.isEmpty())
        return;
      // Try-with-resources closes the asset stream even when decoding fails. With 3 categories,
      // position 7 opens categories.get(1).
      try (InputStream in = context.getAssets().open(categories.get(i % categories.size()))) {
        Bitmap bitmap= BitmapFactory.decodeStream(in);
                holder.imageView.setImageBitmap(bitmap);


      } catch (IOException e) {
        e.printStackTrace();
      }
      // Returning here keeps asset mode from falling through to the file-path branch.
      return;
    }
    // Guards the modulo below against an empty array, or a null one from the first or third
    // constructor; the holder then keeps whatever bitmap it showed before.
    if(filepath == null || filepath.length <=0)
      return;

    // With 4 paths, position 10 decodes filepath[2]. decodeFile returns null for an unreadable
    // file, which clears the image.
    Bitmap    bitmap = BitmapFactory.decodeFile(filepath[i % filepath.length]);

      holder.imageView.setImageBitmap(bitmap);
      Log.d("TAG","BMP");

  }
  public Bitmap getImage(String item, File dir) {

    Bitmap bitmap = null;
    FileInputStream fis;
    try {
      if (dir.exists()){
        try {
          // The path is built as dir/item.png, so item "logo" in dir "/x" opens "/x/logo.png". A
          // missing directory or missing file yields null.
          fis = new FileInputStream(dir+"/" + item + ".png");
          bitmap = BitmapFactory.decodeStream(fis);
          fis.close();

        } catch (FileNotFoundException e) {
          e.printStackTrace();
          return null;
        }

        Log.e("getImage","dir exists");
      } else{
        Log.e("getImage","dir not exists");


      }
    } catch(Exception e){
      Log.e("getImage","Exception 2, Something went wrong!");
      e.printStackTrace();
    }

    return bitmap;

  }

  @Override
  public int getItemCount() {
    // Reports an effectively endless list, and binding wraps each position back onto the real
    // images.
    return Integer.MAX_VALUE;
  }

  class MzViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    MzViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
    }
  }
}
