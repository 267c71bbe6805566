/*
 * Feeds a ViewPager with banner pages, one per Banner_Image. Each page is an inflated layout whose
 * ImageView Picasso fills from a fixed base address plus the image's relative url. Pages are added
 * in instantiateItem and removed in destroyItem, and the returned layout itself serves as the page
 * key.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.Banner_Image;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<Banner_Image> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<Banner_Image> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the layout that instantiateItem returned, so removing it as a View
        // undoes that add.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with attachToRoot false and added explicitly below, at index 0.
        View imageLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);


        // The placeholder colour shows while the image loads.
        Picasso.with(context)
                .load("https://www.clinicapp.example/" + IMAGES.get(position).getUrl())
                .placeholder(R.color.placeholder_bg)
                .into(imageView);


        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means the pager keeps no saved state for this adapter.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
