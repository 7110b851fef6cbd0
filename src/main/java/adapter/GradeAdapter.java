/*
 * Shows each grade as a row with its name, a type label and an image that Picasso loads from the
 * grade's image url. getView reuses a recycled row or inflates grade_row, then sets every view
 * again, so recycled rows never keep an old grade's values.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beans.GradeModel;

import com.mbd.downloaddemo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GradeAdapter extends ArrayAdapter<GradeModel> {
    ArrayList<GradeModel> grade_list;
    Typeface grilled_cheese;

    public GradeAdapter(Context context, int textViewResourceId,
                        ArrayList<GradeModel> grade_list) {
        super(context, textViewResourceId, grade_list);
        this.grade_list = grade_list;

    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        RelativeLayout row = (RelativeLayout)convertView;


        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = (RelativeLayout)inflater.inflate(R.layout.grade_row, null);
        }
        // The font is read from assets again on every getView call and stored in the field,
        // replacing the previous one.
        grilled_cheese = Typeface.createFromAsset(getContext().getAssets(), "fonts/grilled_chese_btn.ttf");
        ImageView img_grade=row.findViewById(R.id.img_grade);
        TextView txt_grade_name=row.findViewById(R.id.txt_grade_name);
        TextView txt_type=row.findViewById(R.id.txt_type);
        ImageView imv=row.findViewById(R.id.imv);

        // Only type_id "1" is labeled RHYMES; every other value, including an empty one, is
        // labeled STORIES.
        if (grade_list.get(pos).getType_id().equals("1")){
            txt_type.setText("RHYMES");
        }
        else {
            txt_type.setText("STORIES");
        }


        txt_grade_name.setText(grade_list.get(pos).getGrade_name());
        txt_grade_name.setTypeface(grilled_cheese);
        txt_type.setTypeface(grilled_cheese);

        Picasso.get().load(grade_list.get(pos).getGrade_image_url()).fit().into(imv);

        Log.i("grade_name", "name = "+grade_list.get(pos).getGrade_id());

        return row;
    }
}
