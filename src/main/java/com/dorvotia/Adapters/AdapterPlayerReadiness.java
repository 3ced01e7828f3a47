/*
 * Fills a list of readiness rows, each showing a player's name, picture, a gauge needle and a
 * level word derived from the player's score. getView inflates a row layout only when no recycled
 * view is passed in, then fills that row from the record at the given position. The score sets the
 * needle angle, from 0 up to 180 degrees for scores up to 100, and the same angle is then sorted
 * into one of seven level bands.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Model.AllReadiness.AllReadiness;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;

public class AdapterPlayerReadiness extends BaseAdapter{
    LayoutInflater inflater;
    ArrayList<AllReadiness> data = new ArrayList<>();
    Context context;
    private ImageLoader imageLoader;

    public AdapterPlayerReadiness(Context context, ArrayList<AllReadiness> data) {
        this.context = context;
        this.data = data;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the record, so callers must read the record from
        // data by index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh Holder is built on every call and never attached to the view as a tag, so every
        // child view is looked up again even when the row is recycled.
        final Holder holder = new Holder();
        if (view==null){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_layout_readiness,null);
        }
        holder.image_Needle = (ImageView) view.findViewById(R.id.image_Needle);
        holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
        // When both names are present, one leading and one trailing double quote is stripped from
        // each, so a name stored with surrounding quotes shows as Ann, not "Ann". With only a
        // first name, it is shown unstripped. With no first name, the text is left as it was, so a
        // recycled row keeps its previous name.
        if (data.get(i).getLastName()!=null && data.get(i).getName()!=null){
            holder.txt_name.setText(data.get(i).getName().replaceAll("^\"|\"$", "")+" "+data.get(i).getLastName().replaceAll("^\"|\"$", ""));
        }else {
            if (data.get(i).getName()!=null){
                holder.txt_name.setText(""+data.get(i).getName());
            }
        }
        holder.txt_level = (TextView) view.findViewById(R.id.txt_level);
        holder.iv_user = (ImageView) view.findViewById(R.id.iv_user);
        imageLoader.displayImage(data.get(i).getImage(), holder.iv_user, DorvoTia.getUserPicture(context));
        // A rotation from 0 to 0 held by fillAfter puts the needle back at rest on a recycled row.
        // The later setDuration(0) replaces the 100 set just before it.
        if (data.get(i).getScore()==0){
            holder.txt_level.setText("Lowest");
            RotateAnimation rotateAnimation1 = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation1.setDuration(100);
            rotateAnimation1.setFillAfter(true);
            rotateAnimation1.setDuration(0);
            holder.image_Needle.startAnimation(rotateAnimation1);
        }else {
            // Multiplication runs before integer division: a score of 50 gives 9000 / 100 = 90
            // degrees, 100 gives 180, and 1 gives 1.
            int rot = data.get(i).getScore()*180/100;
            // Each startAnimation replaces the animation already on the needle, so after the loop
            // one rotation from 0 to rot remains, held there by fillAfter.
            for(int j = 0;j<rot;j++) {
                RotateAnimation rotateAnimation1 = new RotateAnimation(0, rot, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setDuration(100);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(0);
                holder.image_Needle.startAnimation(rotateAnimation1);
            }
            // A negative score gives a negative angle, so no animation starts and no label is set.
            // An angle of exactly 142 matches the High branch first. For example, a score of 50
            // gives 90 degrees, which is Medium.
            if (rot>=0 && rot<=22){
                holder.txt_level.setText("Lowest");
            }else if (rot>=23 && rot<=52){
                holder.txt_level.setText("Lower");
            }else if (rot>=53 && rot<=82){
                holder.txt_level.setText("Low");
            }else if (rot>=83 && rot<=103){
                holder.txt_level.setText("Medium");
            }else if (rot>=104 && rot<=142){
                holder.txt_level.setText("High");
            }else if (rot>=142 && rot<=172){
                holder.txt_level.setText("Higher");
            }else if (rot>=173){
                holder.txt_level.setText("Highest");
            }
        }
        return view;
    }

    public class Holder{
        TextView txt_name,txt_level;
        ImageView image_Needle,iv_user;
    }
}
