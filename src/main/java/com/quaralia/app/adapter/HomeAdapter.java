/*
 * Shows the home screen's tiles in two styles, quick-access cards and academics cards, picked by
 * each HomeModel's type. Each row is tinted from a six-color palette chosen by its position, and
 * tapping it opens a screen chosen by the model's code string. Most codes open FragmentsActivity
 * with a FragmentsAdapter screen number in the "fragment" extra. Some academics codes instead
 * start ClassroomActivity or PremiumClassActivity with a "SOURCE" extra, start
 * PurchaseCourseActivity, or show a toast.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.fragment.organization.premium_feature.PremiumClassActivity;
import com.quaralia.app.fragment.organization.premium_feature.classroom.ClassroomActivity;
import com.quaralia.app.model.HomeModel;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with HomeModel.getType(). Only TYPE_QUICK is tested, so TYPE_ACADEMICS and any
     * other value get the academics layout.
     */
    public static final int TYPE_QUICK = 1;
    public static final int TYPE_ACADEMICS = 2;

    /**
     * Strong colors, paired by index with COLOR_LIGHT. Both arrays must keep the same length,
     * because the index is taken modulo COLOR_BG.length and then used on both.
     */
    final int[] COLOR_BG = {
            R.color.skyBlue,
            R.color.purple,
            R.color.green,
            R.color.darkYellow,
            R.color.blue,
            R.color.magenta
    };

    /**
     * Light shades of the same six hues, in the same order as COLOR_BG.
     */
    final int[] COLOR_LIGHT = {
            R.color.skyBlueLight,
            R.color.purpleLight,
            R.color.greenLight,
            R.color.darkYellowLight,
            R.color.blueLight,
            R.color.magentaLight
    };

    Context context;
    /**
     * Held by reference and never changed by the adapter, so the owner must call a notify method
     * after changing it.
     */
    List<HomeModel> modelList;

    public HomeAdapter(Context context, List<HomeModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public int getItemViewType(int position) {
        return modelList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        if (viewType == TYPE_QUICK) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_quick_access, parent, false);
            return new QuickVH(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_home, parent, false);
            return new AcademicsVH(view);
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position
    ) {

        HomeModel model = modelList.get(position);

        // The holder's class, fixed by the view type at creation, selects both the styling and the
        // set of codes handled on tap.
        if (holder instanceof QuickVH) {

            QuickVH vh = (QuickVH) holder;

            vh.title.setText(model.getName());
            vh.desc.setText(model.getDescription());
            vh.icon.setImageResource(model.getImage());
            // Both icons show the same image and differ only in the tint applied below.
            vh.iconIV2.setImageResource(model.getImage());
            // Apply alternating colors
            int i = position % COLOR_BG.length;
            // Worked example: position 7 gives 7 % 6 = 1, so the card uses purpleLight as
            // background, purple as stroke and main icon tint, and purpleLight for the second
            // icon. Colors repeat every six rows.
            vh.card.setCardBackgroundColor(context.getColor(COLOR_LIGHT[i]));
            vh.card.setStrokeColor(context.getColor(COLOR_BG[i]));
            vh.icon.setColorFilter(context.getColor(COLOR_BG[i]));
            vh.iconIV2.setColorFilter(context.getColor(COLOR_LIGHT[i]));
            // The listener captures this bind's model, and rebinding a recycled row replaces it.
            // Codes are matched exactly and case-sensitively, and a code with no branch makes the
            // tap do nothing.
            vh.itemView.setOnClickListener(v -> {
                if (model.getCode().equals("studymaterial")) {
                    // These intents add no FLAG_ACTIVITY_NEW_TASK, so the context must be one that
                    // can start activities without it, such as an Activity.
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.STUDY_MATERIAL));
                } else if (model.getCode().equals("announcement")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.ANNOUNCEMENT));
                } else if (model.getCode().equals("lecture")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.LECTURE));
                } else if (model.getCode().equals("calendar")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.CALENDAR));
                } else if (model.getCode().equals("transport")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.TRANSPORT));
                } else if (model.getCode().equals("faculty")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.FACULTY));
                } else if (model.getCode().equals("birthday")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.BIRTHDAY));
                } else if (model.getCode().equals("ptm")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.PTM));
                } else if (model.getCode().equals("360view")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.VR));
                }
            });


        } else {
            AcademicsVH vh = (AcademicsVH) holder;

            vh.title.setText(model.getName());
            vh.desc.setText(model.getDescription());
            vh.icon.setImageResource(model.getImage());

            // Apply alternating colors
            int i = position % COLOR_BG.length;
            // Academics cards are styled differently from quick cards: the outer stroke uses the
            // light shade, the description text takes the strong color, and the inner cardText
            // card gets a light stroke.
            vh.card.setCardBackgroundColor(context.getColor(COLOR_LIGHT[i]));
            vh.card.setStrokeColor(context.getColor(COLOR_LIGHT[i]));
            vh.icon.setColorFilter(context.getColor(COLOR_BG[i]));
            vh.desc.setTextColor(context.getColor(COLOR_BG[i]));
            vh.cardText.setStrokeColor(context.getColor(COLOR_LIGHT[i]));

            vh.itemView.setOnClickListener(v -> {
                // Created before the code is known but started only for t_announcement, t_notice,
                // t_homework and t_study, each of which first sets SOURCE to its screen name.
                Intent intent = new Intent(context, ClassroomActivity.class);
                if (model.getCode().equals("homework")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.HOMEWORK));
                } else if (model.getCode().equals("notice")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.NOTICE));
                } else if (model.getCode().equals("exam")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.EXAM));
                } else if (model.getCode().equals("attendance")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.ATTENDANCE_REPORT));
                } else if (model.getCode().equals("fee_details")) {
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.FEE));
                }
                else if (model.getCode().equals("library")) {
                    // The library code shows a short toast and opens no screen.
                    Toast.makeText(context, "Working", Toast.LENGTH_SHORT).show();
                } else if (model.getCode().equals("courses")) {
                    context.startActivity(new Intent(context, PurchaseCourseActivity.class));
                }
                else if (model.getCode().equals("t_announcement")) {
                    intent.putExtra("SOURCE", "ANNOUNCEMENT");
                    context.startActivity(intent);
                } else if (model.getCode().equals("t_notice")) {
                    intent.putExtra("SOURCE", "NOTICE");
                    context.startActivity(intent);
                } else if (model.getCode().equals("t_homework")) {
                    intent.putExtra("SOURCE", "HOMEWORK");
                    context.startActivity(intent);
                } else if (model.getCode().equals("t_study")) {
                    intent.putExtra("SOURCE", "STUDY_MATERIAL");
                    context.startActivity(intent);
                } else if (model.getCode().equals("t_attendance")) {
                    // t_attendance builds its own intent for PremiumClassActivity instead of using
                    // the shared ClassroomActivity one.
                    Intent in = new Intent(context, PremiumClassActivity.class);
                    in.putExtra("SOURCE", "ATTENDANCE");
                    context.startActivity(in);
                }
                else if (model.getCode().equals("ptm")) {
                    // ptm is handled in both holder types and opens the same PTM screen from
                    // either.
                    context.startActivity(new Intent(context, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.PTM));

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /* ================= APPLY COLORS ================= */

    private void applyColors(
            MaterialCardView card,
            ImageView icon,
            TextView desc,
            int position
    ) {

        // Uses the same position-to-palette index as the bind paths, with the stroke, icon tint
        // and description color all taking the strong shade. For example, position 12 gives index
        // 0: skyBlue on a skyBlueLight background.
        int i = position % COLOR_BG.length;

        card.setCardBackgroundColor(context.getColor(COLOR_LIGHT[i]));
        card.setStrokeColor(context.getColor(COLOR_BG[i]));

        icon.setColorFilter(context.getColor(COLOR_BG[i]));
        desc.setTextColor(context.getColor(COLOR_BG[i]));
    }

    /* ================= TYPE 1 HOLDER ================= */

    static class QuickVH extends RecyclerView.ViewHolder {

        ImageView icon, iconIV2;
        TextView title, desc;
        MaterialCardView card;

        QuickVH(@NonNull View v) {
            super(v);
            // Views are looked up once per inflated row, so each bind reuses these references
            // instead of searching the layout again.
            icon = v.findViewById(R.id.iconIV);
            iconIV2 = v.findViewById(R.id.iconIV2);
            title = v.findViewById(R.id.titleTV);
            desc = v.findViewById(R.id.descTV);
            card = v.findViewById(R.id.card);
        }
    }

    /* ================= TYPE 2 HOLDER ================= */

    static class AcademicsVH extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title, desc;
        /**
         * card is the outer tile, and cardText is a second MaterialCardView whose stroke
         * onBindViewHolder tints with the light shade.
         */
        MaterialCardView card, cardText;


        AcademicsVH(@NonNull View v) {
            super(v);
            icon = v.findViewById(R.id.iconIV);
            title = v.findViewById(R.id.titleTV);
            desc = v.findViewById(R.id.descTV);
            card = v.findViewById(R.id.card);
            cardText = v.findViewById(R.id.cardText);
        }
    }
}
