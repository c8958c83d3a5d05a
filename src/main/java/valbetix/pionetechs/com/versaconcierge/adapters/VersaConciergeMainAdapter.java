/*
 * Binds the main screen's menu entries to rows of an adapter view, each showing a card with an
 * image and a label taken from a MainListObject. The row layout is picked by the application-wide
 * tablet flag when a view is first inflated. On every bind the card and label are coloured from
 * the main activity's static dark mode flag. Reused views get their ViewHolder back from the view
 * tag and are rebound the same way.
 */
package valbetix.pionetechs.com.versaconcierge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.VersaConciergeApplication;
import valbetix.pionetechs.com.versaconcierge.activities.VersaConciergeMainActivity;
import valbetix.pionetechs.com.versaconcierge.objects.MainListObject;

public class VersaConciergeMainAdapter extends BaseAdapter {

    /**
     * Static, so constructing another adapter replaces the list that every instance of this class
     * reads.
     */
    private static ArrayList<MainListObject> mMainListObjectArray;
    private Context mContext;

    public VersaConciergeMainAdapter(Context context, ArrayList<MainListObject> results) {
        this.mContext = context;
        mMainListObjectArray = results;
    }

    public int getCount() {
        return mMainListObjectArray.size();
    }

    public Object getItem(int position) {
        return mMainListObjectArray.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView = convertView;

        // Holds a colour resource id, not a colour; it is resolved through getResources when it is
        // applied.
        int mediumGreyColor = R.color.medium_grey;

        // The layout is chosen only here, so a reused view keeps whichever tablet or phone layout
        // it was first inflated with.
        if (mView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Use the tablet layout on tablets, else the smartphone layout.
            if (VersaConciergeApplication.isTablet) {
                mView = vi.inflate(R.layout.versaconcierge_main_listitem_layout, null);
            } else {
                mView = vi.inflate(R.layout.versaconcierge_main_listitem_small_layout, null);
            }

            ViewHolder holder = new ViewHolder();

            holder.cardView = mView.findViewById(R.id.card_view);
            holder.buttonImage = mView.findViewById(R.id.button_image);
            holder.buttonName = mView.findViewById(R.id.button_name);

            // Dark mode is read from the activity's static flag on every bind, so a rebind after
            // the flag changes picks the new card colour: light grey when off, medium grey when
            // on.
            if (!VersaConciergeMainActivity.mCurrentDarkModeSetting) {
                holder.cardView.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));
            } else {
                holder.cardView.setBackgroundColor(mContext.getResources().getColor(mediumGreyColor));
            }
            holder.buttonImage.setImageDrawable(mMainListObjectArray.get(position).getButtonImage());
            holder.buttonName.setText(mMainListObjectArray.get(position).getDisplayText());

            // The label colour is set only when dark mode is off; with it on, the label keeps
            // whatever colour it already has.
            if (!VersaConciergeMainActivity.mCurrentDarkModeSetting) {
                holder.buttonName.setTextColor(mContext.getResources().getColor(R.color.dark_text));
            }
            mView.setTag(holder);

        } else {
            ViewHolder holder = (ViewHolder) mView.getTag();

            if (!VersaConciergeMainActivity.mCurrentDarkModeSetting) {
                holder.cardView.setBackgroundColor(mContext.getResources().getColor(R.color.light_grey));
            } else {
                holder.cardView.setBackgroundColor(mContext.getResources().getColor(mediumGreyColor));
            }
            holder.buttonImage.setImageDrawable(mMainListObjectArray.get(position).getButtonImage());
            holder.buttonName.setText(mMainListObjectArray.get(position).getDisplayText());

            if (!VersaConciergeMainActivity.mCurrentDarkModeSetting) {
                holder.buttonName.setTextColor(mContext.getResources().getColor(R.color.dark_text));
            }
        }
        return mView;
    }

    /**
     * Caches the card, image and label views so findViewById runs only when a view is inflated.
     */
    static class ViewHolder {
        CardView cardView;
        ImageView buttonImage;
        TextView buttonName;
    }
}
